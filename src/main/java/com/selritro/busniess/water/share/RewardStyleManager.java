/*
 * Fetches display-style settings from the server and caches them in AppPrefs: fetchStyle posts the
 * client id and app version, decrypts the response, parses it into a StyleBean and stores the
 * reward video style and the dialog style as ints. Readers such as getRewardVideoStyle only see
 * prefs, so they return the default until a fetch has succeeded.
 */
package com.selritro.busniess.water.share;

import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.utils.JsonParser;
import com.selritro.busniess.water.bean.StyleBean;

import java.util.HashMap;

public class RewardStyleManager {

    public static void fetchStyle() {
        HashMap<String, String> params = getConfigParams();
        HttpClient.postPhp(ApiUrls.styleUrl,params , new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                String jsonText = ParamEncryptor.decryptCode(result);
                if (!TextUtils.isEmpty(jsonText)) {
                    StyleBean styleBean = JsonParser.fromJson(jsonText, StyleBean.class);
                    if (styleBean != null) {
                        saveRewardVideoStyle(styleBean.getRewardVideoStyle());
                        AppPrefs.putInt("key_gold_dia_style", styleBean.getDiaStyle());
                    }
                }
            }

            @Override
            public void onError(String err) {
            }
        });
    }

    public static int getRewardVideoStyle() {
        // 0 is returned when no style has been stored yet.
        return AppPrefs.getInt("reward_video_style", 0);
    }

    private static void saveRewardVideoStyle(int style) {
        AppPrefs.putInt("reward_video_style", style);
    }

    private static HashMap<String, String> getConfigParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", AppConfig.getClientId());
        params.put("appver", AppConfig.getAppVersion());

        return params;
    }
}
