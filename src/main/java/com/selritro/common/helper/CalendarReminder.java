/*
 * Drives the sign-in calendar reminder: it decides when to offer it, shows the offer dialog,
 * inserts the daily event through CalendarHelper at 08:00 today, and renews it on later starts.
 * Its state lives in AppPrefs: key_calendar_reminder marks that the reminder was added,
 * key_calendar_reminder_dialog_show_date holds the last offer time, and
 * key_calendar_reminder_reset_date the last renewal. Every event uses reminderTitle, which is also
 * the title CalendarHelper matches when it deletes the previous copy. It also posts a sign-tip
 * request and reports dialog actions through EventTracker.
 */
package com.selritro.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.base.business.ApiUrls;
import com.base.business.AppContext;
import com.base.business.report.EventTracker;
import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.base.business.common.view.dialog.UnlockDialogBuilder;
import com.base.business.http.HttpCallback;
import com.base.business.http.HttpClient;
import com.base.business.permission.PermissionUtils;
import com.base.business.sign.ParamEncryptor;
import com.base.business.utils.ResourceUtils;
import com.base.lib.common.utils.TimeUtils;
import com.selritro.common.view.widget.dialog.SignReminderDialog;
import com.selritro.shuibaobao.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CalendarReminder {

    public static final String reminderTitle;

    static {
        // Built once when the class loads, from a format resource and the app name; if this text
        // changed, events with the old title would no longer be removed before a new insert.
        reminderTitle = String.format(ResourceUtils.getString(R.string.c0), ResourceUtils.getString(R.string.app_name));
    }

    //显示签到日历提醒
    public static boolean showReminderIfNeeded(final Activity activity, final CalendarHelper.CalendarCallback callback) {
        // Offers the dialog only to a logged-in user who has not added the reminder yet, and only
        // when the stored offer time passes TimeUtils.isExpired with 7; a dialog never shown reads
        // 0 as that time. Returns true once showReminderDialog is called, even if that call then
        // returns early for a finishing activity.
        if (
            // 未登录不弹出窗口
                AppConfig.isLoggedIn() &&
                // 判断是否是第一次添加
                !AppPrefs.getBoolean("key_calendar_reminder", false) &&
                        // 判断是否到达提醒弹出时间
                        TimeUtils.isExpired(AppPrefs.getLong("key_calendar_reminder_dialog_show_date", 0L), 7)
                ) {
            showReminderDialog(activity, callback);
            return true;
        }
        return false;
    }

    // 显示新增日历提醒
    public static void showReminderDialog(final Activity activity, final CalendarHelper.CalendarCallback callback) {
        // 当前环境异常，不做展示
        if (activity.isFinishing()) {
            return;
        }
        SignReminderDialog reminderDialog = new SignReminderDialog(activity, R.style.h4);
        reminderDialog.setListener(new SignReminderDialog.ReminderListener() {
            @Override
            public void onConfirm() {
                EventTracker.reportActEntry("1020009", "page", "signin", "null", "", "click");
                // Today's date at 08:00:00 local time, with milliseconds left as read from the
                // clock; combined with the daily RRULE, the alert repeats each day at that hour.
                Calendar nowCal = Calendar.getInstance();
                nowCal.set(Calendar.HOUR_OF_DAY, 8);
                nowCal.set(Calendar.MINUTE, 0);
                nowCal.set(Calendar.SECOND, 0);
                long timeStamp = nowCal.getTime().getTime();
                CalendarHelper.insertEventWithPermission(activity, reminderTitle, "", timeStamp, new CalendarHelper.CalendarCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Written only after a successful insert; this stops later offers and
                        // enables the daily renewal in resetReminderIfNeeded.
                        AppPrefs.putBoolean("key_calendar_reminder", true);
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onClose() {
                // Closing counts as failure for the caller and leaves key_calendar_reminder unset,
                // so the offer can come back on a later check.
                if (callback != null) {
                    callback.onFailure();
                }
                EventTracker.reportActEntry("1020009", "page", "signin", "null", "", "close");
            }
        });
        reminderDialog.show();
        // Stored when the dialog is shown, not when it is answered, so the next
        // showReminderIfNeeded check counts from this moment.
        AppPrefs.putLong("key_calendar_reminder_dialog_show_date", System.currentTimeMillis());
        EventTracker.reportActEntry("1020009", "page", "signin", "null", "", "show");
    }

    // 添加提醒
    public static void addReminderEvent(final Activity activity, final CalendarHelper.CalendarCallback callback) {
        // Inserts the same event as the dialog's confirm path, but this method itself never writes
        // key_calendar_reminder.
        EventTracker.reportActEntry("1030103", "entry", "null", "null", "0", "click");

        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.HOUR_OF_DAY, 8);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        long timeStamp = nowCal.getTime().getTime();
        CalendarHelper.insertEventWithPermission(activity, reminderTitle, "", timeStamp, callback);
    }

    public static void showPermissionPrompt(Activity activity, UnlockDialogBuilder.ConfirmDialog confirmListener) {
        // The click is reported before the finishing check, so it is recorded even when no dialog
        // appears.
        EventTracker.reportActEntry("1030103", "entry", "null", "null", "1", "click");
        if (activity.isFinishing()) {
            return;
        }
        UnlockDialogBuilder.create(activity,
                activity.getString(R.string.ha),
                activity.getString(R.string.h_),
                activity.getString(R.string.hb), null, confirmListener).show();

        EventTracker.reportActEntry("1030104", "page", "null", "null", "", "show");
    }

    public static void resetReminderIfNeeded(Context context) {
        if (context == null) {
            return;
        }

        // Runs only when both calendar permissions are already held; this method never asks for
        // them.
        if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            // 逻辑判断,必须开启了提醒.
            if (
                // 今天尚未重新设置过
                !TimeUtils.isToday(AppPrefs.getLong("key_calendar_reminder_reset_date", 0L))
                        // 已开启日历提醒
                        && AppPrefs.getBoolean("key_calendar_reminder", false)
                    ) {

                // Re-inserting replaces the old series, because insertEvent deletes by title
                // first, and moves the series' end to 30 days from today.
                Calendar nowCal = Calendar.getInstance();
                nowCal.set(Calendar.HOUR_OF_DAY, 8);
                nowCal.set(Calendar.MINUTE, 0);
                nowCal.set(Calendar.SECOND, 0);
                long timeStamp = nowCal.getTime().getTime();

                try {
                    // Uses the application context from AppContext, not the one passed in. The
                    // reset date is saved whenever insertEvent returns without throwing, even when
                    // it returns false, so a false result is not retried while that stored time
                    // still passes TimeUtils.isToday.
                    CalendarHelper.insertEvent(AppContext.getContext(), reminderTitle, "", timeStamp);
                    AppPrefs.putLong("key_calendar_reminder_reset_date", System.currentTimeMillis());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the account info with task_id 6, then decrypts the response with ParamEncryptor before
     * parsing it as JSON. The callback runs only for code "0"; an empty body, a parse failure, any
     * other code or an HTTP error produces no call at all.
     */
    public static void requestSignTip(final ReminderCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getAccountInfo());
        params.put("task_id", "6");
        HttpClient.postPhp(ApiUrls.signTipUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                String jsonStr = ParamEncryptor.decryptCode(result);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorResult) {

            }
        });
    }

    public interface ReminderCallback {
        void onSuccess();
    }
}
