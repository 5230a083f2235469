/*
 * Stand-in for Huawei HMS Push's HmsMessageService (not served, and no HMS Core runs here). HMS
 * starts the app's service with the action com.huawei.push.action.MESSAGING_EVENT; here a test or
 * the start harness starts it with that intent: an extra "token" is handed to onNewToken, an extra
 * "message" to onMessageReceived.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            }
            if (intent.hasExtra(EXTRA_MESSAGE)) {
                onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_MESSAGE)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
