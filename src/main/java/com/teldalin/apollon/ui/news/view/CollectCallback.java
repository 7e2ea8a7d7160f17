package com.teldalin.apollon.ui.news.view;

import android.widget.Toast;

import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

/**
 * 收藏请求的响应: 成功后本地也记下收藏
 */
class CollectCallback implements HttpCallback<Messages.BOOL_OBJ> {
    final DetailsActivity activity;

    CollectCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
        activity.requests[1] = null;
        if (result != null && Boolean.TRUE.equals(result.data)) {
            activity.isCollected = true;
            FavoriteStore.addFavorite(DatabaseHolder.context, activity.newsId);
            ToastUtils.show(activity, "收藏成功", Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(activity, "收藏失败", Toast.LENGTH_SHORT);
        }
    }
}
