/*
 * Starts a reply from the comment list. It gives the tapped comment's text a yellow background,
 * hands that view to the highlight task due 1500 ms later, and opens the edit dialog.
 */
package com.teldalin.apollon.ui.news.view;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.adapter.CommentAdapter;

/**
 * 回复: 被回复的评论高亮一下, 打开写评论浮层
 */
class ReplyCommentListener implements CommentAdapter.OnCommentActionListener {
    final AtlasCommentListActivity activity;

    ReplyCommentListener(AtlasCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentAction(int position, View row) {
        // Runs before this row's highlight is applied and recorded.
        activity.highlightComment();
        TextView content = (TextView) row.findViewById(R.id.txt_comment_content);
        // The span goes on a copy of the current text, so the row keeps its content and only gains
        // the background.
        SpannableStringBuilder text = new SpannableStringBuilder(content.getText());
        text.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(text);
        activity.highlightView = content;
        activity.handler.postDelayed(activity.highlightTask, 1500);
        activity.showEditDialog();
    }
}
