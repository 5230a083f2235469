/*
 * Stand-in for the in-house common library's utils.ScreenUtil (the library is not in the tree and
 * no registry serves it): the system status bar's height in pixels.
 */
package com.base.lib.common.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * The platform's status_bar_height dimension, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
