/*
 * Shares one static VideoPlayerView among all controllers and records in current which controller
 * owns the playback session. setupPlayer wires the start button, startPlayback checks the network,
 * and loadVideo moves the player over this item's cover and makes this the current controller.
 * Calls that act on the player check current first, so an item that is not playing leaves another
 * item's video alone. The player reports back through the PlayerCallback methods, several of which
 * forward to the subclass hooks onPlayStart, onPlayPause and onPlayComplete.
 */
package com.teldalin.athena.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.util.ToastUtils;

/**
 * Plays one item in place: the shared player is put over the item's cover when the user starts
 * it, and goes full screen over the whole window.
 */
public abstract class BaseVideoController implements VideoPlayerView.PlayerCallback {

    /**
     * The one player, shared by every item.
     */
    public static VideoPlayerView videoPlayer;
    /**
     * The controller whose session is open.
     */
    static BaseVideoController current;

    public final Activity activity;
    protected final FragmentManager fragMan;
    public final View coverView;
    protected final View startButton;
    protected boolean dialogShowing;

    protected BaseVideoController(Activity activity, FragmentManager fragMan, View coverView, View startButton) {
        this.activity = activity;
        this.fragMan = fragMan;
        this.coverView = coverView;
        this.startButton = startButton;
    }

    protected abstract void copyFrom(BaseVideoController controller);

    protected abstract boolean isSameItem(BaseVideoController controller);

    protected abstract void showDialog(String title, String message, String positiveButton, DialogInterface.OnClickListener listener);

    public abstract void onPlayStart();

    public abstract void onPlayPause();

    public abstract void onPlayComplete();

    /**
     * Makes the player for this activity if there is none, and lets the start button play.
     */
    public void setupPlayer() {
        // The player's views are built with an activity's context, so a player made for another
        // activity is replaced rather than reused.
        if (videoPlayer == null || videoPlayer.rootView.getContext() != activity) {
            videoPlayer = new VideoPlayerView(activity);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });
    }

    /**
     * Playback asked for by the user: without a network a notice, on mobile data a question
     * first, on Wi-Fi at once.
     */
    protected void startPlayback() {
        // The no-network case is tested first because isWifiAvailable is also false then; mobile
        // data asks before calling loadVideo, while Wi-Fi calls it directly.
        if (!NetworkMonitor.isAvailable()) {
            ToastUtils.show(activity, R.string.network_error_msg, Toast.LENGTH_LONG);
        } else if (!NetworkMonitor.isWifiAvailable()) {
            showDialog("提示", "当前为移动网络，继续播放将消耗流量", "继续播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    loadVideo();
                }
            });
        } else {
            loadVideo();
        }
    }

    /**
     * Opens the session and puts the player over the cover; the subclass then gives it the video.
     */
    protected void loadVideo() {
        // setupPlayer runs again because VideoPlayerHelper.release may have dropped the player
        // since the button was wired.
        setupPlayer();
        videoPlayer.play(this);
        ViewGroup container = (ViewGroup) coverView.getParent();
        // The index given is the one right after the cover in its parent, e.g. a cover at 2 gives
        // 3.
        videoPlayer.setContainer(container, container.indexOfChild(coverView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // From here on, stopPlayback, pausePlayback and showError act, since each of them checks
        // current == this.
        current = this;
        // INVISIBLE keeps the cover's layout space, so the parent's layout does not change under
        // the player.
        setCoverVisibility(View.INVISIBLE);
        onPlayStart();
    }

    public void stopPlayback() {
        if (current == this) videoPlayer.reset();
    }

    public void resetPlayer() {
        // Unlike stopPlayback, this also brings back the cover and start button for every
        // controller, current or not.
        stopPlayback();
        setCoverVisibility(View.VISIBLE);
    }

    public void pausePlayback() {
        if (current == this) videoPlayer.pause();
    }

    public void releasePlayer() {
        stopPlayback();
    }

    /**
     * Shows the message on the player; its button then asks for a retry.
     */
    public void showError(int messageRes) {
        if (current != this) return;
        videoPlayer.loadingBar.setVisibility(View.INVISIBLE);
        videoPlayer.showReplay(messageRes);
        // Marking FAILURE also keeps onNetworkRecovered from pausing, because it pauses only a
        // PLAYING player.
        videoPlayer.playback.state = VideoPlayerView.PlayerState.FAILURE;
    }

    public void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
        startButton.setVisibility(visibility);
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /**
     * true when back was taken by the player (it left full screen)
     */
    public boolean handleBackPressed() {
        // The player is asked only when this controller is current, so another item's player keeps
        // its full-screen state.
        return current == this && videoPlayer.exitFullScreen();
    }

    public boolean handleSwipeBack() {
        return handleBackPressed();
    }

    public void enterFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The whole window's decor view becomes the container, and -1 is passed as the index
        // instead of a position next to the cover.
        videoPlayer.setContainer((ViewGroup) activity.getWindow().getDecorView(), -1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void exitFullScreen() {
        // Portrait is forced back, whatever orientation the activity had before entering.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup container = (ViewGroup) coverView.getParent();
        videoPlayer.setContainer(container, container.indexOfChild(coverView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStop() {
        // Only the owner clears current; the cover shows again either way.
        if (current == this) current = null;
        setCoverVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPause() {
        onPlayPause();
    }

    /**
     * A replay: the last playback ran to its end.
     */
    @Override
    public void onResume() {
        // The earlier run is closed with onPlayComplete before onPlayStart opens the new one.
        onPlayComplete();
        onPlayStart();
    }

    @Override
    public void onEnterFullScreen() {
        enterFullScreen();
    }

    @Override
    public void onExitFullScreen() {
        exitFullScreen();
    }

    /**
     * Wi-Fi gave way to mobile data before the video was all loaded: a playing video pauses, and
     * the user is asked whether to go on.
     */
    @Override
    public void onNetworkRecovered() {
        // Only a PLAYING player is paused, and the dialog resumes only a player that is still
        // PAUSED, so a player that left PAUSED in the meantime is not restarted.
        if (videoPlayer.playback.state == VideoPlayerView.PlayerState.PLAYING) videoPlayer.pause();
        showDialog("提示", "已切换到移动网络，继续播放将消耗流量", "继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (videoPlayer.playback.state == VideoPlayerView.PlayerState.PAUSED) videoPlayer.startPlayback();
            }
        });
    }
}
