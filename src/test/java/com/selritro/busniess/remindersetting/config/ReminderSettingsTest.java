package com.selritro.busniess.remindersetting.config;

import android.app.AlarmManager;
import android.content.Context;

import com.base.business.app.account.bean.AccountInfo;
import com.base.business.app.account.bean.LoginInfo;
import com.base.business.app.account.manager.AccountManager;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.Await;
import com.selritro.busniess.remindersetting.model.ReminderConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminder settings saved and loaded back, locally and through the backend, and the alarm they set. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void logOut() {
        AccountManager.getInstance(app).logout();
    }

    private static ReminderConfig.ReminderOption option(String time, int selected) {
        ReminderConfig.ReminderOption option = new ReminderConfig.ReminderOption();
        option.setName(time);
        option.setSelected(selected);
        return option;
    }

    private ReminderConfig load() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        ReminderSettings.getInstance().loadConfig(new ReminderSettings.LoadCallback() {
            @Override
            public void onLoaded(ReminderConfig reminderConfig) {
                result.set(reminderConfig);
            }

            @Override
            public void onFailed() {
                result.set("failed");
            }
        });
        Await.until(() -> result.get() != null);
        return (ReminderConfig) result.get();
    }

    private boolean save(ReminderConfig config) throws Exception {
        final AtomicReference<Boolean> result = new AtomicReference<>();
        ReminderSettings.getInstance().saveConfig(config, new ReminderSettings.ResultCallback() {
            @Override
            public void onSuccess() {
                result.set(true);
            }

            @Override
            public void onFailure() {
                result.set(false);
            }
        });
        Await.until(() -> result.get() != null);
        return result.get();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String alarmTime(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("key_drink_water_remind_time");
    }

    @Test
    public void loggedOutChangesAreKeptLocallyAndMoveTheAlarm() throws Exception {
        ReminderConfig config = load();
        // Nothing saved yet: the default window, 09:00 to 21:00 every 90 minutes.
        assertEquals("09:00-21:00 每90分钟", config.describeSchedule());
        assertEquals(9, config.getItems().size());

        config.setVibrateMode(3);
        config.setScheduleType(2);
        config.setItems(new ArrayList<>(Arrays.asList(option("23:59", 1), option("00:00", 1))));
        config.setWeekDays(new ArrayList<>(Arrays.asList(1, 0, 1, 0, 1, 0, 0)));
        assertTrue(save(config));

        ReminderConfig loaded = load();
        assertEquals("仅铃声", loaded.describeVibrateMode());
        assertEquals("00:00、23:59", loaded.describeSchedule());
        assertEquals("周一、周三、周五", loaded.describeWeekDays());
        // The alarm now waits for one of the new times.
        assertEquals(1, alarms().size());
        assertTrue(Arrays.asList("00:00", "23:59").contains(alarmTime(alarms().get(0))));
    }

    @Test
    public void loggedInChangesGoThroughTheBackend() throws Exception {
        BackendServer.start();
        LoginInfo loginInfo = new LoginInfo();
        AccountInfo account = new AccountInfo(Collections.singletonMap(1, loginInfo), 1);
        account.setAccid("remind-user");
        account.setLoginToken("remind-token");
        account.setOnLine(true);
        AccountManager.getInstance(app).updateAccount(account, null);

        // No copy on this device: the backend's config for a new user.
        ReminderConfig config = load();
        assertEquals(1, config.getScheduleType());
        assertEquals(9, config.getItems().size());

        config.setVibrateMode(4);
        config.getSingleSchedule().setStartTime("08:00");
        config.getSingleSchedule().setEndTime("20:00");
        config.getSingleSchedule().setRepeatCount(120);
        assertTrue(save(config));

        // Drop the device's copy: the next load asks the backend again.
        AppPrefs.remove("remind-user" + "key_local_water_remind_config");
        ReminderConfig loaded = load();
        assertEquals("不提醒", loaded.describeVibrateMode());
        assertEquals("08:00-20:00 每120分钟", loaded.describeSchedule());
        ReminderConfig current = ReminderSettings.getInstance().getCurrentConfig();
        assertNotNull(current.getItems());
        assertEquals(7, current.getItems().size());

        // Logging out re-arms the alarm, now for the logged-out config.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarms().get(0).operation);
        assertEquals(0, alarms().size());
        AccountManager.getInstance(app).logout();
        assertEquals(1, alarms().size());
    }
}
