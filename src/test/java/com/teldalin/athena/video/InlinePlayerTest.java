/*
 * Plays a feed video inside its list row on MainActivity; the news server supplies the feed and
 * Robolectric's ShadowMediaPlayer takes the place of the platform player. setUp starts on wifi,
 * registers the video URL, opens the activity, waits for three list items and keeps the row at
 * position 2. startPlaying taps that row and hands the player a surface. The tests then drive the
 * play button, player errors, a switch to mobile data and a tab change, each time reading the
 * playback state of the VideoPlayerView found in BaseVideoController.videoPlayer.
 */
package com.teldalin.athena.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.testing.Net;
import com.teldalin.testing.Screens;
import com.teldalin.testing.Server;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InlinePlayerTest {

    @Rule
    public final Server.Rule rule = new Server.Rule();
    private MainActivity activity;
    private View row;

    @Before
    public void setUp() {
        // Wifi comes first, so the later switch to mobile counts as a wifi-to-mobile change.
        Net.connect(ConnectivityManager.TYPE_WIFI);
        // MediaInfo(126000, 0) gives the clip a duration of 126000 ms and no preparation delay.
        // 126 s is the "02:06" the duration text shows, and it is why 130 s of idling below
        // reaches the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DatabaseHolder.context, Uri.parse("http://video.share.example/v1.mp4")),
                new ShadowMediaPlayer.MediaInfo(126000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fine_pager);
        ListView list = (ListView) pager.findViewById(R.id.list);
        // The list fills from a server answer that arrives on a background thread, hence the wait.
        Server.until(() -> list.getAdapter().getCount() == 3);
        // Position 2 is the third row, whose start button every test taps.
        row = Screens.row(list, 2);
    }


    /** Taps the row's start button and waits until the video plays on a surface. */
    private VideoPlayerView startPlaying() {
        row.findViewById(R.id.video_start).performClick();
        VideoPlayerView player = BaseVideoController.videoPlayer;
        // The player is expected to wait at PENDING until a surface exists. Nothing here draws, so
        // the surface listener is called by hand with a 320×180 texture, after which playback
        // starts at once.
        Server.until(() -> player.playback.state == VideoPlayerView.PlayerState.PENDING);
        player.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        assertEquals(VideoPlayerView.PlayerState.PLAYING, player.playback.state);
        return player;
    }

    @Test
    public void playsInPlaceThenPausesCompletesAndReplays() {
        VideoPlayerView player = startPlaying();
        // The player's root view gets the same parent as the row's picture, so the video plays in
        // place within the row.
        assertSame(row.findViewById(R.id.img_news_item_picture).getParent(), player.rootView.getParent());
        assertEquals("02:06", player.durationText.getText().toString());
        assertEquals("推荐视频", player.titleText.getText().toString());

        // The play button toggles between pause and play.
        player.playButton.performClick();
        assertEquals(VideoPlayerView.PlayerState.PAUSED, player.playback.state);
        player.playButton.performClick();
        assertEquals(VideoPlayerView.PlayerState.PLAYING, player.playback.state);

        // 130 s of looper time passes the 126 s duration, so completion fires; the player then
        // offers a replay and the button text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertEquals(VideoPlayerView.PlayerState.REPLAY, player.playback.state);
        assertEquals("重播", player.playButton.getText().toString());
        player.playButton.performClick();
        assertEquals(VideoPlayerView.PlayerState.PLAYING, player.playback.state);
    }

    @Test
    public void anErrorOffersARetry() {
        VideoPlayerView player = startPlaying();
        MediaPlayer mp = player.playback.player;
        // Fires the shadow player's error listener, as a platform MEDIA_ERROR_UNKNOWN would.
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(VideoPlayerView.PlayerState.FAILURE, player.playback.state);
        assertEquals(activity.getString(R.string.video_failed), player.playButton.getText().toString());
        // Tapping the button after a failure retries, which starts loading again.
        player.playButton.performClick();
        assertEquals(VideoPlayerView.PlayerState.LOADING, player.playback.state);
    }

    @Test
    public void aVideoThatCannotBeOpenedOffersARetry() {
        // Makes the shadow player throw IOException when this URL is set as its data source, so
        // the player fails before it prepares. No surface is ever needed, which is why the test
        // waits for FAILURE here instead of calling startPlaying.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DatabaseHolder.context, Uri.parse("http://video.share.example/v1.mp4")),
                new java.io.IOException("unreachable"));
        row.findViewById(R.id.video_start).performClick();
        VideoPlayerView player = BaseVideoController.videoPlayer;
        Server.until(() -> player.playback.state == VideoPlayerView.PlayerState.FAILURE);
        // The loading indicator must be hidden once the failure shows.
        assertEquals(View.INVISIBLE, player.loadingBar.getVisibility());
        assertEquals(activity.getString(R.string.video_failed), player.playButton.getText().toString());
    }

    @Test
    public void wifiToMobileWhilePlayingPausesAndAsks() {
        VideoPlayerView player = startPlaying();
        // Losing wifi while playing is expected to pause playback and show a dialog; its positive
        // button resumes.
        Net.connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(VideoPlayerView.PlayerState.PAUSED, player.playback.state);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayerView.PlayerState.PLAYING, player.playback.state);
    }

    @Test
    public void switchingTabsStopsPlayback() {
        VideoPlayerView player = startPlaying();
        // Selecting another bottom tab is expected to take the player back to INITIAL, detach its
        // view from the row and show the row's picture again.
        activity.findViewById(R.id.features).findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoPlayerView.PlayerState.INITIAL, player.playback.state);
        assertNull(player.rootView.getParent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_news_item_picture).getVisibility());
    }
}
