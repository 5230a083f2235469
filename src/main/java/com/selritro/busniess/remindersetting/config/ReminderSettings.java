/*
 * Loads and saves the water reminder settings. A JSON copy is kept in preferences, under a key per
 * account when logged in and under one shared key otherwise. When logged in, loading uses the
 * local copy and asks the server only when no local copy parses, then stores the server's data
 * locally. When logged out, loading falls back to a built-in default. Saving writes the same JSON
 * shape that parsing reads, uploads it first when logged in, and re-arms the schedule through
 * WidgetUpdater. The single instance observes AppNotifier, so an AppEvent with result code 6 also
 * re-arms the schedule.
 */
package com.selritro.busniess.remindersetting.config;

import android.text.TextUtils;

import com.base.business.AppContext;
import com.base.business.ApiUrls;
import com.base.business.app.manager.AppNotifier;
import com.base.business.app.info.AppConfig;
import com.base.business.app.result.AppEvent;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.sign.ParamEncryptor;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.busniess.water.notify.ReminderTimeUtil;
import com.selritro.busniess.water.notify.WidgetUpdater;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喝水提醒设置的读取与保存
 */
public class ReminderSettings implements Observer {
    /**
     * Receives the result of loadConfig. onFailed is reached only from the logged-in server
     * request, because the logged-out path always produces a config.
     */
    public interface LoadCallback {
        void onLoaded(ReminderConfig reminderConfig);

        void onFailed();
    }

    /**
     * Receives the result of saveConfig. When logged in it is called from the HTTP callback; when
     * logged out it is called before saveConfig returns.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Set by getInstance on first use and never cleared here.
     */
    private static ReminderSettings instance;

    /**
     * Returns the shared instance and creates it on the first call. The constructor registers the
     * observer, so update receives AppNotifier events only after getInstance has been called once.
     */
    public static ReminderSettings getInstance() {
        if (instance == null) {
            synchronized (ReminderSettings.class) {
                if (instance == null) {
                    instance = new ReminderSettings();
                }
            }
        }
        return instance;
    }

    private ReminderSettings() {
        AppNotifier.getInstance().addObserver(this);
    }

