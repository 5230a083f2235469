/*
 * Holds the user's coin balance in one shared instance and sends the drink-related requests to the
 * server. The balance, coinCount and coinValue, starts at -1 and is filled by listenMineUpdates.
 * reportDrink and WaterDataLoader's reward claim then add to it through addCoins, which ignores
 * additions until both values are loaded. Each request posts the account info as "lt", decrypts
 * the reply with ParamEncryptor and reads the JSON "code", where 0 means success. Three idle flags
 * let only one home load, custom drink report and drink reward report run at a time; a call made
 * while its flag is cleared returns at once and never calls back.
 */
package com.selritro.busniess.water.manager;

import android.text.TextUtils;

import com.base.business.AppContext;
import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.common.utils.ToastUtils;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.base.lib.common.util.JsonUtils;
import com.base.lib.common.util.NumberUtils;
import com.base.lib.common.network.bean.ResopnseBean;
import com.google.gson.reflect.TypeToken;
import com.selritro.busniess.mine.manager.MineCoinTracker;
import com.selritro.busniess.remindersetting.config.ReminderSettings;
import com.selritro.busniess.water.bean.CoinInfo;
import com.selritro.busniess.water.bean.DrinkInfo;
import com.selritro.busniess.water.notify.WidgetUpdater;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterRepository {

    // Data
    private int coinCount = -1;
    /**
     * A value of -1 in either balance field means it has not been received yet, and addCoins
     * checks both.
     */
    private float coinValue = -1;

    /**
     * Each flag is cleared when its request starts and set again in its reply and error paths.
     * loadRewardInfo and loadDrinkRecord have no flag and may overlap.
     */
    private boolean homeRequestIdle = true;
    private boolean drinkReportIdle = true;
    private boolean rewardRequestIdle = true;

    private WaterRepository() {
    }

    private static WaterRepository instance;

    /**
     * Lazily created on the first call; the second null check inside the lock keeps two threads
     * that both saw null from each creating an instance.
     */
    public static WaterRepository getInstance() {
        if (instance == null) {
            synchronized (WaterRepository.class) {
                if (instance == null) {
                    instance = new WaterRepository();
                }
            }
        }
        return instance;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public float getCoinValue() {
        return coinValue;
    }

    // Mine 回调
    private MineCoinTracker mineTracker;

    /**
     * The tracker is created once and reused. Each update overwrites both balance fields, with the
     * ratio narrowed to float, replacing any coins addCoins added since the last update.
     */
    public void listenMineUpdates() {
        if (mineTracker == null) {
            mineTracker = new MineCoinTracker();
        }

        mineTracker.requestCoinInfo(new MineCoinTracker.CoinUpdateListener() {
            @Override
            public void onUpdate(double ratio, int coin) {
                coinCount = coin;
                coinValue = (float) ratio;
            }
        });
    }

    public interface CustomDrinkCallback {
        void onSuccess(int coin);
    }

    /**
     * Leaves the local balance alone. Code 0 passes add_coin to the callback, code 3 shows the
     * server message as a toast, and any other code, error or exception ends without a callback.
     */
    public void reportCustomDrink(int volume, final CustomDrinkCallback callback) {
        if (!drinkReportIdle) {
            return;
        }
        drinkReportIdle = false;

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("custom_drink_volume", String.valueOf(volume));

        HttpClient.postPhp(ApiUrls.drinkUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = ParamEncryptor.decryptCode(result);

                    JSONObject object = new JSONObject(result);

                    int code = object.optInt("code");

                    if (code == 0) {
                        JSONObject dataObject = object.optJSONObject("data");
                        int coin = dataObject.optInt("add_coin");
                        callback.onSuccess(coin);
                    } else if (code == 3) {
                        ToastUtils.show(object.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reset after the try, so it also runs when decoding or the callback throws; until
                // then further custom drink reports are dropped.
                drinkReportIdle = true;
            }

            @Override
            public void onError(String error) {
                drinkReportIdle = true;
            }
        });
    }

    public interface DrinkReportCallback {
        void onSuccess(int coin, int goldCount, float goldValue);

        void onFailure();
    }

    // bid and is_double are only sent for type 1
    public void reportDrink(final int orderType, int state, final int isDouble, final DrinkReportCallback callback) {
        // A call made while a reward report is still pending is dropped with no callback, so
        // callers cannot count on a reply.
        if (!rewardRequestIdle) {
            return;
        }

        rewardRequestIdle = false;

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("type", String.valueOf(orderType));

        if (orderType == 1) {
            // The state argument is what the server receives as bid.
            params.put("bid", String.valueOf(state));
            params.put("is_double", String.valueOf(isDouble));
        }

        HttpClient.postPhp(ApiUrls.awardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean isSuccess = false;
                try {
                    result = ParamEncryptor.decryptCode(result);

                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");

                    if (code == 0) {
                        JSONObject dataObject = object.optJSONObject("data");
                        int coin = dataObject.optInt("add_coin");

                        // A reply with code 0 but an add_coin of 0 counts as a failure; only a
                        // non-zero amount updates the balance and reaches onSuccess.
                        if (coin != 0) {
                            isSuccess = true;
                            addCoins(coin);

                            // Passes the balance after addCoins, which is still -1 if the balance
                            // was never loaded.
                            callback.onSuccess(coin, coinCount, coinValue);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!isSuccess) {
                    callback.onFailure();
                }

                // Reset only after the callbacks, so a reportDrink started from inside onSuccess
                // or onFailure here is ignored; the error path resets the flag first instead.
                rewardRequestIdle = true;
            }

            @Override
            public void onError(String error) {
                rewardRequestIdle = true;
                callback.onFailure();
            }
        });
    }

    public void addCoins(int coin) {
        // Skips the addition until listenMineUpdates has filled both fields, so coins gained
        // before then are not counted locally.
        if (coinValue == -1 || coinCount == -1) {
            return;
        }

        coinCount += coin;
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // The value is the coin count divided by 10000, formatted to two decimals and parsed back;
        // e.g. 12345 coins gives 1.2345, formatted as "1.23", so coinValue becomes 1.23.
        coinValue = NumberUtils.parseFloat(decimalFormat.format(coinCount *1.0/ 10000));

    }

    public interface DrinkInfoCallback {
        void onSuccess(DrinkInfo drinkInfo);

        void onFailure();
    }

    public interface CoinInfoCallback {
        void onSuccess(CoinInfo data);
    }

    /**
     * Has no busy flag and no failure callback: on a transport error or a decoding exception, the
     * callback is never called.
     */
    public void loadRewardInfo(final CoinInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());

        HttpClient.postPhp(ApiUrls.drinkRecordDetailUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    result = ParamEncryptor.decryptCode(result);

                    // The reply's "code" is not checked here; whatever data the parsed bean holds
                    // is handed to the callback.
                    ResopnseBean<CoinInfo> bean = (ResopnseBean<CoinInfo>) JsonUtils.fromJson(result, new
                            TypeToken<ResopnseBean<CoinInfo>>() {
                            }.getType());
                    CoinInfo data = bean.getData();
                    callback.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void loadWaterHome(final DrinkInfoCallback callback) {
        // A second call while one is pending returns without calling back.
        if (!homeRequestIdle) {
            return;
        }
        homeRequestIdle = false;

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());

        // The only request here that is retried: up to 3 re-sends after a transport failure.
        HttpClient.postPhpWithRetry(ApiUrls.indexUrl, params, 3, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                DrinkInfo drinkInfo = null;
                try {
                    result = ParamEncryptor.decryptCode(result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        // "data" is read with optString, so an object there arrives as its JSON
                        // text and is parsed again by parseWaterHome.
                        result = jsonObject.optString("data");
                        drinkInfo = parseWaterHome(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Success depends only on a non-null DrinkInfo. Once code is 0 and data is
                // non-empty, parseWaterHome returns one even if parsing stops partway.
                if (drinkInfo != null) {
                    callback.onSuccess(drinkInfo);
                } else {
                    callback.onFailure();
                }

                // Reset after the callback, so a loadWaterHome call made from inside it is
                // ignored.
                homeRequestIdle = true;
            }

            @Override
            public void onError(String error) {
                callback.onFailure();

                homeRequestIdle = true;
            }
        });
    }

    public interface DrinkRecordCallback {
        void onSuccess(DrinkInfo drinkInfo);

        void onFailure();
    }

    /**
     * Works like loadWaterHome but with no busy flag and no retries; parseDrinkRecord builds the
     * record lists and counts.
     */
    public void loadDrinkRecord(final DrinkRecordCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());

        HttpClient.postPhp(ApiUrls.drinkRecordUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                DrinkInfo drinkInfo = null;
                try {
                    result = ParamEncryptor.decryptCode(result);
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        result = jsonObject.optString("data");
                        drinkInfo = parseDrinkRecord(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (drinkInfo != null) {
                    callback.onSuccess(drinkInfo);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String error) {
                callback.onFailure();
            }
        });
    }

    /**
     * Returns null only for an empty string. Otherwise the DrinkInfo is created first, so a JSON
     * error yields a partly or wholly empty object instead of null.
     */
    private DrinkInfo parseWaterHome(String result){
        DrinkInfo drinkInfo = null;

        if (!TextUtils.isEmpty(result)) {
            try {
                drinkInfo = new DrinkInfo();

                JSONObject dataObject = new JSONObject(result);
                int drinkTarget = dataObject.optInt("drink_target");
                int singleVolume = dataObject.optInt("single_volume");
                int drinkVolume = dataObject.optInt("drink_volume");
                int pickupTime = dataObject.optInt("pickup_time");
                int btnCountDownTime = dataObject.optInt("button_count_down_time");
                String invitationDesc = dataObject.optString("invitation_description");

                drinkInfo.setDrinkTarget(drinkTarget)
                        .setSingleVolume(singleVolume)
                        .setDrinkVolume(drinkVolume)
                        .setPickupTime(pickupTime)
                        .setButtonCountDownTime(btnCountDownTime)
                        .setInvitationDescription(invitationDesc);

                // A missing "banner", "score" or "luck_bubble" section leaves that part unset
                // rather than empty. An array element that is not an object makes optJSONObject
                // return null, which throws and stops the rest of the parse.
                JSONArray bannerArray = dataObject.optJSONArray("banner");
                if (bannerArray != null) {
                    List<DrinkInfo.BannerItem> list = new ArrayList<>();
                    for (int i = 0; i < bannerArray.length(); i++) {
                        DrinkInfo.BannerItem dataBannerItem = new DrinkInfo.BannerItem();

                        JSONObject dataBannerItemObject = bannerArray.optJSONObject(i);
                        String title = dataBannerItemObject.optString("title");
                        String openStyle = dataBannerItemObject.optString("open_style");
                        String jumpUrl = dataBannerItemObject.optString("jump_url");
                        String appletAppId = dataBannerItemObject.optString("applet_appid");
                        String appletId = dataBannerItemObject.optString("applet_id");
                        String appletUrl = dataBannerItemObject.optString("applet_url");
                        String imgUrl = dataBannerItemObject.optString("img_url");
                        String ori = dataBannerItemObject.optString("ori");

                        dataBannerItem.setTitle(title)
                                .setOpenStyle(openStyle)
                                .setJumpUrl(jumpUrl)
                                .setAppletAppid(appletAppId)
                                .setAppletId(appletId)
                                .setAppletUrl(appletUrl)
                                .setImgUrl(imgUrl)
                                .setOri(ori);

                        list.add(dataBannerItem);
                    }
                    drinkInfo.setBannerList(list);
                }

                JSONObject scoreObject = dataObject.optJSONObject("score");
                if (scoreObject != null) {
                    DrinkInfo.ScoreInfo scoreInfo = new DrinkInfo.ScoreInfo();

                    int scoreMonthAvg = scoreObject.optInt("month_avg");
                    int scoreWeekAvg = scoreObject.optInt("week_avg");
                    int scoreReachDays = scoreObject.optInt("reach_days");

                    scoreInfo.setMonthAvg(scoreMonthAvg)
                            .setWeekAvg(scoreWeekAvg)
                            .setReachDays(scoreReachDays);

                    drinkInfo.setScoreInfo(scoreInfo);
                }

                JSONArray bubbleArray = dataObject.optJSONArray("luck_bubble");
                if (bubbleArray != null) {
                    List<DrinkInfo.LuckyBubble> list = new ArrayList<>();
                    for (int i = 0; i < bubbleArray.length(); i++) {
                        DrinkInfo.LuckyBubble bubbleItem = new DrinkInfo.LuckyBubble();

                        JSONObject bubbleItemObject = bubbleArray.optJSONObject(i);
                        // Bubble ids are read as ints here, while lucky-money ids in
                        // WaterDataLoader are strings; each bubble's coin value is stored through
                        // setAmount.
                        int id = bubbleItemObject.optInt("id");
                        int type = bubbleItemObject.optInt("type");
                        int coin = bubbleItemObject.optInt("coin");

                        bubbleItem.setId(id)
                                .setType(type)
                                .setAmount(coin);

                        list.add(bubbleItem);
                    }
                    drinkInfo.setLuckyBubbleList(list);
                }

                // Parsing also has side effects: the "config" string, empty when absent, is saved
                // as the local reminder config, and the next widget update is scheduled. Both are
                // skipped if an earlier step threw.
                String config = dataObject.optString("config");
                ReminderSettings.getInstance().saveLocalConfig(config);

                WidgetUpdater.scheduleNext(AppContext.getContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return drinkInfo;
    }

    /**
     * Same contract as parseWaterHome: null only for an empty string, otherwise a DrinkInfo that
     * may be partly filled if parsing stops early.
     */
    private DrinkInfo parseDrinkRecord(String result){
        DrinkInfo drinkInfo = null;

        if (!TextUtils.isEmpty(result)) {
            try {
                drinkInfo = new DrinkInfo();

                JSONObject dataObject = new JSONObject(result);

                JSONArray todayArray = dataObject.optJSONArray("today_record");
                if (todayArray != null) {
                    List<DrinkInfo.TodayRecord> todayRecordList = new ArrayList<>();
                    for (int i = 0; i < todayArray.length(); i++) {
                        DrinkInfo.TodayRecord todayRecord = new DrinkInfo.TodayRecord();

                        JSONObject todayRecordObject = todayArray.optJSONObject(i);
                        String time = todayRecordObject.optString("time");
                        int isReward = todayRecordObject.optInt("is_reward");
                        int volume = todayRecordObject.optInt("volume");
                        todayRecord.setTime(time)
                                .setIsReward(isReward)
                                .setVolume(volume);

                        todayRecordList.add(todayRecord);
                    }
                    drinkInfo.setTodayRecordList(todayRecordList);
                }

                JSONArray weekArray = dataObject.optJSONArray("week_record");
                if (weekArray != null) {
                    List<DrinkInfo.WeekRecord> weekRecordList = new ArrayList<>();
                    for (int i = 0; i < weekArray.length(); i++) {
                        DrinkInfo.WeekRecord weekRecordItem = new DrinkInfo.WeekRecord();

                        JSONObject weekRecordObject = weekArray.optJSONObject(i);
                        String date = weekRecordObject.optString("date");
                        int volume = weekRecordObject.optInt("volume");
                        int isReach = weekRecordObject.optInt("is_reach");
                        int isReceiveReward = weekRecordObject.optInt("is_receive_reward");

                        weekRecordItem.setDate(date)
                                .setVolume(volume)
                                .setIsReach(isReach)
                                .setIsReceiveReward(isReceiveReward);

                        weekRecordList.add(weekRecordItem);
                    }
                    drinkInfo.setWeekRecordList(weekRecordList);
                }

                // optInt returns 0 for a missing key, so an absent count or status cannot be told
                // apart from a real zero.
                int drinkRecordCount = dataObject.optInt("drink_record_count");
                int drinkTargetNum = dataObject.optInt("drink_target_num");
                int todayRewardStatus = dataObject.optInt("today_reward_status");
                int receiveRewardStatus = dataObject.optInt("receive_reward_status");

                drinkInfo.setDrinkRecordCount(drinkRecordCount)
                        .setDrinkTargetNum(drinkTargetNum)
                        .setTodayRewardStatus(todayRewardStatus)
                        .setReceiveRewardStatus(receiveRewardStatus);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return drinkInfo;
    }

}
