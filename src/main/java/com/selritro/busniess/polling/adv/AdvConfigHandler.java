/*
 * Parses an ad polling response: it forwards adv_polling_interval to the callback's onTick and
 * saves the advs object through AdUtils.saveCashStrategy. It also builds into result a
 * comma-separated record of the fields it could not use, rebuilt on each successful parse.
 */
package com.selritro.busniess.polling.adv;

import android.support.shadow.utils.AdUtils;

import com.selritro.busniess.polling.callback.PollingCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置处理器
 */
public class AdvConfigHandler {

    private static final String TAG = "a";

    private StringBuilder builder = new StringBuilder();
    private PollingCallback callback;
    private String result;

    public AdvConfigHandler(PollingCallback tick) {
        this.callback = tick;
    }

    //解析广告接口数据
    public void parse(String data) {
        // Clears the record from the previous response. On invalid JSON the method returns right
        // after, leaving result as it was from the previous call.
        builder.setLength(0);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            if (hasKey(jsonObject, "adv_polling_interval")) {
                // optLong gives 0 for a non-numeric value, which the base poller's onTick drops
                // because it is below 300.
                long interval = jsonObject.optLong("adv_polling_interval");
                callback.onTick(interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parseAdvs(jsonObject);
        finishResult();
    }

    private void parseAdvs(JSONObject jsonObject) {
        try {
            // When advs is missing or not a JSON object, "advs" is recorded, and finishResult
            // strips the trailing comma. Otherwise result ends up empty.
            if (hasKey(jsonObject, "advs")) {
                JSONObject object = jsonObject.optJSONObject("advs");
                if (object != null) {
                    AdUtils.saveCashStrategy(object);
                    return;
                }
            }
            //缺少有效的广告配置时记录该字段
            append2("advs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishResult() {
        if (builder.length() > 0) {
            String sub = builder.toString();
            if (sub.endsWith(",")) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        result = builder.toString();
    }

    private boolean hasKey(JSONObject object, String key) {
        if (object == null) {
            return false;
        }

        return object.has(key);
    }

    private void append2(String name) {
        builder.append(name).append(",");
    }
}
