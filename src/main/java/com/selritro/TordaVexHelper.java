/*
 * Configures the TordaVex patch SDK for the given Tinker ApplicationLike. init builds one fluent
 * chain on TordaVex.init. That chain sets the patch conditions: channel, flavor, release time, and
 * the device model with its spaces removed by stripSpaces. It also registers the config,
 * patch-result and rollback callbacks. After the chain, and only in the main process, init runs a
 * second chain on TordaVex.with().
 */
package com.selritro;

import android.content.Context;
import android.util.Log;

import com.base.business.app.info.AppConfig;
import com.base.business.app.info.ChannelUtil;
import com.base.business.utils.ProcessUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tordavex.sdk.TordaVex;
import com.tordavex.sdk.server.callback.ConfigRequestCallback;
import com.tordavex.sdk.server.callback.RollbackCallBack;
import com.tordavex.sdk.tinker.callback.ResultCallBack;

import java.util.HashMap;

public class TordaVexHelper {

    public static void init(ApplicationLike applicationLike, Context context) {
        // A null ApplicationLike or Context makes init return at once, so no SDK setup happens at
        // all.
        if (applicationLike == null || context == null) {
            return;
        }
        // 初始化TinkerPatch SDK
        TordaVex.init(applicationLike)
                .b()
                .setPatchCondition("APK_CHANNEL", ChannelUtil.getChannel(context))
                .setPatchCondition("FLAVOR", "waterBaby")
                .setPatchCondition("RELEASE_TIME", "2020-08-07-2055").setPatchCondition("PHONE_MODEL", stripSpaces(AppConfig.getDeviceModel()))
                .b(3).fetchDynamicConfig(new ConfigRequestCallback() {
                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onSuccess(HashMap<String, String> paramHashMap) {
                    }
                }, false)
                .a(-1)
                .a(ChannelUtil.getChannel(context))
                .b("googleplay")
                .b(false).setPatchResultCallback(new ResultCallBack() {
            @Override
            public void onPatchResult(PatchResult result) {
                Log.i("TinkerHelper", "onPatchResult callback here");
            }
        })
                .c(true)
                //optional: set patch rollback callback here.
                .setPatchRollbackCallback(new RollbackCallBack() {
                    @Override
                    public void onPatchRollback() {
                        Log.i("TinkerHelper", "onPatchRollback callback here");
                    }
                });
        // 仅在主进程中执行
        boolean isMainProcess = ProcessUtils.isMainProcess(context);
        // This is checked only after the configuration chain has run, so the TordaVex.with() chain
        // below follows TordaVex.init and is skipped in secondary processes.
        if (isMainProcess) {
            TordaVex.with().a(true).c();
        }
    }

    /**
     * 去除空格
     *
     * @param phoneModel
     * @return
     */
    private static String stripSpaces(String phoneModel) {
        // The result starts as an empty string, and each kept character is appended to it. Blank
        // input such as three spaces stays empty, because trim gives an empty string and the loop
        // is skipped.
        String value = "";
        if (phoneModel == null) {
            // A null model stays null, so PHONE_MODEL is then given null as its value.
            value = null;
        } else if (!"".equals(phoneModel.trim())) {
            for (int i = 0; i < phoneModel.length(); i++) {
                char item = phoneModel.charAt(i);
                // Only the plain space character is dropped; tabs and other whitespace are kept.
                // Example: "SM G950 F" becomes "SMG950F".
                if (item != ' ') {
                    value = value + phoneModel.charAt(i);
                }
            }
        }

        return value;
    }

}
