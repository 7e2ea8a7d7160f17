/*
 * One SQLite database with three tables (users, per-user favorites and saved news stored as JSON),
 * opened through a lazily created shared helper.
 */
package com.teldalin.apollon.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库: 用户, 收藏, 保存的新闻
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, "apollon.db", null, 1);
    }

    public static synchronized SQLiteDatabase get(Context context) {
        if (instance == null) {
            // The application context is kept so the static helper holds no activity.
            instance = new AppDatabase(context.getApplicationContext());
        }
        // Synchronized so two threads cannot create two helpers; each call hands back the helper's
        // writable database.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (uId TEXT PRIMARY KEY, nickName TEXT, portrait TEXT, userType TEXT, credential TEXT)");
        // The composite key lets each user favorite a given news id at most once.
        db.execSQL("CREATE TABLE favorites (userId TEXT, newsId TEXT, PRIMARY KEY (userId, newsId))");
        db.execSQL("CREATE TABLE news (newsId TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
