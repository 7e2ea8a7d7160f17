/*
 * Forwards comment events from CommentHelper to DetailsActivity. The first load passes the
 * forbidden flag to setCommentVisible and then the count. Every count, whether loaded, sent or
 * refreshed, goes through onCommentCountChanged. That single method stores the count on the
 * activity and shows it in the web view.
 */
package com.teldalin.apollon.ui.news.view;

import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.athena.util.ToastUtils;

/**
 * 文章页的评论数: 记下 (finish 时返回) 并显示在页面里
 */
class CommentCountListener implements CommentHelper.OnCommentChangeListener {
    final DetailsActivity activity;

    CommentCountListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentsLoaded(boolean isForbidden, int commentLevel, int visibleCommentCount) {
        activity.setCommentVisible(isForbidden);
        // The loaded count goes through the same path as later changes, so the stored and
        // displayed values cannot differ.
        onCommentCountChanged(visibleCommentCount);
    }

    @Override
    public void onCommentSent(int commentCount) {
        onCommentCountChanged(commentCount);
        ToastUtils.show(activity, R.string.send_comment_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        activity.commentCount = commentCount;
        activity.webView.setCommentCount(commentCount);
    }
}
