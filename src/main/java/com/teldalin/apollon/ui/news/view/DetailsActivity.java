/*
 * Detail screen for one news item: it reads the item's identity from intent extras, logs open and
 * close analytics events, and shows the article in a web view placed as a header of a list. The
 * details come from a local cache or from two network requests. Until the page finishes loading, a
 * loading header sits above it; when the web view reports the page loaded, related news or the
 * comments are set up and the loading header is replaced by the web view. The comment section is
 * driven through a CommentHelper. Every instance puts a weak reference of itself in a static list
 * when created and takes it out in finish(), and the last scroll position is kept in static fields
 * when the screen is destroyed.
 */
package com.teldalin.apollon.ui.news.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.apollon.ui.GestureActivity;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.apollon.ui.main.ThemeConfig;
import com.teldalin.apollon.ui.news.adapter.ImageTextListAdapter;
import com.teldalin.apollon.ui.news.test.DetailDebugInfoActivity;
import com.teldalin.apollon.ui.widget.NewsDetailWebview;
import com.teldalin.apollon.ui.widget.NewsLoadingLayout;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.apollon.util.NewsShareHelper;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.credit.CreditResult;
import com.teldalin.athena.bean.news.LayoutInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.bean.news.NewsCollectReqInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面：详情页
 */
