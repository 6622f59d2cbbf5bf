/*
 * Checks the trade frame format at byte level against a reference 3DES-ECB cipher. Requests are
 * built and their heads decrypted by hand, an answer head is built and encrypted by hand, and the
 * body-key cases are run with and without session data. Each test reads or sets static state in
 * TradeManager, which @After resets so tests do not affect each other.
 */
package cn.galvizo.trade.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.GB2Uni;
import cn.galvizo.trade.stock.common.GB2Uni2;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.packages.NetworkLogoutPackage;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

/** The rules of the trade frame format: the head, the 3DES keys of head and body, GBK text. */
public class TradeProtocolTest {

    /**
     * Trade text is GBK-encoded.
     */
    private static final Charset GBK = Charset.forName("GBK");

    @After
    public void clear() {
        // With session data left set, a later test would get the session key and the id 1110
        // instead of the fixed key and 1020.
        TradeManager.getInstance().m_byRandData = null;
        TradeManager.m_CustomInfo = null;
    }

    /**
     * DESede without padding, so data must be whole 8-byte blocks; the key is the first 24 bytes
     * of the given buffer, which lets the 32-byte buffers filled by Des3Code be passed directly.
     */
    private static byte[] desede(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
        return c.doFinal(data);
    }

    @Test
    public void headIsPlainForItsIdAndEncryptedAfter() throws Exception {
        NetworkLogoutPackage logout = new NetworkLogoutPackage();
        logout.Create((short) 0, "guest");
        byte[] frame = logout.GetAllData();
        // A 100-byte head followed by an 82-byte body.
        assertEquals(100 + 82, frame.length);
        ByteBuffer plain = ByteBuffer.wrap(frame);
        assertEquals((short) 0x9988, plain.getShort(0));
        assertEquals((short) 0x2012, plain.getShort(2));

        byte[] key = new byte[32];
        Des3Code.GetHeadEncryptKey(key);
        // Only bytes 4 to 99 (96 bytes, four 24-byte units) are encrypted; an offset in the
        // decrypted head is the frame offset minus 4, so h offset 30 is frame offset 34.
        byte[] head = desede(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(frame, 4, 100));
        ByteBuffer h = ByteBuffer.wrap(head);
        assertEquals(82, h.getInt(6));            // frame length
        assertEquals((short) 1000, h.getShort(10)); // not encrypted
        assertEquals((short) 0x647, h.getShort(30)); // function
        assertEquals(0, h.getInt(78));             // encrypted length
        // the plain head does not show the function
        assertNotEquals((short) 0x647, ByteBuffer.wrap(frame).getShort(34));

        FrameHead back = new FrameHead();
        back.ByteArray2Head(frame.clone(), 0, 100);
        assertEquals(0x647, back.GetFrameType());
        assertEquals(82, back.GetPacketLength());
    }

    @Test
    public void answerHeadCarriesTheSecurityCodeAndSession() throws Exception {
        byte[] head = new byte[100];
        ByteBuffer b = ByteBuffer.wrap(head);
        // A plain answer head: frame offset 8 carries the timestamp, 24 the session, 34 the
        // function, 36 the answer code, and 92 to 95 the security code text.
        b.putShort(0, (short) 0x9988).putShort(2, (short) 0x2012).putShort(8, (short) 4321).putInt(10, 24)
                .putInt(24, 77).putInt(28, 2).putShort(34, (short) 0x5e0).putShort(36, (short) 0x0a);
        System.arraycopy("4321".getBytes(GBK), 0, head, 92, 4);
        byte[] key = new byte[32];
        Des3Code.GetHeadEncryptKey(key);
        byte[] enc = desede(Cipher.ENCRYPT_MODE, key, Arrays.copyOfRange(head, 4, 100));
        // Encrypted with the head key as the server would, then written back over bytes 4 to 99.
        System.arraycopy(enc, 0, head, 4, 96);

        FrameHead h = new FrameHead();
        h.ByteArray2Head(head, 0, 100);
        assertEquals(0x5e0, h.GetFrameType());
        assertEquals(0x0a, h.getAnswerCode());
        assertEquals(77, h.getSessionID());
        assertEquals("4321", h.m_strSecCode);
        // Parsing also copies the head's timestamp into the TradeManager singleton.
        assertEquals((short) 4321, TradeManager.getInstance().m_uTimeStamp);
    }

