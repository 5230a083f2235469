/*
 * Holds static push registration flags and decides whether HMS push can be used. Huawei support
 * needs a Huawei ROM, an SDK level above 23 and an HMS package of version code 20503300 or higher.
 * A missing package makes getPackageInfo throw, which is caught and read as not installed.
 */
package com.selritro.busniess.push.state;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.base.business.AppContext;
import com.base.business.utils.RomUtils;

/**
 * 推送服务配置数据代理类.
 */
public class PushState {


    /**
     * 小米推送注册状态.true表示注册成功，否则表示注册失败.
     */
    public static boolean miPushRegistered = false;
    /**
     * 华为推送注册状态.
     */
    public static boolean huaweiPushRegistered = false;

    /**
     * 是否有推送SDK注册成功.
     *
     * @return true有注册成功，否则没有.
     */
    public static boolean isAnyPushRegistered() {
        // Only the Xiaomi and Huawei flags are checked, and OPPO and vivo registration is not
        // counted.
        return miPushRegistered || huaweiPushRegistered;
    }

    /**
     * 当前设备上是否支持华为推送服务. 没安装可用HMS的手机不支持.
     *
     * @return true支持，false不支持.
     */
    public static boolean isHuaweiPushSupported() {
        return RomUtils.isHuawei() && Build.VERSION.SDK_INT > 23 && isHuaweiPushInstalled();
    }

    /**
     * 是否安装了可用的华为推送客户端(HMS)
     */
    private static boolean isHuaweiPushInstalled() {
        boolean installed = false;
        try {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (info != null) {
                installed = info.versionCode >= 20503300;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }
}
