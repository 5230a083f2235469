package com.selritro.busniess.mine.manager;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's coin balance and what it is worth in money, asked of the bonus service.
 */
public class MineCoinTracker {

    public interface CoinUpdateListener {
        void onUpdate(double ratio, int coin);
    }

    /**
     * Calls back only when the service answers code 0 with its data; anything else leaves the
     * listener uncalled.
     */
    public void requestCoinInfo(final CoinUpdateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.bonusUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(ParamEncryptor.decryptCode(response));
                    JSONObject data = object.optJSONObject("data");
                    if (object.optInt("code", -1) == 0 && data != null) {
                        listener.onUpdate(data.optDouble("money"), data.optInt("coin"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }
}
