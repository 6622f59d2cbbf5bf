/*
 * Stand-in trade server, part 1: the trade client's frame format, written from the client's own
 * code (cn.galvizo.trade.access.FrameHead, JYDataPackage, the str_* records and the record readers of
 * cn.galvizo.trade.stock.data). A frame is a 100-byte head (bytes 4..99 3DES-encrypted with the head
 * key) and a body; bodies of encryption id 1020 use the fixed body key, those of 1110 the session key
 * that the client sent, RSA-encrypted with this server's public key, as the signature of its login.
 * Numbers are big-endian; text is fixed-width GBK, NUL-padded.
 */
package standin;

import cn.galvizo.trade.stock.common.Des3Code;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

final class TradeFrames {

    static final Charset GBK = Charset.forName("GBK");
    static final int HEAD_LENGTH = 100;
    static final short ENC_NONE = 1000;
    static final short ENC_FIXED = 1020;
    static final short ENC_SESSION = 1110;

    static final byte[] HEAD_KEY = "TRADEFRAMEHEAD-3DES-KEY1".getBytes(GBK);
    static final byte[] BODY_KEY = "TRADEFRAMEBODY-3DES-KEY2".getBytes(GBK);

    private TradeFrames() {
    }

    /** The 100-byte frame head. */
    static final class Head {
        short frameId = (short) 0x9988, version = 0x2012;
        int serial;
        short sessionStamp;
        int frameLength;
        short encryptId = ENC_NONE;
        int srcCode, desCode, coCode, frameClass;
        short workClass, function, answerCode;
        byte[] answerContent = new byte[40];
        short afterId;
        byte signatureAlg, encryptAlg;
        int encryptLength;
        short signatureLength;
        int branchCode;
        byte[] reserve = new byte[8];

        static Head read(byte[] data, int offset) {
            byte[] b = Arrays.copyOfRange(data, offset, offset + HEAD_LENGTH);
            Reader r = new Reader(b, 0);
            Head h = new Head();
            h.frameId = r.i16();
            h.version = r.i16();
            if (h.version >= 0x2012) {
                Des3Code.NewBufferDzyjm(b, 4, HEAD_LENGTH - 4, HEAD_KEY);
            }
            h.serial = r.i32();
            h.sessionStamp = r.i16();
            h.frameLength = r.i32();
            h.encryptId = r.i16();
            h.srcCode = r.i32();
            h.desCode = r.i32();
            h.coCode = r.i32();
            h.frameClass = r.i32();
            h.workClass = r.i16();
            h.function = r.i16();
            h.answerCode = r.i16();
            h.answerContent = r.bytes(40);
            h.afterId = r.i16();
            h.signatureAlg = r.i8();
            h.encryptAlg = r.i8();
            h.encryptLength = r.i32();
            h.signatureLength = r.i16();
            h.branchCode = r.i32();
            h.reserve = r.bytes(8);
            return h;
        }

        byte[] toBytes() {
            Writer w = new Writer();
            w.i16(frameId).i16(version).i32(serial).i16(sessionStamp).i32(frameLength).i16(encryptId)
                    .i32(srcCode).i32(desCode).i32(coCode).i32(frameClass).i16(workClass).i16(function)
                    .i16(answerCode).raw(answerContent).i16(afterId).i8(signatureAlg).i8(encryptAlg)
                    .i32(encryptLength).i16(signatureLength).i32(branchCode).raw(reserve);
            byte[] b = w.toBytes();
            if (version >= 0x2012) {
                Des3Code.NewBufferZyjm(b, 4, HEAD_LENGTH - 4, HEAD_KEY);
            }
            return b;
        }

        /** The head of the answer to this request: same serial, function + 1, class + 1. */
        Head answer() {
            Head a = new Head();
            a.serial = serial;
            a.function = (short) (function + 1);
            a.frameClass = frameClass + 1;
            a.coCode = coCode;
            a.branchCode = branchCode;
            a.srcCode = desCode;
            a.desCode = srcCode;
            a.workClass = workClass;
            a.version = version;
            return a;
        }
    }

    /** Pads a length up to the client's 24-byte unit. */
    static int pad24(int n) {
        return n % 24 == 0 ? n : (n / 24 + 1) * 24;
    }

