/*
 * Stand-in for the in-house common library's utils.StatusBarUtils (the library is not in the tree
 * and no registry serves it): screen size, and room for the status bar above a view.
 */
package com.base.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class StatusBarUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * Sets the view's top padding to the status bar height, so the view (a placeholder under a
     * translucent status bar) takes up the bar's space.
     */
    public static void setStatusBarPadding(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), ScreenUtil.getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
