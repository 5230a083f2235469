package com.base.business.app.info;

import android.os.Build;

/**
 * Device, app and account values sent with requests.
 */
public class AppConfig {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
