/*
 * Keeps a recurring daily reminder in the device calendar through the Calendar content provider.
 * Inserting an event first deletes events with the same title. It then finds or creates a calendar
 * owned by an account named from resources, with the app's package as account type, adds a
 * daily-repeating event there and attaches an alert reminder. The WithPermission entry points
 * check READ_CALENDAR and WRITE_CALENDAR, ask PermissionManager for them when missing, and turn
 * thrown exceptions into a failure result. Every query closes its cursor in a finally block.
 */
package com.selritro.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.base.business.app.info.AppConfig;
import com.base.business.permission.PermissionCallback;
import com.base.business.permission.PermissionManager;
import com.base.business.permission.PermissionUtils;
import com.base.business.utils.ResourceUtils;
import com.selritro.shuibaobao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历操作工具类.
 */

public class CalendarHelper {
    /**
     * Provider URIs for calendars, events and reminders; the events URI is used both for inserts
     * and, with a row id appended, for deletes.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Identity of the app's calendar, read once when the class loads. queryCalendarId matches on
     * accountName and accountType, so both must stay equal to what insertCalendar writes, or
     * lookups miss and another calendar is inserted.
     */
    private static String calendarName = ResourceUtils.getString(R.string.c3);
    private static String accountName = ResourceUtils.getString(R.string.c1);
    private static String accountType = AppConfig.getAppPackageName();
    private static String calendarDisplayName = String.format(ResourceUtils.getString(R.string.c2), ResourceUtils.getString(R.string.app_name));

    /**
     * The id of the app's own calendar, created on first use; -1 when it can't be had.
     */
    private static int getOrCreateCalendarId(Context context) {
        // 查询账户id
        int calId = queryCalendarId(context);
        // Any id of zero or more counts as found. After a successful insert, the id is read back
        // by a second query rather than taken from the insert's result.
        if (calId >= 0) {
            // 取到id返回
            return calId;
        } else {
            // 取不到，插入账户后再查询
            if (insertCalendar(context) >= 0) {
                return queryCalendarId(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 查询本应用日历账户的ID
     */
    private static int queryCalendarId(Context context) {
        // A null projection returns all columns; only the _ID of the first matching row is used if
        // several calendars share the account.
        Cursor userCursor = context.getContentResolver().query(Uri.parse(calendarsUri), null,
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{accountName, accountType}, null);
        if (userCursor == null) {
            // 查询返回空值
            return -1;
        }
        int calId = -1;
        try {
            int count = userCursor.getCount();
            // This early return still runs the finally block, so the cursor is closed on this path
            // too.
            if (count <= 0) {
                // 没有用户
                return -1;
            }
            userCursor.moveToFirst();
            calId = userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            if (null != userCursor) {
                userCursor.close();
            }
        }
        return calId;
    }

    /**
     * Creates the calendar row and returns the id parsed from the URI the provider returns, or -1
     * when that URI is null.
     */
    private static long insertCalendar(Context context) {
        // 获取时区
        TimeZone timeZone = TimeZone.getDefault();

        // 创建一个账户
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // Inserting calendars through the provider is only allowed to sync adapters, so the URI
        // carries caller_is_syncadapter=true plus the same account name and type written into the
        // row.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Result of one insertion attempt: exactly one of the two methods is called, and only when the
     * caller passed a non-null callback.
     */
    public interface CalendarCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Inserts at once when both calendar permissions are held; otherwise it inserts after the user
     * answers the request, so the callback can arrive later. A denied request and any exception
     * from insertEvent are both reported as onFailure.
     */
    public static void insertEventWithPermission(Activity activity, String title, String desc, long timeInMillis, CalendarCallback callback) {
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            PermissionManager.getInstance().request(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Same handling as the already-granted branch below: an exception is printed
                    // and leaves result false.
                    boolean result = false;
                    try {
                        result = insertEvent(activity, title, desc, timeInMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        if (result) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onDenied() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } else {
            boolean result = false;
            try {
                result = insertEvent(activity, title, desc, timeInMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * 插入日历事项.
     *
     * @param title 日历标题
     * @param desc 日历描述
     */
    public static boolean insertEvent(Context context, String title, String desc, long timeInMillis) throws Exception {
        if (context == null) {
            return false;
        }
        // Deleting every event with this title first keeps repeated calls from stacking duplicate
        // daily series. Its result is ignored, so insertion goes on even if a delete fails.
        removeEvents(context, title);
        // 获取账户id
        int calId = getOrCreateCalendarId(context);
        // Returns false without inserting when no calendar id could be found or created; the
        // deletion above has already happened by then.
        if (calId < 0) {
            // 获取账户id失败，直接返回
            return false;
        }
        // The round trip through Calendar gives back timeInMillis unchanged, and end equals start,
        // so each occurrence is a zero-length event at that instant.
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(timeInMillis);
        long start = nowCal.getTime().getTime();
        long end = start;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, desc);
        // 插入 account
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        // 开始时间
        event.put(CalendarContract.Events.DTSTART, start);
        // 结束时间
        event.put(CalendarContract.Events.DTEND, end);
        // 开启提醒
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // 时区
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 30天后
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so overflowing the day of year rolls into the next year:
        // day 350 plus 30 becomes day 15 of the following year in a 365-day year. The 30 days
        // count from now, not from timeInMillis.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 30);
        Date endDate = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        // UNTIL is this yyyyMMdd followed by T093000, so the daily series ends at 09:30:00 local
        // time on that day.
        String dateExpired = simpleDateFormat.format(endDate);
        // 设置每天重复提醒，直到截止日期
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;WKST=SU;UNTIL=" + dateExpired + "T093000");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        // Without the new event's URI there is no id to attach the reminder to, so no reminder row
        // is written.
        if (newEvent == null) {
            // 插入失败直接返回
            return false;
        }

        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder row is tied to the event by the id parsed from its URI; MINUTES 0 fires the
        // alert at the event's start time.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前n分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, 0);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        // True only when both the event row and its reminder row were inserted.
        return uri != null;
    }

    /**
     * 删除日历事项.
     *
     * @param title 日历标题，根据标题来删除对应的日历事项
     * @return 是否成功.true : 成功。  false：失败
     */
    public static boolean removeEventsWithPermission(Activity activity, String title) {
        // 如果未申请读写权限，就去申请
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            // With a permission missing, this only starts the request, with no callback, and
            // returns false at once. Nothing is deleted until a later call made after the grant.
            PermissionManager.getInstance().request(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, null);
            return false;
        }

        // 处理删除日历
        try {
            // Any exception from the provider query or delete is printed and turned into false.
            return removeEvents(activity, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scans every event the provider returns, across all calendars, and deletes each one whose
     * title equals title exactly. Returns true once the scan finishes, including when nothing
     * matched or the cursor was empty.
     */
    private static boolean removeEvents(Context context, String title) {
        if (context == null) {
            return false;
        }
        // 日历表的地址
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (eventCursor == null) {
            // 返回空值
            return false;
        }

        try {
            if (eventCursor.getCount() > 0) {

                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {

                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));

                    // A null or empty title matches nothing, so every row is skipped and the
                    // method still returns true.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    // 删除标题与title相同的日历事项
                    if (title.equals(eventTitle)) {
                        // Reads the event row's own _ID; Calendars._ID and Events._ID are the same
                        // column name.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));// 取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // The scan stops at the first delete that reports -1; rows deleted earlier
                        // in the loop stay deleted.
                        if (rows == -1) {
                            //事件删除失败
                            return false;
                        }
                    }
                }
            }
            return true;
        } finally {
            if (null != eventCursor) {
                eventCursor.close();
            }
        }
    }
}
