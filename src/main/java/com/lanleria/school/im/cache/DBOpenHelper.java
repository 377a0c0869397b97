/*
 * Opens the local SQLite file that caches chat users and, on first open, creates a user table of
 * username, nickname and avatar text columns with no key.
 */
package com.lanleria.school.im.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户信息缓存数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "user.db";
    private static final int VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists user(username TEXT, nickname TEXT, avatar TEXT)");
    }

    /**
     * Does nothing, so raising VERSION keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
