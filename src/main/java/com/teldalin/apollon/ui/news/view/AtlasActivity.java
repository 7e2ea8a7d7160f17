/*
 * Shows one photo atlas in a swipeable pager with title, page index and description, and lets the
 * user save the current image, comment, share and toggle the favourite. onCreate reads the launch
 * extras, binds views, then loads the atlas from AtlasCache or through network requests whose
 * callbacks fill details. bindDetail derives the title and description and attaches the pager
 * adapter. Pending requests sit in requestHandles and detailRequest and are cancelled in
 * onDestroy, which also logs the viewing duration.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.apollon.ui.news.transformer.DepthPageTransformer;
import com.teldalin.apollon.ui.widget.Danmu.DanmuManager;
import com.teldalin.apollon.ui.widget.NewsLoadingLayout;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.apollon.util.NewsShareHelper;
import com.teldalin.apollon.util.SceneDataHolder;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.news.AtlasDetailsInfo;
import com.teldalin.athena.bean.news.AtlasItemDTOCollectionInfo;
import com.teldalin.athena.bean.news.AtlasRelevantDTOCollectionInfo;
import com.teldalin.athena.bean.news.CommentInfo;
import com.teldalin.athena.bean.news.CommentItem;
import com.teldalin.athena.bean.news.CommentParam;
import com.teldalin.athena.bean.news.LayoutInfo;
import com.teldalin.athena.bean.news.NewsCollectReqInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.util.ToastUtils;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.remote.NewsRemote;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AtlasActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 图集详细信息
     */
    AtlasDetailsInfo details;

    /**
     * 相关图集列表
     */
    List<AtlasRelevantDTOCollectionInfo> relevantItems;
    List<AtlasItemDTOCollectionInfo> atlasItems;
    String title;

    GridView relevantGrid;

    RelativeLayout pagerBar;
    TextView titleView;
    TextView titleBarTitle;

    TextView indexView;
    ImageView saveButton;
    LayoutInflater inflater;
    ScrollView detailsScroll;
    TextView detailsText;

    //悬浮评论Dialog
    private CommentEditDialog commentDialog;

    View headerView;
    //更多菜单对话框
    private ShareDialog shareDialog;
    /// 主内容显示pager
    private ViewPager pager;

    String newsType;
    String newsId;
    private String newsSource;
    String parentId;
    String parentType;
    String categoryIds;
    String description;
    private String summary;
    String tag;
    String sourceType;

    int pendingLevel;

    /**
     * onStop 后为 true，此时不再显示评论对话框
     */
    private boolean stopped;

    /**
     * Fixed slots per request kind: 1 comments, 3 comment submit, 4 collect, 5 cancel collect, 7
     * detail; onDestroy cancels every non-null slot.
     */
    HttpRequest[] requestHandles = new HttpRequest[8];
    boolean submitting = false;
    HttpRequest detailRequest;

    /**
     * 图集层级
     */
    int atlasLevel;

    /**
     * 是否已收藏
     */
    private boolean isCollectedIntent;

    /**
     * 是否收藏
     */
    boolean isCollected = false;

    /**
     * loading
     */
    NewsLoadingLayout loadingLayout;

    /**
     * 开始浏览图集时间
     */
    private long startTime;

    private String commentLevel;

    /**
     * 最后评论时间
     */
    private long lastCommentTime = 0L;
    CommentInfo commentInfo;
    private CommentParam commentParam;
    ArrayList<CommentItem> comments;
    /**
     * Trimmed texts already sent from this screen, created on the first submit and used to reject
     * exact repeats.
     */
    List<String> sentComments;
    /**
     * Raised by one per local submit, replaced by the count returned from the comment screen, and
     * handed back to a level-1 caller in finish.
     */
    int commentCount;

    /**
     * 弹幕
     */
    private DanmuManager danmuManager;

    Boolean flag = false;

    float scrollFraction;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 调用父类方法

        // Applied before setContentView so the layout is inflated with the chosen theme.
        setTheme(ThemeManager.getThemeResId());

        setContentView(R.layout.activity_atlas);
        getWindow().setBackgroundDrawable(null);

        inflater = LayoutInflater.from(this);

        // Must run before the analytics event and loadAtlas, which read the fields it fills.
        readIntent();
        // Start of the viewing period; onDestroy reports the elapsed milliseconds as "duration".
        startTime = System.currentTimeMillis();

        AnalyticsManager.trackEvent("1001",
                "parentId", parentId,
                "messageId", newsId, "messageType", newsType,
                "categoryIds", categoryIds, "sourceType", sourceType,
                "origin", newsSource, "tag", tag);

        bindViews();
        bindListeners();
    }

    private void readIntent() {

        final Intent intent = getIntent();
        parentType = intent.getStringExtra("parentType");
        parentId = intent.getStringExtra("parentId");
        newsType = intent.getStringExtra("newsType");
        newsId = intent.getStringExtra("newsId");
        newsSource = intent.getStringExtra("newsSource");
        categoryIds = intent.getStringExtra("categoryIds");
        tag = intent.getStringExtra("tag");
        title = intent.getStringExtra("title");
        summary = intent.getStringExtra("summary");
        sourceType = intent.getStringExtra("sourceType");
        commentLevel = intent.getStringExtra("commentLevel");
        isCollectedIntent = intent.getBooleanExtra("isCollected", false);
        atlasLevel = intent.getIntExtra("atlasLevel", 0);
        // 读取从本地是否已收藏
        isCollected = FavoriteStore.isFavorite(DatabaseHolder.context, newsId);

        if (isCollectedIntent && !isCollected) {
            isCollected = true;
            FavoriteStore.addFavorite(DatabaseHolder.context, newsId);
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.pager_image);
        pagerBar = (RelativeLayout) findViewById(R.id.rl_atlas_pager_bar);
        saveButton = (ImageView) findViewById(R.id.iv_atlas_save);
        detailsScroll = (ScrollView) findViewById(R.id.scroll_pic_details);
        detailsText = (TextView) findViewById(R.id.tv_pic_details);
        titleView = (TextView) findViewById(R.id.tv_atlas_title);
        titleBarTitle = (TextView) findViewById(R.id.txt_title_bar_title);
        indexView = (TextView) findViewById(R.id.tv_atlas_save_index);
        loadingLayout = (NewsLoadingLayout) findViewById(R.id.image_loading);

        // Passing false keeps the pager's normal child drawing order.
        pager.setPageTransformer(false, new DepthPageTransformer());
        // Keeps two pages on each side of the current one alive, so nearby images survive quick
        // swipes.
        pager.setOffscreenPageLimit(2);

        // initData must come first: a cache hit in loadAtlas calls loadComments at once, and that
        // needs commentParam.
        initData();
        loadAtlas();
    }

    private void initData() {
        commentParam = new CommentParam(newsId, newsType, 20);
        comments = new ArrayList<CommentItem>();
        commentInfo = new CommentInfo();
        // submitComment reuses this object, so the message id and type are set once here and only
        // the author and content change per submit.
        commentInfo.messageId=newsId;
        commentInfo.messageType=newsType;

        //弹幕
        danmuManager = new DanmuManager(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Fed every touch from dispatchTouchEvent, so scrolling anywhere fades the description.
        gestureDetector = new GestureDetector(this, new ScrollAlphaGesture());
    }

    private void requestDetail() {
        // Stored in slot 7 so onDestroy can cancel it.
        requestHandles[7] = NewsRemote.fetchDetail(newsId, new AtlasDetailCallback(this));
    }

    /**
     * 加载图集
     */
    final void loadAtlas() {
        loadingLayout.startLoading();

        // 尝试从缓存读取
        details = AtlasCache.getDetail(newsId);
        // A cache hit binds at once. A miss starts two network requests whose callbacks take over.
        // detailRequest is cancelled in onDestroy.
        if (details != null) {
            loadComments();
            bindDetail();
        }
        // fetch network
        else {
            requestDetail();
            detailRequest = ApolloApi.getAtlasDetail(newsId, newsType,
                    parentId, parentType, categoryIds, new DetailCallback(this));
            // loading 图标不响应点击
            loadingLayout.findViewById(R.id.img_detail_loading_logo).setOnClickListener(null);
        }
    }

    final void bindDetail() {
        atlasItems = details.atlasItemDTOCollection;
        relevantItems = details.atlasRelevantDTOCollection;
        // Drops related atlases that have neither title nor summary. After a removal, i is stepped
        // back so the item that moved into slot i is checked too; e.g. removing index 2 of 5
        // rechecks the new index 2.
        if (relevantItems != null) {
            for (int i = 0; i < relevantItems.size(); i++) {
                AtlasRelevantDTOCollectionInfo info = relevantItems.get(i);
                if (TextUtils.isEmpty(info.title) && TextUtils.isEmpty(info.summary)) {
                    relevantItems.remove(i);
                    i--;
                }
            }
        }
        // Picks title and description from the intent's title and summary and the first image's
        // description D. With title and summary S, description is S, D, or "S。D" when both exist.
        // Without a title, S becomes the title (or "" if none) and D the description.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(summary)) {
                description = atlasItems.get(0).description;
            } else {
                if (TextUtils.isEmpty(atlasItems.get(0).description)) {
                    description = summary;
                } else {
                    description = summary + "。" + atlasItems.get(0).description;
                }
            }
        } else {
            if (!TextUtils.isEmpty(summary)) {
                title = summary;
                description = atlasItems.get(0).description;
            } else {
                title = "";
                description = atlasItems.get(0).description;
            }
        }

        // Starts at the first page; e.g. 5 images and title "Trip" show "1/5  Trip".
        titleView.setText("1/" + atlasItems.size() + "  " + toHalfWidth(title));
        indexView.setText("1/" + atlasItems.size());
        detailsText.setText(toHalfWidth(description));

        setupPager();

        loadingLayout.hideLoading();

    }

    /**
     * 加载评论
     */
    final void loadComments() {
        // Kept in slot 1 so onDestroy can cancel it.
        requestHandles[1] = NewsRemote.loadComments(commentParam, new CommentsCallback(this));
    }

    private void setupPager() {
        AtlasPagerAdapter adapter = new AtlasPagerAdapter(this);
        pager.setAdapter(adapter);
    }

    /**
     * 基本显示或隐藏 View 的动画
     */
    final void fadeView(float fromAlpha, float toAlpha, View view, final int visibility) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        // 500 ms fade; the listener is given the view and the visibility to apply.
        animation.setDuration(500);
        view.startAnimation(animation);

        animation.setAnimationListener(new FadeAnimationListener(this, visibility, view));
    }

    /**
     * 上下滑入滑出动画
     */
    final void slideView(float fromY, float toY, View view, final int visibility) {
        // Y offsets are fractions of the view's own height; e.g. fromY 0 and toY 1 move it down by
        // its full height in 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(200);
        view.startAnimation(animation);

        animation.setAnimationListener(new SlideAnimationListener(this, view, visibility));
    }

    final void setupGrid() {
        AtlasGridAdapter adapter = new AtlasGridAdapter(this);
        // 点击相关图集
        relevantGrid.setOnItemClickListener(new GridItemClickListener(this));
        relevantGrid.setAdapter(adapter);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        // 切换页面时
        pager.addOnPageChangeListener(new PageChangeListener(this));

        saveButton.setOnClickListener(this);
        findViewById(R.id.img_detail_tool_bar_back).setOnClickListener(this);
        findViewById(R.id.img_details_more).setOnClickListener(this);
        findViewById(R.id.ll_editComment).setOnClickListener(this);
        // The comment count opens its own listener. The other controls share onClick, which
        // switches on view id.
        findViewById(R.id.tv_atlas_comment_count).setOnClickListener(new CommentEntryListener(this));
    }

    /**
     * Linear blend: fraction 0.25 from 1 to 0 gives 1 + 0.25 × (0 − 1) = 0.75.
     */
    public Float interpolate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    // 主界面上的按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存图片
            case R.id.iv_atlas_save:
                saveImage();
                break;
            case R.id.img_detail_tool_bar_back:
                finish();
                break;
            // 显示更多
            case R.id.img_details_more:
                // More menu and comment editing wait until details and its image list are loaded.
                if (details != null) {
                    if (details.atlasItemDTOCollection != null) {
                        AnalyticsManager.trackEventId(2001);
                        showMoreMenu(5);
                    }
                }
                break;
            case R.id.ll_editComment:
                if (details != null) {
                    if (details.atlasItemDTOCollection != null) {
                        // An IllegalStateException from showing the dialog is caught and printed,
                        // so the click does not crash the activity.
                        try {
                            showCommentEdit();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // Uses the current pager position as the index; nothing is saved before atlasItems is loaded.
        if (atlasItems == null) return;
        String url = atlasItems.get(pager.getCurrentItem()).image;
        // Fresco delivers the result on whichever thread finishes decoding, since
        // CallerThreadExecutor runs the subscriber in place; the UI update therefore goes through
        // updateSaveButton.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), null)
                .subscribe(new ImageLoadCallback(this, url), CallerThreadExecutor.getInstance());
    }

    /**
     * 在主线程处理图片保存结果
     */
    void updateSaveButton(final boolean success) {
        runOnUiThread(new SaveButtonUpdater(this, success));
    }

    public void showCommentEdit() {
        // Set in onStop and cleared in onStart; while stopped, no dialog is created.
        if (!stopped) {
            commentDialog = new CommentEditDialog();
            commentDialog.setCancelable(true);
            commentDialog.setSubmitListener(new CommentSubmitListener(this));
            commentDialog.show(getFragmentManager(), "CommentEdit");
        }
    }

    void submitComment(String text) {
        if (!NetworkMonitor.isAvailable()) {
            ToastUtils.show(this, R.string.network_error_msg, Toast.LENGTH_LONG);
        } else {
            long now = System.currentTimeMillis();
            // Allows one submit per 5 seconds; e.g. last at 10 000 ms, a try at 14 000 ms is
            // refused because 15 000 > 14 000.
            if (lastCommentTime + 5 * 1000 > now) {
                ToastUtils.show(this, "评论失败？做5秒深呼吸再试试", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(text)) {
                ToastUtils.show(this, "啊嘞？空白评论会引发黑洞！", Toast.LENGTH_SHORT);
            } else {
                // Stamped before trimming, so a whitespace-only text also starts the 5-second
                // wait.
                lastCommentTime = now;
                String content = text.trim();
                if (content.length() > 0) {
                    if (sentComments != null) {
                        for (int i = 0; i < sentComments.size(); i++) {
                            if (content.equals(sentComments.get(i))) {
                                ToastUtils.show(this, "评论内容重复！麻麻说好话不说二遍~", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    } else {
                        sentComments = new ArrayList<String>();
                    }
                    final CommentItem item = new CommentItem();
                    final UserInfo user = SessionManager.getUser();
                    // a local guest, made while the server could not be reached, has no nickname
                    if (user != null && user.nickName != null) {

                        int length = user.nickName.length();
                        boolean isCellphoneNum = false;
                        // A MOBILE user whose nickname is 11 digits starting with 1 is shown
                        // masked: "13800001234" becomes "138******234".
                        if (user.userType == UserInfo.UserType.MOBILE && user.nickName.length() == 11) {
                            isCellphoneNum = user.nickName.matches("1\\d{10}");
                        }
                        commentInfo.nickName = isCellphoneNum ? user.nickName.substring(0, 3)
                                + "******" + user.nickName.substring(length - 3, length) : user.nickName;
                        commentInfo.portrait = user.portrait;
                    }
                    // Without a nickname, the item keeps whatever author fields commentInfo held
                    // from an earlier submit, null on the first.
                    item.nickName = commentInfo.nickName;
                    item.portrait = commentInfo.portrait;
                    item.content = content;
                    item.userId = user == null ? null : user.uId;
                    item.createTime = lastCommentTime;
                    item.engine = "DYNAMIC";
                    item.likeStatus = 0;
                    commentInfo.content = content;
                    // Only one submit is tracked at a time, so an earlier one still running is
                    // cancelled before slot 3 is reused.
                    if (requestHandles[3] != null) {
                        requestHandles[3].cancel();
                        requestHandles[3] = null;
                    }
                    sentComments.add(content);
                    requestHandles[3] = NewsRemote.submitComment(commentInfo, new SubmitCallback(this, item, user));

                    if (commentDialog != null) {
                        commentDialog.dismissAllowingStateLoss();
                        commentDialog = null;
                    }
                    // Added at the top of the local list at once, without waiting for the submit
                    // callback.
                    comments.add(0, item);
                    commentCount++;
                } else {
                    ToastUtils.show(this, "啊嘞？空白评论会引发黑洞！", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    private void showMoreMenu(final int style) {
        shareDialog = new ShareDialog(this, style, isCollected);
        shareDialog.setShareListener(new ShareDialogListener(this));
        shareDialog.show();
    }

    /**
     * 发送收藏或取消收藏请求
     */
    final void collectNews() {
        if (details == null) return;

        NewsCollectReqInfo info = new NewsCollectReqInfo();
        info.layoutType = LayoutInfo.LayoutType.BIG;
        // newsType and parentType must match enum constant names exactly; valueOf throws on null
        // or unknown names.
        info.newsType = NewsSummaryInfo.NewsType.valueOf(newsType);
        info.newsId = newsId;
        info.parentType = NewsSummaryInfo.ParentType.valueOf(parentType);
        info.parentId = parentId;
        // Without a source type from the intent, "HOT" is sent.
        info.newsEngineType = sourceType == null ? "HOT" : sourceType;

        // The current state picks the request: not collected sends collect (slot 4), collected
        // sends cancel (slot 5).
        if (!isCollected) {
            requestHandles[4] = NewsRemote.collectNews(info, new CollectCallback(this));
        } else {
            requestHandles[5] = NewsRemote.cancelCollect(info, new UncollectCallback(this));
        }
    }

    public void share(final int shareType) {

        String link = details == null ? null : details.shareLink;
        // 分享 link 不能是空
        if (!TextUtils.isEmpty(link))
            runOnUiThread(new ShareRunnable(this, shareType));
    }

    @Override
    protected void onStart() {
        stopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pager != null && atlasItems != null && pager.getCurrentItem() != atlasItems.size()
                && SceneDataHolder.sceneEnabledB && !flag) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request still held, so callbacks stop reaching this destroyed activity.
        for (HttpRequest request : requestHandles) {
            if (null != request) {
                request.cancel();
            }
        }
        if (detailRequest != null) {
            detailRequest.cancel();
        }

        AnalyticsManager.trackEvent("1002",
                "parentId", parentId,
                "messageId", newsId, "messageType", newsType,
                "categoryIds", categoryIds, "sourceType", sourceType,
                "origin", newsSource, "tag", tag, "duration",
                System.currentTimeMillis() - startTime);
        // Share requests started through NewsShareHelper are cancelled too.
        NewsShareHelper.cancelShareRequests();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 100 returns the comment screen's count. Any other OK result runs
            // collectNews, which flips the favourite according to isCollected.
            if (requestCode == 100) {
                int count = data.getIntExtra(
                        "commentCount", 0);
                if (count != commentCount) {
                    commentCount = count;
                }

            } else {
                collectNews();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Only a level-1 atlas reports its comment count back to the caller.
        if (atlasLevel == 1) {
            setResult(RESULT_OK,
                    new Intent().putExtra("commentCount",
                            commentCount));
        }
        // With "backMainUI" set, MainActivity is started before this one closes.
        if (getIntent().getBooleanExtra("backMainUI", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
        // Called after super.finish so the slide-out-right exit animation replaces the default
        // one.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    private class ScrollAlphaGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // scrollFraction is read on each scroll step; fraction f gives alpha 1 − f.
            detailsScroll.setAlpha(interpolate(scrollFraction, 1.0F, 0));
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch before normal dispatch, so scrolls over any child still
        // fade the description.
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger restores full opacity, whatever alpha the scroll left.
            detailsScroll.setAlpha(1);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 全角转半角
     */
    public String toHalfWidth(String input) {
        // Null becomes an empty string, so callers can set the result straight into a TextView.
        if (input == null) return "";
        char[] content = input.toCharArray();
        for (int i = 0; i < content.length; i++) {
            if (content[i] == 12288) {// 全角空格
                content[i] = (char) 32;
            } else if (content[i] > 65280 && content[i] < 65375) {
                content[i] = (char) (content[i] - 65248);
            }
        }
        return new String(content);
    }

    /**
     * Holds one item's image and text view so they are looked up once per item.
     */
    static class ViewHolder {
        SimpleDraweeView image;
        TextView text;
    }
}
