/*
 * Handles links with the share-install scheme: when the main activity is not running, it starts
 * the app's own launcher intent. In every case this activity finishes right after.
 */
package com.selritro.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.base.business.app.base.BaseActivity;
import com.base.business.app.manager.CurrentActivityHolder;
import com.selritro.common.router.RouterUtils;
import com.selritro.shuibaobao.R;

/**
 * 分享H5页面，跳转拦截
 */
public class ShareInstallWakeUpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.setCurrentActivity(this);
        Intent intent = getIntent();
        handleInstallWakeUp(intent, this);
        finish();
    }

    /**
     * Does nothing for a null intent, missing data or another scheme. When RouterUtils reports the
     * main activity alive, no launch is started, so an already running app gets no second launch.
     */
    private void handleInstallWakeUp(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String shareCodeScheme = context.getString(R.string.share_install_scheme);
        if (shareCodeScheme.equals(scheme) && !RouterUtils.isMainActivityAlive()) {
            PackageManager packageManager = context.getPackageManager();
            Intent packageIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(packageIntent);
        }
    }
}
