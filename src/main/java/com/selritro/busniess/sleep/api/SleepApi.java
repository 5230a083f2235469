/*
 * Wraps the sleep feature's server calls: home state, background music list, music play reporting,
 * bubble collection and the sleep report. Each method posts the account token under "lt" with
 * HttpClient.postPhp, runs the response body through ParamEncryptor.decryptCode, parses it as JSON
 * and treats a "code" of 0 as success. Parsing exceptions are caught and turned into the method's
 * failure callback. When a callback is given, each parsed response ends in exactly one of its two
 * methods. The music list reuses SleepRewardApi.parseMusicList, which also starts image caching
 * for each track.
 */
package com.selritro.busniess.sleep.api;

import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.app.info.AppConfig;
import com.base.business.sign.ParamEncryptor;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.selritro.busniess.sleep.bean.MusicDetailBean;
import com.selritro.busniess.sleep.bean.SleepHomeBean;
import com.selritro.busniess.sleep.bean.SleepReportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and returns at once, and results arrive only through the
 * callback passed in, which may be null.
 */
public class SleepApi {

    /**
     * onError may receive null, the server's "message" text, or a fixed text for transport
     * failures.
     */
    public interface HomeCallback {
        void onHomeLoaded(SleepHomeBean sleepHome);

        void onError(String message);
    }

