/*
 * Captures the video cover's parent view as a bitmap and hands it to SocialShare for the chosen
 * partner. The share also carries the link, the title and the first image URL of the controller's
 * current news item. ShareActionListener posts it to the UI thread, and the result goes to
 * ShareResultListener.
 */
package com.teldalin.apollon.ui.video;

import android.graphics.Bitmap;
import android.view.View;

import com.teldalin.athena.social.ShareContent;
import com.teldalin.athena.social.SocialShare;

class CaptureShareRunnable implements Runnable {
   final ShareActionListener listener;
   final String shareUrl;
   final int partnerType;

   CaptureShareRunnable(ShareActionListener listener, String shareUrl, int partnerType) {
      this.listener = listener;
      this.shareUrl = shareUrl;
      this.partnerType = partnerType;
   }

   @Override
   public void run() {
      // The original visibility is restored after the capture.
      int visibility = this.listener.controller.coverView.getVisibility();
      // show the hidden cover while its parent is captured as the share bitmap
      if(visibility == View.INVISIBLE) {
         this.listener.controller.setCoverVisibility(View.VISIBLE);
      }

      // The bitmap is taken from the parent, so everything drawn in the cover's container appears
      // in the shared image.
      View rootView = (View)this.listener.controller.coverView.getParent();
      rootView.setDrawingCacheEnabled(true);
      rootView.buildDrawingCache();
      Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
      if(visibility == View.INVISIBLE) {
         this.listener.controller.setCoverVisibility(View.INVISIBLE);
      }

      // Reads the first entry of newsImageInfoList, so the item must hold at least one image.
      ShareContent shareInfo = new ShareContent(this.shareUrl, this.listener.controller.newsInfo.title, null, this.listener.controller.newsInfo.newsImageInfoList.get(0).url, bitmap);
      SocialShare.share(this.listener.controller.activity, this.partnerType, shareInfo, new ShareResultListener(this));
   }
}
