/*
 * Stand-in for vivo push's PushClient (not served, and no vivo push service runs here): turning
 * push on makes a regId of its own, the same for one app on one device, and sends it to the app's
 * OpenClientPushMessageReceiver, as the vivo service does.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(1);
            return;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID,
                "vivo-" + UUID.nameUUIDFromBytes((context.getPackageName() + "|" + device).getBytes()));
        context.sendBroadcast(intent);
        listener.onStateChanged(0);
    }
}
