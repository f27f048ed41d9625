package com.nornezo.authcode;

public final class Base64 {
	/* 128 entries mapping ASCII characters to their Base64 values, -1 if none */
	public static final byte[] decodeTable = new byte[128];

	/* A 64 character array of characters in the Base64 alphabet */
	public static final char[] encodeTable = new char[64];
	static {
		int i;

		for (i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) (0xff);
		}

		for (i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = (byte) (62);
		decodeTable['/'] = (byte) (63);

		for (i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}
		int offset = 0;
		for (i = 26, offset = 0; i <= 51; i++, offset++) {
			encodeTable[i] = (char) ('a' + offset);
		}
		for (i = 52, offset = 0; i <= 61; i++, offset++) {
			encodeTable[i] = (char) ('0' + offset);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	public static boolean isWhitespace(char ch) {
		int i = ch;
		return i == ' ' || i == '\r' || i == '\n' || i == '\t';
	}

	public static boolean isPadding(char ch) {
		int i = ch;
		return i == '=';
	}

	public static boolean isBase64Char(char ch) {
		int i = ch;
		return (i < 128) && (decodeTable[i] != -1);
	}

	/**
	 * Base64-encodes the specified data.
	 * 
	 * @param input
	 *            The raw bytes to encode.
	 * @return The base64 encoded string.
	 */
	public static String encode(byte[] input) {
		if (input == null) {
			return null;
		}
		int inputBits = input.length * 8;
		if (inputBits == 0) {
			return "";
		}
		int remainderBits = inputBits % 24;
		int triplets = inputBits / 24;
		int quartets = remainderBits != 0 ? triplets + 1 : triplets;

		char[] output = new char[quartets * 4];
		int index = 0;
		int i = 0;
		byte b1, b2, b3, k, l, val1, val2, val3;

		for (int t = 0; t < triplets; t++) {
			b1 = input[i++];
			b2 = input[i++];
			b3 = input[i++];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);
			// shift without carrying the sign bit into the result
			val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
			val2 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
			val3 = (b3 & ~0x7f) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xfc);
			output[index++] = encodeTable[val1];
			output[index++] = encodeTable[val2 | k << 4];
			output[index++] = encodeTable[l << 2 | val3];
			output[index++] = encodeTable[b3 & 0x3f];
		}

		if (remainderBits == 8) {
			b1 = input[i];
			k = (byte) (b1 & 0x03);
			val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
			output[index++] = encodeTable[val1];
			output[index++] = encodeTable[k << 4];
			output[index++] = '=';
			output[index++] = '=';
		} else if (remainderBits == 16) {
			b1 = input[i];
			b2 = input[i + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);
			val1 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
			val2 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
			output[index++] = encodeTable[val1];
			output[index++] = encodeTable[val2 | k << 4];
			output[index++] = encodeTable[l << 2];
			output[index++] = '=';
		}
		String result = new String(output);
		return result;
	}

	/**
	 * Base64-decodes the specified data.
	 * 
	 * @param input
	 *            The base64 encoded string.
	 * @return The decoded raw bytes.
	 */
	public static byte[] decode(String input) {
		if (input == null) {
			return null;
		}
		char[] data = input.toCharArray();

		int dataBytes = stripWhitespace(data);

		if (dataBytes % 4 != 0) {
			return null;
		}

		int groups = dataBytes / 4; // 4代表每组几位

		if (groups == 0) {
			return new byte[0]; // empty array
		}
		byte[] bytes = new byte[groups * 3];
		byte d1, d2, d3, d4;
		char c1, c2, c3, c4;

		int group = 0, i = 0, j = 0;

		for (; group < groups - 1; group++) {
			if (!isBase64Char(c1 = data[i++]) || !isBase64Char(c2 = data[i++])
					|| !isBase64Char(c3 = data[i++])
					|| !isBase64Char(c4 = data[i++]))
				return null; // if found "no data" just return null
			d1 = decodeTable[c1];
			d2 = decodeTable[c2];
			d3 = decodeTable[c3];
			d4 = decodeTable[c4];
			bytes[j++] = (byte) ((d1 << 2) | (d2 >> 4));
			bytes[j++] = (byte) (((d2 & 0x0f) << 4) | ((d3 >> 2) & 0x0f));
			bytes[j++] = (byte) ((d3 << 6) | d4);
		}
		if (!isBase64Char(c1 = data[i++]) || !isBase64Char(c2 = data[i++])) {
			return null; // if found "no data" just return null
		}
		d1 = decodeTable[c1];
		d2 = decodeTable[c2];
		char d3_, d4_;

		d3_ = data[i++];
		d4_ = data[i++];
		if (!isBase64Char(d3_) || !isBase64Char(d4_)) { // Check if they are
														// PAD characters
			if (isPadding(d3_) && isPadding(d4_)) { // Two PAD e.g. 3c[Pad][Pad]
				if ((d2 & 0x0f) != 0) { // last 4 bits should be zero
					return null;
				}
				byte[] tmp = new byte[group * 3 + 1];
				System.arraycopy(bytes, 0, tmp, 0, group * 3);
				tmp[j++] = (byte) ((d1 << 2) | (d2 >> 4));

				return tmp;
			} else if (!isPadding(d3_) && isPadding(d4_)) { // One PAD e.g.
															// 3cQ[Pad]
				d3 = decodeTable[d3_];
				if ((d3 & 0x03) != 0) { // last 2 bits should be zero
					return null;
				}
				byte[] tmp = new byte[group * 3 + 2];
				System.arraycopy(bytes, 0, tmp, 0, group * 3);
				tmp[j++] = (byte) ((d1 << 2) | (d2 >> 4));
				tmp[j++] = (byte) (((d2 & 0x0f) << 4) | ((d3 >> 2) & 0x0f));
				return tmp;
			} else {
				return null;
			}
		}
		d3 = decodeTable[d3_];
		d4 = decodeTable[d4_];

		bytes[j++] = (byte) ((d1 << 2) | (d2 >> 4));
		bytes[j++] = (byte) (((d2 & 0x0f) << 4) | ((d3 >> 2) & 0x0f));
		bytes[j++] = (byte) ((d3 << 6) | d4);

		return bytes;
	}

	/**
	 * Remove WhiteSpace from MIME containing encoded Base64 data.
	 * 
	 * @param data
	 *            the char array of base64 data (with WS)
	 * @return the new length
	 */
	public static int stripWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int bytes = 0;

		for (int i = 0, length = data.length; i < length; i++) {
			if (!isWhitespace((char) data[i])) {
				data[bytes++] = data[i];
			}
		}
		return bytes;
	}
}
