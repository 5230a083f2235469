/*
 * Stand-in for the in-house common library's utils.ParseUtils (the library is not in the tree and
 * no registry serves it): string to int without throwing.
 */
package com.base.lib.common.utils;

public class ParseUtils {

    /**
     * The int in text, or 0.
     */
    public static int parseInt(String text) {
        return NumberUtils.toInt(text);
    }
}
