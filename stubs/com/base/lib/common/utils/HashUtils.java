/*
 * Stand-in for the in-house common library's utils.HashUtils (the library is not in the tree and
 * no registry serves it): MD5 of a string as 32 lower-case hex digits.
 */
package com.base.lib.common.utils;

public class HashUtils {

    public static String hash(String text) {
        return com.base.lib.common.util.HashUtils.hash(text);
    }
}
