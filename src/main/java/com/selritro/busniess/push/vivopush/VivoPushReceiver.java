/*
 * Forwards vivo notification clicks and registration IDs to the shared receiver as type "4". A
 * click opens the app and is tracked, and the regId is passed on unchecked.
 */
package com.selritro.busniess.push.vivopush;

import android.content.Context;

import com.selritro.busniess.push.PushManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo消息推送接收处理。
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        PushManager.getInstance().getTokenReporter().onMessageClicked(context, "4", null);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushManager.getInstance().getTokenReporter().onTokenReceived(context, "4", regId);
    }
}
