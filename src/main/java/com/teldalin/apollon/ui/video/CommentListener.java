/*
 * Relays comment events from CommentHelper to VideoDetailsActivity. It keeps the activity's
 * commentCount field, which is returned when the page finishes, in step with its count label.
 */
package com.teldalin.apollon.ui.video;

import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.view.CommentHelper;
import com.teldalin.athena.util.ToastUtils;

class CommentListener implements CommentHelper.OnCommentChangeListener {
   final VideoDetailsActivity activity;

   CommentListener(VideoDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCommentsLoaded(boolean isForbidden, int commentLevel, int visibleCommentCount) {
      this.activity.commentCount = visibleCommentCount;
      // A forbidden answer from the server hides the comment input bar, overriding what
      // setupComments chose from the intent.
      this.activity.setCommentBarHidden(isForbidden);
      this.activity.updateCommentCount(visibleCommentCount);
   }

   @Override
   public void onCommentSent(int commentCount) {
      this.activity.updateCommentCount(commentCount);
      this.activity.commentCount = commentCount;
      // Only a sent comment shows a success toast; loads and count changes update silently.
      ToastUtils.show(this.activity, R.string.send_comment_success, Toast.LENGTH_SHORT);
   }

   @Override
   public void onCommentCountChanged(int commentCount) {
      this.activity.commentCount = commentCount;
      this.activity.updateCommentCount(commentCount);
   }
}
