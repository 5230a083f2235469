/*
 * Stand-in for the in-house common library's util.ClickUtils (the library is not in the tree and
 * no registry serves it): the double-tap guard, shared with utils.ClickUtils.
 */
package com.base.lib.common.util;

public class ClickUtils {

    /**
     * True when the tap is far enough from the last accepted one.
     */
    public static boolean isValidClick() {
        return com.base.lib.common.utils.ClickUtils.canClick();
    }
}
