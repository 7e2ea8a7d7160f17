/*
 * Handles the share dialog's actions for the controller's current news item. It shares to a
 * partner, copies the link, opens the report screen, and passes theme changes on to an optional
 * delegate. Partner shares are posted to the UI thread as a CaptureShareRunnable, with the partner
 * ID appended to the link.
 */
package com.teldalin.apollon.ui.video;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.view.ReportActivity;
import com.teldalin.apollon.ui.news.view.ShareDialogListener;
import com.teldalin.athena.social.SocialShare;
import com.teldalin.athena.util.ToastUtils;

class ShareActionListener extends ShareDialogListener {
   final NewsVideoItemController controller;
   final ShareDialogListener delegate;

   ShareActionListener(NewsVideoItemController controller, ShareDialogListener delegate) {
      this.controller = controller;
      this.delegate = delegate;
   }

   @Override
   public void onShare(int type) {
      // Without an item or a share URL the tap does nothing.
      if(this.controller.newsInfo != null && !TextUtils.isEmpty(this.controller.newsInfo.shareUrl)) {
         // type selects the partner ID from SocialShare.PARTNER_TYPE_IDS and is also passed on as
         // the partner type.
         String shareUrl = this.controller.newsInfo.shareUrl + "&partnerTypeId=" + SocialShare.PARTNER_TYPE_IDS[type];
         this.controller.activity.runOnUiThread(new CaptureShareRunnable(this, shareUrl, type));
      }

   }

   @Override
   public void onCopyLink() {
      ClipboardManager cm = (ClipboardManager)this.controller.activity.getSystemService(Context.CLIPBOARD_SERVICE);
      // Reads newsInfo with no null check, so this action needs an item to be bound.
      ClipData clip = ClipData.newPlainText(null, this.controller.newsInfo.shareUrl);
      cm.setPrimaryClip(clip);
      // Shows a fixed confirmation toast after the clip is set.
      ToastUtils.show(this.controller.activity, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT);
   }

   @Override
   public void onReport() {
      Intent reportIntent = new Intent(this.controller.activity, ReportActivity.class);
      // The report screen receives the item under the "newsId" extra.
      reportIntent.putExtra("newsId", this.controller.newsInfo.newsId);
      this.controller.activity.startActivity(reportIntent);
      this.controller.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
   }

   @Override
   public void onThemeChanged() {
      // The delegate is optional; the detail page's share button passes null.
      if(this.delegate != null) {
         this.delegate.onThemeChanged();
      }

   }
}
