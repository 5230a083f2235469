/*
 * Keeps a per-day list in app preferences of the reminder times that already got a drink-water
 * notification, which remindAt uses to avoid notifying the same time twice in a day. The store is
 * one JSON object per key, holding a date and a time_array. saveRecord appends to the array and
 * restarts it when the date changes, and hasRecordedToday matches a time only while the stored
 * date is today. When logged in, the key is prefixed with the account id, so each account and the
 * logged-out state keep separate records.
 */
package com.selritro.busniess.water.notify;

import android.text.TextUtils;

import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrinkRecordCache {
    /**
     * Only the local calendar day is kept and compared, so records lapse at local midnight.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static boolean hasRecordedToday(String time) {
        try {
            String json = AppPrefs.getString(getRecordKey(), (String) null);
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                String lastDate = object.optString("date");
                // A stored day other than today means nothing is recorded; the stale array stays
                // until saveRecord overwrites it.
                if (DATE_FORMAT.format(new Date()).equals(lastDate)) {
                    JSONArray timeArray = object.optJSONArray("time_array");
                    if (timeArray != null) {
                        int len = timeArray.length();
                        for (int i = 0; i < len; i++) {
                            if (TextUtils.equals(time, timeArray.optString(i))) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void saveRecord(String time) {
        try {
            String json = AppPrefs.getString(getRecordKey(), (String) null);
            JSONObject object = null;
            JSONArray timeArray = null;
            String today = DATE_FORMAT.format(new Date());
            if (!TextUtils.isEmpty(json)) {
                object = new JSONObject(json);
                timeArray = object.optJSONArray("time_array");
                String lastDate = object.optString("date");
                // On a new day the old times are dropped by starting a fresh array; the object is
                // reused and its date is overwritten below.
                if (!today.equals(lastDate)) {
                    timeArray = new JSONArray();
                }
            }
            if (object == null) {
                object = new JSONObject();
            }
            if (timeArray == null) {
                timeArray = new JSONArray();
            }
            object.put("date", today);
            // No duplicate check: saving a time twice stores it twice, which hasRecordedToday
            // still reads as one match.
            timeArray.put(time);
            object.put("time_array", timeArray);
            AppPrefs.putString(getRecordKey(), object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getRecordKey() {
        if (AppConfig.isLoggedIn()) {
            return AppConfig.getAccId() + "key_send_drink_water_notify_record";
        } else {
            return "key_send_drink_water_notify_record";
        }
    }
}
