/*
 * Forwards a share result to NewsShareHelper, together with the current news item's ID, type,
 * categories, source type, tag and parent. These are read through the capture runnable's listener
 * and controller. A missing newsType is reported as "VIDEO" and a missing parentType as null.
 */
package com.teldalin.apollon.ui.video;

import com.teldalin.apollon.util.NewsShareHelper;
import com.teldalin.athena.social.ShareCallback;

class ShareResultListener implements ShareCallback {
   final CaptureShareRunnable captureRunnable;

   ShareResultListener(CaptureShareRunnable captureRunnable) {
      this.captureRunnable = captureRunnable;
   }

   @Override
   public void onResult(Object model, int resultCode) {
      // The item's fields are read when the result arrives, not when the share began.
      NewsShareHelper.onShareResult(this.captureRunnable.listener.controller.activity, this.captureRunnable.partnerType, resultCode, null, this.captureRunnable.listener.controller.newsInfo.newsId, this.captureRunnable.listener.controller.newsInfo.newsType == null?"VIDEO":this.captureRunnable.listener.controller.newsInfo.newsType.name(), this.captureRunnable.listener.controller.newsInfo.categoryIds, this.captureRunnable.listener.controller.newsInfo.newsSourceType, this.captureRunnable.listener.controller.newsInfo.tag, this.captureRunnable.listener.controller.newsInfo.parentId, this.captureRunnable.listener.controller.newsInfo.parentType == null?null:this.captureRunnable.listener.controller.newsInfo.parentType.name());
   }
}
