/*
 * Stores search terms with a timestamp in the search_record SQLite table and reads them back
 * newest first, through the DBHelper singleton. Each method fetches the writable database itself.
 * Failure is reported by a false or empty result rather than by throwing, and any exception caught
 * is printed.
 */
package com.pellevo.wochu.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDao {

    //表
    public static final String TABLE_NAME = "search_record";
    //字段
    public static final String SEARCH_CONTENT = "search_content";
    public static final String SEARCH_TIME = "search_time";

    /**
     * Obtained once per DAO from DBHelper.getInstance; the database object itself is fetched
     * afresh at the start of each method.
     */
    private DBHelper dbHelper;

    public SearchRecordDao(Context context){
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * 保存搜索记录
     */
    public boolean saveSearchRecord(String content, long time){
        boolean flag = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // If the database is not open, nothing is written and false is returned.
        if(database.isOpen()){
            try{
                ContentValues cv = new ContentValues();
                cv.put(SEARCH_CONTENT, content);
                cv.put(SEARCH_TIME, time);
                //记录已存在时直接替换
                database.replace(TABLE_NAME, null, cv);
                flag = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 获取搜索记录
     * @param recentlyCount		最近搜索的数量
     * @return
     */
    @SuppressLint("DefaultLocale") //for String.format()
    public List<String> GetSearchRecords(int recentlyCount){
        List<String> recordList = new ArrayList<String>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if(database.isOpen()){
            // The offset is fixed at 0, so the query takes the first recentlyCount rows after
            // sorting by time descending. For example, 5 gives LIMIT 0,5 and the five newest
            // terms. A count of 0 yields an empty list, and in SQLite a negative count removes the
            // limit.
            String sqlStr = String.format("SELECT * FROM %s ORDER BY %s DESC LIMIT %d,%d",
                    TABLE_NAME, SEARCH_TIME, 0, recentlyCount);
            Cursor c = database.rawQuery(sqlStr, null);
            try {
                while (c.moveToNext()) {
                    String contentStr = c.getString(c.getColumnIndex(SEARCH_CONTENT));
                    recordList.add(contentStr);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // This is reached even when reading a row fails, because the catch swallows the
            // exception, so the cursor is closed in both cases. Rows read before the failure stay
            // in the returned list.
            if (c!=null){
                c.close();
            }
        }
        return recordList;
    }

    /**
     * 删除全部搜索记录
     */
    public boolean delAllRecords(){
        boolean flag = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database.isOpen()){
            try {
                // A null where clause deletes every row of the table.
                database.delete(TABLE_NAME, null, null);
                flag = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return flag;
    }
}
