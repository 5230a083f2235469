/*
 * Handles events from the vendor push channels. A new token is sent to the server unless it equals
 * the stored one. The stored value is updated only after the server answers with code "0", so a
 * failed report is sent again the next time the same token arrives. A clicked notification opens
 * the welcome screen. Arrived and pass-through messages are ignored.
 */
package com.selritro.busniess.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.report.EventTracker;
import com.base.business.sign.ParamEncryptor;
import com.selritro.busniess.push.channel.PushReceiver;
import com.selritro.busniess.welcome.WelcomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送事件处理类，如token上报、推送事件上报等。
 */
public class PushEventHandler implements PushReceiver {

    @Override
    public void onTokenReceived(Context context, String type, final String token) {
        reportToken(token, type);
    }

    @Override
    public void onPassThroughMessage(Context context, String type, JSONObject msg) {
    }

    /**
     * 推送消息下来
     */
    @Override
    public void onMessageArrived(Context context, String type, JSONObject msg) {

    }

    @Override
    public void onMessageClicked(Context context, String type, JSONObject msg) {
        // Every click opens the app, but only Xiaomi ("2") and vivo ("4") clicks are also tracked.
        // Receivers hand on their own context, which is not an Activity, so a new task is needed.
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        String eventId = "";
        if (TextUtils.equals("2", type)) {
            eventId = "1010050";
        } else if (TextUtils.equals("4", type)) {
            eventId = "1010063";
        }
        if (!TextUtils.isEmpty(eventId)) {
            EventTracker.reportActEntry(eventId, "entry", "", "", "", "click");
        }
    }

    private void reportToken(final String token, String type) {
        // Holds the last token the server accepted and is null until a report succeeds, so a first
        // non-null token goes out with a null token_old.
        final String oldToken = AppPrefs.getString("key_push_token", null);
        if (TextUtils.equals(token, oldToken)) {
            return;
        }
        String url = ApiUrls.clientIdReportUrl;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("token_new", token);
        params.put("token_old", oldToken);
        params.put("type", type);
        HttpClient.postPhp(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (TextUtils.isEmpty(responseBody)) {
                    return;
                }
                // The reply body is encrypted and must be decrypted before its code can be read.
                final String info = ParamEncryptor.decryptCode(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    // The token is saved only on code "0". Any other code, a parse failure or a
                    // network error keeps the old value, so the same token is reported again
                    // later.
                    if ("0".equals(jsonObject.optString("code"))) {
                        AppPrefs.putString("key_push_token", token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }


}
