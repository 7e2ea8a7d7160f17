/*
 * Robolectric tests drive the article detail screen against the server held by the rule. Each test
 * builds DetailsActivity from an intent, often the one a feed tap produces, and lets the load
 * settle. It then checks the HTML handed to the WebView, the JavaScript bridges, the dialogs, the
 * started intents and what the server recorded. The HTML and bridge checks depend on open, because
 * open fires the page-finished callback by hand. Some tests flip static switches such as
 * ThemeManager.themeMode and AppState.debugDetailsEnabled, and they reset them at once so later
 * tests start in day mode with the debug button hidden.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldalin.apollon.R;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.apollon.data.FavoriteStore;
import com.teldalin.apollon.ui.logreg.LoginActivity;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.apollon.ui.news.test.DetailDebugInfoActivity;
import com.teldalin.apollon.ui.widget.ImageGalleryActivity;
import com.teldalin.apollon.ui.widget.NewsDetailWebview;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.news.ImageInfo;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;
import com.teldalin.testing.Users;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the shadows that the tests use to read started intents, toasts,
 * dialogs, the WebView and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Each test gets its own server in rule.server, and the tests read back its events, reports,
     * shares and favorites. noAnswerShowsTheErrorAndARetryLoads stops it and then brings it back
     * through rule.restart.
     */
    @Rule
    public final Server.Rule rule = new Server.Rule();

    /** Taps the feed's row and returns the intent it starts. */
    static Intent tapFeedRow(int channelPage, int row) {
        // A fresh MainActivity is taken through setup, so the feed pager exists before a page is
        // picked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.fine_pager);
        // Switching pages only queues work on the main thread, so the looper is drained before the
        // page's views are read.
        pager.setCurrentItem(channelPage);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is read from the pager's first child, and any other page from its last child. The
        // ListView is then found inside that page.
        ListView list = (ListView) ((ViewGroup) pager.getChildAt(channelPage == 0 ? 0 : pager.getChildCount() - 1)).findViewById(R.id.list);
        // The tap waits until the adapter holds more than row items; for row 0 one item is enough,
        // so the clicked row is sure to exist.
        Server.until(() -> list.getAdapter().getCount() > row);
        list.performItemClick(Screens.row(list, row), row, row);
        // Nothing is launched here; the intent is only captured, so callers can inspect it or
        // build DetailsActivity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the screen and lets the page finish loading. */
    static DetailsActivity open(ActivityController<DetailsActivity> controller) {
        DetailsActivity activity = controller.setup().get();
        // The && binds tighter than ||, so this returns once the details have arrived, or once
        // slot 4 of requests and loader are both null. On a failed load newsDetails stays null
        // while both of those are cleared, and open returns with nothing bound.
        Server.until(() -> activity.newsDetails != null || activity.requests[4] == null && activity.loader == null);
        if (activity.newsDetails != null) {
            ShadowWebView web = shadowOf(activity.webView);
            // Robolectric's WebView runs no pages, so the client's page-finished callback is fired
            // by hand. Whatever the activity does after the page is ready then runs, and
            // Server.settle follows it.
            web.getWebViewClient().onPageFinished(activity.webView, "file:///android_asset/");
            Server.settle();
        }
        return activity;
    }

    private static String html(DetailsActivity activity) {
        // This is the HTML string last passed to loadDataWithBaseURL, which is what the tests
        // search for article text and markup.
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aFeedTapOpensTheArticleAndReportsItsViewing() {
        // Row 0 of channel page 0 is expected to be article n1 of type NEWS opened from a CHANNEL.
        Intent intent = tapFeedRow(0, 0);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1", intent.getStringExtra("newsId"));
        assertEquals("NEWS", intent.getStringExtra("newsType"));
        assertEquals("CHANNEL", intent.getStringExtra("parentType"));
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent);
        open(controller);
        // Event "1001" must reach the server while the screen is open. Event "1002" is looked for
        // only after pause, stop and destroy, and it must carry messageId n1 and a duration.
        Server.until(() -> rule.server.events.stream().anyMatch(e -> e.get("event").getAsString().equals("1001")));
        controller.pause().stop().destroy();
        Server.until(() -> rule.server.events.stream().anyMatch(e -> e.get("event").getAsString().equals("1002")));
        JsonObject end = rule.server.events.stream().filter(e -> e.get("event").getAsString().equals("1002")).findFirst().get();
        assertEquals("n1", end.getAsJsonObject("param").get("messageId").getAsString());
        assertTrue(end.getAsJsonObject("param").has("duration"));
    }

    @Test
    public void thePageShowsTheArticleRelatedNewsAndComments() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0)));
        String html = html(activity);
        // These checks rely on the article text and source being in the HTML. No "${{" placeholder
        // may survive the image substitution, and in day mode no nightMode class may appear.
        assertTrue(html.contains("推荐频道的一篇新闻"));
        assertTrue(html.contains("阿波罗日报"));
        assertTrue(html.contains("data-key=\"1\""));
        assertTrue(html.contains("width:290px;height:193.0px"));
        assertFalse(html.contains("${{"));
        assertFalse(html.contains("nightMode"));
        // Binding also fills AtlasCache, which aCacheHitBindsWithoutARequest then relies on to
        // skip the request.
        assertNotNull(AtlasCache.getDetails("n1"));
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        // The comment count is loaded apart from the article, so the test waits for it. It then
        // expects the related list and a setCommentCount(2) call pushed into the page.
        Server.until(() -> activity.commentCount == 2);
        assertNotNull(activity.findViewById(R.id.relatednews_list));
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("setCommentCount(2)"));

        ((NewsDetailWebview.ImageBridge) shadowOf(activity.webView).getJavascriptInterface("imagelistner")).openImage(1);
        Screens.row(activity.detailList, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra(ImageGalleryActivity.IMAGE_INDEX_EXTRA, 0));
        ImageGalleryActivity galleryActivity = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // Index 1 of two images is shown as "2/2", so the gallery counts from one in its label.
        assertTrue(Screens.texts(galleryActivity.getWindow().getDecorView()).contains("2/2"));

        // origin() on the share bridge starts a screen whose url extra is the article's share
        // link.
        NewsDetailWebview.ShareBridge page = (NewsDetailWebview.ShareBridge) shadowOf(activity.webView).getJavascriptInterface("newslistner");
        page.origin();
        assertEquals("http://www.share.example/news/n1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // report() opens ReportActivity. The second radio option is picked and submitted, and the
        // server must record that option's reason text before the screen finishes.
        page.report();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        ((android.widget.RadioGroup) reportActivity.findViewById(R.id.rg_report_reasons)).getChildAt(1).performClick();
        reportActivity.findViewById(R.id.btn_report_submit).performClick();
        Server.until(reportActivity::isFinishing);
        assertEquals("标题党", rule.server.reports.get(0).get("reason").getAsString());
    }

    @Test
    public void aCacheHitBindsWithoutARequest() {
        NewsDetailInfo cached = new NewsDetailInfo();
        cached.newsId = "n9";
        cached.title = "缓存里的文章";
        cached.content = "<p>正文</p>";
        cached.newsImageInfoList = new java.util.ArrayList<>();
        // The details are seeded under n9 before the activity exists, so setup binds them from the
        // cache.
        AtlasCache.putDetails("n9", cached);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("newsId", "n9").putExtra("newsType", "NEWS")).setup().get();
        // Because the cache hit binds at once, slot 4 of requests and loader both stay null and no
        // wait is needed.
        assertNull(activity.requests[4]);
        assertNull(activity.loader);
        assertTrue(html(activity).contains("缓存里的文章"));
    }

    @Test
    public void aPlaceholderWithoutItsImageGetsNone() {
        NewsDetailInfo cached = new NewsDetailInfo();
        cached.newsId = "n8";
        cached.title = "图文";
        // The content holds two placeholders, key 9 and key 1, but newsImageInfoList holds only
        // key 1.
        cached.content = "${{9}}$<p>正文</p>${{1}}$";
        ImageInfo image = new ImageInfo();
        image.key = "1";
        image.src = "http://img.share.example/1.jpg";
        image.width = 600;
        image.height = 400;
        cached.newsImageInfoList = new java.util.ArrayList<>(java.util.Arrays.asList(image));
        AtlasCache.putDetails("n8", cached);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("newsId", "n8").putExtra("newsType", "NEWS")).setup().get();
        String html = html(activity);
        // The key 9 placeholder has no image, so it still becomes an image element, with width
        // 0px.
        assertTrue(html.contains("data-key=\"9\" style=\"width:0px;"));
        // Key 1 is matched to its image. It gets data-index 0, its position in newsImageInfoList,
        // and the same 290px width asserted for n1.
        assertTrue(html.contains("data-index=\"0\" data-key=\"1\" style=\"width:290px;"));
    }

    @Test
    public void aLinkOnlyArticleLoadsItsPageWithoutTheBridges() {
        // With displaySrc set, the WebView loads the share URL itself instead of built HTML, and
        // neither bridge is registered. The test waits only for newsDetails, because open would
        // drive the page-finished path.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("newsId", "n1").putExtra("newsType", "NEWS").putExtra("displaySrc", true)).setup().get();
        Server.until(() -> activity.newsDetails != null);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://www.share.example/news/n1", web.getLastLoadedUrl());
        assertNull(web.getJavascriptInterface("newslistner"));
        assertNull(web.getJavascriptInterface("imagelistner"));
    }

    @Test
    public void noAnswerShowsTheErrorAndARetryLoads() throws Exception {
        // The server is stopped before the activity is built, so the load fails. open returns
        // through the null-request branch of its condition.
        rule.server.stop();
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("newsId", "n2").putExtra("newsType", "NEWS")));
        View logo = activity.loadingLayout.findViewById(R.id.img_detail_loading_logo);
        assertTrue(Screens.texts(activity.loadingLayout).contains(activity.getString(R.string.detail_failed)));
        rule.restart();
        // Tapping the loading logo retries, and the animated drawable and loading text appear
        // right away, before any answer. The restarted server then returns n2.
        logo.performClick();
        assertTrue(((android.widget.ImageView) logo).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        assertTrue(Screens.texts(activity.loadingLayout).contains(activity.getString(R.string.detail_loading)));
        Server.until(() -> activity.newsDetails != null);
        assertTrue(html(activity).contains("科技频道的一篇新闻"));
    }

    @Test
    public void nightModeMarksThePage() {
        // Night mode is set before creation and cleared straight after open, so the static value
        // does not carry into later tests. The HTML was already built with the ff-a nightMode
        // class.
        ThemeManager.themeMode = 1;
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("newsId", "n1").putExtra("newsType", "NEWS")));
        ThemeManager.themeMode = 0;
        assertTrue(html(activity).contains("ff-a nightMode"));
    }

    @Test
    public void aCommentIsPostedAndCounted() {
        // A guest user is enough to post, and the padded text is handed to
        // AtlasActivityTest.comment as typed. The count goes from 2 to 3, a success toast is shown
        // and setCommentCount(3) is pushed into the page.
        Users.guest();
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0)));
        Server.until(() -> activity.commentCount == 2);
        AtlasActivityTest.comment(activity, "  写得好  ");
        Server.until(() -> activity.commentCount == 3);
        assertEquals(activity.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("setCommentCount(3)"));
        // On finish the activity puts the new count in its result intent, so the caller can update
        // its row.
        activity.finish();
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("commentCount", 0));
    }

    @Test
    public void aForbiddenArticleHidesTheCommentBarAndSkipsRelatedNews() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("newsId", "j1").putExtra("newsType", "JOKES").putExtra("commentLevel", "FORBID")));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_editComment).getVisibility());
        assertNull(activity.findViewById(R.id.relatednews_list));
    }

    @Test
    public void levelFifteenSkipsRelatedNews() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("newsId", "n1").putExtra("newsType", "NEWS").putExtra("curLevel", 14)));
        // The test waits for the comments so the related list has had time to appear. With
        // curLevel 14 it must still be missing.
        Server.until(() -> activity.commentCount == 2);
        assertNull(activity.findViewById(R.id.relatednews_list));
    }

    @Test
    public void relatedNewsOpenTheNextLevel() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("newsId", "n1").putExtra("newsType", "NEWS").putExtra("parentType", "CHANNEL").putExtra("curLevel", 2)));
        ListView related = (ListView) activity.findViewById(R.id.relatednews_list);
        related.performItemClick(Screens.row(related, 0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("n2", next.getStringExtra("newsId"));
        assertEquals(3, next.getIntExtra("curLevel", 0));
    }

    @Test
    public void sharingReportsTheResult() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0)));
        activity.findViewById(R.id.btn_share).performClick();
        // The share dialog's content holds a single row, and that row is the partner buttons.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup partners = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());
        // Partner 3 is tapped while no app handles ACTION_SEND, so the failure toast is shown.
        partners.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Share";
        // Once a text/plain ACTION_SEND handler is registered, the same partner goes through
        // onShare(3). The success toast is then shown and one share with partnerTypeId 4 reaches
        // the server.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        activity.onShare(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Server.until(() -> rule.server.shares.size() == 1);
        assertEquals(4, rule.server.shares.get(0).get("partnerTypeId").getAsInt());
    }

    /**
     * Each call opens the more dialog again and returns the action row, which is the second child
     * of the content's first child. In this test the actions are copy (0), report (1), night mode
     * (2) and collect (3).
     */
    private ViewGroup moreDialogActions(DetailsActivity activity) {
        activity.findViewById(R.id.img_details_more).performClick();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void theMoreDialogCopiesReportsTogglesNightModeAndCollects() {
        Users.signIn();
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0)));
        moreDialogActions(activity).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the share link with ?newsId=n1 appended.
        assertEquals("http://www.share.example/news/n1?newsId=n1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        moreDialogActions(activity).getChildAt(1).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Night mode is switched twice, so the test ends in day mode. The first switch also pushes
        // setNightMode(1) into the page.
        moreDialogActions(activity).getChildAt(2).performClick();
        assertTrue(ThemeManager.isNightMode());
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("setNightMode(1)"));
        moreDialogActions(activity).getChildAt(2).performClick();
        assertFalse(ThemeManager.isNightMode());

        // The collect label changes with isCollected. Collecting and then uncollecting must update
        // both the server's favorites for u1 and the local FavoriteStore.
        ViewGroup actions = moreDialogActions(activity);
        assertEquals("收藏", ((android.widget.TextView) actions.getChildAt(3)).getText().toString());
        actions.getChildAt(3).performClick();
        Server.until(() -> activity.isCollected);
        assertTrue(rule.server.favorites.get("u1").contains("n1"));
        assertTrue(FavoriteStore.isFavorite(DatabaseHolder.context, "n1"));
        actions = moreDialogActions(activity);
        assertEquals("取消收藏", ((android.widget.TextView) actions.getChildAt(3)).getText().toString());
        actions.getChildAt(3).performClick();
        Server.until(() -> !activity.isCollected);
        assertFalse(rule.server.favorites.get("u1").contains("n1"));
        assertFalse(FavoriteStore.isFavorite(DatabaseHolder.context, "n1"));
    }

    @Test
    public void aGuestLogsInBeforeCollecting() {
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0));
        DetailsActivity activity = open(controller);
        // A guest tapping collect is sent to LoginActivity first. After signing in, an OK result
        // is delivered to the activity, and the collect goes through for u1.
        moreDialogActions(activity).getChildAt(3).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Users.signIn();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        Server.until(() -> activity.isCollected);
        assertTrue(rule.server.favorites.get("u1").contains("n1"));
    }

    @Test
    public void theDebugButtonOnlyWhenEnabled() {
        DetailsActivity plain = open(Robolectric.buildActivity(DetailsActivity.class, tapFeedRow(0, 0)));
        // By default the debug button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.txt_detail_tool_bar_debug).getVisibility());
        // The flag is on only while the second activity is built, then cleared again. The button
        // shown then opens DetailDebugInfoActivity with the details as JSON.
        AppState.debugDetailsEnabled = true;
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("newsId", "n1").putExtra("newsType", "NEWS")));
        AppState.debugDetailsEnabled = false;
        activity.findViewById(R.id.txt_detail_tool_bar_debug).performClick();
        Intent debug = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailDebugInfoActivity.class.getName(), debug.getComponent().getClassName());
        assertTrue(debug.getStringExtra("newsDetailInfo").contains("\"newsId\":\"n1\""));

        activity.findViewById(R.id.img_detail_tool_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeBackTheTopBarAndBackToMain() {
        DetailsActivity activity = open(Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("newsId", "n1").putExtra("newsType", "NEWS").putExtra("backMainUI", true)));
        ListView list = activity.detailList;
        // The list is scrolled to its last row and laid out, so getFirstVisiblePosition moves off
        // 0 and the top-bar tap has something to undo.
        list.setSelection(list.getCount() - 1);
        layOut(list);
        assertTrue(list.getFirstVisiblePosition() > 0);
        activity.findViewById(R.id.tool_top_bar).performClick();
        layOut(list);
        assertEquals(0, list.getFirstVisiblePosition());
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe starts at x 40. After 110px of sideways travel the screen is still open, and
        // at 260px, with only 5px of drift down, it finishes.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, 300, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 150, 302, 0));
        assertFalse(activity.isFinishing());
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 300, 305, 0));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Views are not laid out on their own here, so the list is measured and laid out at an exact
     * 360x100. This makes setSelection show up in getFirstVisiblePosition.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 100);
    }
}
