/*
 * Forwards Xiaomi push SDK callbacks to the shared receiver as type "2", passing null in place of
 * each message, so the handler learns only that an event happened. A token is forwarded only from
 * a successful register command with a non-empty first argument. Only then is the Xiaomi
 * registered flag set.
 */
package com.selritro.busniess.push.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.selritro.busniess.push.PushManager;
import com.selritro.busniess.push.state.PushState;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

/**
 * 小米消息推送接收处理。
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushManager.getInstance().getTokenReporter().onPassThroughMessage(context, "2", (JSONObject) null);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushManager.getInstance().getTokenReporter().onMessageClicked(context, "2", (JSONObject) null);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushManager.getInstance().getTokenReporter().onMessageArrived(context, "2", (JSONObject) null);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Results of other commands are ignored.
        String command = message.getCommand();
        if ("register".equals(command)) {
            List<String> arguments = message.getCommandArguments();
            String token = null;
            if (arguments != null && arguments.size() > 0) {
                token = arguments.get(0);
            }
            // A result code of 0 marks success. A failed or empty registration leaves the flag
            // false, so isAnyPushRegistered does not count Xiaomi.
            if (!TextUtils.isEmpty(token) && message.getResultCode() == 0) {
                PushManager.getInstance().getTokenReporter().onTokenReceived(context, "2", token);
                PushState.miPushRegistered = true;
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

}
