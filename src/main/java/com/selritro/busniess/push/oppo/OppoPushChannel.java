/*
 * Reads the OPPO app key and secret from resources and hands them to the HeyTap SDK when its check
 * on the context returns true. The callback then forwards the register ID as type "3".
 */
package com.selritro.busniess.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.utils.ResourceUtils;
import com.heytap.mcssdk.a_2;
import com.heytap.mcssdk.c.b;
import com.selritro.busniess.push.PushManager;
import com.selritro.busniess.push.channel.PushChannel;
import com.selritro.shuibaobao.R;

/**
 * Oppo手机推送。
 */
public class OppoPushChannel implements PushChannel {

    @Override
    public void start(final Context context) {
        String appKey = ResourceUtils.getString(R.string.fo);
        String appSecret = ResourceUtils.getString(R.string.fp);
        try {
            if (a_2.c(context)) {
                a_2.a().a(context, appKey, appSecret, new b() {
                    @Override
                    public void a(int responseCode, String registerID) {
                        // Only a response code of 0 with a non-empty ID is forwarded, and any
                        // other result is dropped with no retry or log.
                        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
                            PushManager.getInstance().getTokenReporter().onTokenReceived(context, "3", registerID);
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            // Throwable is caught, so errors from the SDK as well as exceptions are logged instead
            // of escaping start.
            ex.printStackTrace();
        }
    }
}
