/*
 * Stores button-click log entries as strings in the btn_click_log table and returns them oldest
 * first. A caller can count rows, read the oldest N with getButtonLogs, then remove those same N
 * with deleteButtonLogs, because both order by the autoincrement id ascending. Each method opens
 * the shared LogDbHelper database and closes it in finally. The helper's reference count keeps
 * overlapping calls from closing each other's connection. Errors are printed and swallowed, so
 * callers see 0, an empty array or no change.
 */
package com.base.business.log.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class ButtonClickLogDao {

    /**
     * Lazily built singleton; it is created from the application context, so it does not keep an
     * Activity alive.
     */
    private static ButtonClickLogDao instance;
    private LogDbHelper dbHelper;

    /**
     * The two spaces between date and time become part of each stored date value; the formatter is
     * only used inside the synchronized insertButtonLog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    private ButtonClickLogDao(Context context) {
        dbHelper = LogDbHelper.getInstance(context);
    }

    /**
     * The first caller's context decides which helper is used; later calls ignore their argument.
     */
    public static ButtonClickLogDao getInstance(Context context) {

        if (instance == null) {
            synchronized (ButtonClickLogDao.class) {
                if (instance == null) {
                    instance = new ButtonClickLogDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized void insertButtonLog(String obj) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            // One clock reading feeds both the date text and the epoch-millisecond timestamp, so
            // the two columns always describe the same instant.
            long timestamp = System.currentTimeMillis();
            ContentValues values = new ContentValues();

            values.put("date", dateFormat.format(new Date(timestamp)));
            values.put("timestamp", timestamp);
            values.put("object", obj);

            db.insert("btn_click_log", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Returns 0 both for an empty table and when the query throws, so a zero does not prove the
     * table is empty.
     */
    public int countButtonLogs() {
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.rawQuery("select count(*) from btn_click_log", null);
            if (cursor.moveToFirst())
                count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return count;
    }

    /**
     * Returns up to count of the oldest entries as a JSONArray of strings; if the table holds
     * fewer rows, all of them come back, and on an error the array keeps whatever was read before
     * the failure.
     */
    public JSONArray getButtonLogs(int count) {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            cursor = db.rawQuery("select object from btn_click_log" +
                            " order by id asc limit  ? ",
                    new String[]{String.valueOf(count)});
            while (cursor.moveToNext()) {
                String object = cursor.getString(cursor.getColumnIndex("object"));
                array.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
        return array;
    }

    /**
     * Removes the rows with the count lowest ids, which are the rows getButtonLogs(count) returned
     * if none were deleted in between. For example, with ids 1 to 10 and count 4, rows 1 to 4 go,
     * and rows inserted meanwhile survive because they get higher ids.
     */
    public synchronized void deleteButtonLogs(int count) {
        try {
            SQLiteDatabase db = dbHelper.openDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("delete from ").append("btn_click_log").append(" where ");
            sb.append("id").append(" in ").append("(select ").append("id").append(" from ");
            sb.append("btn_click_log").append(" order by ").append("id");
            sb.append(" asc limit ").append(count).append(")");

            db.execSQL(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }
}