    /**
     * Fetches the home screen state. The bean is delivered only when code is 0 and a "data" object
     * exists; scalar fields missing from data read as 0 through optInt and optLong.
     */
    public static void loadSleepHome(HomeCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.sleepIndexUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                SleepHomeBean sleepHome = new SleepHomeBean();
                // Stays null if decryption or JSON parsing throws before the server message is
                // read, so onError can be called with null.
                String errorMsg = null;
                boolean done = false;
                try {
                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    // Read before the code check so that a non-zero code reports the server's own
                    // message.
                    errorMsg = object.optString("message");
                    if (code == 0) {
                        // getJSONObject throws when data is absent, which skips setting done and
                        // sends the server message to onError.
                        JSONObject dataJson = object.getJSONObject("data");
                        sleepHome.setSleep_status(dataJson.optInt("sleep_status"));
                        sleepHome.setStar_ratio(dataJson.optInt("star_ratio"));
                        sleepHome.setCoin_ratio(dataJson.optInt("coin_ratio"));
                        sleepHome.setCoin(dataJson.optInt("coin"));
                        sleepHome.setStar(dataJson.optInt("star"));
                        sleepHome.setStart_time(dataJson.optLong("start_time"));
                        sleepHome.setTime(dataJson.optLong("time"));

                        // A missing or empty star_list leaves the bean's list unset rather than
                        // empty. Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        JSONArray starList = dataJson.optJSONArray("star_list");
                        if (starList != null && starList.length() > 0) {
                            List<SleepHomeBean.SleepBubbleBean> starBubbleList = new ArrayList<>();
                            for (int i = 0; i < starList.length(); i++) {
                                JSONObject jo = starList.optJSONObject(i);
                                if (jo != null) {
                                    SleepHomeBean.SleepBubbleBean starBubble = new SleepHomeBean.SleepBubbleBean();
                                    starBubble.setPosition_type(jo.optInt("position_type"));
                                    starBubble.setIs_got(jo.optInt("is_got"));
                                    starBubble.setCoin(jo.optInt("coin"));
                                    starBubble.setStar(jo.optInt("star"));
                                    starBubble.setAction_type(jo.optInt("action_type"));
                                    starBubbleList.add(starBubble);
                                }
                            }
                            sleepHome.setStar_list(starBubbleList);
                        }
                        // Set only after every field has been copied, so any exception above keeps
                        // the result on the error path.
                        done = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cb != null) {
                    if (done) {
                        cb.onHomeLoaded(sleepHome);
                    } else {
                        cb.onError(errorMsg);
                    }
                }
            }

            // Every transport failure is reported with the same fixed text, not the response
            // content.
            @Override
            public void onError(String response) {
                if (cb != null) {
                    cb.onError("数据异常");
                }
            }
        });
    }


    /**
     * onFailed carries no reason; it covers both transport errors and a body that decrypts to
     * nothing.
     */
    public interface MusicListCallback {
        void onMusicLoaded(List<MusicDetailBean> musicDetailsList);
        void onFailed();
    }


    /**
     * Fetches the background music list. Success depends only on a non-empty decrypted body: a
     * body that is not valid JSON still reaches onMusicLoaded with whatever parseMusicList read,
     * which may be an empty list.
     */
    public static void loadMusicList(MusicListCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.musicModeUrl, params, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // decryptCode returns "" when the body cannot be decoded, which counts as failure
                // below.
                response = ParamEncryptor.decryptCode(response);
                List<MusicDetailBean> backgroundMusicList = null;
                boolean hasError = false;
                if (!TextUtils.isEmpty(response)) {
                    // parseMusicList also starts caching each track's large image while it parses.
                    backgroundMusicList = SleepRewardApi.parseMusicList(response);
                    hasError = false;
                } else {
                    hasError = true;
                }
                if (cb != null) {
                    if (!hasError) {
                        cb.onMusicLoaded(backgroundMusicList);
                    } else {
                        cb.onFailed();
                    }
                }
            }

            @Override
            public void onError(String response) {
                if (cb != null) {
                    cb.onFailed();
                }
            }
        });
    }


    public interface PlayCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Reports that the track with musicId is being played. Only code 0 counts as success; a body
     * that fails to decrypt or parse, or any other code, leads to onFailure.
     */
    public static void submitMusicPlay(String musicId, PlayCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("music_id", musicId);
        HttpClient.postPhp(ApiUrls.musicFeeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                boolean success = false;
                try {
                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("message");
                    if (code == 0) {
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cb != null) {
                    if (success) {
                        cb.onSuccess();
                    } else {
                        cb.onFailure();
                    }
                }
            }

            @Override
            public void onError(String response) {

            }
        });
    }

    public interface BubbleCallback {
        void onBubbleCollected(SleepHomeBean.SleepBubbleBean bubble, boolean isStar);

        void onError(String message);
    }

    /**
     * Claims one bubble's reward. The server identifies the bubble by its position_type and
     * action_type, sent as decimal strings, and double_reward is forwarded unchanged as is_double.
     * On success the same bubble object and isStar flag are passed back, so the caller can update
     * the matching item without tracking it separately.
     */
    public static void collectBubble(SleepHomeBean.SleepBubbleBean bubble, String double_reward, boolean isStar, BubbleCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("position_type", "" + bubble.getPosition_type());
        params.put("action_type", "" + bubble.getAction_type());
        params.put("is_double", double_reward);
        HttpClient.postPhp(ApiUrls.sleepAwardUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Starts empty, so a decode failure gives onError an empty message. A missing
                // server message also gives an empty string through optString, the same text as a
                // transport error below.
                String errorMsg = "";
                boolean done = false;
                try {
                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    errorMsg = object.optString("message");
                    if (code == 0) {
                        done = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cb != null) {
                    if (done) {
                        cb.onBubbleCollected(bubble, isStar);
                    } else {
                        cb.onError(errorMsg);
                    }
                }
            }

            @Override
            public void onError(String response) {
                if (cb != null) {
                    cb.onError("");
                }
            }
        });
    }

    /**
     * onReportLoaded can receive an empty list when the server returns no rows.
     */
    public interface ReportCallback {
        void onReportLoaded(List<SleepReportBean> sleepReportList);

        void onFailed();
    }

    /**
     * Builds the sleep report as one flat list for display, mixing month header rows (monthbar
     * true) with day rows (monthbar false). Months are taken in the order of the "sort" array and
     * looked up as keys in the "list" object.
     */
    public static void loadSleepReport(ReportCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        HttpClient.postPhp(ApiUrls.sleepReportUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Created up front so rows can be appended while months are walked; it is
                // delivered only when success is set.
                List<SleepReportBean> sleepReportList = new ArrayList<>();
                boolean success = false;
                try {
                    response = ParamEncryptor.decryptCode(response);
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    String msg = object.optString("message");
                    if (code == 0) {
                        JSONObject obj = object.optJSONObject("data");
                        JSONArray sortArr = obj.optJSONArray("sort");
                        JSONObject listObj = obj.optJSONObject("list");
                        // A code of 0 with no sort or list still counts as success and delivers an
                        // empty list.
                        if (sortArr != null && listObj != null && sortArr.length() > 0) {
                            for (int i = 0; i < sortArr.length(); i++) {
                                String monthStr = sortArr.optString(i);
                                JSONArray dataArr = listObj.optJSONArray(monthStr);
                                // Months whose key is missing or maps to an empty array get no
                                // header. Example: sort ["b","a"] with list {"a":[x],"b":[y,z]}
                                // yields header b, y, z, header a, x.
                                if (dataArr != null && dataArr.length() > 0) {
                                    SleepReportBean monthReport = new SleepReportBean();
                                    monthReport.setMonthbar(true);
                                    monthReport.setMonth(monthStr);
                                    sleepReportList.add(monthReport);
                                    for (int j = 0; j < dataArr.length(); j++) {
                                        JSONObject data = dataArr.optJSONObject(j);
                                        String date = data.optString("date");
                                        String week = data.optString("week");
                                        String start_time = data.optString("start_time");
                                        String end_time = data.optString("end_time");
                                        String sleep_time = data.optString("sleep_time");
                                        SleepReportBean sleepReportBean = new SleepReportBean();
                                        sleepReportBean.setMonthbar(false);
                                        sleepReportBean.setDate(date);
                                        sleepReportBean.setWeek(week);
                                        sleepReportBean.setStartTime(start_time);
                                        sleepReportBean.setEndTime(end_time);
                                        sleepReportBean.setSleepTime(sleep_time);
                                        sleepReportList.add(sleepReportBean);
                                    }
                                }
                            }
                        }
                        // Any exception while walking the months, including a missing data object,
                        // skips this line, so the partly built list is dropped and onFailed is
                        // called instead.
                        success = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cb != null) {
                    if (success) {
                        cb.onReportLoaded(sleepReportList);
                    } else {
                        cb.onFailed();
                    }
                }
            }

            @Override
            public void onError(String response) {
                if (cb != null) {
                    cb.onFailed();
                }
            }
        });
    }
}
