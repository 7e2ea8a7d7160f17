/*
 * Reads and writes UserInfo rows in the users table, one row per uId; SessionManager uses it to
 * persist the current user.
 */
package com.teldalin.apollon.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldalin.apollon.data.AppDatabase;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;

/**
 * 用户表
 */
public class UserStore {

    /**
     * 没有该用户时返回 null
     */
    public static UserInfo getUserById(String uId) {
        // Skips the query entirely for a null id.
        if (uId == null) return null;
        Cursor c = AppDatabase.get(DatabaseHolder.context).query("users", null, "uId = ?", new String[]{uId}, null, null, null);
        try {
            if (!c.moveToFirst()) return null;
            UserInfo user = new UserInfo();
            user.uId = c.getString(c.getColumnIndexOrThrow("uId"));
            user.nickName = c.getString(c.getColumnIndexOrThrow("nickName"));
            user.portrait = c.getString(c.getColumnIndexOrThrow("portrait"));
            // userType is stored as the enum constant's name, so valueOf fails on rows whose
            // stored name no longer matches a constant.
            user.userType = UserInfo.UserType.valueOf(c.getString(c.getColumnIndexOrThrow("userType")));
            user.credential = c.getString(c.getColumnIndexOrThrow("credential"));
            return user;
        } finally {
            // Runs on every exit, including the early return when no row matches.
            c.close();
        }
    }

    public static void save(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("uId", user.uId);
        values.put("nickName", user.nickName);
        values.put("portrait", user.portrait);
        values.put("userType", user.userType.name());
        values.put("credential", user.credential);
        // Replace writes the whole row, so fields left null in the object become null in the
        // table.
        AppDatabase.get(DatabaseHolder.context).insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
