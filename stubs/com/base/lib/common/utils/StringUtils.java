/*
 * Stand-in for the in-house common library's utils.StringUtils (the library is not in the tree and
 * no registry serves it): empty checks and number parsing of strings that never throws.
 */
package com.base.lib.common.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The int in text, or 0.
     */
    public static int toInt(String text) {
        return NumberUtils.toInt(text);
    }

    /**
     * Same as toInt.
     */
    public static int parseInt(String text) {
        return NumberUtils.toInt(text);
    }

    /**
     * The long in text, or 0.
     */
    public static long parseLong(String text) {
        return NumberUtils.toLong(text);
    }
}
