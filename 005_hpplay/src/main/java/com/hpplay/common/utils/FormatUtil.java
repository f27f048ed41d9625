package com.hpplay.common.utils;

public class FormatUtil {

    /** Pads value on the left with the pattern's leading characters to the pattern's length: ("000", "5") gives "005". */
    public static String numPreAddZero(String pattern, String value) {
        if (value == null || value.length() >= pattern.length()) {
            return value;
        }
        return pattern.substring(0, pattern.length() - value.length()) + value;
    }
}
