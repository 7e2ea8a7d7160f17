/*
 * Runs when the ban confirmation is accepted in AtlasCommentListActivity. It sends the stored user
 * id to NewsRemote.banUser and keeps the request handle in the activity's requests[3] slot until
 * the response arrives. Only a result whose data is Boolean.TRUE counts as success. A null result,
 * null data or false all show the failure toast.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.ToastUtils;

/**
 * 确认禁言: 把用户 id 发给服务器
 */
class BanConfirmListener implements DialogInterface.OnClickListener {
    final AtlasCommentListActivity activity;
    final String userId;

    BanConfirmListener(AtlasCommentListActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requests[3] = NewsRemote.banUser(userId, new HttpCallback<Messages.BOOL_OBJ>() {
            @Override
            public void onResponse(Messages.BOOL_OBJ result, HttpError error) {
                // The slot is cleared first, on both success and failure, so a new ban can start
                // after any response.
                activity.requests[3] = null;
                ToastUtils.show(activity, result != null && Boolean.TRUE.equals(result.data) ? "已禁言" : "禁言失败", Toast.LENGTH_SHORT);
            }
        });
    }
}
