/*
 * Likes a comment from the list screen: it marks the comment liked and raises its count locally,
 * then sends a like-level opinion for it.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

import com.teldalin.apollon.ui.news.adapter.CommentAdapter;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.news.CommentOpinionParam;
import com.teldalin.athena.remote.NewsRemote;

/**
 * 点赞: 一条评论只赞一次, 先在列表里加上
 */
class LikeCommentListener implements CommentAdapter.OnCommentActionListener {
    final AtlasCommentListActivity activity;

    LikeCommentListener(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, View row) {
        CommentItem item = activity.adapter.comments.get(position);
        // Skips comments that are already liked and comments without a server id, such as a fresh
        // post whose response has not yet set commentId.
        if (item.likeStatus != 0 || item.commentId == null) return;
        // The like shows at once, before the request is sent. The request handle goes into slot 3,
        // and no callback is passed.
        item.likeStatus = 1;
        item.totalLikeCount++;
        activity.adapter.notifyDataSetChanged();
        CommentOpinionParam param = new CommentOpinionParam();
        param.commentId = item.commentId;
        param.messageId = activity.commentInfo.messageId;
        param.messageType = activity.commentInfo.messageType;
        param.status = 1;
        param.controlType = CommentOpinionParam.ControlType.LIKE_LEVEL.name();
        activity.requests[3] = NewsRemote.likeComment(param, null);
    }
}
