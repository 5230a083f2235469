/*
 * Owns the SQLite file app_log.db at schema version 1 and shares one open connection between both
 * log DAOs. openDatabase and closeDatabase must be called in pairs: the open that lifts the count
 * from zero opens the writable database, and the close that returns it to zero closes it. onCreate
 * builds page_online_log and btn_click_log with the same four columns.
 */
package com.base.business.log.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class LogDbHelper extends SQLiteOpenHelper {

    /**
     * Number of callers currently between openDatabase and closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;
    private static LogDbHelper instance;

    private LogDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private LogDbHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private LogDbHelper(Context context, String name) {
        this(context, name, 1);
    }

    /**
     * Chains to the other constructors with the file name app_log.db, version 1 and no cursor
     * factory.
     */
    private LogDbHelper(Context context) {
        this(context, "app_log.db");
    }

    public static LogDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDbHelper.class) {
                if (instance == null) {
                    instance = new LogDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Reference-counted: the database is opened by the first caller and closed by the last.
    public synchronized SQLiteDatabase openDatabase() {
        // Only the caller that moves the count from 0 to 1 opens the database; later callers reuse
        // the stored handle. With two overlapping DAO calls the count goes 1, 2, then back to 1
        // and 0, and only the second close shuts the connection.
        if (openCount.incrementAndGet() == 1) {
            database = this.getWritableDatabase();
        }
        return database;
    }

    /**
     * Calls must balance. A close with no matching open would push the count below zero, and the
     * next open would then not reach 1 and would return the old closed handle.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null)
                database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids are autoincrement, so they keep rising and are not reused; the DAOs'
        // delete-oldest-by-id queries depend on that order.
        db.execSQL("create table page_online_log(id  integer primary key autoincrement not null," +
                "date text," +
                "timestamp integer," +
                "object text)");

        db.execSQL("create table btn_click_log(id  integer primary key autoincrement not null," +
                "date text," +
                "timestamp integer," +
                "object text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
