/*
 * Stand-in for the in-house common library's utils.NetworkUtil (the library is not in the tree
 * and no registry serves it): whether the device is online, as utils.NetworkUtils reports it.
 */
package com.base.lib.common.utils;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
