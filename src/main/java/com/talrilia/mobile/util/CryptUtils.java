package com.talrilia.mobile.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a value for a partner page's URL: DES (ECB, PKCS5 padding) with the first 8 bytes of
 * the key, as upper-case hex. Returns "" when it cannot.
 */
public class CryptUtils {

	private CryptUtils() {
	}

	public static String encrypt(String value, String key) {
		if (value == null || key == null) {
			return "";
		}
		try {
			byte[] keyBytes = new byte[8];
			byte[] k = key.getBytes("UTF-8");
			System.arraycopy(k, 0, keyBytes, 0, Math.min(8, k.length));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
			byte[] out = cipher.doFinal(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