@SuppressLint("JavascriptInterface")
public class DetailsActivity extends GestureActivity implements View.OnClickListener,
        RelatedNewsLoader.Listener, NewsDetailWebview.NewsDetailListener {
    /**
     * Weak references to detail screens created and not yet finished, so the list itself does not
     * keep an activity alive. Entries are added in onCreate and removed in finish().
     */
    public static List<WeakReference<DetailsActivity>> activeInstances = new ArrayList<>();
    /**
     * Set in onDestroy to this item's id when the web view is the last visible row. Otherwise it
     * is set to "" and lastScrollPosition to 0.
     */
    static String lastNewsId = null;
    static int lastScrollPosition = 0;
    /**
     * Sent back to the caller from finish(), but only from the first-level screen.
     */
    int commentCount;
    String tag;
    CreditResult creditResult;
    NewsLoadingLayout loadingLayout;
    private View commentHeader;
    private View emptyCommentView;
    private View editCommentView;
    private CommentHelper commentHelper;
    private WeakReference<DetailsActivity> selfRef;
    private LayoutInflater inflater;
    private ShareDialog shareDialog;
    private long openTime;
    private int themeMode;
    /**
     * The message-detail request made on a cache miss. It is held apart from requests and
     * cancelled in onDestroy.
     */
    HttpRequest loader;
    private String newsSource;
    NewsDetailInfo newsDetails = null;

    NewsDetailWebview webView = null;
    private RelatedNewsLoader relatedNews = null;

    /**
     * headerCount is final and so is assigned here. The handler sends its messages, including the
     * delayed message 2 from showWebView, to a DetailsHandlerCallback bound to this activity.
     */
    public DetailsActivity() {
        headerCount = 2;
        handler = new Handler(new DetailsHandlerCallback(this));
    }

    String parentType = null;
    String parentId = null;
    String newsType = null;
    String newsId = null;
    String categoryIds = null;
    String summary = null;
    private String layoutType = null;
    String sourceType = null;
    String url = null;
    boolean displaySrc = false;
    private String commentLevel = null;
    /**
     * Depth of this screen in a chain of detail screens: the intent's "curLevel" plus 1, so a
     * screen opened with no extra is level 1 and one opened with 3 is level 4.
     */
    private int curLevel = 0;
    /**
     * Pending requests by slot: 1 is add-favourite, 2 is remove-favourite, 4 is the detail load.
     */
    HttpRequest[] requests = new HttpRequest[5];
    boolean isCollected = false;
    ListView detailList = null;
    private final int headerCount;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it. The mode is
        // saved so onResume can detect a later change.
        setTheme(ThemeManager.getThemeResId());
        themeMode = ThemeManager.themeMode;
        setContentView(R.layout.activity_details);
        selfRef = new WeakReference<>(this);
        activeInstances.add(selfRef);
        inflater = LayoutInflater.from(this);
        // The extras must be parsed before the analytics event and initViews, which both read
        // them. openTime starts the duration logged in onDestroy.
        parseIntent();
        openTime = System.currentTimeMillis();
        AnalyticsManager.trackEvent("1001", "parentId", parentId, "messageId", newsId,
                "messageType", newsType, "categoryIds", categoryIds, "sourceType", sourceType,
                "origin", newsSource, "tag", tag);
        initViews();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        parentType = intent.getStringExtra("parentType");
        parentId = intent.getStringExtra("parentId");
        newsType = intent.getStringExtra("newsType");
        newsId = intent.getStringExtra("newsId");
        categoryIds = intent.getStringExtra("categoryIds");
        tag = intent.getStringExtra("tag");
        summary = intent.getStringExtra("summary");
        layoutType = intent.getStringExtra("layoutType");
        sourceType = intent.getStringExtra("sourceType");
        newsSource = intent.getStringExtra("newsSource");
        displaySrc = intent.getBooleanExtra("displaySrc", false);
        commentLevel = intent.getStringExtra("commentLevel");
        url = intent.getStringExtra("url");
        // The local favourite store decides the flag. If the intent says the item is collected but
        // the store does not, the store is updated to match.
        isCollected = FavoriteStore.isFavorite(DatabaseHolder.context, newsId);
        curLevel = intent.getIntExtra("curLevel", 0) + 1;
        if (intent.getBooleanExtra("isCollected", false) && !isCollected) {
            isCollected = true;
            FavoriteStore.addFavorite(DatabaseHolder.context, newsId);
        }
    }

    private void initViews() {
        findViewById(R.id.img_detail_tool_bar_back).setOnClickListener(this);
        findViewById(R.id.img_details_more).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.tool_top_bar).setOnClickListener(this);
        editCommentView = findViewById(R.id.ll_editComment);
        editCommentView.setOnClickListener(this);
        ((GradientDrawable) editCommentView.getBackground()).setColor(0xFFFAFAFA);

        View debugView = findViewById(R.id.txt_detail_tool_bar_debug);
        debugView.setOnClickListener(this);
        debugView.setVisibility(AppState.debugDetailsEnabled ? View.VISIBLE : View.INVISIBLE);

        detailList = (ListView) findViewById(R.id.layout_detail_list);
        // The loading layout becomes the first list header, with a fixed size taken from dimension
        // resources, until showWebView removes it.
        loadingLayout = (NewsLoadingLayout) inflater.inflate(R.layout.news_loading_layout, null);
        loadingLayout.setLayoutParams(new AbsListView.LayoutParams((int) getResources().getDimension(R.dimen.x1080),
                (int) getResources().getDimension(R.dimen.y1550)));
        detailList.addHeaderView(loadingLayout);
        loadingLayout.startLoading();

        webView = (NewsDetailWebview) LayoutInflater.from(this).inflate(R.layout.news_detail_webview, null);
        webView.setListener(this);
        webView.setVisibility(View.GONE);
        // Details are requested before the web view is added as a header. On a cache hit,
        // loadDetails fills the web view at once.
        loadDetails();
        detailList.setVerticalScrollBarEnabled(true);
        detailList.setSelector(R.color.transparent);
        detailList.setScrollbarFadingEnabled(false);
        // The web view ends up as the header after the loading layout, and initComments then
        // attaches the comment section below.
        detailList.addHeaderView(webView);
        initComments();
    }


    /**
     * 层级不超过14且不是动图或段子时加载相关新闻，否则直接显示评论
     */
    public void loadRelatedNews() {
        if (curLevel <= 14) {
            if (!NewsSummaryInfo.NewsType.FUNNY_GIF.name().equals(newsType)
                    && !NewsSummaryInfo.NewsType.JOKES.name().equals(newsType)) {
                // This screen is both the context and the Listener, so onRelatedNewsLoaded later
                // shows the comments. Comments therefore appear in every branch, directly or after
                // related news loads.
                relatedNews = new RelatedNewsLoader(this, detailList, newsId,
                        newsType, parentId, parentType, curLevel, this);
            } else {
                commentHelper.showComments();
            }
        } else {
            commentHelper.showComments();
        }
    }

    private void initComments() {
        // A null level means comments are allowed. Any other value must be a CommentLevel constant
        // name, or valueOf throws IllegalArgumentException.
        boolean commentDisabled = commentLevel != null &&
                NewsSummaryInfo.CommentLevel.valueOf(commentLevel) == NewsSummaryInfo.CommentLevel.FORBID;
        setCommentVisible(commentDisabled);
        commentHeader = inflater.inflate(R.layout.comment_item_header, null);
        emptyCommentView = inflater.inflate(R.layout.detail_comment_none, null);
        commentHelper = new CommentHelper(this, commentDisabled, newsId, newsType, commentHeader, emptyCommentView);
        commentHelper.attachTo(detailList, false);
        commentHelper.setOnCommentChangeListener(new CommentCountListener(this));
    }

    private void showWebView() {
        // Only the first call swaps headers, because the visibility check makes later calls do
        // nothing. It posts message 2 to the handler 100 ms after the swap.
        if (detailList != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
            detailList.removeHeaderView(loadingLayout);
            handler.sendMessageDelayed(handler.obtainMessage(2), 100);
        }
    }


    void setCommentVisible(boolean visible) {
        // Passing true hides the edit bar and false shows it, so initComments passes the disabled
        // flag directly.
        editCommentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever the request code, toggles the favourite through
        // collectNews.
        if (resultCode == RESULT_OK) {
            collectNews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tool_top_bar:
                detailList.setSelection(0);
                break;
            case R.id.btn_share:
                if (newsDetails != null) {
                    AnalyticsManager.trackEventId(2002);
                    showShareDialog(0);
                }
                break;
            case R.id.txt_detail_tool_bar_debug:
                openDebugInfo();
                break;
            case R.id.ll_editComment:
                if (newsDetails != null) {
                    // An IllegalStateException from showing the dialog is caught, so the tap is
                    // ignored instead of crashing.
                    try {
                        detailList.clearFocus();
                        commentHelper.showEditDialog();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_detail_tool_bar_back:
                finish();
                break;
            case R.id.img_details_more:
                if (newsDetails != null) {
                    showShareDialog(4);
                    AnalyticsManager.trackEventId(2001);
                }
                break;
        }
    }

    private void showShareDialog(int style) {
        // The dialog gets the current favourite flag and routes its item taps to a
        // ShareItemListener bound to this activity.
        shareDialog = new ShareDialog(this, style, isCollected);
        shareDialog.setShareListener(new ShareItemListener(this));
        shareDialog.show();
    }

    final void applyTheme() {
        // Recolours views that already exist instead of inflating them again.
        webView.setNightMode();
        ThemeConfig theme = ThemeConfig.getInstance();
        detailList.setBackgroundColor(theme.feedBackground);
        findViewById(R.id.tool_top_bar).setBackgroundColor(theme.tabBarBackground);
        findViewById(R.id.top_page_divider).setBackgroundResource(theme.pageDivider);
        ((ImageView) findViewById(R.id.img_detail_tool_bar_back)).setImageResource(theme.backArrow);
        ((ImageView) findViewById(R.id.img_details_more)).setImageResource(theme.toolBarMoreButton);
        /// 详情页底部栏
        findViewById(R.id.ll_detail_too_bar).setBackgroundColor(theme.bottomBarBackground);
        findViewById(R.id.bottom_page_divider).setBackgroundResource(theme.pageDivider);
        ((TextView) findViewById(R.id.txt_detail_tool_bar_debug)).setTextColor(theme.detailsBottomBarTextColor);
        // 相关新闻
        if (relatedNews != null && relatedNews.getView() != null) {
            View relatedView = relatedNews.getView();
            relatedView.findViewById(R.id.ll_relate_top_bar).setBackgroundColor(theme.detailsListViewTitleBackground);
            ((TextView) relatedView.findViewById(R.id.tv_relate)).setTextColor(theme.detailsListViewTitleTextColor);
            relatedView.findViewById(R.id.top_divider).setBackgroundColor(theme.dividerColor);
            relatedView.findViewById(R.id.bottom_divider).setBackgroundColor(theme.dividerColor);
            ListView relatedNewsList = (ListView) relatedView.findViewById(R.id.relatednews_list);
            relatedNewsList.setDivider(new ColorDrawable(ThemeConfig.getInstance().dividerColor));
            for (int i = 0; i < relatedNewsList.getChildCount(); i++) {
                // Each visible row must carry an ImageTextListAdapter.ViewHolder tag. The read
                // flag is looked up in newsGroups at the same index as the child view.
                ImageTextListAdapter.ViewHolder holder = (ImageTextListAdapter.ViewHolder) relatedNewsList.getChildAt(i).getTag();
                boolean hasRead = relatedNews.newsGroups.get(i).newsSummaryInfoList.get(0).hasRead;
                holder.title.setTextColor(hasRead ? theme.promptTextColor : theme.feedTitleTextColor);
                holder.subtitle.setTextColor(hasRead ? theme.promptTextColor : theme.feedStatusTextColor);
            }
        }
        // 更新评论
        if (commentHeader != null) {
            commentHeader.setBackgroundColor(theme.detailsListViewTitleBackground);
            commentHeader.findViewById(R.id.header_top_divider).setBackgroundColor(theme.dividerColor);
            commentHeader.findViewById(R.id.header_bottom_divider).setBackgroundColor(theme.dividerColor);
            ((TextView) commentHeader.findViewById(R.id.tv_comment)).setTextColor(theme.detailsListViewTitleTextColor);
        }

        if (emptyCommentView != null) {
            ((ImageView) emptyCommentView.findViewById(R.id.img_detail_comment_empty)).setImageResource(theme.noneCommentIcon);
        }

        if (commentHelper != null) {
            commentHelper.applyTheme();
        }
    }

    @Override
    public void finish() {
        // Only the first-level screen returns the comment count. The "backMainUI" extra reopens
        // the main screen before this one closes.
        if (curLevel == 1) {
            setResult(RESULT_OK, new Intent().putExtra("commentCount", commentCount));
        }
        if (getIntent().getBooleanExtra("backMainUI", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        activeInstances.remove(selfRef);
        super.finish();
        // The exit animation is set after super.finish() so it applies to this closing transition.
        overridePendingTransition(0, R.anim.slide_out_right);
    }


    final void collectNews() {
        // Does nothing until details have loaded. newsType and parentType must be enum constant
        // names, or valueOf throws. A null layoutType becomes SINGLE and a null sourceType becomes
        // "HOT".
        if (newsDetails != null) {
            NewsCollectReqInfo newsReqInfo = new NewsCollectReqInfo();
            newsReqInfo.layoutType = layoutType == null ? LayoutInfo.LayoutType.SINGLE : LayoutInfo.LayoutType.valueOf(layoutType);
            newsReqInfo.newsType = NewsSummaryInfo.NewsType.valueOf(newsType);
            newsReqInfo.newsId = newsId;
            newsReqInfo.parentType = NewsSummaryInfo.ParentType.valueOf(parentType);
            newsReqInfo.parentId = parentId;
            newsReqInfo.newsEngineType = sourceType == null ? "HOT" : sourceType;
            // 收藏
            if (!isCollected) {
                requests[1] = NewsRemote.collectNews(newsReqInfo, new CollectCallback(this));
            }
            // 取消收藏
            else {
                requests[2] = NewsRemote.cancelCollect(newsReqInfo, new UncollectCallback(this));
            }
        }
    }


    /**
     * 分享图集或者文章
     */
    public void shareImage(int partnerType) {
        // Sharing needs loaded details with a non-null image list and a non-empty share URL;
        // otherwise it returns at once.
        if (newsDetails == null || newsDetails.newsImageInfoList == null
                || TextUtils.isEmpty(newsDetails.shareUrl)) {
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it.
        runOnUiThread(new ShareTask(this, partnerType));
    }

    private void loadDetailsFromNetwork() {
        requests[4] = NewsRemote.loadNewsDetail(newsId, new NewsDetailCallback(this));
    }

    final void loadDetails() {
        // 优先加载本地缓存
        newsDetails = AtlasCache.getDetails(newsId);
        if (newsDetails != null) {
            // 从传递过来的参数取
            newsDetails.categoryIds = categoryIds;
            updateWebView(newsId, summary, newsDetails, displaySrc);
        } else {
            // 获取新闻详情
            loadDetailsFromNetwork();
            // 调用接口获取新闻内容
            loader = ApolloApi.getMessageDetail(newsId, newsType, parentId, parentType, new MessageDetailCallback(this));
            loadingLayout.findViewById(R.id.img_detail_loading_logo).setOnClickListener(null);
        }
    }

    final void updateWebView(String messageId, String summary, NewsDetailInfo newsDetails, boolean haveSrc) {
        // Besides the arguments, the page data also takes this screen's newsType and tag fields.
        webView.setNewsData(messageId, newsType, summary, tag, newsDetails, haveSrc);
    }

    @Override
    protected void onPause() {
        detailList.clearFocus();
        // Pauses the comment section before the activity pauses.
        commentHelper.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A theme switch made while this screen was paused is picked up here. Views are not
        // re-inflated; applyTheme recolours them.
        if (themeMode != ThemeManager.themeMode) {
            themeMode = ThemeManager.themeMode;
            setTheme(ThemeManager.getThemeResId());
            applyTheme();
        }

        // Reloads comments when the helper has marked them stale.
        if (commentHelper.needRefresh) {
            commentHelper.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // getPositionForView returns -1 when the web view is not in the list, so the position
            // is kept only while the web view is the last visible row. For example, a top at
            // y=-800 stores -800. Any exception resets both fields.
            if (detailList.getLastVisiblePosition() == detailList.getPositionForView(webView)) {
                lastNewsId = newsId;
                lastScrollPosition = (int) webView.getY();
            } else {
                lastNewsId = "";
                lastScrollPosition = 0;
            }

            if (relatedNews != null) {
                relatedNews.release();
            }
        } catch (Exception e) {
            lastNewsId = "";
            lastScrollPosition = 0;
        }
        // Drops the pending delayed message 2 and any other queued work, so nothing runs against
        // this destroyed screen.
        handler.removeCallbacksAndMessages(null);

        for (HttpRequest req : requests) {
            if (req != null) {
                req.cancel();
            }
        }

        if (loader != null) {
            loader.cancel();
        }
        NewsShareHelper.cancelShareRequests();
        commentHelper.release();
        // The close event repeats the open event's fields and adds the time in ms since onCreate
        // as the duration.
        AnalyticsManager.trackEvent("1002", "parentId", parentId, "messageId", newsId,
                "messageType", newsType, "categoryIds", categoryIds, "sourceType",
                sourceType, "origin", newsSource, "tag", tag, "duration", System.currentTimeMillis() - openTime);
        super.onDestroy();
    }

    private void openDebugInfo() {
        // Opens nothing unless loaded details carry debug info. The details are passed as JSON
        // text.
        if (newsDetails == null || newsDetails.debugInfo == null) {
            return;
        }
        Intent intent = new Intent(this, DetailDebugInfoActivity.class);
        intent.putExtra("newsDetailInfo", JsonUtils.toJson(newsDetails));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        // Related news or comments are set up before the loading header is swapped for the web
        // view. An IllegalStateException there is caught so the page is still shown.
        loadingLayout.hideLoading();
        try {
            loadRelatedNews();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        showWebView();
    }

    @Override
    public void onShare(int partnerType) {
        shareImage(partnerType);
    }

    @Override
    public void onHideTopBar() {
    }

    @Override
    public void onJumpToComment() {
        commentHelper.scrollToComments();
    }

    @Override
    public void onRelatedNewsLoaded(int count) {
        // When any related news was loaded, the helper is told it is shown before the comments are
        // added beneath it.
        if (count > 0) {
            commentHelper.setRelatedNewsShown(true);
        }
        commentHelper.showComments();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The list's focus is cleared on every window focus change, whether gained or lost.
        super.onWindowFocusChanged(hasFocus);
        if (detailList != null) {
            detailList.clearFocus();
        }
    }
}
