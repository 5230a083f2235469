/*
 * Stand-in for Huawei HMS Push's HmsInstanceId (the HMS SDK is not served, and no HMS Core runs
 * here): getToken hands back a token of its own making, the same for one app id on one device.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /** The push token of this app on this device; an app id is required, as with HMS. */
    public String getToken(String appId, String scope) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("no app id");
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "hms-" + UUID.nameUUIDFromBytes((appId + "|" + scope + "|" + context.getPackageName() + "|" + device).getBytes());
    }
}
