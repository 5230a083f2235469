/*
 * A process-wide singleton that starts one vendor push channel for the device and hands out the
 * one receiver every channel reports to. Huawei is chosen only when HMS push is supported, then
 * MIUI, OPPO and vivo in that order. Devices that match none of these start no channel at all.
 */
package com.selritro.busniess.push;

import android.content.Context;

import com.base.business.utils.RomUtils;
import com.selritro.busniess.push.channel.PushChannel;
import com.selritro.busniess.push.channel.PushReceiver;
import com.selritro.busniess.push.hwpush.HuaweiPushChannel;
import com.selritro.busniess.push.mipush.MiPushChannel;
import com.selritro.busniess.push.oppo.OppoPushChannel;
import com.selritro.busniess.push.state.PushState;
import com.selritro.busniess.push.vivopush.VivoPushChannel;

/**
 * 推送服务管理类. 华为、小米、OPPO、vivo会用。
 *
 */

public class PushManager {

    private static PushManager instance;

    private PushReceiver tokenReporter;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * 按手机厂商初始化对应的推送通道。
     */
    public void init(Context context) {
        PushChannel channel = null;
        // The first match wins, so a Huawei device without supported HMS falls through to the ROM
        // checks below.
        if (PushState.isHuaweiPushSupported()) {
            channel = new HuaweiPushChannel();
        } else if (RomUtils.isMiui()) {
            channel = new MiPushChannel();
        } else if (RomUtils.isOppo()) {
            channel = new OppoPushChannel();
        } else if (RomUtils.isVivo()) {
            channel = new VivoPushChannel();
        }
        if (channel != null) {
            channel.start(context);
        }
    }

    public PushReceiver getTokenReporter() {
        // Created lazily without locking. All token, click and message callbacks route through
        // this one handler.
        if (tokenReporter == null) {
            tokenReporter = new PushEventHandler();
        }
        return this.tokenReporter;
    }

}
