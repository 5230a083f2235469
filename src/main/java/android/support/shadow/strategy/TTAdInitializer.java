/*
 * Initializes the TTAdSdk library once per process on first use and returns its ad manager. The
 * config gives the app id, the app name taken from resources, and display, download and process
 * options.
 */
package android.support.shadow.strategy;

import android.content.Context;

import com.android.adsdk.config.SdkUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.selritro.shuibaobao.R;

/**
 * 穿山甲SDK的初始化
 */

public class TTAdInitializer {
    private static boolean initialized;

    public static TTAdManager getAdManager(Context context) {
        // Double-checked: the lock is taken only until the first init finishes, and the inner
        // check stops two threads from both calling init.
        if (!initialized) {
            synchronized (TTAdInitializer.class) {
                if (!initialized) {
                    TTAdSdk.init(context, buildConfig(context));
                    initialized = true;
                }
            }
        }
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context) {
        // The app name is read through SdkUtils, not from the passed Context.
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(SdkUtils.getStringRes(R.string.app_name))
                .titleBarTheme(0) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .build();
    }
}
