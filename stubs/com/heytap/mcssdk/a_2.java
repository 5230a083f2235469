/*
 * Stand-in for OPPO/heytap mcssdk's PushManager, under the obfuscated names the app calls
 * (a_2; c = isSupportPush, a() = getInstance, a(...) = register). No heytap push service runs
 * here: push is supported where the heytap/ColorOS push service package is installed, and
 * registering answers on the main thread with a register id of its own making.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.heytap.mcssdk.c.b;

import java.util.UUID;

public class a_2 {

    private static final String[] SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** isSupportPush. */
    public static boolean c(Context context) {
        for (String name : SERVICE_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }

    /** register(context, appKey, appSecret, callback). */
    public void a(Context context, String appKey, String appSecret, final b callback) {
        final int code;
        final String registerId;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = -2;
            registerId = null;
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            code = 0;
            registerId = "oppo-" + UUID.nameUUIDFromBytes((appKey + "|" + context.getPackageName() + "|" + device).getBytes());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(code, registerId);
            }
        });
    }
}
