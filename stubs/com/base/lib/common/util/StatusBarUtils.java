/*
 * Stand-in for the in-house common library's util.StatusBarUtils (the library is not in the tree
 * and no registry serves it): the status bar's height and the screen's width in pixels.
 */
package com.base.lib.common.util;

import android.content.Context;

import com.base.lib.common.utils.ScreenUtil;
import com.base.lib.common.utils.ScreenUtils;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
