/*
 * Writes the push client's log entries to a local SQLite database. Each addClientLog call opens
 * the database through Helper, which creates the client_log table the first time the file is made.
 * It then inserts one row stamped with the current wall-clock time and closes the database again.
 */
package com.brinotia.innotechpush.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.innotechpush.utils.LogUtils;

/**
 * The push client's local database: the client log (code, message, time of each entry).
 */
public final class DbUtils {

    private static final String DB_NAME = "brinotia_push.db";

    private DbUtils() {
    }

    /** Appends an entry to the client log; a failure is only logged. */
    public static void addClientLog(Context context, int code, String msg) {
        // Try-with-resources closes the database after every insert, so no connection stays open
        // between calls. A runtime error while opening or writing is logged and not rethrown.
        try (SQLiteDatabase db = new Helper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("msg", msg);
            values.put("time", System.currentTimeMillis());
            db.insert("client_log", null, values);
        } catch (RuntimeException e) {
            LogUtils.e(context, "addClientLog " + code + " failed: " + e);
        }
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // The application context keeps the helper from holding an activity. At version 1,
            // onCreate runs only when the database file does not exist yet.
            super(context.getApplicationContext(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE client_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER, msg TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
