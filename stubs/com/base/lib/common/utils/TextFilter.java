/*
 * Stand-in for the in-house common library's utils.TextFilter (the library is not in the tree and
 * no registry serves it): cleans user names from third parties (WeChat nicknames) before they are
 * shown and sent on: drops emoji and other characters outside the Basic Multilingual Plane, and
 * control characters.
 */
package com.base.lib.common.utils;

public class TextFilter {

    /**
     * text without surrogate pairs (emoji) and control characters; null stays null.
     */
    public static String filter(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.isISOControl(c)) {
                continue;
            }
            builder.append(c);
        }
        return builder.toString().trim();
    }
}
