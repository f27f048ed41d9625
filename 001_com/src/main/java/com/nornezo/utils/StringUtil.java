package com.nornezo.utils;

/**
 * String checks shared by the screens and the play-address builder.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
