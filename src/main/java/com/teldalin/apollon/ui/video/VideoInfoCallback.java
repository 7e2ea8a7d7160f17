/*
 * Handles the detail page's video info reply. On data it copies the ID, title, source and duration
 * into the activity, and builds a NewsSummaryInfo with one cover image for the player. It then
 * binds the header. A reply without data shows an error with no retry. No reply at all shows an
 * error whose retry calls loadNewsDetail again.
 */
package com.teldalin.apollon.ui.video;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.ImageInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

import java.util.ArrayList;
import java.util.List;

class VideoInfoCallback implements HttpCallback<Messages.VIDEO_INFO> {
   final VideoDetailsActivity activity;

   VideoInfoCallback(VideoDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
    public void onResponse(Messages.VIDEO_INFO result, HttpError error) {
      // Set to null first so that onDestroy does not cancel a request that has finished.
      this.activity.pendingRequest = null;
      if(result != null) {
         if(result.data != null) {
        	 activity.newsId = result.data.id;
        	 // With newsType set, a later loadNewsDetail binds from these fields instead of
        	 // fetching again.
        	 activity.newsType = "VIDEO";
        	 activity.title = result.data.title;
        	 activity.newsSource = result.data.source;
        	 activity.videoDuration = result.data.duration;
        	 NewsSummaryInfo info = new NewsSummaryInfo();
            info.newsId = result.data.id;
            info.title = result.data.title;
            info.publishTime = result.data.publishTime;
            info.summary = result.data.summary;
            info.srcLink = result.data.url;
            info.shareUrl = result.data.shareLink;
            // Only duration is filled in the extra; labelId is left unset.
            NewsSummaryInfo.Extra extra = new NewsSummaryInfo.Extra();
            extra.duration = result.data.duration;
            info.paraMap = extra;
            // A one-element list, since other code reads newsImageInfoList.get(0).
            List<ImageInfo> imgList = new ArrayList<ImageInfo>();
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = result.data.cover;
            imgList.add(imageInfo);
            info.newsImageInfoList = imgList;
        	 
        	 activity.bindNewsDetail();
        	 // Assigned after binding, so the more button does nothing until this line runs.
        	 activity.videoController.newsInfo = info;
         } else {
        	 activity.loadingLayout.showErrorRes(R.string.video_stolen, null);
         }
      } else {
    	  activity.loadingLayout.showErrorRes(R.string.video_failed, new RetryClickListener(this));
      }

   }
}
