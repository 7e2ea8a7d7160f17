/*
 * Reapplies the detail page's theme colors when the share dialog reports a theme change.
 */
package com.teldalin.apollon.ui.video;

import com.teldalin.apollon.ui.news.view.ShareDialogListener;

class ThemeRefresher extends ShareDialogListener {
   final VideoDetailsActivity activity;

   ThemeRefresher(VideoDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onThemeChanged() {
      this.activity.applyTheme();
   }
}
