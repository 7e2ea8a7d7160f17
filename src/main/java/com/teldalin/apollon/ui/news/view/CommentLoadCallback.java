/*
 * Appends one page of comments from the server to the comment list screen, and switches its
 * loading footer, error layout and empty view. Every response first frees request slot 1 and hides
 * the footer. A failed page shows a retry error only while the list is still empty; otherwise it
 * is dropped quietly.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;
import android.view.ViewGroup;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

/**
 * 评论列表的一页: 接在已有评论后; 没有评论时显示空视图, 不满一页时不再加载
 */
class CommentLoadCallback implements HttpCallback<Messages.COMMENTS> {
    final AtlasCommentListActivity activity;

    CommentLoadCallback(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Messages.COMMENTS result, HttpError error) {
        activity.requests[1] = null;
        activity.loadingView.setVisibility(View.GONE);
        // A null result or null data counts as failure, and the retry tap calls loadComments
        // again.
        if (result == null || result.data == null) {
            if (activity.adapter.comments.isEmpty()) {
                activity.loadingLayout.showErrorRes(R.string.detail_failed, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.loadComments();
                    }
                });
            }
            return;
        }
        activity.loadingLayout.hideLoading();
        // Fewer than 10 items marks the last page: 7 items sets isEmpty to true, so the footer
        // stays hidden.
        activity.isEmpty = result.data.size() < 10;
        if (result.data.isEmpty() && activity.adapter.comments.isEmpty()) {
            // Removing the empty view first keeps addView from throwing when an earlier response
            // already attached it.
            activity.rootView.removeView(activity.emptyView);
            activity.rootView.addView(activity.emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        activity.adapter.comments.addAll(result.data);
        activity.adapter.notifyDataSetChanged();
        if (!activity.isEmpty) activity.loadingView.setVisibility(View.VISIBLE);
    }
}
