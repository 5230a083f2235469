/*
 * Turns a JSON object string from a page into a flat string map, replacing values written as
 * __name__ with the current account, app or device value. parseParams walks each key once and
 * hands each placeholder to resolvePlaceholder, which returns unknown names unchanged.
 */
package com.selritro.busniess.nativeh5.request;

import com.base.business.AppContext;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.app.info.AppConfig;
import com.base.business.utils.wechat.WxApi;
import com.base.lib.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口参数中的替换符解析
 */
public class ParamsParser {
    /**
     * @param params JSON String类型，例如："{\"key1\":\"value1\",\"key2\":\"value2\"}"
     * @return 解析后的Map，解析失败返回null
     */
    public static Map<String, String> parseParams(String params) {
        try {
            Map<String, String> result = new HashMap<>();
            // Invalid or empty JSON throws here and makes the whole method return null, which
            // sendRequest reports as a parse failure.
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString converts non-string values to text, so numbers and booleans come
                // through as strings.
                String value = jsonObject.getString(key);
                // Only values that both start and end with two underscores are looked up; e.g.
                // {"uid":"__tsid__","page":"1"} maps uid to the account's tsid and keeps page as
                // "1".
                if (value != null && value.startsWith("__") && value.endsWith("__")) {
                    value = resolvePlaceholder(value);
                    // A lookup that returns null is sent as the literal text "null" rather than
                    // dropping the key.
                    if (value == null) {
                        value = "null";
                    }
                }
                result.put(key, value);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the whole value against each known name in turn; a value such as "__other__"
     * matches none and is returned unchanged.
     */
    private static String resolvePlaceholder(String value) {
        if (value == null) {
            return "null";
        }
        if (value.equals("__lt__")) {
            return AppConfig.getAccountInfo();
        }
        if (value.equals("__tsid__")) {
            return AccountManager.getInstance(AppContext.getContext()).getTsid();
        }
        if (value.equals("__accountname__")) {
            return AppConfig.getAccountName();
        }
        if (value.equals("__avator__")) {
            return AccountManager.getInstance(AppContext.getContext()).getFigureUrl();
        }
        if (value.equals("__nickname__")) {
            return AccountManager.getInstance(AppContext.getContext()).getNickname();
        }
        if (value.equals("__installedwechat__")) {
            // 是否安装微信，1--安装，0--未安装
            return WxApi.getInstance(AppContext.getContext()).isWxInstalled() ? "1" : "0";
        }
        if (value.equals("__appinfo__")) {
            return AppConfig.getAppInfo();
        }
        if (value.equals("__laststat__")) {
            return AppConfig.getLastStat();
        }
        if (value.equals("__thisstat__")) {
            return AppConfig.getThisStat();
        }
        if (value.equals("__smdeviceid__")) {
            return AppConfig.getSmDeviceId();
        }
        if (value.equals("__appinfolist__")) {
            return AppConfig.getAppInfoList();
        }
        if (value.equals("__startingprogram__")) {
            return AppConfig.getStartingProgram();
        }
        if (value.equals("__installphone__")) {
            return DeviceUtils.getInstallPhone(AppContext.getContext());
        }
        if (value.equals("__installtime__")) {
            return AppConfig.getInstallTime();
        }
        if (value.equals("__usertype__")) {
            // The platform value is converted to text so it fits the string map.
            return String.valueOf(AccountManager.getInstance(AppContext.getContext()).getCurPlatform());
        }
        return value;
    }
}
