/*
 * Handles the server reply to collecting or uncollecting a news item for either DetailsActivity or
 * AtlasActivity. Exactly one of the two is set, and collect picks the direction. On a true result
 * it updates the page's isCollected flag, mirrors the change in FavoriteStore and shows a toast.
 * On failure it leaves the flag and the local store as they were.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.widget.Toast;

import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

/**
 * 收藏请求的响应 (文章页或图集页): 成功后本地也记下收藏; UncollectCallback 以同样方式取消收藏
 */
class CollectCallback implements HttpCallback<Messages.BOOL_OBJ> {
    final DetailsActivity details;
    final AtlasActivity atlas;
    final boolean collect;

    CollectCallback(DetailsActivity activity) {
        this(activity, null, true);
    }

    CollectCallback(AtlasActivity activity) {
        this(null, activity, true);
    }

    /**
     * Uncollecting uses this constructor with collect false. The one-argument constructors always
     * collect.
     */
    CollectCallback(DetailsActivity details, AtlasActivity atlas, boolean collect) {
        this.details = details;
        this.atlas = atlas;
        this.collect = collect;
    }

    @Override
    public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
        Activity activity = details != null ? details : atlas;
        // Each direction has its own handle slot. A detail page clears requests[1] for collect and
        // requests[2] for uncollect; an atlas page clears requestHandles[4] or [5].
        if (details != null) details.requests[collect ? 1 : 2] = null;
        else atlas.requestHandles[collect ? 4 : 5] = null;
        if (result != null && Boolean.TRUE.equals(result.data)) {
            if (details != null) details.isCollected = collect;
            else atlas.isCollected = collect;
            String newsId = details != null ? details.newsId : atlas.newsId;
            // DatabaseHolder.context is used instead of the activity, so the store is not tied to
            // this screen.
            if (collect) FavoriteStore.addFavorite(DatabaseHolder.context, newsId);
            else FavoriteStore.removeFavorite(DatabaseHolder.context, newsId);
            ToastUtils.show(activity, collect ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(activity, collect ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT);
        }
    }
}
