/*
 * Stand-in for the hot-patch SDK's ServerUtils: where patch bookkeeping lives, and the device and
 * app values it is keyed by.
 */
package com.tordavex.sdk.server.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.File;

public class ServerUtils {

    public static File getPatchDirectory(Context context) {
        return new File(context.getFilesDir(), "tinker_server");
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Integer parseInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
