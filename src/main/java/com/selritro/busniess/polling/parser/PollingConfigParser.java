/*
 * Turns a configuration polling response into a PollingConfigInfo and, as side effects, writes
 * each recognised optional key to AppPrefs or MainDialogManager. Keys are checked one by one in a
 * fixed order. Nested switches arrive as strings and are parsed again by small static helpers,
 * each with its own try, so a malformed nested value is only logged. An exception escaping any
 * other step skips the remaining keys and the final AppNotifier post, but the partly filled info
 * is still returned.
 */
package com.selritro.busniess.polling.parser;

import android.text.TextUtils;

import com.base.business.app.manager.AppNotifier;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.lib.common.json.JsonParser;
import com.selritro.busniess.main.popup.MainDialogManager;
import com.selritro.busniess.polling.bean.PollingConfigInfo;
import com.selritro.busniess.water.bean.LocalNotifyBean;
import com.selritro.common.bean.HomeDialogInfo;

import java.util.List;

import org.json.JSONObject;

public class PollingConfigParser {

    public PollingConfigInfo parse(String data) {
        PollingConfigInfo pollingConfigInfo = new PollingConfigInfo();
        try {
            // Invalid JSON throws here, so nothing is stored, no notification is posted and the
            // returned info keeps interval 0.
            JSONObject jsonObject = new JSONObject(data);
            //轮询间隔时间
            if (jsonObject.has("polling_interval")) {
                // optInt falls back to 300 only when the key exists but is not numeric. When the
                // key is absent the setter is never called and the interval stays 0.
                pollingConfigInfo.setPolling_interval(jsonObject.optInt("polling_interval", 300));
            }

            if (jsonObject.has("protocol_validates_domain")) {
                // Stored as optString gives it, so a non-string value is kept in its text form.
                AppPrefs.putString("polling_protocol_validates_domain", jsonObject.optString("protocol_validates_domain"));
            }

            //小视频
            if (jsonObject.has("small_video")) {
                // optString returns a nested object as its JSON text, which saveSmallVideo parses
                // again. The same holds for the other switch keys below.
                String smallVideo = jsonObject.optString("small_video");
                saveSmallVideo(smallVideo);
            }

            //应用审核
            if (jsonObject.has("app_audit")) {
                String app_audit = jsonObject.optString("app_audit");
                saveVerifyCodeSwitch(app_audit);
            }

            //奖励弹窗 按钮颜色
            if (jsonObject.has("popup_btn_style")) {
                String popup_btn_style = jsonObject.optString("popup_btn_style");
                saveRewardDialogColors(popup_btn_style);
            }

            //首页弹窗配置
            if (jsonObject.has("popup_keep_walking")) {
                String back_dialog_config = jsonObject.optString("popup_keep_walking");
                // Only the first entry of the parsed list is used. An empty string or an empty
                // list leaves MainDialogManager unchanged.
                if (!TextUtils.isEmpty(back_dialog_config)) {
                    List<HomeDialogInfo> list = JsonParser.parseList(back_dialog_config, HomeDialogInfo.class);
                    if (list != null && list.size() > 0) {
                        MainDialogManager.getInstance().setHomeDialogInfo(list.get(0));
                    }
                }
            }

            //本地推送配置
            if (jsonObject.has("local_push_config")) {
                LocalNotifyBean bean = JsonParser.parseObject(jsonObject.optString("local_push_config"), LocalNotifyBean.class);
                AppPrefs.putObject("polling_one_local_notify_config_info", bean);
            }

            //引导内容 bean:url onoff
            if (jsonObject.has("alibc_guide")) {
                JSONObject obj = jsonObject.optJSONObject("alibc_guide");
                if (obj != null) {
                    String url = obj.optString("url");
                    // Missing url or onoff fields store an empty string and false, overwriting
                    // earlier values.
                    boolean onoff = obj.optBoolean("onoff");
                    AppPrefs.putString("alibc_guide_url", url);
                    AppPrefs.putBoolean("alibc_guide_on", onoff);
                }
            }

            //底部频道开关
            if (jsonObject.has("app_bottom_channel")) {
                String app_bottom_channel = jsonObject.optString("app_bottom_channel");
                saveHabitSwitch(app_bottom_channel);
            }

            //睡觉模式入口
            if (jsonObject.has("sleeping_mode_enter")) {
                String sleeping_mode_enter = jsonObject.optString("sleeping_mode_enter");
                saveSleepModeEnter(sleeping_mode_enter);
            }

            //睡觉模式文案
            if (jsonObject.has("sleeping_mode_txt")) {
                String sleeping_mode_txt = jsonObject.optString("sleeping_mode_txt");
                AppPrefs.putString("polling_sleep_des_text", sleeping_mode_txt);
            }

            //dsp广告点击限制次数
            if (jsonObject.has("dsp_number")) {
                JSONObject obj = jsonObject.optJSONObject("dsp_number");
                if (obj != null) {
                    // The limit defaults to 10 when number is absent or not numeric. A dsp_number
                    // that is not an object stores nothing.
                    int number = obj.optInt("number", 10);
                    AppPrefs.putInt("polling_dsp_click_limit", number);
                }
            }

            // Posted once per parse, and only when no step above threw into the outer catch.
            AppNotifier.getInstance().post(23);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pollingConfigInfo;
    }

    /**
     * 保存睡觉入口开关
     */
    private static void saveSleepModeEnter(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A missing onoff field is stored as false.
            boolean sleeping_mode_enter_onoff = jsonObject.optBoolean("onoff");
            //存储睡觉入口开关
            AppPrefs.putBoolean("polling_sleep_onff", sleeping_mode_enter_onoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存小视频开关
     */
    private static void saveSmallVideo(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // As with the other switches, a value that is not JSON is only logged and the stored
            // flag is kept.
            boolean small_video_onoff = jsonObject.optBoolean("onoff");
            //存储小视频开关
            AppPrefs.putBoolean("polling_xiaoshiping_onff", small_video_onoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部频道开关
     */
    private static void saveHabitSwitch(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean app_bottom_onoff = jsonObject.optBoolean("onoff");
            //存储底部频道开关
            AppPrefs.putBoolean("polling_habit_onff", app_bottom_onoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码开关
     */
    private static void saveVerifyCodeSwitch(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The previous value defaults to false, so a first response with onoff true posts 19,
            // while a repeat of the same value posts nothing.
            boolean app_audit_onoff = jsonObject.optBoolean("onoff");
            //获取上一次的开关
            boolean last = AppPrefs.getBoolean("polling_verify_code_onff", false);
            //存储验证码开关
            AppPrefs.putBoolean("polling_verify_code_onff", app_audit_onoff);
            //开关变化时通知
            if (app_audit_onoff != last) {
                AppNotifier.getInstance().post(19);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存奖励弹窗的颜色
     */
    private static void saveRewardDialogColors(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Missing fields become empty strings and still overwrite the stored colours, so a
            // partial popup_btn_style clears the rest.
            String info_bg = jsonObject.optString("info_bg").trim();
            String info_font = jsonObject.optString("info_font").trim();
            String bonus_bg = jsonObject.optString("bonus_bg").trim();
            String bonus_font = jsonObject.optString("bonus_font").trim();
            //存储颜色值
            AppPrefs.putString("polling_reward_dialog_detail_btn_color", info_bg);
            AppPrefs.putString("polling_reward_dialog_detail_font_color", info_font);

            AppPrefs.putString("polling_reward_dialog_double_bg_color", bonus_bg);
            AppPrefs.putString("polling_reward_dialog_double_font_color", bonus_font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