    /** Builds a whole answer frame: head, then the body, encrypted with key when key is not null. */
    static byte[] frame(Head head, byte[] body, byte[] key) {
        byte[] b = body;
        if (key != null && body.length > 0) {
            b = Arrays.copyOf(body, pad24(body.length));
            Des3Code.NewBufferZyjm(b, 0, b.length, key);
            head.encryptId = ENC_FIXED;
            head.encryptLength = b.length;
        } else {
            head.encryptLength = 0;
        }
        head.frameLength = b.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = head.toBytes();
        out.write(h, 0, h.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /** Fixed-width GBK text, NUL-padded (cut to the width). */
    static byte[] text(String s, int width) {
        byte[] b = new byte[width];
        if (s != null) {
            byte[] t = s.getBytes(GBK);
            System.arraycopy(t, 0, b, 0, Math.min(width, t.length));
        }
        return b;
    }

    /** The text of a NUL-padded GBK field. */
    static String string(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, GBK).trim();
    }

    /** Little-endian UTF-16 text of a fixed byte width (Utility.Ds2Unicode1). */
    static byte[] utf16le(String s, int width) {
        byte[] b = new byte[width];
        for (int i = 0; s != null && i < s.length() && 2 * i + 1 < width; i++) {
            b[2 * i] = (byte) s.charAt(i);
            b[2 * i + 1] = (byte) (s.charAt(i) >> 8);
        }
        return b;
    }

    /** A big-endian reader over a byte array. */
    static final class Reader {
        final byte[] b;
        int pos;

        Reader(byte[] b, int pos) {
            this.b = b;
            this.pos = pos;
        }

        byte i8() {
            return b[pos++];
        }

        short i16() {
            short v = (short) (((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff));
            pos += 2;
            return v;
        }

        int i32() {
            int v = ((b[pos] & 0xff) << 24) | ((b[pos + 1] & 0xff) << 16) | ((b[pos + 2] & 0xff) << 8) | (b[pos + 3] & 0xff);
            pos += 4;
            return v;
        }

        byte[] bytes(int n) {
            byte[] v = Arrays.copyOfRange(b, pos, pos + n);
            pos += n;
            return v;
        }

        String text(int n) {
            return string(bytes(n));
        }
    }

    /** A big-endian writer. */
    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer i8(int v) {
            out.write(v);
            return this;
        }

        Writer i16(int v) {
            out.write(v >> 8);
            out.write(v);
            return this;
        }

        Writer i32(int v) {
            i16(v >> 16);
            return i16(v);
        }

        Writer i64(long v) {
            i32((int) (v >> 32));
            return i32((int) v);
        }

        Writer raw(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        Writer text(String s, int width) {
            return raw(TradeFrames.text(s, width));
        }

        byte[] toBytes() {
            return out.toByteArray();
        }
    }

    /**
     * Writes one record of a layout: each field is "name:type" with type b (byte), i (int), l (long)
     * or sN (N bytes of text); values come from the given name/value pairs, missing ones are zero.
     */
    static void record(Writer w, String layout, Object... values) {
        java.util.Map<String, Object> v = new java.util.HashMap<>();
        for (int i = 0; i + 1 < values.length; i += 2) {
            v.put((String) values[i], values[i + 1]);
        }
        for (String field : layout.trim().split("\\s+")) {
            String name = field.substring(0, field.indexOf(':'));
            String type = field.substring(field.indexOf(':') + 1);
            Object val = v.get(name);
            if (val instanceof Character) {
                val = (int) (Character) val;
            }
            switch (type.charAt(0)) {
                case 'b':
                    w.i8(val == null ? 0 : ((Number) val).intValue());
                    break;
                case 'i':
                    w.i32(val == null ? 0 : ((Number) val).intValue());
                    break;
                case 'l':
                    w.i64(val == null ? 0 : ((Number) val).longValue());
                    break;
                default:
                    w.text(val == null ? null : String.valueOf(val), Integer.parseInt(type.substring(1)));
            }
        }
    }

    /** The server's RSA key: a 1023-bit modulus, so that the client's encrypted key fits 128 bytes. */
    static final class Rsa {
        final BigInteger n, e, d;

        Rsa() {
            SecureRandom rnd = new SecureRandom();
            BigInteger e0 = BigInteger.valueOf(65537), p, q, nn;
            do {
                p = BigInteger.probablePrime(512, rnd);
                q = BigInteger.probablePrime(511, rnd);
                nn = p.multiply(q);
            } while (nn.bitLength() != 1023
                    || !p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)).gcd(e0).equals(BigInteger.ONE));
            n = nn;
            e = e0;
            d = e0.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        }

        /**
         * Recovers the 24-byte key that the client encrypted as a signed big integer
         * (new BigInteger(key).modPow(e, n)).
         */
        byte[] decryptKey(byte[] signature) {
            BigInteger m = new BigInteger(1, signature).modPow(d, n);
            if (m.bitLength() > 200) {
                m = m.subtract(n);
            }
            byte[] raw = m.toByteArray();
            byte[] key = new byte[24];
            byte fill = (byte) (m.signum() < 0 ? 0xff : 0);
            Arrays.fill(key, fill);
            int len = Math.min(raw.length, 24);
            System.arraycopy(raw, raw.length - len, key, 24 - len, len);
            return key;
        }
    }
}
