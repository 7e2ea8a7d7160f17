/*
 * Handles the reply to an atlas comment post whose item is already in the activity's list. Success
 * fills in the server's id; failure takes the item back out and lowers the count.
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
 * 图集页发表评论的响应: 成功时记下评论 id, 失败时撤回先加上的评论
 */
class SubmitCallback implements HttpCallback<Messages.STR_OBJ> {
    final AtlasActivity activity;
    final CommentItem item;
    final UserInfo user;

    SubmitCallback(AtlasActivity activity, CommentItem item, UserInfo user) {
        this.activity = activity;
        this.item = item;
        this.user = user;
    }

    @Override
    public void onResponse(Messages.STR_OBJ result, HttpError error) {
        // Slot 3 is cleared on every outcome, before the result is read.
        activity.requestHandles[3] = null;
        if (result != null && result.data != null) {
            item.commentId = result.data;
            ToastUtils.show(activity, R.string.send_comment_success, Toast.LENGTH_SHORT);
        } else {
            activity.comments.remove(item);
            activity.commentCount--;
            // A null result means no usable reply and shows the network error text; a reply
            // without data shows the server's own message instead.
            ToastUtils.show(activity, result == null ? activity.getString(R.string.network_error_msg) : result.message, Toast.LENGTH_SHORT);
        }
    }
}
