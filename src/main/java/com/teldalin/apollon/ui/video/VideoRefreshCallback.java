/*
 * Handles a player item's video info reply. When the reply matches the current item, it refreshes
 * the item's link, duration, title, summary and cover. It then saves the item to NewsStore and
 * starts playback. A reply without data marks the item invalid and shows an error; no reply shows
 * a failure error.
 */
package com.teldalin.apollon.ui.video;

import com.teldalin.apollon.R;
import com.teldalin.apollon.data.NewsStore;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

class VideoRefreshCallback implements HttpCallback<Messages.VIDEO_INFO> {
   final NewsVideoItemController item;

   VideoRefreshCallback(NewsVideoItemController item) {
      this.item = item;
   }

   @Override
public void onResponse(Messages.VIDEO_INFO result, HttpError error) {
      // Set to null first so that releaseRequest does not cancel a request that has finished.
      this.item.pendingRequest = null;
      if(result != null) {
         if(result.data != null) {
            // Updates and plays only if the response still matches the current item.
            if(this.item.newsInfo.newsId.equals(result.data.id)) {
               this.item.newsInfo.srcLink = result.data.url;
               this.item.newsInfo.paraMap.duration = result.data.duration;
               this.item.newsInfo.title = result.data.title;
               this.item.newsInfo.summary = result.data.summary;
               // Overwrites the first image entry in place, so that entry must already exist.
               this.item.newsInfo.newsImageInfoList.get(0).url = result.data.cover;
               this.item.bindVideoInfo(result.data);
               NewsStore.save(this.item.newsInfo);
               NewsVideoItemController.videoPlayer.showVideo(this.item.newsInfo.title, this.item.newsInfo.srcLink);
            }
         } else {
            this.item.showError(R.string.video_stolen);
            // With infoValid false, onRetry no longer replays this item.
            this.item.infoValid = false;
         }
      } else {
         this.item.showError(R.string.video_failed);
      }

   }
}
