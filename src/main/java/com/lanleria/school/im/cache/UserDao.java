/*
 * Stores chat partners' nickname and avatar by username in a local SQLite table named user. Every
 * method is synchronized on the dao, opens the writable database for one query or write, and
 * closes it afterwards. add combines isExisted with update or insert, so repeated add calls for a
 * username change its row instead of adding another.
 */
package com.lanleria.school.im.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDao {
    private DBOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new DBOpenHelper(context);
    }

    public synchronized boolean isExisted(String username) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from user where username=?";
        Cursor cursor = database.rawQuery(sql, new String[]{username});
        // moveToNext is true when at least one row matched.
        boolean existed = cursor.moveToNext();
        cursor.close();
        database.close();
        return existed;
    }

    /**
     * 用户信息保存本地
     */
    public synchronized void add(String username, String nickname, String avatar) {
        // Upsert: add("u1","Ann","a.png") inserts, then add("u1","Bo","b.png") updates that row.
        // The nested synchronized isExisted call works because Java monitors are reentrant.
        if (isExisted(username)) {
            update(username, nickname, avatar);
            return;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "insert into user(username,nickname,avatar) values(?,?,?)";
        database.execSQL(sql, new String[]{username, nickname, avatar});
        database.close();
    }

    /**
     * 查询用户信息
     */
    public synchronized User get(String username) {
        User user = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String sql = "select * from user where username=?";
        Cursor cursor = database.rawQuery(sql, new String[]{username});
        // Only the first matching row is read; with no match null is returned, which DemoHelper
        // treats as an unknown user.
        if (cursor.moveToNext()) {
            user = new User();
            user.setUsername(cursor.getString(cursor
                    .getColumnIndex("username")));
            user.setNickname(cursor.getString(cursor
                    .getColumnIndex("nickname")));
            user.setAvatar(cursor.getString(cursor
                    .getColumnIndex("avatar")));
        }
        cursor.close();
        database.close();
        return user;
    }

    /**
     * 更新用户信息
     */
    public synchronized void update(String username, String nickname, String avatar) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("nickname", nickname);
        values.put("avatar", avatar);
        // Rewrites all three columns of rows matching username; with no match nothing changes.
        database.update("user", values, "username=?", new String[]{username});
        database.close();
    }
}
