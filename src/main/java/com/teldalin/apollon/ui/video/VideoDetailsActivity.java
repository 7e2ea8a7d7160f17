/*
 * Shows one video's detail page: a player, a header with title, source, duration and comment
 * count, and a comment list below it. When the intent already carries a news type, the header is
 * filled from the extras. Otherwise VideoInfoCallback fetches the info, fills these fields and the
 * controller's item, then calls bindNewsDetail. Comments are set up only after binding, so
 * commentHelper, commentHeader and commentEmptyView stay null until then. Comment events flow back
 * through CommentListener into commentCount, which finish returns to the caller.
 */
package com.teldalin.apollon.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.GestureActivity;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.apollon.ui.main.ThemeConfig;
import com.teldalin.apollon.ui.news.view.CommentHelper;
import com.teldalin.apollon.ui.widget.NewsLoadingLayout;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.apollon.util.ReadCountFormatter;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.TimeFormatter;

public class VideoDetailsActivity extends GestureActivity implements View.OnClickListener {
   private ListView commentList;
   private String commentLevel;
   private int isFineChannel;
   /**
    * newsId through videoDuration come from the intent, and VideoInfoCallback overwrites them when
    * it fetches.
    */
   String newsId;
   String newsType;
   String title;
   String newsSource;
   long videoDuration;
   NewsVideoItemController videoController;
   /**
    * The info fetch in flight; VideoInfoCallback sets it to null on reply, and onDestroy cancels
    * it if it is still set.
    */
   HttpRequest pendingRequest;
   /**
    * Latest visible comment count, kept by CommentListener and sent back as the "commentCount"
    * result.
    */
   int commentCount;
   private String labelId;
   /**
    * Covers the page until the detail is bound; VideoInfoCallback uses it to show its error
    * states.
    */
   NewsLoadingLayout loadingLayout;
   private View headerView;
   private LayoutInflater inflater;
   private CommentHelper commentHelper;
   private TextView titleView;
   private TextView sourceView;
   private TextView timeView;
   private TextView commentCountView;
   private LinearLayout commentEditBar;
   private View commentHeader;
   private View commentEmptyView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Set before the content view so the layout inflates with the current theme.
      setTheme(ThemeManager.getThemeResId());
      setContentView(R.layout.activity_video_details);
      this.inflater = LayoutInflater.from(this);
      // Inflated without a parent because initViews adds it as a list header.
      this.headerView = this.inflater.inflate(R.layout.video_details_header, null);
      // Extras must be read before initViews, which checks labelId and starts loading with
      // newsType and newsId.
      readIntentExtras();
      initViews();
   }

   private void readIntentExtras() {
      Intent intent = getIntent();
      this.isFineChannel = intent.getIntExtra("isFineChannel", 0);
      this.newsId = intent.getStringExtra("newsId");
      this.newsType = intent.getStringExtra("newsType");
      this.title = intent.getStringExtra("title");
      this.newsSource = intent.getStringExtra("newsSource");
      this.labelId = intent.getStringExtra("labelId");
      this.videoDuration = intent.getLongExtra("videoDuration", 0L);
      this.commentLevel = intent.getStringExtra("commentLevel");
   }

   private void initViews() {
      ((TextView)findViewById(R.id.tv_default)).setText("\u7b49\u4f60\u6765\u5410\u69fd");
      findViewById(R.id.txt_detail_tool_bar_debug).setVisibility(View.GONE);
      this.titleView = (TextView)this.headerView.findViewById(R.id.txt_news_item_title);
      this.sourceView = (TextView)this.headerView.findViewById(R.id.txt_news_item_source);
      this.timeView = (TextView)this.headerView.findViewById(R.id.txt_news_item_time);
      this.commentCountView = (TextView)this.headerView.findViewById(R.id.txt_news_item_comments);
      this.timeView.setCompoundDrawablesWithIntrinsicBounds(ThemeConfig.getInstance().videoTimeIcon, 0, 0, 0);
      this.timeView.setCompoundDrawablePadding((int)this.getResources().getDimension(R.dimen.x15));
      findViewById(R.id.img_detail_tool_bar_back).setOnClickListener(this);
      findViewById(R.id.btn_share).setOnClickListener(this);
      findViewById(R.id.img_details_more).setOnClickListener(this);
      this.commentEditBar = (LinearLayout)findViewById(R.id.ll_editComment);
      this.commentEditBar.setOnClickListener(this);
      // The bar's background must be a GradientDrawable or the cast fails; only its fill color is
      // replaced.
      GradientDrawable drawable = (GradientDrawable)this.commentEditBar.getBackground();
      drawable.setColor(0xFFFAFAFA);
      findViewById(R.id.tool_top_bar).setOnClickListener(this);
      this.commentList = (ListView)findViewById(R.id.lv_comments);
      // The header is added here, before CommentHelper is attached to the list.
      this.commentList.addHeaderView(this.headerView);
      this.loadingLayout = (NewsLoadingLayout)findViewById(R.id.loading_layout);
      this.loadingLayout.startLoading();
      // Channel type 0 selects the first row of ACTION_IDS. The controller finds its cover and
      // start views in the whole content view.
      this.videoController = new NewsVideoItemController(this, findViewById(android.R.id.content), 0);
      // For this label the controller plays from stored data without a fetch, and the duration
      // label is hidden.
      if ("66666".equals(this.labelId)) {
         this.videoController.setSkipDetailFetch(true);
         this.timeView.setVisibility(View.GONE);
      }

      // Runs last, because binding needs the header views and the controller set up above.
      this.loadNewsDetail();
   }

   /**
    * Also called by RetryClickListener after a failed fetch. A non-empty newsType means the extras
    * are complete, so no request is made.
    */
   final void loadNewsDetail() {
      if (!TextUtils.isEmpty(this.newsType)) {
         this.bindNewsDetail();
      } else {
         this.pendingRequest = NewsRemote.fetchVideoInfo(this.newsId, new VideoInfoCallback(this));
      }

   }

   final void bindNewsDetail() {
      this.titleView.setText(this.title);
      this.sourceView.setText(this.newsSource);
      // videoDuration is 0 when the extra is missing, and that 0 is formatted as it is.
      this.timeView.setText(TimeFormatter.formatDuration(this.videoDuration));
      this.loadingLayout.hideLoading();
      this.setupComments();
   }

   private void setupComments() {
      boolean isForbid = false;
      // valueOf throws IllegalArgumentException for a name that is not a CommentLevel constant; a
      // null level counts as not forbidden.
      if (this.commentLevel != null && NewsSummaryInfo.CommentLevel.valueOf(this.commentLevel) == NewsSummaryInfo.CommentLevel.FORBID) {
         isForbid = true;
      }

      // Hides the input bar for a forbidden item before comments load; CommentListener may change
      // it later from the server's answer.
      this.setCommentBarHidden(isForbid);
      this.commentHeader = this.inflater.inflate(R.layout.comment_item_header, null);
      this.commentEmptyView = this.inflater.inflate(R.layout.detail_comment_none, null);
      this.commentHelper = new CommentHelper(this, isForbid, this.newsId, this.newsType, this.commentHeader, this.commentEmptyView);
      this.commentHelper.attachTo(this.commentList, false);
      this.commentHelper.setOnCommentChangeListener(new CommentListener(this));
      // The listener is registered before showComments so the load result reaches CommentListener.
      this.commentHelper.showComments();
   }

   void updateCommentCount(int count) {
      // The label stays visible even for zero, with empty text. Example: 0 gives "", while 1234 is
      // passed to ReadCountFormatter.
      this.commentCountView.setVisibility(View.VISIBLE);
      if (count > 0) {
         this.commentCountView.setText(ReadCountFormatter.formatReadCount(count, false));
      } else {
         this.commentCountView.setText("");
      }

   }

   void setCommentBarHidden(boolean hidden) {
      if (hidden) {
         this.commentEditBar.setVisibility(View.GONE);
      } else {
         this.commentEditBar.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Called through ThemeRefresher when the share dialog changes theme. The comment views are
    * themed only once setupComments has created them.
    */
   final void applyTheme() {
      ThemeConfig theme = ThemeConfig.getInstance();
      this.findViewById(R.id.parent).setBackgroundColor(theme.feedBackground);
      this.titleView.setTextColor(theme.feedTitleTextColor);
      this.sourceView.setTextColor(theme.feedStatusTextColor);
      this.timeView.setTextColor(theme.feedStatusTextColor);
      this.timeView.setCompoundDrawablesWithIntrinsicBounds(theme.videoTimeIcon, 0, 0, 0);
      this.commentCountView.setTextColor(theme.feedStatusTextColor);
      this.commentCountView.setCompoundDrawablesWithIntrinsicBounds(theme.newsItemComment, 0, 0, 0);
      this.findViewById(R.id.tool_top_bar).setBackgroundColor(theme.tabBarBackground);
      this.findViewById(R.id.top_page_divider).setBackgroundResource(theme.pageDivider);
      ((ImageView)this.findViewById(R.id.img_detail_tool_bar_back)).setImageResource(theme.backArrow);
      ((ImageView)this.findViewById(R.id.img_details_more)).setImageResource(theme.toolBarMoreButton);
      this.findViewById(R.id.ll_detail_too_bar).setBackgroundColor(theme.bottomBarBackground);
      this.findViewById(R.id.bottom_page_divider).setBackgroundResource(theme.pageDivider);
      ((TextView)this.findViewById(R.id.txt_detail_tool_bar_debug)).setTextColor(theme.detailsBottomBarTextColor);
      if (this.commentHeader != null) {
         this.commentHeader.setBackgroundColor(theme.detailsListViewTitleBackground);
         this.commentHeader.findViewById(R.id.header_top_divider).setBackgroundColor(theme.dividerColor);
         this.commentHeader.findViewById(R.id.header_bottom_divider).setBackgroundColor(theme.dividerColor);
         ((TextView)this.commentHeader.findViewById(R.id.tv_comment)).setTextColor(theme.detailsListViewTitleTextColor);
      }

      if (this.commentEmptyView != null) {
         ((ImageView)this.commentEmptyView.findViewById(R.id.img_detail_comment_empty)).setImageResource(theme.noneCommentIcon);
      }

      if (this.commentHelper != null) {
         this.commentHelper.applyTheme();
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Pauses the video whenever the page leaves the foreground.
      this.videoController.pausePlayback();
   }

   @Override
   public void onBackPressed() {
      // The controller gets the first chance at back and returns true when it consumed it.
      if (!this.videoController.handleBackPressed()) {
         super.onBackPressed();
      }
   }

   @Override
   public void finish() {
      // The player is released before the result or the navigation is set up.
      this.videoController.releasePlayer();
      // With backMainUI the page opens MainActivity instead of returning a result. Otherwise it
      // returns the latest comment count with RESULT_OK.
      if (this.getIntent().getBooleanExtra("backMainUI", false)) {
         this.startActivity(new Intent(this, MainActivity.class));
      } else {
         Intent intent = new Intent();
         intent.putExtra("commentCount", this.commentCount);
         this.setResult(RESULT_OK, intent);
      }

      super.finish();
      this.overridePendingTransition(0, R.anim.slide_out_right);
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.tool_top_bar:
         // Position 0 is the header view, so this scrolls the list back to the top.
         this.commentList.setSelection(0);
         break;
      case R.id.btn_share:
         AnalyticsManager.trackEventId(2007);
         // Opens the share sheet with style 2 and no theme delegate.
         this.videoController.showShareDialog(2, null);
         break;
      case R.id.ll_editComment:
         // An IllegalStateException from the edit dialog is caught and printed so that the tap
         // does not crash the page.
         try {
            // Null until the detail is bound and comments are set up.
            if (this.commentHelper != null) {
               this.commentHelper.showEditDialog();
            }
         } catch (IllegalStateException ex) {
            ex.printStackTrace();
         }
         break;
      case R.id.img_detail_tool_bar_back:
         this.finish();
         break;
      case R.id.img_details_more:
         // The more menu opens only once the controller has an item; its ThemeRefresher reapplies
         // this page's theme when it changes.
         if (this.videoController.newsInfo != null) {
            AnalyticsManager.trackEventId(2006);
            this.videoController.showShareDialog(7, new ThemeRefresher(this));
         }
         break;
      default:
         break;
      }

   }

   @Override
   protected void onSwipeBack() {
      // A swipe-back is offered to the controller first, in the same way as the back key.
      if (!this.videoController.handleSwipeBack()) {
         super.onSwipeBack();
      }

   }

   @Override
   protected void onDestroy() {
      // Cancels a fetch that is still pending when the page closes.
      if (this.pendingRequest != null) {
         this.pendingRequest.cancel();
      }

      super.onDestroy();
   }
}
