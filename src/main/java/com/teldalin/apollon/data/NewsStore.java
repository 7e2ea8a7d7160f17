/*
 * Saves a news summary as JSON in the news table, keyed by its news id.
 */
package com.teldalin.apollon.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.util.JsonUtils;

/**
 * 保存的新闻
 */
public class NewsStore {

    public static void save(NewsSummaryInfo info) {
        ContentValues values = new ContentValues();
        values.put("newsId", info.newsId);
        values.put("json", JsonUtils.toJson(info));
        // CONFLICT_REPLACE means saving the same news id again overwrites the stored JSON.
        AppDatabase.get(DatabaseHolder.context).insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
