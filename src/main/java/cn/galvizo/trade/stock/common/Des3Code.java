package cn.galvizo.trade.stock.common;

import cn.galvizo.trade.access.TradeManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, no padding) as the trade protocol uses it: frame heads are encrypted
 * with the fixed head key, frame bodies with the session key. The session key is the random key
 * that was handed to the counter with the login (TradeManager.m_byRandData, 24 bytes); before that,
 * or without one, the fixed body key is used. Buffers are encrypted in place; only whole 8-byte
 * blocks are touched, so callers pad their lengths (to multiples of 24).
 */
public class Des3Code
{
	/**
	 * Three 8-byte DES keys, as DESede takes them.
	 */
	public static final int KEY_LENGTH = 24;

	private static final byte[] HEAD_KEY = "TRADEFRAMEHEAD-3DES-KEY1".getBytes();
	private static final byte[] BODY_KEY = "TRADEFRAMEBODY-3DES-KEY2".getBytes();

	/** Fills the key buffer with the key for frame heads. */
	public static void GetHeadEncryptKey(byte[] szKey)
	{
		System.arraycopy(HEAD_KEY, 0, szKey, 0, KEY_LENGTH);
	}

	/** Fills the key buffer with the key for frame bodies: the session key, or the fixed one. */
	public static void NewGetjmKey(byte[] szKey)
	{
		byte[] byRand = TradeManager.getInstance().m_byRandData;
		// The session key is used only when it is exactly 24 bytes. Anything else falls back to
		// BODY_KEY.
		if (byRand != null && byRand.length == KEY_LENGTH)
			System.arraycopy(byRand, 0, szKey, 0, KEY_LENGTH);
		else
			System.arraycopy(BODY_KEY, 0, szKey, 0, KEY_LENGTH);
	}

	/** Encrypts nLen bytes of abyData from nOffset in place. */
	public static void NewBufferZyjm(byte[] abyData, int nOffset, int nLen, byte[] szKey)
	{
		crypt(Cipher.ENCRYPT_MODE, abyData, nOffset, nLen, szKey);
	}

	/** Decrypts nLen bytes of abyData from nOffset in place. */
	public static void NewBufferDzyjm(byte[] abyData, int nOffset, int nLen, byte[] szKey)
	{
		crypt(Cipher.DECRYPT_MODE, abyData, nOffset, nLen, szKey);
	}

	private static void crypt(int nMode, byte[] abyData, int nOffset, int nLen, byte[] szKey)
	{
		// Only whole blocks inside the buffer are touched. nLen 30 handles 24 bytes and leaves 6,
		// and under 8 bytes nothing changes.
		int nBlocks = Math.min(nLen, abyData.length - nOffset) / 8 * 8;
		// A missing or short key leaves the data as it was, with no error.
		if (nBlocks <= 0 || szKey == null || szKey.length < KEY_LENGTH)
			return;
		try
		{
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(nMode, new SecretKeySpec(szKey, 0, KEY_LENGTH, "DESede"));
			cipher.doFinal(abyData, nOffset, nBlocks, abyData, nOffset);
		}
		catch (Exception e)
		{
			// Cipher failures come out unchecked.
			throw new IllegalStateException(e);
		}
	}
}
