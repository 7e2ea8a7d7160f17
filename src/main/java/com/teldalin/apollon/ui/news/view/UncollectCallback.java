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
 * 取消收藏请求的响应: 成功后本地也去掉收藏 (文章页或图集页)
 */
class UncollectCallback implements HttpCallback<Messages.BOOL_OBJ> {
    final DetailsActivity details;
    final AtlasActivity atlas;

    UncollectCallback(DetailsActivity activity) {
        this.details = activity;
        this.atlas = null;
    }

    UncollectCallback(AtlasActivity activity) {
        this.details = null;
        this.atlas = activity;
    }

    @Override
    public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
        Activity activity = details != null ? details : atlas;
        if (details != null) details.requests[2] = null;
        else atlas.requestHandles[5] = null;
        if (result != null && Boolean.TRUE.equals(result.data)) {
            if (details != null) details.isCollected = false;
            else atlas.isCollected = false;
            FavoriteStore.removeFavorite(DatabaseHolder.context, details != null ? details.newsId : atlas.newsId);
            ToastUtils.show(activity, "已取消收藏", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(activity, "取消收藏失败", Toast.LENGTH_SHORT);
        }
    }
}
