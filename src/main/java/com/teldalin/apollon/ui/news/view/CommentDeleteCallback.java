/*
 * Handles the server reply to deleting a comment in AtlasCommentListActivity. It clears
 * requests[2] and shows a success toast only when data is Boolean.TRUE. The removed row is not put
 * back on failure.
 */
package com.teldalin.apollon.ui.news.view;

import android.widget.Toast;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

/**
 * 删除评论的响应; 评论已先从列表移除, 失败时提示
 */
class CommentDeleteCallback implements HttpCallback<Messages.BOOL_OBJ> {
    final AtlasCommentListActivity activity;

    CommentDeleteCallback(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
        activity.requests[2] = null;
        ToastUtils.show(activity, result != null && Boolean.TRUE.equals(result.data) ? "删除成功" : "删除失败", Toast.LENGTH_SHORT);
    }
}
