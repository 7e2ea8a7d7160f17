/*
 * Opens AtlasCommentListActivity for the current atlas with the "newsId" and "newsType" extras. It
 * uses request code 100 so AtlasActivity can match the returned result, then applies a
 * slide-in-from-right transition.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.Intent;
import android.view.View;

import com.teldalin.apollon.R;

/**
 * 图集的评论入口: 打开评论列表 (请求码 100, 返回评论数)
 */
class CommentEntryListener implements View.OnClickListener {
    final AtlasActivity activity;

    CommentEntryListener(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AtlasCommentListActivity.class)
                .putExtra("newsId", activity.newsId)
                .putExtra("newsType", activity.newsType), 100);
        // Called right after starting the activity so the custom animation replaces the default
        // transition for this launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
