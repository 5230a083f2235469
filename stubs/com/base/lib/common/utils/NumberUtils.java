/*
 * Stand-in for the in-house common library's utils.NumberUtils (the library is not in the tree
 * and no registry serves it): number parsing that never throws; text that is not a number gives
 * 0 or the caller's default.
 */
package com.base.lib.common.utils;

public class NumberUtils {

    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /**
     * The int in text (surrounding blanks ignored), or defaultValue when there is none.
     */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same as toInt.
     */
    public static int parseInt(String text) {
        return toInt(text, 0);
    }

    /**
     * Same as toInt with a default.
     */
    public static int parseInt(String text, int defaultValue) {
        return toInt(text, defaultValue);
    }

    public static long toLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
