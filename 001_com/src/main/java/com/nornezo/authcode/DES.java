/*
 * Wraps DES in CBC mode with PKCS5 padding, turning text into Base64 ciphertext and back, and also
 * builds short time-based strings. Both cipher directions build the key from the key string's
 * bytes and share the same fixed iv, so decrypting needs the same key string that encrypted.
 * getTimeKey stands apart from the cipher methods.
 */
package com.nornezo.authcode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {
	public static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encryptDES(String key, String encryptString)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes());

		return Base64.encode(encryptedData);
	}

	public static String decryptDES(String key, String encrypted_data)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted1 = Base64.decode(encrypted_data);
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
		// doFinal throws BadPaddingException when the key or the data does not match.
		byte[] encryptedData = cipher.doFinal(encrypted1);
		return new String(encryptedData);
	}

	public static String getTimeKey(long time) {
		// The result is the first digit of time, then 6 hex characters of MD5(time) starting at
		// offset time % 10, then the last digit. For example, time 1234 gives "1", MD5 characters
		// 4 to 9 and "4", 8 characters in all.
		int i = (int) (time % 10);
		StringBuilder sb = new StringBuilder();
		sb.append(String.valueOf(time).substring(0, 1))
				.append(MD5.getMD5(String.valueOf(time)).substring(i, i + 6))
				.append(String.valueOf(time).substring(String.valueOf(time).length() - 1));
		return sb.toString();
	}
}
