/*
 * A replacement for the WeChat SDK's Base64 helper (com.tencent.mm.algorithm.Base64): really
 * encodes bytes as Base64 text, with a CRLF line break after every 76 characters when asked.
 */
package com.tencent.mm.algorithm;

public class Base64 {

	private Base64() {
	}

	public static String encodeToString(byte[] data, boolean lineSeparators) {
		if (data == null) {
			return null;
		}
		java.util.Base64.Encoder encoder = lineSeparators ? java.util.Base64.getMimeEncoder()
				: java.util.Base64.getEncoder();
		return encoder.encodeToString(data);
	}
}
