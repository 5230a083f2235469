/*
 * Receives HMS push callbacks. A non-empty new token goes to the shared receiver as type "1". Any
 * incoming message only schedules a PermanentNotifier refresh, without its content being read.
 */
package com.selritro.busniess.push.hwpush;

import android.text.TextUtils;

import com.base.business.AppContext;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.selritro.busniess.push.PushManager;
import com.selritro.busniess.water.manager.PermanentNotifier;

/**
 * 华为推送消息接收.
 */
public class HuaWeiPushService extends HmsMessageService {

    @Override
    public void onNewToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PushManager.getInstance().getTokenReporter().onTokenReceived(AppContext.getContext(), "1", token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        PermanentNotifier.getInstance().scheduleRefresh();
    }

}
