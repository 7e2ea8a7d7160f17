/*
 * Retries the detail page's video info load when the error view is clicked, by calling
 * loadNewsDetail on the callback's activity.
 */
package com.teldalin.apollon.ui.video;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
   final VideoInfoCallback callback;

   RetryClickListener(VideoInfoCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onClick(View view) {
      this.callback.activity.loadNewsDetail();
   }
}
