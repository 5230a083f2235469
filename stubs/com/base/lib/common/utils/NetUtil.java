/*
 * Stand-in for the in-house common library's utils.NetUtil (the library is not in the tree and no
 * registry serves it): the current network type, as utils.NetworkUtils reports it.
 */
package com.base.lib.common.utils;

import android.content.Context;

public class NetUtil {

    /**
     * 0 offline, 1 Wi-Fi, 2 cellular data.
     */
    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
