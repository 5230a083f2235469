/*
 * Parses the music list shared with SleepApi, and reports sleep start and end and coin claims to
 * the server. parseMusicList turns the list response into beans and hands each one to
 * SleepFileUtils.cacheImage as soon as it is built, so image downloads begin during parsing.
 * reportSleepStatus and claimCoin post the account token, read "add_coin" from data on success,
 * and route every other outcome to onError.
 */
package com.selritro.busniess.sleep.api;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.sign.ParamEncryptor;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.busniess.sleep.util.SleepFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client calls for the sleep reward endpoints. Each response body goes through
 * ParamEncryptor.decryptCode before JSON parsing, and a body "code" of 0 marks success.
 */
public class SleepRewardApi {

    /**
     * Expects an already decrypted body and never returns null. If "data" is missing or an entry
     * is not an object, the exception stops the loop and the entries built so far are returned, so
     * the list may be partial. A missing "fee" reads as false.
     */
    public static List<MusicDetailBean> parseMusicList(String data) {
        List<MusicDetailBean> backgroundMusicList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                MusicDetailBean backgroundMusic = new MusicDetailBean();
                JSONObject jo = jsonArray.getJSONObject(i);
                backgroundMusic.setMusicId(jo.optString("id"));
                backgroundMusic.setName(jo.optString("music_name"));
                backgroundMusic.setLargeImageUrl(jo.optString("bg_pic"));
                backgroundMusic.setDownloadUrl(jo.optString("music_file"));
                backgroundMusic.setThumbImageUrl(jo.optString("m_icon"));
                backgroundMusic.setSmallImageUrl(jo.optString("s_icon"));
                backgroundMusic.setHasFee(jo.optBoolean("fee"));
                backgroundMusicList.add(backgroundMusic);
                SleepFileUtils.cacheImage(backgroundMusic);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return backgroundMusicList;

    }

    public interface CoinCallback {
        void onCoinAdded(int amount);

        void onError(String message);
    }

    public interface RewardCallback {
        void onReward(boolean isStart, int amount, String message);

        void onError(String message);
    }

    /**
     * Sends type "start" or "end" according to isStart and passes isStart back in onReward, so one
     * callback can serve both calls.
     */
    public static void reportSleepStatus(boolean isStart, RewardCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        if (isStart) {
            params.put("type", "start");
        } else {
            params.put("type", "end");
        }

        HttpClient.postPhp(ApiUrls.sleepUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String errorMsg = null;
                boolean done = false;
                try {
                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    errorMsg = object.optString("message");
                    if (code == 0) {
                        JSONObject dataJson = object.optJSONObject("data");
                        int addedCoin = dataJson.optInt("add_coin");
                        String message = dataJson.optString("msg");
                        // done is set before onReward runs, so an exception thrown from the
                        // callback is caught without onError also being called.
                        done = true;
                        cb.onReward(isStart, addedCoin, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached with the server message on a non-zero code, or with null when decryption
                // or parsing failed before the message was read.
                if (!done) {
                    cb.onError(errorMsg);
                }
            }

            @Override
            public void onError(String response) {
                // Transport errors pass the raw response text straight through as the message.
                cb.onError(response);
            }
        });
    }

    /**
     * Posts to the sleep double award endpoint and reports data.add_coin, which reads as 0 when
     * missing, through onCoinAdded.
     */
    public static void claimCoin(CoinCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.sleepDoubleAwardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                boolean done = false;
                String errorMsg = null;
                try {

                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    errorMsg = object.optString("message");
                    if (code == 0) {
                        JSONObject dataJson = object.optJSONObject("data");
                        int addedCoin = dataJson.optInt("add_coin");
                        // Same order as in reportSleepStatus: done comes first, so an exception
                        // from onCoinAdded does not also trigger onError.
                        done = true;
                        cb.onCoinAdded(addedCoin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!done) {
                    cb.onError(errorMsg);
                }
            }

            @Override
            public void onError(String response) {
                cb.onError(response);
            }
        });
    }
}
