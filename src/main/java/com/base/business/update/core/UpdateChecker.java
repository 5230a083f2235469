package com.base.business.update.core;

import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.business.update.bean.CheckInfo;
import com.base.lib.common.download.DownloadCallback;
import com.base.lib.common.download.Downloader;
import com.base.lib.common.util.NetworkUtils;
import com.base.lib.common.utils.JsonParser;
import com.base.lib.common.utils.MainHandler;

import java.io.File;
import java.util.HashMap;

/**
 * The self-update check: asks androidUpdateUrl for the update on offer (CheckInfo), keeps it in
 * UpdateConfig and offers it (UpdateDialogManager); on the user's go-ahead the package is
 * downloaded to ApkFileUtils.getApkPath and handed to UpdateDialogManager.handleDownloadedApk.
 */
public class UpdateChecker {

    public static void check(final Context context) {
        HttpClient.postPhp(ApiUrls.androidUpdateUrl, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                CheckInfo info = JsonParser.fromJson(ParamEncryptor.decryptCode(result), CheckInfo.class);
                // No data: this version is the newest.
                if (info == null || info.getCode() != 0 || info.getData() == null
                        || TextUtils.isEmpty(info.getData().getDownloadUrl())) {
                    return;
                }
                UpdateConfig.getInstance().setOtaInfo(info.getData());
                final String url = info.getData().getDownloadUrl();
                UpdateDialogManager.getInstance().showUpdateDialog(!NetworkUtils.isWifiConnected(context),
                        new UpdateDialogManager.OnConfirmListener() {
                            @Override
                            public void onProceed() {
                                download(url);
                            }
                        });
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private static void download(String url) {
        final String path = ApkFileUtils.getApkPath(url);
        Downloader.download(url, new File(path), new DownloadCallback() {
            @Override
            public void onSuccess() {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UpdateDialogManager.getInstance().handleDownloadedApk(path);
                    }
                });
            }
        });
    }
}
