/*
 * Keeps one exact wake-up alarm, request code 999, set for the next reminder time, and when it
 * fires decides whether to post the drink-water notification. scheduleNext picks the first
 * configured time still ahead today, or else the first one tomorrow. remindAt checks the weekday,
 * the option's selected flag and DrinkRecordCache, shows through WaterNotifier if not over ten
 * minutes late, then has scheduleAfter arm the time after the one handled. The alarm carries the
 * time name as an extra to WaterRemindReceiver, and options are scanned in list order.
 */
package com.selritro.busniess.water.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.selritro.busniess.push.state.PushState;
import com.selritro.busniess.remindersetting.config.ReminderSettings;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.busniess.water.receiver.WaterRemindReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WidgetUpdater {
    public static void scheduleNext(Context context) {
        if (context == null) {
            return;
        }
        if (PushState.isAnyPushRegistered()) {
            return;
        }
        ReminderConfig config = ReminderSettings.getInstance().getCurrentConfig();
        if (config == null) {
            return;
        }
        List<ReminderConfig.ReminderOption> list = config.getItems();
        if (list != null && !list.isEmpty()) {
            String nextDrinkName = "";
            long nextDrinkTime = 0;
            int nextDrinkPosition = 0;
            int len = list.size();
            for (int i = 0; i < len; i++) {
                ReminderConfig.ReminderOption option = list.get(i);
                String time = option.getName();
                // The first entry at or after now wins; with 08:00, 12:00 and 18:00 at 13:00, this
                // picks 18:00 today.
                long timeValue = ReminderTimeUtil.toTodayMillis(time);
                long currentTime = System.currentTimeMillis();
                if (timeValue >= currentTime) {
                    nextDrinkName = time;
                    nextDrinkTime = timeValue;
                    nextDrinkPosition = i;
                    break;
                }
            }
            // Every time has already passed today, for example at 19:00 with that list, so the
            // first option is armed for tomorrow.
            if (TextUtils.isEmpty(nextDrinkName)) {
                nextDrinkPosition = 0;
                nextDrinkName = list.get(nextDrinkPosition).getName();
                nextDrinkTime = ReminderTimeUtil.toNextDayMillis(nextDrinkName);
            }
            // Still empty only when the first option's name is empty.
            if (TextUtils.isEmpty(nextDrinkName)) {
                return;
            }
            // The old alarm is cancelled even if setAlarm then refuses a past time, which leaves
            // no alarm armed.
            cancelAlarm(context, 999);
            setAlarm(context, nextDrinkName, nextDrinkTime, 999);
        }
    }

    /**
     * Arms the option after drinkName: its time today, or the first option tomorrow when drinkName
     * is last or absent. With 08:00, 12:00 and 18:00, 12:00 leads to 18:00 today and 18:00 leads
     * to 08:00 tomorrow; a name not in the list, such as an HH:mm from remindNow, also leads to
     * 08:00 tomorrow.
     */
    private static void scheduleAfter(Context context, String drinkName) {
        if (context == null || TextUtils.isEmpty(drinkName)) {
            return;
        }
        ReminderConfig config = ReminderSettings.getInstance().getCurrentConfig();
        if (config == null) {
            return;
        }
        List<ReminderConfig.ReminderOption> list = config.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        String nextDrinkName = "";
        long nextDrinkTime = 0;
        int position = 0;
        int len = list.size();
        for (int i = 0; i < len; i++) {
            ReminderConfig.ReminderOption reminderOption = list.get(i);
            String drinkNameItem = reminderOption.getName();
            if (TextUtils.equals(drinkName, drinkNameItem)) {
                if (i + 1 < len) {
                    position = i + 1;
                    nextDrinkName = list.get(position).getName();
                    // If this time has already passed, setAlarm arms nothing after the cancel
                    // below.
                    nextDrinkTime = ReminderTimeUtil.toTodayMillis(nextDrinkName);
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(nextDrinkName)) {
            nextDrinkName = list.get(position).getName();
            nextDrinkTime = ReminderTimeUtil.toNextDayMillis(nextDrinkName);
        }
        if (TextUtils.isEmpty(nextDrinkName)) {
            return;
        }
        cancelAlarm(context, 999);
        setAlarm(context, nextDrinkName, nextDrinkTime, 999);
    }

    /**
     * A day that is off, a time that is off or one already shown today shows nothing, but the
     * alarm for the next time is armed all the same. The early returns arm no further alarm.
     */
    public static void remindAt(Context context, String drinkName) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(drinkName)) {
            return;
        }
        ReminderConfig config = ReminderSettings.getInstance().getCurrentConfig();
        if (config == null) {
            return;
        }
        List<Integer> weekDays = config.getWeekDays();
        if (weekDays == null || weekDays.isEmpty()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar counts Sunday 1 to Saturday 7, so day runs Sunday 0, Monday 1 to Saturday 6.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int len = weekDays.size();
        // With seven entries this never returns, since day is at most 6.
        if (len < day) {
            return;
        }
        // Sunday is stored last in the week list
        if (day == 0) {
            day = len - 1;
        } else if (day <= len - 1) {
            // Monday 1 becomes index 0, so with seven entries the list runs Monday to Sunday.
            day--;
        }
        // Any nonzero entry enables the day.
        boolean show = weekDays.get(day) != 0;
        List<ReminderConfig.ReminderOption> list = config.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        ReminderConfig.ReminderOption option = null;
        len = list.size();
        for (int i = 0; i < len; i++) {
            ReminderConfig.ReminderOption reminderOption = list.get(i);
            String name = reminderOption.getName();
            if (TextUtils.equals(drinkName, name)) {
                option = reminderOption;
                break;
            }
        }
        // A name absent from the items leaves option null and counts as off.
        if (option == null || option.getSelected() == 0) {
            show = false;
        }
        if (DrinkRecordCache.hasRecordedToday(drinkName)) {
            show = false;
        }
        long timeValue = ReminderTimeUtil.toTodayMillis(drinkName);
        long currentTime = System.currentTimeMillis();
        // Shows when no more than ten minutes late: with timeValue at 12:00, a call at 12:09 shows
        // and one at 12:11 does not; a time still ahead gives a negative difference and passes
        // too.
        if (show && currentTime - timeValue <= 10 * 60 * 1000) {
            WaterNotifier.showNotification(context, config.getVibrateMode(), drinkName);
        }
        scheduleAfter(context, drinkName);
    }

    private static void setAlarm(Context context, String drinkName, long triggerTime, int requestCode) {
        // A trigger at or before now arms nothing.
        if (triggerTime <= System.currentTimeMillis()) {
            return;
        }
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, WaterRemindReceiver.class);
            intent.putExtra("key_drink_water_remind_time", drinkName);
            intent.setAction("action_drink_water_notify_show");
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this code, so the new time
            // extra is the one delivered.
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // From API 23 the alarm also fires in idle mode; on 19 to 22 setExact is needed
            // because plain set may be deferred.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cancelAlarm(Context context, int requestCode) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Must match setAlarm's intent in component, action and request code for the cancel to
            // find it; extras do not count in the match.
            Intent intent = new Intent(context, WaterRemindReceiver.class);
            intent.setAction("action_drink_water_notify_show");
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remindNow(Context context) {
        if (PushState.isAnyPushRegistered()) {
            return;
        }
        // HH:mm, so the current minute can equal an option name; a minute with no matching option
        // shows nothing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String showTime = dateFormat.format(new Date());
        remindAt(context, showTime);
    }
}
