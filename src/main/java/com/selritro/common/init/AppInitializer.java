/*
 * Runs app start-up in a fixed order: the global AppContext and Fresco first, then request
 * parameters from string resources, then SDK, package receiver, H5 URL and WechatConfig setup, and
 * last the calendar reminder renewal.
 */
package com.selritro.common.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.shadow.download.receiver.PackageAddedReceiver;

import com.android.adsdk.config.SdkUtils;
import com.base.business.AppContext;
import com.base.business.AppParams;
import com.base.business.app.account.wechat.WechatConfig;
import com.base.business.app.url.H5Urls;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.selritro.common.helper.CalendarReminder;
import com.selritro.shuibaobao.R;

// App初始化入口
public class AppInitializer {

    public static void initApp(Application application) {
        Context context = application.getApplicationContext();
        initLibraries(application, context);
        initConfig(context);
        SdkUtils.initSdk(context);
        PackageAddedReceiver.register(context);
        H5Urls.init(context, false);
        WechatConfig.init(context);
        // The sign-in reminder's 30 days are renewed once a day.
        CalendarReminder.resetReminderIfNeeded(context);
    }

    // 初始化全局上下文
    private static void initLibraries(Application application, Context context) {
        AppContext.setDebugMode(false);
        AppContext.setApplication(application);
        // AppContext has to hold the context before the last step of initApp, because
        // resetReminderIfNeeded inserts through AppContext.getContext().
        AppContext.setContext(context);
        // The popups' pictures are SimpleDraweeViews, which need Fresco set up first.
        Fresco.initialize(context);
    }

    // 配置App基础参数
    private static void initConfig(Context context) {
        // Channel id, device token, app version and user agent are all read from string resources.
        Resources res = context.getResources();
        AppParams.setChannelId(res.getString(R.string.bk));
        AppParams.setDeviceToken(res.getString(R.string.i9));
        AppParams.setAppVersion(res.getString(R.string.b9));
        AppParams.setUserAgent(res.getString(R.string.b8));
    }
}