    @Test
    public void bodyKeyIsTheSessionKeyOnceThereIsOne() throws Exception {
        byte[] fixed = new byte[32];
        // With no session data set, the body key is a fixed one, different from the head key.
        Des3Code.NewGetjmKey(fixed);
        byte[] head = new byte[32];
        Des3Code.GetHeadEncryptKey(head);
        assertFalse(Arrays.equals(fixed, head));

        byte[] rand = new byte[24];
        Arrays.fill(rand, (byte) 0x5a);
        // Once m_byRandData is set, it becomes the first 24 bytes of the body key.
        TradeManager.getInstance().m_byRandData = rand;
        byte[] session = new byte[32];
        Des3Code.NewGetjmKey(session);
        assertArrayEquals(rand, Arrays.copyOf(session, 24));

        // 24-byte units in place; a tail that is no whole block stays as it is
        byte[] data = "0123456789abcdefghijklmnXYZ".getBytes(GBK);
        // 27 bytes: one 24-byte unit and a 3-byte tail.
        byte[] work = data.clone();
        Des3Code.NewBufferZyjm(work, 0, work.length, session);
        // The unit matches plain 3DES-ECB under the 24 session bytes, done in place in work.
        assertArrayEquals(desede(Cipher.ENCRYPT_MODE, rand, Arrays.copyOf(data, 24)), Arrays.copyOf(work, 24));
        assertEquals("XYZ", new String(work, 24, 3, GBK));
        // Decrypting in place with the same key gives back the original bytes, tail included.
        Des3Code.NewBufferDzyjm(work, 0, work.length, session);
        assertArrayEquals(data, work);
    }

    @Test
    public void requestsSayWhichBodyKeyTheyUse() {
        TradeManager.m_CustomInfo = new cn.galvizo.trade.stock.data.CustomInfo();
        QueryMoneyPackage withFixedKey = new QueryMoneyPackage();
        withFixedKey.Create();
        FrameHead h1 = new FrameHead();
        h1.ByteArray2Head(withFixedKey.GetAllData().clone(), 0, 100);
        // The head names the body key: 1020 for the fixed key here, 1110 for the session key
        // below.
        assertEquals(1020, h1.getEncrypID());
        // The encrypted length equals the packet length and is a multiple of 24, so the whole body
        // is encrypted with no plain tail.
        assertEquals(h1.GetPacketLength(), h1.getEncrypLength());
        assertEquals(0, h1.GetPacketLength() % 24);

        // With session data present, the same request reports the other id.
        TradeManager.getInstance().m_byRandData = new byte[24];
        QueryMoneyPackage withSessionKey = new QueryMoneyPackage();
        withSessionKey.Create();
        FrameHead h2 = new FrameHead();
        h2.ByteArray2Head(withSessionKey.GetAllData().clone(), 0, 100);
        assertEquals(1110, h2.getEncrypID());
    }

    @Test
    public void gbkTextAndTheHanziTable() {
        // A 16-byte field holding the name followed by zero bytes decodes to the name alone.
        assertEquals("浦发银行", Utility.GBK2Unicode(Arrays.copyOf("浦发银行".getBytes(GBK), 16)));
        STR_CUSTOM custom = new STR_CUSTOM();
        byte[] rec = new byte[23];
        rec[0] = 4;
        System.arraycopy("张三12".getBytes(GBK), 0, rec, 1, 6);
        rec[13] = 'C';
        // The record is 23 bytes; rec[13] = 'C' is what IsCreditHolder reads as true.
        assertEquals(23, custom.ReadInfo(rec, 0, 23));
        assertEquals("张三12", custom.m_strPcName);
        assertEquals(true, custom.IsCreditHolder());
        // Writing the record back gives the same 23 bytes.
        assertArrayEquals(rec, custom.toBytes());

        // converter looks the characters up in these tables held in TradeManager's static fields.
        TradeManager.m_GB2Uni = new GB2Uni();
        TradeManager.m_GB2Uni2 = new GB2Uni2();
        // first cell, the last of row 0xD7, the first after it, the last of the table
        for (String s : new String[] {"啊", "座", "亍", "齄"}) {
            byte[] g = s.getBytes(GBK);
            // Two GBK bytes packed high byte first, masked with 0xff so negative bytes do not
            // sign-extend; e.g. bytes 0xC1 and 0xA2 give 0xC1A2.
            char code = (char) (((g[0] & 0xff) << 8) | (g[1] & 0xff));
            assertEquals(s, String.valueOf(Utility.converter(code)));
        }
    }
}
