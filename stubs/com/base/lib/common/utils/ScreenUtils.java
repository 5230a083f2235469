/*
 * Stand-in for the in-house common library's utils.ScreenUtils (the library is not in the tree
 * and no registry serves it): the screen's size in pixels.
 */
package com.base.lib.common.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
