package com.priletro.lab.global.util.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priletro.lab.global.constant.DbConstant;
import com.priletro.lab.global.util.Utils;

/**
 * Opens the search history database described by DbConstant.
 */
public class DBUtils extends SQLiteOpenHelper {

    private static DBUtils sInstance;

    private DBUtils() {
        super(Utils.getApp(), DbConstant.DATABASE_NAME, null, DbConstant.DATA_BASE_VERSION);
    }

    public static synchronized DBUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DBUtils();
        }
        return sInstance;
    }

    /**
     * Keeps a searched keyword with its type (0 videos, 1 authors) and time.
     */
    public void addSearchHistory(String name, int searchType) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("searchType", String.valueOf(searchType));
        values.put("searchTime", String.valueOf(System.currentTimeMillis()));
        getWritableDatabase().insert(DbConstant.TABLE_NAME, null, values);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbConstant.CREATE_TABLE);
    }

    /**
     * History is not kept across versions: the table is dropped and made again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DbConstant.DROP_TABLE);
        onCreate(db);
    }
}
