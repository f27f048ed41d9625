/*
 * Pins the package's DES, MD5, time-key and Base64 helpers to fixed outputs and round trips.
 */
package com.nornezo.authcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** DES, Base64 and MD5 against values made by openssl, md5sum and java.util.Base64. */
public class CodecTest {
    @Test
    public void desMatchesOpensslAndDecryptsBack() throws Exception {
        // The 11-byte text encrypts to 16 bytes, two 8-byte DES blocks, which is why the Base64
        // form is 24 characters long.
        assertEquals("uPhhD+Uy4Eqb7oPkw8hyrL==", DES.encryptDES("key12345", "hello, page"));
        assertEquals("hello, page", DES.decryptDES("key12345", "uPhhD+Uy4Eqb7oPkw8hyrL=="));
    }

    @Test
    public void md5AndTimeKey() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        assertEquals("119df635", DES.getTimeKey(1234567895L));
    }

    @Test
    public void base64RoundTripsEveryPaddingLength() {
        byte[] data = {(byte) 0xfb, (byte) 0xff, 0x00, 0x7f, (byte) 0x80, 0x3e};
        // Lengths 0 to 6 cover every remainder modulo 3, so no padding, one '=' and two '=' are
        // each checked twice.
        for (int n = 0; n <= data.length; n++) {
            byte[] part = java.util.Arrays.copyOf(data, n);
            String text = java.util.Base64.getEncoder().encodeToString(part);
            assertEquals(text, Base64.encode(part));
            assertArrayEquals(part, Base64.decode(text));
        }
        // A character outside the Base64 alphabet makes decode return null rather than throw.
        assertNull(Base64.decode("ab*d"));
    }
}
