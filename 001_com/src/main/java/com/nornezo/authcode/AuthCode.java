/*
 * Encrypts a string into a self-checking token and reverses it, using keys derived from MD5.
 * Encoding prefixes the text with a 10-digit expiry in seconds and a 16-hex-digit MD5 check. It
 * then XORs the bytes with a swap-box keystream, Base64-encodes them and prepends a 4-character
 * salt. Decoding reads that salt back, rebuilds the same keystream and returns the text only if
 * both the time and the check pass.
 */
package com.nornezo.authcode;

public class AuthCode {

	public static final String OPERATION_DECODE_NAME = "DECODE";
	public static final String OPERATION_ENCODE_NAME = "ENCODE";

	public static final int EXPIRE_TIME = 3600 * 24 * 365 * 10;
	public static final String KEY = "YOUR_AUTH_KEY";
	public static final String SAFE_KEY = "";
	public static final String LIVE_KEY = "YOUR_AUTH_KEY";

	public static String authCode(String string, String key, String operation) {
		string = encodeChineseToHex(string);
		int ckey_length = 4;
		// an empty key falls back to a fixed default key
		key = (key == SAFE_KEY) ? "12345678" : key;

		String keyc = null;
		// keya and keyb hash the two halves of MD5(key); keya seeds the keystream, while keyb is
		// used only for the check.
		String keya = MD5.getMD5(MD5.getMD5(key).substring(0, 16));
		String keyb = MD5.getMD5(MD5.getMD5(key).substring(16, 16 + 16));

		if (operation == OPERATION_DECODE_NAME) {
			keyc = string.substring(0, ckey_length);
		} else if (ckey_length != 0) {
			// The salt is the last 4 hex digits of the MD5 of the current Unix seconds.
			keyc = MD5.getMD5(Long.toString(System.currentTimeMillis() / 1000))
					.substring(32 - ckey_length);
		}

		String cryptkey = keya
				+ MD5.getMD5(keya
						+ keyc);

		String str;
		if (operation == OPERATION_DECODE_NAME) {
			str = new String(Base64.decode(string.substring(ckey_length)));
		} else {
			String keyb_string = MD5.getMD5(string
					+ keyb).substring(0, 16)
					+ string;

			// The time is zero-padded to 10 digits so decoding can cut at offsets 10 and 26;
			// EXPIRE_TIME adds 315,360,000 seconds.
			String tmp = String.format("%010d", System.currentTimeMillis() / 1000 + EXPIRE_TIME);

			tmp += "";
			str = tmp + keyb_string;
		}

		int cryptkey_length = cryptkey.length();
		int string_length = str.length();
		byte[] strBytes = str.getBytes();

		int[] box = new int[128];
		int[] rndkey = new int[128];

		for (int i = 0; i < 128; i++) {
			box[i] = i;
			rndkey[i] = cryptkey.getBytes()[i % cryptkey_length] & 0xff;
		}

		int j = 0;
		for (int i = 0; i < 128; i++) {
			j = (j + box[i] + rndkey[i]) % 128;
			int tmp = box[i];
			box[i] = box[j];
			box[j] = tmp;
		}

		int a = 0, j2 = 0, i = 0;

		byte[] result = new byte[string_length];

		for (i = 0; i < string_length; i++) {
			a = (a + 1) % 128;
			j2 = (j2 + box[a]) % 128;
			int tmp = box[a];
			box[a] = box[j2];
			box[j2] = tmp;

			byte s = (byte) (strBytes[i] & 0xff);
			// Every box value stays below 128, so the XOR changes only the low 7 bits of each
			// byte.
			result[i] = (byte) (s ^ (box[(box[a] + box[j2]) % 128]));
		}

		if (operation == OPERATION_DECODE_NAME) {
			String str_ = new String(result);
			// Decoding accepts when the stored time is 0 or still ahead and the check equals
			// MD5(payload + keyb) cut to 16 digits.
			if ((Long.parseLong(str_.substring(0, 10)) == 0 || (Long
					.parseLong(str_.substring(0, 10)) - (int) (System.currentTimeMillis() / 1000) > 0))
					&& str_.substring(10, 10 + 16).equals(MD5.getMD5(
							str_.substring(10 + 16)
									+ keyb).substring(0, 16))) {
				str_ = str_.substring(10 + 16);
				return str_;
			} else {
				return "";
			}

		}

		return keyc + removeLineBreaks(new String(Base64.encode(result)));
	}

	public static String removeLineBreaks(String str) {
		StringBuffer sb = new StringBuffer();
		char c;
		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			if (c != '\n' && c != '\r') {
				sb.append(str.subSequence(i, i + 1));
			}
		}

		return new String(sb);
	}

	/**
	 * Characters from 0x4E00 upward become their lowercase hex, so U+4E2D becomes 4e2d.
	 */
	public static String encodeChineseToHex(String chinese_str) {
		String hex_str = "";
		for (int i = 0; i < chinese_str.length(); i++) {
			char c = chinese_str.charAt(i);
			if (c >= 0x4E00 && c <= 171941) {
				hex_str += "" + Integer.toHexString(c);
			} else {
				hex_str += chinese_str.charAt(i);
			}
		}
		return hex_str;
	}
}
