/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters, or null if
 * MD5 or UTF-8 is unavailable.
 */
package com.nornezo.authcode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String getMD5(String str) {
		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		byte[] bytes = null;
		try {
			bytes = msgDigest.digest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		StringBuilder sb = new StringBuilder(2 * bytes.length);
		for (byte b : bytes) {
			int bt = b & 0xff;
			// Bytes below 0x10 get a leading zero so each byte yields two characters and the
			// length stays 32.
			if (bt < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(bt));
		}
		return sb.toString();
	}
}
