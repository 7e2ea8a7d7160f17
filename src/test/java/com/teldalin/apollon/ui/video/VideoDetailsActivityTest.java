/*
 * Robolectric tests cover the video detail screen and the label video list against the rule's
 * server, with a Wi-Fi connection set up before each test. The open helper builds
 * VideoDetailsActivity and waits until the request is gone or the video info is bound. Tests then
 * check the bound texts, retry and missing-video states, comment counts, in-place and full-screen
 * playback, and the share and more dialogs. The last test checks VideoActivity listing a label's
 * videos.
 */
package com.teldalin.apollon.ui.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.apollon.ui.news.view.ReportActivity;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.video.BaseVideoController;
import com.teldalin.testing.Net;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;
import com.teldalin.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();

    @Before
    public void setUp() {
        // Every test starts with a Wi-Fi connection, so the screen's network check passes before
        // playback and loading.
        Net.connect(ConnectivityManager.TYPE_WIFI);
    }


    static VideoDetailsActivity open(Intent intent) {
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        // This returns when pendingRequest is cleared, which covers failure, or when
        // videoController.newsInfo is set, which covers success.
        Server.until(() -> activity.pendingRequest == null || activity.videoController.newsInfo != null);
        Server.settle();
        return activity;
    }

    private static String text(VideoDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoTitleInTheFeedOpensItsPageWhichFetchesTheVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.features)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.video_pager);
        ListView list = (ListView) pager.findViewById(R.id.list);
        Server.until(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the second of the two label videos. The started intent carries labelId "66666"
        // rather than video extras, so the screen must fetch the video.
        list.performItemClick(Screens.row(list, 1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("66666", intent.getStringExtra("labelId"));

        VideoDetailsActivity activity = open(intent);
        assertEquals("热门视频2", text(activity, R.id.txt_news_item_title));
        assertEquals("阿波罗视频", text(activity, R.id.txt_news_item_source));
        // A fetched video leaves the time view GONE, while the loading layout ends up INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_news_item_time).getVisibility());
        assertEquals("vl66666-2", activity.videoController.newsInfo.newsId);
        assertEquals("http://video.share.example/vl66666-2.mp4", activity.videoController.newsInfo.srcLink);
        assertEquals(View.INVISIBLE, activity.loadingLayout.getVisibility());
    }

    @Test
    public void extrasWithANewsTypeBindAtOnce() {
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class, new Intent()
                .putExtra("newsId", "v1").putExtra("newsType", "VIDEO").putExtra("title", "带来的标题")
                .putExtra("newsSource", "来源").putExtra("videoDuration", 65000L)).setup().get();
        assertNull(activity.pendingRequest);
        assertEquals("带来的标题", text(activity, R.id.txt_news_item_title));
        assertEquals("01:05", text(activity, R.id.txt_news_item_time));
    }

    @Test
    public void noAnswerOffersARetryAndNoDataSaysTheVideoIsGone() throws Exception {
        // With the server stopped, v2 fails and shows the video_failed text. After restart a logo
        // tap retries and binds the title.
        rule.server.stop();
        VideoDetailsActivity activity = open(new Intent().putExtra("newsId", "v2"));
        assertTrue(Screens.texts(activity.loadingLayout).contains(activity.getString(R.string.video_failed)));
        rule.restart();
        activity.loadingLayout.findViewById(R.id.img_detail_loading_logo).performClick();
        Server.until(() -> activity.videoController.newsInfo != null);
        assertEquals("科技视频", text(activity, R.id.txt_news_item_title));

        // For id "nothing" the server answers with no video, so video_stolen is shown. A logo tap
        // leaves that text in place.
        VideoDetailsActivity gone = open(new Intent().putExtra("newsId", "nothing"));
        assertTrue(Screens.texts(gone.loadingLayout).contains(gone.getString(R.string.video_stolen)));
        gone.loadingLayout.findViewById(R.id.img_detail_loading_logo).performClick();
        assertTrue(Screens.texts(gone.loadingLayout).contains(gone.getString(R.string.video_stolen)));
    }

    @Test
    public void commentCountsShowAndZeroShowsBlank() {
        VideoDetailsActivity activity = open(new Intent().putExtra("newsId", "v1"));
        Server.until(() -> activity.commentCount == 1);
        assertEquals("1", text(activity, R.id.txt_news_item_comments));
        // A count of 0 leaves the field blank. 25000 is shown as 25000 / 10000 = 2.5 with the 万
        // unit.
        activity.updateCommentCount(0);
        assertEquals("", text(activity, R.id.txt_news_item_comments));
        activity.updateCommentCount(25000);
        assertEquals("2.5万", text(activity, R.id.txt_news_item_comments));

        Users.guest();
        // As a guest, the comment bar opens a dialog whose send button posts the text. The count
        // goes from 1 to 2, and on finish 2 is returned in the result intent.
        activity.findViewById(R.id.ll_editComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edt_comment)).setText("视频不错");
        dialog.findViewById(R.id.btn_comment_send).performClick();
        Server.until(() -> activity.commentCount == 2);
        assertEquals(activity.getString(R.string.send_comment_success), ShadowToast.getTextOfLatestToast());
        activity.finish();
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("commentCount", 0));
    }

    @Test
    public void playsInPlaceAndBackLeavesFullScreenFirst() {
        // The shadow player gets a 126000 ms duration for the v1 URL, with no preparation delay,
        // so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DatabaseHolder.context, Uri.parse("http://video.share.example/v1.mp4")),
                new ShadowMediaPlayer.MediaInfo(126000, 0));
        VideoDetailsActivity activity = open(new Intent().putExtra("newsId", "v1"));
        activity.findViewById(R.id.video_start).performClick();
        Server.until(() -> BaseVideoController.videoPlayer.isStarted() && activity.videoController.pendingRequest == null);
        Server.settle();
        // The full-screen button requests landscape. The first back only returns to portrait and
        // keeps the screen open, and the toolbar back then finishes it and stops the shared
        // player.
        activity.findViewById(R.id.button_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.findViewById(R.id.img_detail_tool_bar_back).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(BaseVideoController.videoPlayer.isStarted());
    }

    @Test
    public void shareAndTheMoreDialog() {
        VideoDetailsActivity activity = open(new Intent().putExtra("newsId", "v1"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Share";
        // The ACTION_SEND handler is registered before the dialog opens, so partner 3 succeeds and
        // the server records a share for v1.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        activity.findViewById(R.id.btn_share).performClick();
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, content.getChildCount());
        ((ViewGroup) content.getChildAt(0)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Server.until(() -> rule.server.shares.size() == 1);
        assertEquals("v1", rule.server.shares.get(0).get("newsId").getAsString());

        activity.findViewById(R.id.img_details_more).performClick();
        content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup actions = (ViewGroup) content.getChildAt(1);
        // The video more dialog has three actions, with no collect entry. Copy gives the video
        // link with ?newsId=v1, then come report and night mode.
        assertEquals(3, actions.getChildCount());
        actions.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://video.share.example/v1.mp4?newsId=v1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.img_details_more).performClick();
        content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_details_more).performClick();
        content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content.getChildAt(1)).getChildAt(2).performClick();
        assertTrue(ThemeManager.isNightMode());
        // The theme is toggled back so night mode does not carry into later tests.
        ThemeManager.toggleTheme(activity);
    }

    @Test
    public void theLabelScreenListsTheLabelsVideos() {
        // The title bar shows labelName. The list must fill with the label's two videos, and back
        // finishes the screen.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("labelId", "7").putExtra("labelName", "搞笑")).setup().get();
        assertEquals("搞笑", ((TextView) activity.findViewById(R.id.txt_title_bar_title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list);
        Server.until(() -> list.getAdapter().getCount() == 2);
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("搞笑视频1"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
