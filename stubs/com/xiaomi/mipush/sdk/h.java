/*
 * Stand-in for Xiaomi MiPush's MiPushClient, under the obfuscated name the app calls (h; a =
 * registerPush). No MiPush service runs here: registering makes a regId of its own, the same for
 * one app on one device, and sends the "register" result to the app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class h {

    /** registerPush(context, appId, appKey). */
    public static void a(Context context, String appId, String appKey) {
        Intent result = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        result.setPackage(context.getPackageName());
        result.putExtra(PushMessageReceiver.EXTRA_COMMAND, "register");
        ArrayList<String> arguments = new ArrayList<>();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 70000001L);
        } else {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            arguments.add("mi-" + UUID.nameUUIDFromBytes((appId + "|" + context.getPackageName() + "|" + device).getBytes()));
            result.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        }
        result.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments);
        context.sendBroadcast(result);
    }
}
