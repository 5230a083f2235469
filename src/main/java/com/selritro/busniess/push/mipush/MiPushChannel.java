/*
 * Starts the Xiaomi channel by handing the context and two string resources to the Xiaomi push
 * SDK.
 */
package com.selritro.busniess.push.mipush;

import android.content.Context;

import com.selritro.busniess.push.channel.PushChannel;
import com.selritro.shuibaobao.R;
import com.xiaomi.mipush.sdk.h;

/**
 * 小米手机推送。
 */
public class MiPushChannel implements PushChannel {


    @Override
    public void start(Context context) {
        h.a(context, context.getString(R.string.f1), context.getString(R.string.f2));
    }

}
