package com.selritro.busniess.push.vivopush;

import android.content.Context;

import com.selritro.busniess.push.channel.PushChannel;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo手机推送。
 */
public class VivoPushChannel implements PushChannel {

    @Override
    public void start(Context context) {
        // Tokens for this channel are reported from VivoPushReceiver as type "4".
        PushClient client = PushClient.getInstance(context);
        client.initialize();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
    }
}
