/*
 * Stand-in for vivo push's OpenClientPushMessageReceiver (not served, and no vivo push service
 * runs here). The app's receiver gets the broadcast com.vivo.pushclient.action.RECEIVE that the
 * stand-in PushClient sends, or that a test or the start harness sends: an extra "reg_id" is
 * handed to onReceiveRegId, an extra "clicked_content" to onNotificationMessageClicked.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_CLICKED_CONTENT = "clicked_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        if (intent.hasExtra(EXTRA_CLICKED_CONTENT)) {
            onNotificationMessageClicked(context,
                    new UPSNotificationMessage(intent.getStringExtra(EXTRA_CLICKED_CONTENT)));
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
