/*
 * Settles a comment that the list screen added before its post request finished. On success the
 * item gets the server's id, which LikeCommentListener needs before it will like the comment. On
 * failure the item is removed, the list is redrawn and commentCount drops by one. A toast then
 * shows the server's message, or the network error text when no result came back.
 */
package com.teldalin.apollon.ui.news.view;

import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.util.ToastUtils;

/**
 * 评论列表页发表评论的响应: 成功时记下评论 id, 失败时撤回先加上的评论
 */
class CommentPostCallback implements HttpCallback<Messages.STR_OBJ> {
    final AtlasCommentListActivity activity;
    final CommentItem item;
    final UserInfo user;

    CommentPostCallback(AtlasCommentListActivity activity, CommentItem item, UserInfo user) {
        this.activity = activity;
        this.item = item;
        this.user = user;
    }

    @Override
    public void onResponse(Messages.STR_OBJ result, HttpError error) {
        activity.requests[4] = null;
        if (result != null && result.data != null) {
            item.commentId = result.data;
        } else {
            activity.adapter.comments.remove(item);
            activity.adapter.notifyDataSetChanged();
            activity.commentCount--;
            ToastUtils.show(activity, result == null ? activity.getString(R.string.network_error_msg) : result.message, Toast.LENGTH_SHORT);
        }
    }
}
