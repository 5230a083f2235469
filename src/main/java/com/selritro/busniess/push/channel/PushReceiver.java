/*
 * Sink for push events from any vendor channel. The type string names the vendor: "1" Huawei, "2"
 * Xiaomi, "3" OPPO, "4" vivo.
 */
package com.selritro.busniess.push.channel;

import android.content.Context;

import org.json.JSONObject;

public interface PushReceiver {

    void onTokenReceived(Context context, String type, String token);

    void onPassThroughMessage(Context context, String type, JSONObject msg);

    void onMessageArrived(Context context, String type, JSONObject msg);

    void onMessageClicked(Context context, String type, JSONObject msg);

}
