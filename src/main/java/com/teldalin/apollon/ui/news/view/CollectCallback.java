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
 * 收藏请求的响应: 成功后本地也记下收藏 (文章页或图集页)
 */
class CollectCallback implements HttpCallback<Messages.BOOL_OBJ> {
    final DetailsActivity details;
    final AtlasActivity atlas;

    CollectCallback(DetailsActivity activity) {
        this.details = activity;
        this.atlas = null;
    }

    CollectCallback(AtlasActivity activity) {
        this.details = null;
        this.atlas = activity;
    }

    @Override
    public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
        Activity activity = details != null ? details : atlas;
        if (details != null) details.requests[1] = null;
        else atlas.requestHandles[4] = null;
        if (result != null && Boolean.TRUE.equals(result.data)) {
            if (details != null) details.isCollected = true;
            else atlas.isCollected = true;
            FavoriteStore.addFavorite(DatabaseHolder.context, details != null ? details.newsId : atlas.newsId);
            ToastUtils.show(activity, "收藏成功", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(activity, "收藏失败", Toast.LENGTH_SHORT);
        }
    }
}
