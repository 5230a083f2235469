/*
 * Stand-in for the in-house common library's util.NumberUtils (the library is not in the tree and
 * no registry serves it): number parsing that never throws; text that is not a number gives 0.
 */
package com.base.lib.common.util;

public class NumberUtils {

    public static int toInt(String text) {
        return com.base.lib.common.utils.NumberUtils.toInt(text);
    }

    /**
     * The float in text (surrounding blanks ignored), or 0 when there is none.
     */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Same as toFloat.
     */
    public static float parseFloat(String text) {
        return toFloat(text);
    }
}
