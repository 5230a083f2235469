/*
 * Stand-in for the hot-patch SDK's AbiUtils: the device's first supported ABI.
 */
package com.tordavex.sdk.tinker.util;

import android.content.Context;
import android.os.Build;

public class AbiUtils {

    public static String getCurrentAbi(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
