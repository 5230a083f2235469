package com.qq.e.ads.nativ;

import android.content.Context;

/** A union app ad whose install and download state the test sets before each status change. */
public class AppStatusAd extends NativeUnifiedADData {
    public int status;

    public AppStatusAd(Context context) {
        super(context, "pos", new String[5]);
    }

    @Override
    public int getAppStatus() {
        return status;
    }
}
