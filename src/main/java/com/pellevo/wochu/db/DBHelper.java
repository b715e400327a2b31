package com.pellevo.wochu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shared SQLite database of SearchRecordDao: the search_record table, one row per search
 * word (a repeated word replaces its row, so only its newest time is kept).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_record.db";
    private static final int DB_VERSION = 1;

    private static DBHelper instance;

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SearchRecordDao.TABLE_NAME + " ("
                + SearchRecordDao.SEARCH_CONTENT + " TEXT PRIMARY KEY, "
                + SearchRecordDao.SEARCH_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SearchRecordDao.TABLE_NAME);
        onCreate(db);
    }
}
