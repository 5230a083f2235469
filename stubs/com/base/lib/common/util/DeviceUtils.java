/*
 * Stand-in for the in-house common library's util.DeviceUtils (the library is not in the tree and
 * no registry serves it): whether the system runs its dark theme.
 */
package com.base.lib.common.util;

import android.content.Context;

public class DeviceUtils {

    public static boolean isDarkMode(Context context) {
        return com.base.lib.common.utils.DeviceUtils.isDarkMode(context);
    }
}
