/*
 * Tinker application delegate that runs the app's startup work. Android calls
 * onBaseContextAttached before onCreate; it installs MultiDex and adds the bundled
 * agconnect-services.json as an overlay on the AGConnect services config. onCreate then sets up
 * the TordaVex patch SDK in every process of the app. Only in the main process does it go on to
 * the app initialiser, crash reporting, push, lifecycle listeners, polling and the album image
 * count, in that order.
 */
package com.selritro;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;

import com.base.business.app.base.AppLifecycle;
import com.base.business.statistics.AlbumCounter;
import com.base.business.statistics.StatisticsListenerHolder;
import com.base.business.utils.ProcessUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.selritro.busniess.polling.PollingManager;
import com.selritro.busniess.push.PushManager;
import com.selritro.common.helper.CrashReportInitializer;
import com.selritro.common.init.AppInitializer;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.InputStream;

public class BaseApplicationLike extends DefaultApplicationLike {

    public BaseApplicationLike(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application =  getApplication();
        Context context = application.getApplicationContext();

        // This runs before the main-process check, so every process gets the patch SDK set up;
        // TordaVexHelper.init limits its own extra step to the main process.
        TordaVexHelper.init(BaseApplicationLike.this, context);

        //非主进程不初始化其他SDK
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        AppInitializer.initApp(application);
        CrashReportInitializer.initCrashReport(application);
        PushManager.getInstance().init(context);
        // The polling and statistics listeners are registered with the app lifecycle before
        // PollingManager.start is called on the next line.
        AppLifecycle.register(application, PollingManager.listener, StatisticsListenerHolder.listener);
        PollingManager.start();
        AlbumCounter.countAlbumImages();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed right after the superclass call, so classes in secondary dex files
        // can be loaded by onCreate and by the SDK calls there.
        android.support.multidex.MultiDex.install(base);

        //通过加载json文件配置推送
        getHuaWeiPushConfig(base);
    }

    /**
     * 使用assets文件
     * @param context
     */
    private void getHuaWeiPushConfig(Context context){
        // The stream is opened inside get, so the assets file is read only when AGConnect asks for
        // it, not while this method runs.
        AGConnectServicesConfig.fromContext(context).overlayWith(new LazyInputStream(context) {
            @Override
            public InputStream get(Context context) {
                try {
                    AssetManager manager = context.getAssets();
                    return manager.open("agconnect-services.json");
                } catch (Exception e) {
                    // A missing or unreadable asset does not throw out of get; it returns null
                    // instead.
                    return null;
                }
            }
        });
    }
}
