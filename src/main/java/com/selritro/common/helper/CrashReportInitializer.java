/*
 * Starts the crash-report SDK for the application, using an app id read from a string resource,
 * inside a synchronized static method.
 */
package com.selritro.common.helper;

import android.app.Application;

import com.selritro.shuibaobao.R;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 腾讯Bugly Crash上报Helper.
 */
public class CrashReportInitializer{
    // 初始化Crash上报
    public synchronized static void initCrashReport(Application application) {
        CrashReport.initCrashReport(application, application.getResources().getString(R.string.bz), false);
    }
}
