/*
 * Round-trips text through AuthCode's encode and decode, and forges the embedded expiry to
 * exercise the time check.
 */
package com.nornezo.authcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AuthCodeTest {
    private static final String TEXT = "vid=1024&cid=7";

    /** The cipher XORs a key stream over the text, so swapping the 10 expiry digits in place keeps the rest valid. */
    private static String withExpiry(String encoded, String from, String to) {
        // The first 4 characters are kept as they are, and the expiry digits are the first 10
        // bytes after Base64 decoding. XOR with from^to turns each from digit into the to digit;
        // for example, '5' to '0' XORs that byte with 0x05.
        byte[] raw = Base64.decode(encoded.substring(4));
        for (int i = 0; i < 10; i++) {
            raw[i] ^= from.charAt(i) ^ to.charAt(i);
        }
        return encoded.substring(0, 4) + Base64.encode(raw);
    }

    @Test
    public void encodedTextDecodesBackUntilItExpires() {
        long now;
        String encoded;
        // Repeats until the clock second did not change during encoding, so now equals the second
        // the encoder used for the expiry.
        do {
            now = System.currentTimeMillis() / 1000;
            encoded = AuthCode.authCode(TEXT, "secret", AuthCode.OPERATION_ENCODE_NAME);
        } while (now != System.currentTimeMillis() / 1000);
        assertEquals(TEXT, AuthCode.authCode(encoded, "secret", AuthCode.OPERATION_DECODE_NAME));

        String expiry = String.format("%010d", now + AuthCode.EXPIRE_TIME);
        // An all-zero expiry still decodes, while an expiry one second in the past yields the
        // empty string.
        assertEquals(TEXT, AuthCode.authCode(withExpiry(encoded, expiry, "0000000000"), "secret", "DECODE"));
        assertEquals("", AuthCode.authCode(withExpiry(encoded, expiry, String.format("%010d", now - 1)), "secret", "DECODE"));
    }

    @Test
    public void emptyKeyUsesTheDefaultKey() {
        // Text encoded with SAFE_KEY decodes with the literal key, so both keys must give the same
        // key stream.
        String encoded = AuthCode.authCode(TEXT, AuthCode.SAFE_KEY, "ENCODE");
        assertEquals(TEXT, AuthCode.authCode(encoded, "12345678", "DECODE"));
    }
}