    /**
     * Does nothing when callback is null. When logged in, a local copy that parses is returned at
     * once with no network call. Otherwise the config is fetched with the account info under "lt",
     * and only a code "0" reply whose data parses is stored and passed to onLoaded; any other
     * reply, or a decrypt or JSON error, calls onFailed. When logged out, onLoaded always receives
     * the local copy, or the default if nothing parses.
     */
    public void loadConfig(final LoadCallback callback) {
        if (callback == null) return;
        if (AppConfig.isLoggedIn()) {
            ReminderConfig config = getCurrentConfig();
            if (config != null) {
                callback.onLoaded(config);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("lt", AppConfig.getAccountInfo());
                HttpClient.postPhp(ApiUrls.configUrl, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String content) {
                        ReminderConfig reminderConfig = null;
                        String data = null;
                        try {
                            // The response body must be decrypted before it can be read as a JSON
                            // object holding a code and a data string.
                            String decryptCode = ParamEncryptor.decryptCode(content);
                            JSONObject jResult = new JSONObject(decryptCode);
                            String code = jResult.optString("code");
                            if ("0".equals(code)) {
                                data = jResult.optString("data");
                                reminderConfig = parseConfig(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (reminderConfig != null) {
                            // The raw data string is stored rather than a re-serialized model, so
                            // later reads parse exactly what the server sent.
                            saveLocalConfig(data);
                            callback.onLoaded(reminderConfig);
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        callback.onFailed();
                    }
                });
            }
        } else {
            String localConfig = readLocalConfig();
            ReminderConfig localReminder = parseConfig(localConfig);
            if (localReminder == null) {
                localReminder = createDefaultConfig();
            }
            callback.onLoaded(localReminder);
        }
    }

    /**
     * When logged in, the local copy is written only after the server answers code "0", so a
     * failed upload leaves the previous local config in place. When logged out, the config is
     * stored locally and success is reported at once. A stored config re-arms the reminder alarm
     * for its times. The callback may be null.
     */
    public void saveConfig(final ReminderConfig reminderConfig, final ResultCallback callback) {
        final String json = toJson(reminderConfig);
        if (TextUtils.isEmpty(json)) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (AppConfig.isLoggedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("lt", AppConfig.getAccountInfo());
            // The same json string is uploaded as "config" and, after success, stored locally, so
            // the server copy and the local copy hold identical text.
            params.put("config", json);
            HttpClient.postPhp(ApiUrls.saveConfigUrl, params, new HttpCallback() {
                @Override
                public void onSuccess(String content) {
                    boolean result = false;
                    try {
                        String decryptCode = ParamEncryptor.decryptCode(content);
                        JSONObject jResult = new JSONObject(decryptCode);
                        String code = jResult.optString("code");
                        result = "0".equals(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result) {
                        saveLocalConfig(json);
                        WidgetUpdater.scheduleNext(AppContext.getContext());
                        if (callback != null)
                            callback.onSuccess();
                    } else {
                        if (callback != null)
                            callback.onFailure();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (callback != null)
                        callback.onFailure();
                }
            });
        } else {
            saveLocalConfig(json);
            WidgetUpdater.scheduleNext(AppContext.getContext());
            if (callback != null)
                callback.onSuccess();
        }
    }

    /**
     * Reads only the local copy and never uses the network. When logged in it returns null if
     * nothing parses, and that null is what sends loadConfig to the server. When logged out it
     * falls back to createDefaultConfig, so it never returns null there.
     */
    public ReminderConfig getCurrentConfig() {
        ReminderConfig reminderConfig = null;
        if (AppConfig.isLoggedIn()) {
            String localConfig = readLocalConfig();
            reminderConfig = parseConfig(localConfig);
        } else {
            String localConfig = readLocalConfig();
            reminderConfig = parseConfig(localConfig);
            if (reminderConfig == null)
                reminderConfig = createDefaultConfig();
        }
        return reminderConfig;
    }

    private String readLocalConfig() {
        // When logged in, the key is the account id followed by the base key, so each account has
        // its own copy; when logged out, the bare key is shared. Login state is read at call time,
        // so a write before a login change and a read after it use different keys.
        String key = AppConfig.isLoggedIn() ? (AppConfig.getAccId() + "key_local_water_remind_config") : "key_local_water_remind_config";
        String configStr = AppPrefs.getString(key, (String) null);
        return configStr;
    }

    /**
     * Uses the same key rule as readLocalConfig. loadConfig also passes raw server data here, so
     * whatever is stored must be in the shape parseConfig reads.
     */
    public void saveLocalConfig(String configJson) {
        String key = AppConfig.isLoggedIn() ? (AppConfig.getAccId() + "key_local_water_remind_config") : "key_local_water_remind_config";
        AppPrefs.putString(key, configJson);
    }

    /**
     * The field names differ from the JSON keys: reminder type goes to drink_target, vibrate mode
     * to remind_mode and schedule type to remind_time_type, matching what parseConfig reads back.
     * Any exception is caught, and the partly filled object is still returned.
     */
    private String toJson(ReminderConfig reminderConfig) {
        JSONObject jResult = new JSONObject();
        try {
            jResult.put("drink_target", reminderConfig.getReminderType());
            jResult.put("remind_mode", reminderConfig.getVibrateMode());
            jResult.put("remind_time_type", reminderConfig.getScheduleType());
            // The fixed window is always written: schedule type 1 rebuilds its times from it.
            JSONObject jFixedTime = new JSONObject();
            ReminderConfig.ReminderSchedule schedule = reminderConfig.getSingleSchedule();
            if (schedule != null) {
                jFixedTime.put("start", schedule.getStartTime());
                jFixedTime.put("end", schedule.getEndTime());
                // The repeat count is stored as "interval", which buildTimeSlots multiplies by 60
                // 000, so it is a number of minutes between reminders.
                jFixedTime.put("interval", schedule.getRepeatCount());
                jResult.put("remind_times_fixed", jFixedTime);
            }
            JSONArray jArray = new JSONArray();
            // Only schedule type 2 stores individual times. Every other type writes an empty
            // remind_times array, because parseConfig rebuilds type 1 times from the fixed window.
            if (reminderConfig.getScheduleType() == 2) {
                List<ReminderConfig.ReminderOption> selectTime = reminderConfig.getItems();
                if (selectTime != null) {
                    for (int i = 0; i < selectTime.size(); i++) {
                        ReminderConfig.ReminderOption item = selectTime.get(i);
                        JSONObject jItem = new JSONObject();
                        jItem.put("time", item.getName());
                        // is_valid carries the option's selected flag, which ReminderTimeAdapter
                        // flips between 1 and 0.
                        jItem.put("is_valid", item.getSelected());
                        jArray.put(jItem);
                    }
                }
            }

            jResult.put("remind_times", jArray);

            JSONArray jDate = new JSONArray();
            // The day flags are written in list order; WeekDayAdapter shows the last entry as
            // Sunday.
            List<Integer> selectDate = reminderConfig.getWeekDays();
            if (selectDate != null) {
                for (int i = 0; i < selectDate.size(); i++) {
                    jDate.put(selectDate.get(i));
                }
            }
            jResult.put("remind_dates", jDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jResult.toString();
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object. Missing keys
     * become optInt's 0 or optString's empty string. Schedule type 1 ignores stored remind_times
     * and regenerates them from the fixed window. Other types take the stored times in sorted
     * order, and leave items unset when the array is missing or empty.
     */
    private ReminderConfig parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr))
            return null;
        try {
            ReminderConfig localConfig = new ReminderConfig();
            JSONObject jconfig = new JSONObject(configStr);
            int drinkTarget = jconfig.optInt("drink_target");
            int remindMode = jconfig.optInt("remind_mode");
            int remindTimeType = jconfig.optInt("remind_time_type");
            localConfig.setReminderType(drinkTarget);
            localConfig.setVibrateMode(remindMode);
            localConfig.setScheduleType(remindTimeType);
            JSONObject jFixedTime = jconfig.optJSONObject("remind_times_fixed");
            if (jFixedTime != null) {
                ReminderConfig.ReminderSchedule singleTime = new ReminderConfig.ReminderSchedule();
                singleTime.setStartTime(jFixedTime.optString("start"));
                singleTime.setEndTime(jFixedTime.optString("end"));
                singleTime.setRepeatCount(jFixedTime.optInt("interval"));
                localConfig.setSingleSchedule(singleTime);
            }
            if (localConfig.getScheduleType() == 1) {
                // If remind_times_fixed is absent, the schedule passed here is null;
                // buildTimeSlots catches the resulting exception and the items end up null.
                List<ReminderConfig.ReminderOption> timeItems = buildTimeSlots(localConfig.getSingleSchedule());
                localConfig.setItems(timeItems);
            } else {
                JSONArray jRemindTimes = jconfig.optJSONArray("remind_times");
                if (jRemindTimes != null && jRemindTimes.length() > 0) {
                    List<ReminderConfig.ReminderOption> timeItems = new ArrayList<>();
                    int size = jRemindTimes.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject jItem = jRemindTimes.optJSONObject(i);
                        if (jItem != null) {
                            ReminderConfig.ReminderOption reminderTime = new ReminderConfig.ReminderOption();
                            reminderTime.setName(jItem.optString("time"));
                            reminderTime.setSelected(jItem.optInt("is_valid"));
                            timeItems.add(reminderTime);
                        }
                    }
                    // Sorted after reading, so the list is in time order whatever order the JSON
                    // array held.
                    ReminderTimeUtil.sortByTime(timeItems);
                    localConfig.setItems(timeItems);
                }
            }
            JSONArray jSelectDates = jconfig.optJSONArray("remind_dates");
            if (jSelectDates != null && jSelectDates.length() > 0) {
                List<Integer> selDates = new ArrayList<>();
                int size = jSelectDates.length();
                for (int i = 0; i < size; i++) {
                    // An entry that is not a number becomes 0 through optInt, which shows as an
                    // unselected day.
                    int date = jSelectDates.optInt(i);
                    selDates.add(date);
                }
                localConfig.setWeekDays(selDates);
            }
            return localConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the fallback used when nothing stored parses while logged out: schedule type 1 from
     * 09:00 to 21:00 every 90 minutes, with all seven day flags set to 1. The 720-minute window
     * divided by 90 gives 8, plus one makes nine selected times: 09:00, 10:30 and so on up to
     * 21:00.
     */
    private ReminderConfig createDefaultConfig() {
        ReminderConfig config = new ReminderConfig();
        config.setReminderType(1800);
        config.setScheduleType(1);
        config.setVibrateMode(2);
        ReminderConfig.ReminderSchedule singleSchedule = new ReminderConfig.ReminderSchedule();
        singleSchedule.setStartTime("09:00");
        singleSchedule.setEndTime("21:00");
        singleSchedule.setRepeatCount(90);
        config.setSingleSchedule(singleSchedule);
        List<Integer> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(1);
        }
        config.setWeekDays(dates);
        List<ReminderConfig.ReminderOption> timeItems = buildTimeSlots(singleSchedule);
        config.setItems(timeItems);
        return config;
    }

    /**
     * Turns a start, an end and a minute interval into evenly spaced HH:mm options, all selected,
     * and counts both ends when the end falls on a step. For 09:00 to 10:00 every 25 minutes,
     * 60/25 = 2 plus one gives 09:00, 09:25 and 09:50. Returns null when the end is not after the
     * start or on any exception, and an empty list when the interval is 0.
     */
    private List<ReminderConfig.ReminderOption> buildTimeSlots(ReminderConfig.ReminderSchedule singleSchedule) {
        try {
            long startMillis = ReminderTimeUtil.toTodayMillis(singleSchedule.getStartTime());
            long endMillis = ReminderTimeUtil.toTodayMillis(singleSchedule.getEndTime());
            if (endMillis > startMillis) {
                List<ReminderConfig.ReminderOption> timeItems = new ArrayList<>();
                long intervalMillis = singleSchedule.getRepeatCount() * 60 * 1000;
                if (intervalMillis != 0) {
                    // Integer division drops a partial step, so the last time never passes the
                    // end.
                    int count = (int) ((endMillis - startMillis) / intervalMillis) + 1;
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    for (int i = 0; i < count; i++) {
                        String time = format.format(new Date(startMillis + i * intervalMillis));
                        ReminderConfig.ReminderOption item = new ReminderConfig.ReminderOption();
                        item.setName(time);
                        item.setSelected(1);
                        timeItems.add(item);
                    }
                }
                return timeItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-arms the reminder schedule only for an AppEvent with result code 6. Other events and
     * arguments that are not AppEvents are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            if (event.getResultCode() == 6) {
                WidgetUpdater.scheduleNext(AppContext.getContext());
            }
        }
    }
}
