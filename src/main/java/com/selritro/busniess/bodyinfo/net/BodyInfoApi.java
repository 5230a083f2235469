/*
 * Network and calculation helpers for the body profile. fetchBodyInfo and saveBodyInfo both add
 * AppConfig.getAccountInfo under the key lt and post through HttpClient.postPhp. Both decrypt the
 * reply with ParamEncryptor.decryptCode and treat a JSON code of 0 as success. Each reply or HTTP
 * error leads to exactly one call on the caller's callback. calculateScore does not touch the
 * network; it turns age, height, weight and rhythm strings into a recommended daily water amount.
 */
package com.selritro.busniess.bodyinfo.net;

import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.selritro.busniess.bodyinfo.model.BodyInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BodyInfoApi {
    public interface BodyInfoCallback {
        void onSuccess(BodyInfo bodyInfo);

        void onFailure2();
    }

    /**
     * 获取用户信息
     *
     * @param callback
     */
    public static void fetchBodyInfo(final BodyInfoCallback callback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.bodyInfoUrl, paramMap, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                BodyInfo bodyInfo = null;
                boolean requestSuccess = false;
                try {
                    String resultStr = ParamEncryptor.decryptCode(body);
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // optInt gives 0 when code is absent or not numeric, so a reply without a code
                    // field also counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // If data is missing, optJSONObject returns null and the next optInt
                        // throws. The catch then leaves requestSuccess false, so the caller gets
                        // onFailure2.
                        JSONObject data = jsonObject.optJSONObject("data");
                        int sex = data.optInt("sex");
                        int age = data.optInt("age");
                        int height = data.optInt("height");
                        int weight = data.optInt("weight");
                        int rhythm = data.optInt("rhythm");
                        // Missing numeric fields read as 0 rather than failing. Note that the
                        // server key is drink_target while the model field is drinkTarget.
                        int drinkTarget = data.optInt("drink_target");

                        bodyInfo = new BodyInfo();
                        bodyInfo.setSex(sex).setAge(age)
                                .setHeight(height).setWeight(weight)
                                .setRhythm(rhythm).setDrinkTarget(drinkTarget);
                        requestSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback is called outside the try block, so an exception thrown by the
                // caller's onSuccess is not turned into an onFailure2 call.
                if (requestSuccess) {
                    callback.onSuccess(bodyInfo);
                } else {
                    callback.onFailure2();
                }

            }

            @Override
            public void onError(String body) {
                callback.onFailure2();
            }
        });
    }


    public interface  SaveCallback{
        void onSuccess();
        void onFailure();
    }

    public static  void saveBodyInfo(Map<String,String> paramMap, final  SaveCallback callback){
        // This writes into the caller's map and replaces any existing lt entry, so paramMap must
        // be mutable and is changed by the call.
        paramMap.put("lt",  AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.saveBodyInfoUrl, paramMap, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                boolean requestSuccess = false;
                try {
                    String resultStr = ParamEncryptor.decryptCode(body);
                    JSONObject resultData = new JSONObject(resultStr);
                    int code = resultData.optInt("code");
                    // 成功
                    if (code == 0) {
                        requestSuccess = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(requestSuccess){
                    callback.onSuccess();
                }else{
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String body) {
                callback.onFailure();
            }
        });
    }


    /**
     * 计算身体信息 日常饮水推荐（毫升）
     *
     * 基数：1580-5*|25-输入年龄数值|＋10*（输入体重数值-60）＋100000*输入体重数值/输入身长数值/输入身长数值；
     * 节奏为舒缓时 -100，为紧张时 +100，其他不变；
     * 结果四舍五入，小于1000取1000，大于5000取5000；
     * 参数为空或无法解析时返回0。
     *
     * @param ageStr
     * @param heightStr
     * @param weightStr
     * @param rhythmTitile
     *
     * @return
     */
    public static int calculateScore(String ageStr,String heightStr, String weightStr,String rhythmTitile){
        // An empty or null argument returns 0 at once. Since 0 lies outside the clamped range of
        // 1000 to 5000, it marks unusable input.
        if(TextUtils.isEmpty(ageStr) || TextUtils.isEmpty(heightStr) || TextUtils.isEmpty(weightStr) || TextUtils.isEmpty(rhythmTitile)){
            return 0;
        }

        int score = 0;

        try{
            // Text that is not an integer, such as "abc" or "65.5", makes parseInt throw, and the
            // catch below turns that into 0.
            int age = Integer.parseInt(ageStr);
            int height = Integer.parseInt(heightStr);
            int weight = Integer.parseInt(weightStr);

            //基数
            int num1 = 25- age;
            int num1Abs = Math.abs(num1);
            // Worked example: age 30, height 170, weight 70 gives |25-30| = 5, so the base is 1580
            // - 25 + 100 + 70 / 170 / 170 * 100000 ≈ 1897.215. The weight * 1.0 forces double
            // division; in int arithmetic 70 / 170 would be 0.
            double base = 1580 - 5*num1Abs+10*(weight-60)+ weight * 1.0 / height / height * 100000.0;
            //考虑节奏
            int rhythmModebreath = 0;
            if(TextUtils.equals("舒缓",rhythmTitile)){
                rhythmModebreath = -100;
            }else if(TextUtils.equals("紧张",rhythmTitile)){
                rhythmModebreath = 100;
            }
            // Continuing the example with rhythm "舒缓": 1897.215 - 100 rounds to 1797. A height of
            // 0 throws nothing: the double division gives infinity or NaN, and after Math.round
            // and the int cast the score falls below 1000 and is clamped to 1000.
            score = (int) Math.round(base+rhythmModebreath);

            //确保范围 1000-5000
            if(score<1000){
                //score小于<1000，那么就默认等=1000；
                score = 1000;
            }
            if(score>5000){
                //score大于5000，那么就等于5000；
                score = 5000;
            }

        }catch (Exception exception){
            exception.printStackTrace();
            score = 0;
        }

        return score;
    }


}
