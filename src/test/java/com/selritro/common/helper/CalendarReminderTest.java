package com.selritro.common.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.base.business.app.info.AppConfig;
import com.base.business.common.storage.prefs.AppPrefs;
import com.selritro.StartDialogs;
import com.selritro.busniess.login.account.AutoLogin;
import com.selritro.common.view.widget.dialog.SignReminderDialog;
import com.selritro.shuibaobao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in reminder: its dialog, the daily calendar event, and the sign-tip query. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        StartDialogs.newDevice();
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // A visitor, logged in at start.
        AutoLogin.autoLogin(app);
        StartDialogs.waitFor(AppConfig::isLoggedIn);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private Cursor query(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void reminderDialogAddsADailyEventAt8() throws Exception {
        final boolean[] added = {false};
        assertTrue(CalendarReminder.showReminderIfNeeded(activity, new CalendarHelper.CalendarCallback() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }

            @Override
            public void onFailure() {
            }
        }));
        Dialog dialog = StartDialogs.await(SignReminderDialog.class);
        assertEquals("开启签到提醒", ((TextView) dialog.findViewById(R.id.rg)).getText().toString());
        StartDialogs.tap(dialog, R.id.pf);

        assertTrue(added[0]);
        assertFalse(dialog.isShowing());
        Cursor event = query(CalendarContract.Events.CONTENT_URI);
        assertEquals(1, event.getCount());
        assertEquals("水宝宝签到提醒", event.getString(event.getColumnIndex(CalendarContract.Events.TITLE)));
        assertTrue(event.getString(event.getColumnIndex(CalendarContract.Events.RRULE)).startsWith("FREQ=DAILY;"));
        assertEquals("Asia/Shanghai", event.getString(event.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE)));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getLong(event.getColumnIndex(CalendarContract.Events.DTSTART)));
        assertEquals(8, start.get(Calendar.HOUR_OF_DAY));
        Cursor reminder = query(CalendarContract.Reminders.CONTENT_URI);
        assertEquals(1, reminder.getCount());
        assertEquals(0, reminder.getInt(reminder.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        Cursor calendar = query(CalendarContract.Calendars.CONTENT_URI);
        assertEquals("水宝宝", calendar.getString(calendar.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)));
        // Once added, it is not offered again.
        assertFalse(CalendarReminder.showReminderIfNeeded(activity, null));
    }

    @Test
    public void dailyResetReplacesTheEventInTheAppsOneCalendar() throws Exception {
        CalendarReminder.addReminderEvent(activity, null);
        AppPrefs.putBoolean("key_calendar_reminder", true);
        CalendarReminder.resetReminderIfNeeded(app);

        assertEquals(1, query(CalendarContract.Calendars.CONTENT_URI).getCount());
        assertEquals(1, query(CalendarContract.Events.CONTENT_URI).getCount());
        assertEquals(1, query(CalendarContract.Reminders.CONTENT_URI).getCount());
    }

    @Test
    public void signTipQueryReachesTheBackend() throws Exception {
        final boolean[] opened = {false};
        CalendarReminder.requestSignTip(() -> opened[0] = true);
        StartDialogs.waitFor(() -> opened[0]);
    }
}
