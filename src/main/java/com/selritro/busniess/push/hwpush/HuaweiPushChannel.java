/*
 * Fetches the HMS push token on a pool thread, because getToken blocks, and forwards a non-empty
 * token as type "1".
 */
package com.selritro.busniess.push.hwpush;

import android.content.Context;
import android.text.TextUtils;

import com.base.lib.common.thread.ThreadPool;
import com.huawei.hms.aaid.HmsInstanceId;
import com.selritro.busniess.push.PushManager;
import com.selritro.busniess.push.channel.PushChannel;
import com.selritro.busniess.push.state.PushState;
import com.selritro.shuibaobao.R;

/**
 * 华为手机推送。
 */
public class HuaweiPushChannel implements PushChannel {

    @Override
    public void start(final Context context) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(context.getString(R.string.dv), "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        PushManager.getInstance().getTokenReporter().onTokenReceived(context, "1", token);
                    }
                    // Set even when the token came back empty, since the call itself succeeded,
                    // while an exception skips it and is only logged. The same token may also
                    // arrive through onNewToken, and the handler drops one the server has already
                    // accepted.
                    PushState.huaweiPushRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
