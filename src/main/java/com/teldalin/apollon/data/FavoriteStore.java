/*
 * Local favorites, one row per current user and news id in the favorites table. Every query is
 * scoped by DatabaseHolder.userId, so switching users through SessionManager switches the visible
 * set.
 */
package com.teldalin.apollon.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.teldalin.athena.global.DatabaseHolder;

/**
 * 当前用户在本地记下的收藏
 */
public class FavoriteStore {

    public static boolean isFavorite(Context context, String newsId) {
        return DatabaseUtils.queryNumEntries(AppDatabase.get(context), "favorites", "userId = ? AND newsId = ?",
                new String[]{String.valueOf(DatabaseHolder.userId), newsId}) > 0;
    }

    public static void addFavorite(Context context, String newsId) {
        ContentValues values = new ContentValues();
        values.put("userId", String.valueOf(DatabaseHolder.userId));
        values.put("newsId", newsId);
        // CONFLICT_IGNORE with the composite key makes adding an existing favorite a no-op instead
        // of an error.
        AppDatabase.get(context).insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void removeFavorite(Context context, String newsId) {
        // Deleting a favorite that is not there removes zero rows.
        AppDatabase.get(context).delete("favorites", "userId = ? AND newsId = ?",
                new String[]{String.valueOf(DatabaseHolder.userId), newsId});
    }
}
