/*
 * Looks up strings and colors by resource id through the application-wide context from AppContext.
 */
package com.base.business.utils;

import com.base.business.AppContext;

public class ResourceUtils {
    public static String getString(int res) {
        return AppContext.getContext().getResources().getString(res);
    }

    public static int getColor(int res) {
        return AppContext.getContext().getResources().getColor(res);
    }
}
