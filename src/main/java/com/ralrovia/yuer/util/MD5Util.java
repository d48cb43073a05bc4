/*
 * Hashes strings with MD5 into lowercase hex; encode makes the same call.
 */
package com.ralrovia.yuer.util;

import java.security.MessageDigest;

public class MD5Util {

	/** The lowercase hex MD5 of the UTF-8 bytes of s. */
	public static String getMD5String(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" with no sign.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String encode(String s) {
		return getMD5String(s);
	}
}
