/*
 * Forwards a ban tap on a comment row to the activity's showBanDialog with the row position; the
 * row view is not used.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

import com.teldalin.apollon.ui.news.adapter.CommentAdapter;

class BanUserListener implements CommentAdapter.OnCommentActionListener {
    final AtlasCommentListActivity activity;

    BanUserListener(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, View row) {
        activity.showBanDialog(position);
    }
}
