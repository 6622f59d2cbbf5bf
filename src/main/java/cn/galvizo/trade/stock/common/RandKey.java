/*
 * Fills a key of Des3Code.KEY_LENGTH bytes from a fresh SecureRandom, mixes in the caller's seed,
 * then overwrites the whole key with new output.
 */
package cn.galvizo.trade.stock.common;

import java.security.SecureRandom;

/**
 * Makes the 24-byte random session key that the client hands to the counter (signed with the
 * counter's RSA public key) and then uses for the frame bodies.
 */
public class RandKey
{
	public byte[] getKey(long lSeed)
	{
		SecureRandom rand = new SecureRandom();
		byte[] byKey = new byte[Des3Code.KEY_LENGTH];
		rand.nextBytes(byKey);
		rand.setSeed(lSeed);
		rand.nextBytes(byKey);
		return byKey;
	}
}
