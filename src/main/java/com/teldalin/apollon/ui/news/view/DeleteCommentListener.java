/*
 * Adapter action that passes the tapped row's position to the comment list screen's deleteComment;
 * the row view is not used.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

import com.teldalin.apollon.ui.news.adapter.CommentAdapter;

class DeleteCommentListener implements CommentAdapter.OnCommentActionListener {
    final AtlasCommentListActivity activity;

    DeleteCommentListener(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, View row) {
        activity.deleteComment(position);
    }
}
