/*
 * Hashes text with the named MessageDigest algorithm and returns lowercase hex without leading
 * zeros; for example, bytes 00 1f give "1f". It returns null for null input or a failed digest.
 */
package com.lorronix.resource;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MessageDigestUtil {

	public static String digest(String plainText, String encode) {
		String res = null;
		if (plainText != null) {
			try {
				MessageDigest md = MessageDigest.getInstance(encode);
				md.update(plainText.getBytes());
				byte b[] = md.digest();
				res = new BigInteger(1, b).toString(16);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
}
