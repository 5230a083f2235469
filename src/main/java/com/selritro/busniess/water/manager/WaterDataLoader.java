/*
 * Fetches the weather home data and claims lucky-money rewards from the server as two static
 * requests. Each sends the account info as "lt", decrypts the reply with ParamEncryptor and reads
 * its JSON "code", where only 0 counts as success. Results go through each method's own callback
 * interface; for each reply, either the success or the failure method runs, never both. The reward
 * claim also adds the coins it gets to WaterRepository's balance and passes that balance on.
 */
package com.selritro.busniess.water.manager;

import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.selritro.busniess.water.bean.LuckyMoney;
import com.selritro.busniess.water.bean.WeatherInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterDataLoader {

    public interface WaterHomeCallback {
        void onSuccess(WeatherInfo weatherInfo);

        void onFailure();
    }

    /**
     * Location comes from LocationHelper and is sent as is, even when empty. The location request
     * below does not delay this call, so it can only help later calls.
     */
    public static void loadHomeData(WaterHomeCallback callback) {

        String province = com.base.business.location.LocationHelper.getInstance().getProvince();
        String city = com.base.business.location.LocationHelper.getInstance().getCity();
        String country = com.base.business.location.LocationHelper.getInstance().getCountry();

        Map<String, String> param = new HashMap<>();
        param.put("lt", AppConfig.getAccountInfo());
        param.put("province", province);
        param.put("city", city);
        param.put("country", country);

        // Location is incomplete, ask for it again
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
            com.base.business.location.LocationHelper.getInstance().requestLocation();
        }

        HttpClient.postPhp(ApiUrls.weatherIndexUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean isSuccess = false;
                try {
                    result = ParamEncryptor.decryptCode(result);

                    JSONObject object = new JSONObject(result);
                    // Any code other than 0, a decryption or JSON error, or a missing "data" or
                    // "weather" object ends in onFailure. A missing object makes optJSONObject
                    // return null, and the next call on it throws.
                    int code = object.optInt("code");
                    if (code == 0) {
                        JSONObject dataObject = object.optJSONObject("data");
                        JSONObject weatherObject = dataObject.optJSONObject("weather");

                        int status = weatherObject.optInt("weather_status");
                        String weatherCountry = weatherObject.optString("country");
                        String weatherStatus = weatherObject.optString("weather_status_str");
                        int low = weatherObject.optInt("low");
                        int height = weatherObject.optInt("height");

                        int luckyTime = dataObject.optInt("lucky_pickup_time");

                        WeatherInfo weatherInfo = new WeatherInfo();
                        weatherInfo.setCountry(weatherCountry);
                        weatherInfo.setWeatherStatusStr(weatherStatus);
                        weatherInfo.setLow(low);
                        weatherInfo.setHeight(height);
                        weatherInfo.setWeatherStatus(status);
                        weatherInfo.setLuckyPickupTime(luckyTime);

                        // If "lucky_money" is absent, optJSONArray returns null and the loop
                        // throws, so the reply is reported as a failure rather than with an empty
                        // list.
                        JSONArray luckyArray = dataObject.optJSONArray("lucky_money");

                        List<LuckyMoney> luckyList = new ArrayList<>();

                        for (int i = 0; i < luckyArray.length(); i++) {
                            LuckyMoney luckyMoney = new LuckyMoney();

                            JSONObject jsonObject = luckyArray.optJSONObject(i);
                            String id = jsonObject.optString("id");
                            int type = jsonObject.optInt("type");
                            int coin = jsonObject.optInt("coin");
                            int isGot = jsonObject.optInt("is_got");

                            // The item's coin amount is stored through setGoal, and is_got counts
                            // as taken only when it equals 1.
                            luckyMoney.setGoal(coin);
                            luckyMoney.setId(id);
                            luckyMoney.setType(type);
                            luckyMoney.setGot(isGot == 1);

                            luckyList.add(luckyMoney);
                        }

                        weatherInfo.setLuckyMoneyList(luckyList);
                        // Set before onSuccess, so an exception thrown inside the callback is
                        // caught and logged without also calling onFailure.
                        isSuccess = true;
                        callback.onSuccess(weatherInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors pass no details to the callback.
                callback.onFailure();
            }
        });
    }

    public interface DoubleRewardCallback {
        void onSuccess(LuckyMoney luckyMoney, int coin, int coinCount, float coinValue);

        void onFailure(int code, String msg, LuckyMoney luckyMoney);
    }

    /**
     * isDouble is sent as given in "is_double"; the same luckyMoney instance is handed back to
     * either callback. The coins got are added to WaterRepository's balance, which is handed on.
     */
    public static void doubleLuckyMoney(int isDouble, LuckyMoney luckyMoney, DoubleRewardCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("lt", AppConfig.getAccountInfo());
        param.put("id", luckyMoney.getId());
        param.put("type", String.valueOf(luckyMoney.getType()));
        param.put("is_double", String.valueOf(isDouble));

        HttpClient.postPhp(ApiUrls.weatherAwardUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean isSuccess = false;
                // If decryption or JSON parsing fails, onFailure gets these starting values. Once
                // parsed, the server's own code and message are passed on; e.g. code 0 with no
                // "data" object reaches onFailure with code 0.
                int code = -1;
                String msg = null;
                try {
                    result = ParamEncryptor.decryptCode(result);

                    JSONObject object = new JSONObject(result);
                    code = object.optInt("code");
                    msg = object.optString("message");
                    if (code == 0) {
                        JSONObject dateObject = object.optJSONObject("data");
                        int addCoin = dateObject.optInt("add_coin");

                        // Set before the repository update and the callback, so an exception in
                        // either is not also reported as a failure.
                        isSuccess = true;

                        // addCoins does nothing until WaterRepository's balance has been loaded,
                        // so the coinCount and coinValue handed on may still be -1.
                        WaterRepository.getInstance().addCoins(addCoin);
                        int coinCount = WaterRepository.getInstance().getCoinCount();
                        float coinValue = WaterRepository.getInstance().getCoinValue();
                        callback.onSuccess(luckyMoney, addCoin, coinCount, coinValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    callback.onFailure(code, msg, luckyMoney);
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors report code -1 and an empty message, while a parse failure
                // reports a null message.
                callback.onFailure(-1, "", luckyMoney);
            }
        });
    }

}
