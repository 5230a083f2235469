package com.selritro.busniess.water.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selritro.busniess.remindersetting.config.ReminderSettings;
import com.selritro.busniess.remindersetting.model.ReminderConfig;
import com.selritro.busniess.water.notify.ReminderTimeUtil;
import com.selritro.busniess.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder alarm fires WaterRemindReceiver, which shows the reminder and sets the next alarm. */
@RunWith(RobolectricTestRunner.class)
public class WaterRemindReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One reminder time, the current minute: today's slot has begun, so the alarm is set for it
     * tomorrow, whatever the time of day.
     */
    private String saveOneTimeToday(int todayState) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        ReminderConfig config = new ReminderConfig();
        config.setVibrateMode(1);
        config.setScheduleType(2);
        ReminderConfig.ReminderOption option = new ReminderConfig.ReminderOption();
        option.setName(now);
        option.setSelected(1);
        config.setItems(new ArrayList<>(Arrays.asList(option)));
        List<Integer> days = new ArrayList<>(Arrays.asList(1, 1, 1, 1, 1, 1, 1));
        // Monday is stored first and Sunday last.
        days.set((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, todayState);
        config.setWeekDays(days);
        ReminderSettings.getInstance().saveConfig(config, null);
        return now;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void fireOnlyAlarm(String time) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(ReminderTimeUtil.toNextDayMillis(time), alarm.triggerAtTime);
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmShowsTheReminderAndSetsTheNextOne() {
        String time = saveOneTimeToday(1);
        fireOnlyAlarm(time);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        assertNotNull(notification);
        List<String> titles = Arrays.asList("该喝水啦!", "喝水时间到！", "口渴了吧？");
        List<String> texts = Arrays.asList("按时喝水，身体健康~", "喝完水记得来打卡哟~", "那还不赶快去喝水？");
        int index = titles.indexOf(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(index >= 0);
        assertEquals(texts.get(index), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("vibrate_and_sound", notification.getChannelId());

        // The next alarm: the only time again, tomorrow.
        List<ShadowAlarmManager.ScheduledAlarm> next = alarms().getScheduledAlarms();
        assertEquals(1, next.size());
        assertEquals(ReminderTimeUtil.toNextDayMillis(time), next.get(0).triggerAtTime);
        assertEquals(time, shadowOf(next.get(0).operation).getSavedIntent()
                .getStringExtra("key_drink_water_remind_time"));
    }

    @Test
    public void tappingTheReminderOpensTheApp() throws Exception {
        fireOnlyAlarm(saveOneTimeToday(1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(100).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The app is not running: it starts from its launcher screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("open_self", false));
    }

    @Test
    public void daySwitchedOffShowsNothingButKeepsTheChain() {
        String time = saveOneTimeToday(0);
        fireOnlyAlarm(time);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(100));
        List<ShadowAlarmManager.ScheduledAlarm> next = alarms().getScheduledAlarms();
        assertEquals(1, next.size());
        assertEquals(ReminderTimeUtil.toNextDayMillis(time), next.get(0).triggerAtTime);
    }
}
