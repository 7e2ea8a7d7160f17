/*
 * Drives one video player item: it binds a news item's cover and duration to the views. On play it
 * either shows the video straight from the item's title and link, or fetches fresh video info
 * first. Playback events report analytics IDs picked from ACTION_IDS by channelType. A fetch in
 * flight is held in pendingRequest, which VideoRefreshCallback clears on reply and releaseRequest
 * cancels when playback stops. The share dialog is opened here too, with ShareActionListener
 * reading back into newsInfo and the activity.
 */
package com.teldalin.apollon.ui.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.view.ShareDialog;
import com.teldalin.apollon.ui.news.view.ShareDialogListener;
import com.teldalin.apollon.ui.widget.DialogUtils;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.bean.video.VideoInfo;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.TimeFormatter;
import com.teldalin.athena.video.BaseVideoController;
import com.facebook.drawee.view.DraweeView;

public class NewsVideoItemController extends BaseVideoController {
   /**
    * Rows are chosen by channelType, so it must be 0 or 1. Column 0 is sent on play start, column
    * 1 on completion and column 2 when playback is requested. Example: channelType 1 sends 1005 at
    * start.
    */
   public static final int[][] ACTION_IDS = new int[][]{{2010, 2011, 2009}, {1005, 1006, 1004}};
   /**
    * VideoRefreshCallback clears this when the server returns no data, and onRetry then stops
    * replaying; setNewsInfo sets it back to true.
    */
   protected boolean infoValid = true;
   protected final int channelType;
   public NewsSummaryInfo newsInfo;
   protected final TextView timeView;
   /**
    * When true, loadVideo plays from the stored title and link without a server fetch, provided
    * both are non-empty.
    */
   private boolean skipDetailFetch;
   protected HttpRequest pendingRequest;

   /**
    * Passes no FragmentManager and sets up the player at once, which the four-argument constructor
    * does not do.
    */
   public NewsVideoItemController(Activity activity, View container, int channelType) {
      this(activity, null, container, channelType);
      this.setupPlayer();
   }

   public NewsVideoItemController(Activity activity, FragmentManager fragMan, View container, int channelType) {
      super(activity, fragMan, container.findViewById(R.id.img_news_item_picture), container.findViewById(R.id.video_start));
      this.timeView = (TextView)container.findViewById(R.id.txt_news_item_time);
      this.channelType = channelType;
   }

   public void setSkipDetailFetch(boolean skip) {
      this.skipDetailFetch = skip;
   }

   @Override
   protected void copyFrom(BaseVideoController controller) {
      if(controller instanceof NewsVideoItemController) {
         this.newsInfo = ((NewsVideoItemController)controller).newsInfo;
		  // The other controller may have no item yet; the cover is reloaded only when it has one.
		  if ( newsInfo != null ){
			  ImageLoader.load((DraweeView) this.coverView, this.newsInfo.newsImageInfoList.get(0).url);
		  }
      }

   }

   @Override
   protected boolean isSameItem(BaseVideoController controller) {
      // Compares by reference, so two separate objects with the same content count as different
      // items.
      return controller instanceof NewsVideoItemController && this.newsInfo == ((NewsVideoItemController)controller).newsInfo;
   }

   @Override
   protected void showDialog(String title, String message, String positiveButton, DialogInterface.OnClickListener listener) {
	   DialogUtils.showDialog(this.activity, title, message, positiveButton, listener);
   }

   @Override
   public void onPlayStart() {
      AnalyticsManager.trackEventId(ACTION_IDS[this.channelType][0]);
      if(this.channelType == 1) {
         // Channel 1 also sends a label-specific event. Example: labelId "42" gives "c1042". This
         // needs newsInfo and its paraMap to be set.
         AnalyticsManager.trackEvent("c10" + this.newsInfo.paraMap.labelId);
      }

   }

   @Override
   public void onPlayPause() {
   }

   @Override
   public void onPlayComplete() {
      AnalyticsManager.trackEventId(ACTION_IDS[this.channelType][1]);
      if(this.channelType == 1) {
         AnalyticsManager.trackEvent("c11" + this.newsInfo.paraMap.labelId);
      }

   }

   @Override
   public void onRetry() {
      // Replays with the stored title and link unless the last fetch reported no data.
      if(this.infoValid) {
         videoPlayer.showVideo(this.newsInfo.title, this.newsInfo.srcLink);
      }

   }

   @Override
   public void stopPlayback() {
      super.stopPlayback();
      // Cancels any video info fetch still in flight once playback stops.
      this.releaseRequest();
   }

   @Override
   public void enterFullScreen() {
      super.enterFullScreen();
   }

   @Override
   public void exitFullScreen() {
      super.exitFullScreen();
   }

   public void setNewsInfo(NewsSummaryInfo info) {
      // Passing the same object again does nothing, so the player is not reset.
      if(this.newsInfo != info) {
         this.resetPlayer();
         this.infoValid = true;
         this.newsInfo = info;
         this.bindNewsInfo(info);
         // Only sets the flag; an item with a different label does not clear it.
         if("66666".equals(this.newsInfo.paraMap.labelId)) {
            this.skipDetailFetch = true;
         }

      }

   }

   @Override
   protected void startPlayback() {
      // Without an item there is nothing to play, so the call is ignored and no event is sent.
      if(this.newsInfo != null) {
         AnalyticsManager.trackEventId(ACTION_IDS[this.channelType][2]);
         super.startPlayback();
      }

   }

   protected void releaseRequest() {
      if(this.pendingRequest != null) {
         this.pendingRequest.cancel();
         // Set to null so that a second call does nothing.
         this.pendingRequest = null;
      }

   }

   @Override
   protected void loadVideo() {
      super.loadVideo();
      // Example: with the skip flag set and both title and link non-empty, the video plays at
      // once. If either one is empty, the info is fetched from the server anyway.
      if(this.skipDetailFetch && !TextUtils.isEmpty(this.newsInfo.title) && !TextUtils.isEmpty(this.newsInfo.srcLink)) {
         videoPlayer.showVideo(this.newsInfo.title, this.newsInfo.srcLink);
      } else {
         this.pendingRequest = NewsRemote.fetchVideoInfo(this.newsInfo.newsId, new VideoRefreshCallback(this));
      }

   }

   protected void bindNewsInfo(NewsSummaryInfo info) {
	   // Reads the first image entry, so the list must hold at least one.
	   ImageLoader.load((DraweeView) this.coverView, info.newsImageInfoList.get(0).url);
      this.timeView.setText(TimeFormatter.formatDuration(info.paraMap.duration));
   }

   /**
    * Used after a fetch to show the server's cover and duration in place of the list values.
    */
   protected void bindVideoInfo(VideoInfo info) {
	   ImageLoader.load((DraweeView) this.coverView, info.cover);
	   this.timeView.setText(TimeFormatter.formatDuration(info.duration));
   }

   public void showShareDialog(int style, ShareDialogListener listener) {
      // Marks a dialog as open while the share sheet is shown; the dismiss listener clears the
      // flag when the sheet closes.
      this.setDialogShowing(true);
      ShareDialog dlg = new ShareDialog(this.activity, style);
      dlg.setShareListener(new ShareActionListener(this, listener));
      dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            NewsVideoItemController.this.setDialogShowing(false);
         }
      });
      dlg.show();
   }
}
