/*
 * Embeddable video player that inflates its own layout, attaches it to a host container and drives
 * an Android MediaPlayer through PlayerState. A session starts with play, which stores the
 * PlayerCallback and sets PREPARE. showVideo then prepares the player asynchronously and moves to
 * LOADING. The seek to 0 in onPrepared completes in onSeekComplete, which starts playback; without
 * a surface the state waits as PENDING until onSurfaceTextureAvailable. PlaybackModel owns the
 * player, a handler for progress and auto-hide tasks, and a MessageController that runs seeks and
 * teardown on a background thread. ControlListener handles touches, the surface and the seek bar,
 * while PlayerListener turns player events into UI changes.
 */
package com.teldalin.athena.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.network.NetworkTransition;
import com.teldalin.athena.util.LogConfig;
import com.teldalin.athena.util.TimeFormatter;
import com.teldalin.athena.util.ToastUtils;

/**
 * Receives network changes only between NetworkMonitor.register in play and unregister in reset or
 * pausePlayback.
 */
public class VideoPlayerView implements NetworkMonitor.NetworkStateListener {
    protected final ImageView screenButton;
    protected final TextView playButton;
    protected final SeekBar seekBar;

    protected final TextView titleText;
    protected final TextView elapsedText;
    protected final TextView durationText;

    protected final VideoView videoView;
    protected final ProgressBar loadingBar;
    protected final View rootView;
    protected final View backButton;

    /**
     * Host view group that currently holds rootView; null while detached.
     */
    protected ViewGroup container;
    /**
     * Built from the texture view's SurfaceTexture when it becomes available and released when it
     * is destroyed; startPlayback needs it non-null.
     */
    protected Surface surface;
    /**
     * Set only by play and cleared when the session ends; many actions do nothing while it is
     * null.
     */
    protected PlayerCallback callback;

    /**
     * Gap between the play button's icon and its label, applied only when a label is shown.
     */
    protected final int drawablePadding;

    /**
     * Besides full-screen mode, this decides whether the title and back button follow the
     * controls' visibility.
     */
    protected boolean fullScreen;
    protected boolean seeking = false;
    /**
     * One shared instance, so scheduleHideControls can cancel a pending hide before it posts a new
     * one.
     */
    protected Runnable hideControlsTask = new HideControlsTask(this);

    protected final PlaybackModel playback;

    public VideoPlayerView(Context context) {
        Resources res = context.getResources();
        drawablePadding = (int) res.getDimension(R.dimen.x20);

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.video_player_view, null);
        videoView = (VideoView) rootView.findViewById(R.id.video_view);
        elapsedText = (TextView) rootView.findViewById(R.id.video_elapsed);
        durationText = (TextView) rootView.findViewById(R.id.video_duration);
        seekBar = (SeekBar) rootView.findViewById(R.id.video_progress);
        playButton = (TextView) rootView.findViewById(R.id.video_start);
        titleText = (TextView) rootView.findViewById(R.id.video_title);
        backButton = rootView.findViewById(R.id.video_back);
        screenButton = (ImageView) rootView.findViewById(R.id.button_screen);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.video_loading);

        // One object serves clicks, surface events and seek bar events; onClick tells the views
        // apart by identity.
        final ControlListener listener = new ControlListener();
        videoView.setSurfaceTextureListener(listener);
        videoView.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        screenButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        seekBar.setOnSeekBarChangeListener(listener);

        playback = new PlaybackModel(new PlayerListener());
    }

    @Override
    public void onNetworkChanged(NetworkTransition transition) {
        // Asks the host to recover only on a WIFI_MOBILE transition during a session, and only
        // while the video still needs the network.
        if (callback == null || transition != NetworkTransition.WIFI_MOBILE) return;

        if (playback.state == PlayerState.PLAYING) {
            // While playing, the host is asked only if buffering (secondary progress) has not yet
            // reached the end.
            if (seekBar.getSecondaryProgress() >= seekBar.getMax()) return;
        } else {
            if (playback.state != PlayerState.LOADING &&
                playback.state != PlayerState.PREPARE) return;
        }

        callback.onNetworkRecovered();
    }

    public void play(PlayerCallback callback) {
        pauseOtherMusic();
        // reset runs before the new callback is stored, so onStop goes to the previous host and
        // not to this one.
        reset();

        NetworkMonitor.register(this);

        showLoading();
        playback.state = PlayerState.PREPARE;
        this.callback = callback;
    }

    /**
     * Moves PREPARE to LOADING. If the data source cannot be set, the view shows the failure and
     * offers a retry, as for a playback error.
     */
    public void showVideo(String title, String url) {
        // prepare resets the model first, so any earlier player is torn down before the new one is
        // made.
        playback.prepare(rootView.getContext(), url);
        titleText.setText(title);
    }

    /**
     * Public pause for hosts; in PREPARE or LOADING this ends the session rather than pausing, as
     * pausePlayback shows.
     */
    public void pause() {
        if (playback.state != PlayerState.PAUSED) {
            pausePlayback();
        }
    }

    /**
     * Ends the session: it tears down the player, detaches and hides the view, leaves full screen,
     * sends onStop and stops listening to the network.
     */
    public void reset() {
        playback.reset();

        setContainer(null, -1, null);
        videoView.setVisibility(View.INVISIBLE);
        ((ViewGroup) seekBar.getParent()).setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);

        if (callback != null) {
            // Full screen is left while the callback is still set, because toggleFullScreen
            // returns early without one.
            if (fullScreen) toggleFullScreen();
            callback.onStop();
            callback = null;
        }
        // Unregisters even when no callback was set.
        NetworkMonitor.unregister(this);
    }

    public void setContainer(ViewGroup container, int index,
                             ViewGroup.LayoutParams params) {
        if (this.container != null) {
            // Moving from one container to another stops the video view's playback first;
            // detaching to null skips that.
            if (container != null) videoView.stopPlayback();
            this.container.removeView(rootView);
        }

        // index and params go to addView unchanged; -1 adds the view at the end.
        if (container != null) container.addView(rootView, index, params);
        this.container = container;
    }

    /**
     * Returns true only when it actually left full screen, which needs both full-screen mode and a
     * live session.
     */
    public boolean exitFullScreen() {
        if (fullScreen && callback != null) {
            toggleFullScreen();
            return true;
        } else {
            return false;
        }
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isStarted() {
        // Every state except INITIAL counts as started, including FAILURE and PREPARE.
        return playback.state != PlayerState.INITIAL;
    }

    /**
     * The host does the actual resizing through onEnterFullScreen and onExitFullScreen; this
     * method swaps the icon, flips the flag and hides the title and back button on exit.
     */
    protected void toggleFullScreen() {
        if (callback == null) return;
        if (fullScreen) {
            backButton.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            callback.onExitFullScreen();
            screenButton.setImageResource(R.mipmap.video_screen_maximum);
            fullScreen = false;
        } else {
            callback.onEnterFullScreen();
            screenButton.setImageResource(R.mipmap.video_screen_restore);
            fullScreen = true;
        }
        // 刷新视频尺寸，需要布局重新调整才能生效
        if (isStarted()) rootView.post(new RefreshSizeTask(this));
    }

    protected void updateVideoLayout() {
        computeVideoSize();
        videoView.requestLayout();
    }

    /**
     * Fits the video inside rootView and keeps its aspect ratio. Example: root 1080x600, video
     * 1920x1080, ratio 0.5625; height 607 exceeds 600, so the result is 600 high and 1066 wide.
     * Only the existing layout params object is changed; updateVideoLayout adds the layout
     * request.
     */
    protected void computeVideoSize() {
        final ViewGroup.LayoutParams params = videoView.getLayoutParams();
        final int maxW = rootView.getWidth();
        final int maxH = rootView.getHeight();
        final float ratio = (float) playback.videoHeight / playback.videoWidth;
        params.width = maxW;
        int height = (int) (maxW * ratio);
        if (height > maxH) {
            params.height = maxH;
            params.width = (int) (maxH / ratio);
        } else {
            params.height = height;
        }
    }

    protected void setStartButton(int iconRes, int label) {
        // A label of 0 means icon only, with no text and no padding; any other value is a string
        // resource shown to the right of the left icon.
        if (label == 0) {
            playButton.setText(null);
            playButton.setCompoundDrawablePadding(0);
        } else {
            playButton.setText(label);
            playButton.setCompoundDrawablePadding(drawablePadding);
        }
        playButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    protected void setStartButtonState(int iconRes, int label,
                                       int visibility) {
        playButton.setVisibility(visibility);
        setStartButton(iconRes, label);
    }

    /**
     * Failure look: spinner and controls are hidden first, then the play button is shown again
     * with the replay icon and the given message.
     */
    protected void showReplay(int textRes) {
        loadingBar.setVisibility(View.INVISIBLE);
        setControlsVisibility(View.INVISIBLE);
        setStartButtonState(R.mipmap.video_state_replay, textRes, View.VISIBLE);
    }

    protected void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        // The play button is hidden but preset to the pause icon without a label.
        setStartButtonState(R.mipmap.video_state_pause, 0, View.INVISIBLE);
    }

    protected void toggleControls() {
        // Controls toggle only in PLAYING, PAUSED or PENDING. The seek bar's parent stands for the
        // whole group, and showing the controls also starts the auto-hide timer.
        if (playback.state != PlayerState.PLAYING &&
            playback.state != PlayerState.PAUSED &&
            playback.state != PlayerState.PENDING) return;
        if (((View) seekBar.getParent()).getVisibility() == View.VISIBLE) {
            setControlsVisibility(View.INVISIBLE);
        } else {
            setControlsVisibility(View.VISIBLE);
            scheduleHideControls();
        }
    }

    protected void startPlayback() {
        // Without a player or surface it records PENDING, so the surface callback or a later click
        // can finish the start.
        if (playback.player == null || surface == null) {
            playback.state = PlayerState.PENDING;
        } else {
            pauseOtherMusic();
            playback.player.setSurface(surface);
            playback.start();
            setStartButton(R.mipmap.video_state_pause, 0);
        }
        // Keeps the screen on in both branches, including while pending.
        rootView.setKeepScreenOn(true);
    }

    /**
     * Used by the replay button; onResume is sent even when startPlayback only records PENDING.
     */
    protected void resumeFromPending() {
        if (callback != null) {
            startPlayback();
            callback.onResume();
        }
    }

    /**
     * What pausing means depends on the state; nothing else changes in PAUSED, REPLAY or FAILURE.
     */
    protected void pausePlayback() {
        switch (playback.state) {
            case PAUSED:
            case REPLAY:
            case FAILURE: {
                // do nothing
                break;
            }
            // Before showVideo there is nothing to pause, so the session ends by hand: the host
            // gets onStop, the network listener is dropped and the view is detached. Unlike reset,
            // full screen and visibilities are left as they are.
            case PREPARE: {
                if (callback != null) {
                    callback.onStop();
                    callback = null;
                }
                NetworkMonitor.unregister(this);
                playback.state = PlayerState.INITIAL;
                setContainer(null, -1, null);
                break;
            }
            case LOADING: {
                // Trigger player.reset()
                reset();
                break;
            }
            // Only this case really pauses a player; the icon flips to play and the screen may
            // sleep again.
            case PLAYING: {
                if (playback.player != null) {
                    playback.pause();
                    setStartButtonState(R.mipmap.video_state_play, 0, View.VISIBLE);
                    rootView.setKeepScreenOn(false);
                }
                break;
            }
            // Covers INITIAL and PENDING: no player is running, so only the spinner, state and
            // icon change.
            default: {
                loadingBar.setVisibility(View.INVISIBLE);
                playback.state = PlayerState.PAUSED;
                setStartButton(R.mipmap.video_state_play, 0);
                break;
            }
        }
    }

    protected void notifyRetry() {
        if (callback != null) {
            callback.onRetry();
        }
    }

    protected void setControlsVisibility(int visibility) {
        playButton.setVisibility(visibility);
        ((View) seekBar.getParent()).setVisibility(visibility);
        // Outside full screen, the title and back button keep whatever visibility they had.
        if (fullScreen) {
            titleText.setVisibility(visibility);
            backButton.setVisibility(visibility);
        }
    }

    /**
     * Restarts the 4-second auto-hide: the pending hide is cancelled first, so each touch extends
     * the timer. Nothing is posted while the seek bar itself is not visible.
     */
    protected void scheduleHideControls() {
        playback.handler.removeCallbacks(hideControlsTask);
        if (seekBar.getVisibility() == View.VISIBLE) {
            playback.handler.postDelayed(hideControlsTask, 4000L);
        }
    }

    protected void pauseOtherMusic() {
        Context context = rootView.getContext();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Only when music is active: it sends a media pause key press as a down and up pair, then
        // a pause command broadcast, then requests music-stream audio focus with no listener.
        if (am.isMusicActive()) {
            // Pause built-in music player.
            KeyEvent downKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, downKey);
            context.sendOrderedBroadcast(downIntent, null);
            KeyEvent upKey = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, upKey);
            context.sendOrderedBroadcast(upIntent, null);

            // Pause other third-party music players.
            Intent command = new Intent().setAction("com.android.music.musicservicecommand").putExtra("command", "pause");
            context.sendBroadcast(command);

            // Request audio focus
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Holds the current player and what is known about its video. Its handler uses the looper of
     * the thread that built the view, so progress and auto-hide tasks run there.
     */
    protected static class PlaybackModel {
        public final Handler handler = new Handler();
        public final PlayerListener listener;

        /**
         * One instance, so setProgressUpdates can remove it before posting again.
         */
        protected Runnable progressTask = new ProgressUpdater(this);

        /**
         * Null between reset and a successful prepare.
         */
        public MediaPlayer player;
        public int videoWidth;
        public int videoHeight;
        /**
         * Milliseconds, read once in onPrepared; 0 means not known yet.
         */
        public int duration;

        public PlayerState state = PlayerState.INITIAL;

        /**
         * Made only after prepareAsync returns; whether it exists tells reset who releases the
         * player.
         */
        protected MessageController messageHandler;

        public PlaybackModel(PlayerListener listener) {
            this.listener = listener;
        }

        public void prepare(Context context, String url) {
            reset();
            try {
                player = new MediaPlayer();
                player.setDataSource(context, Uri.parse(url));
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Listeners are bound before prepareAsync, so onPrepared and onError cannot fire
                // unheard.
                bindListeners(listener);
                // Load asynchronously.
                player.prepareAsync();
                messageHandler = new MessageController(player);
                state = PlayerState.LOADING;
            } catch (Exception e) {
                e.printStackTrace();
                // onError moves the view to FAILURE, and its reset releases this player directly
                // because messageHandler is still null.
                listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        /**
         * Unlike seeks, start and pause call the player on the handler's thread and switch
         * progress updates at once.
         */
        public void start() {
            if (player != null) {
                player.start();
                state = PlayerState.PLAYING;
                setProgressUpdates(true);
            }
        }

        public void pause() {
            if (player != null) {
                player.pause();
                state = PlayerState.PAUSED;
                setProgressUpdates(false);
            }
        }

        /**
         * Ignored before prepare; the seek runs on the controller's thread and finishes in
         * onSeekComplete.
         */
        public void seekTo(int position) {
            if (messageHandler != null) {
                messageHandler.seek(position);
            }
        }

        public void setProgressUpdates(boolean updates) {
            // Removing the task first means two calls with true never leave two progress chains
            // running.
            handler.removeCallbacks(progressTask);
            if (updates) handler.post(progressTask);
        }

        public void bindListeners(PlayerListener listener) {
            // Passing null detaches all seven listeners from the current player.
            if (player != null) {
                player.setOnPreparedListener(listener);
                player.setOnBufferingUpdateListener(listener);
                player.setOnCompletionListener(listener);
                player.setOnErrorListener(listener);
                player.setOnInfoListener(listener);
                player.setOnSeekCompleteListener(listener);
                player.setOnVideoSizeChangedListener(listener);
            }
        }

        /**
         * Clearing the listeners and surface keeps late callbacks from the old player away from
         * the view. The player itself is reset and released on the controller's thread, or here
         * when prepare failed before that thread was made.
         */
        public void reset() {
            if (player != null) {
                bindListeners(null);
                player.setSurface(null);
                if (messageHandler == null) player.release();
                player = null;
            }
            if (messageHandler != null) {
                messageHandler.stop();
                messageHandler = null;
            }

            // Zeroing duration makes the next onPrepared read it again.
            videoWidth = videoHeight = duration = 0;
            state = PlayerState.INITIAL;
        }
    }

    /**
     * One background thread per player; messages run in order on it, and its handler is bound to
     * that thread's looper.
     */
    protected static class MessageController {
        protected Handler handler;
        protected HandlerThread thread = new HandlerThread("Thread:Video:Action");

        public MessageController(MediaPlayer player) {
            thread.start();
            handler = new Handler(thread.getLooper(), new PlayerMessageCallback(this, player));
        }

        public void seek(int progress) {
            // The target method MediaPlayer.seekTo is an asynchronous call.
            // It returns immediately, but does not complete the seek operation.
            // The OnSeekComplete will trigger when seek really done.
            Message.obtain(handler, 258, progress, 0).sendToTarget();
        }

        public void stop() {
            // Queued seeks are dropped, so teardown is the next message to run.
            handler.removeCallbacksAndMessages(null);
            // 259: reset and release the player, then quit the thread
            Message.obtain(handler, 259).sendToTarget();
        }
    }

    protected class ControlListener implements View.OnClickListener,
            TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            LogConfig.log(getClass(), "onSurfaceTextureAvailable player state=" + playback.state);

            // A PENDING start has been waiting for this surface.
            surface = new Surface(texture);
            if (playback.state == PlayerState.PENDING) startPlayback();
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }

        /**
         * Returning true lets the TextureView release its SurfaceTexture. The player is detached
         * from the surface and paused unless it sits at the replay point.
         */
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            LogConfig.log(getClass(), "onSurfaceTextureDestroyed player state=" + playback.state);
            if (surface != null) surface.release();
            surface = null;
            if (playback.player != null) {
                playback.player.setSurface(null);
                if (playback.state != PlayerState.REPLAY) pausePlayback();
            }
            return true;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture texture) { }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                LogConfig.log(getClass(), "onProgressChanged progress=" + progress);
            }
        }

        /**
         * Stops progress updates so they do not move the thumb under the user's finger.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            playback.setProgressUpdates(false);
        }

        /**
         * The spinner stays up until onSeekComplete, which restarts progress updates when PLAYING;
         * the time label updates at once.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playback.player != null) {
                int progress = VideoPlayerView.this.seekBar.getProgress();
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playback.seekTo(progress);
                scheduleHideControls();
                elapsedText.setText(TimeFormatter.formatDuration(progress));
            }
            seeking = false;
        }

        /**
         * The play button acts on the state, and taps on the video or background toggle the
         * controls. Any other registered view, meaning the screen and back buttons, toggles full
         * screen.
         */
        public void onClick(View view) {
            if (view == playButton) {
                switch (playback.state) {
                    case PENDING:
                    case PAUSED: {
                        startPlayback();
                        if (callback != null) callback.onPlay();
                        break;
                    }
                    case PLAYING: {
                        pausePlayback();
                        if (callback != null) callback.onPause();
                        break;
                    }
                    // Shows the video view that onSeekComplete hid after the rewind, then starts
                    // again from position 0.
                    case REPLAY: {
                        videoView.setVisibility(View.VISIBLE);
                        resumeFromPending();
                        break;
                    }
                    case PREPARE: {
                        notifyRetry();
                        break;
                    }
                    case FAILURE: {
                        // With a network it shows the spinner and asks the host to retry. Without
                        // one, a toast appears and the return skips the hide schedule.
                        if (NetworkMonitor.isAvailable()) {
                            showLoading();
                            notifyRetry();
                        } else {
                            ToastUtils.show(rootView.getContext(), R.string.network_error_msg, Toast.LENGTH_LONG);
                            return;
                        }
                        break;
                    }
                }
                // Each handled click restarts the auto-hide timer.
                scheduleHideControls();
            } else if (view == videoView || view == rootView) {
                toggleControls();
            } else {
                VideoPlayerView.this.toggleFullScreen();
            }
        }
    }

    protected class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Converts percent to the seek bar's millisecond scale: a duration of 200000 at 45%
            // gives 90000. The result stays 0 until the duration is known.
            seekBar.setSecondaryProgress(playback.duration * percent / 100);
        }

        public void onPrepared(MediaPlayer mp) {
            LogConfig.log(getClass(), "onPrepared");
            if (playback.duration == 0) {
                playback.duration = mp.getDuration();
                seekBar.setMax(playback.duration);
            }
            // The completion of this seek in LOADING is what starts playback.
            mp.seekTo(0);

            videoView.setVisibility(View.VISIBLE);
            durationText.setText(TimeFormatter.formatDuration(playback.duration));
            loadingBar.setVisibility(View.INVISIBLE);
            updateProgress(mp.getCurrentPosition());
        }

        public void onCompletion(MediaPlayer mp) {
            LogConfig.log(getClass(), "onCompletion duration=" + playback.duration);
            // REPLAY is set first, so the seek to 0 below completes into the REPLAY case and hides
            // the video view.
            playback.state = PlayerState.REPLAY;
            mp.pause();
            mp.seekTo(0);
            // Clears every pending task on the shared handler, both progress and auto-hide.
            playback.handler.removeCallbacksAndMessages(null);

            setStartButtonState(R.mipmap.video_state_replay, R.string.video_replay, View.VISIBLE);
            seekBar.setProgress(0);
            elapsedText.setText(TimeFormatter.formatDuration(0L));
            ((View) seekBar.getParent()).setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);

            if (fullScreen && callback != null) {
                toggleFullScreen();
            }
        }

        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            playback.videoWidth = width;
            playback.videoHeight = height;
            updateVideoLayout();
        }

        /**
         * Also reached from prepare and onInfo. Returning true marks the error handled, so the
         * player does not also report completion.
         */
        public boolean onError(MediaPlayer mp, int what, int extra) {
            showReplay(R.string.video_failed);
            loadingBar.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);

            playback.reset();
            // reset sets INITIAL, so FAILURE has to be written after it.
            playback.state = PlayerState.FAILURE;
            return true;
        }

        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogConfig.log(getClass(), "onInfo what=" + what + "; extra=" + extra);
            // When buffering starts with no network, the session fails at once; only then is true
            // returned.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (!NetworkMonitor.isAvailable()) {
                    onError(mp, what, extra);
                    return true;
                }
            }
            return false;
        }

        public void onSeekComplete(MediaPlayer mp) {
            LogConfig.log(getClass(), "onSeekComplete position=" + mp.getCurrentPosition() + "; state=" + playback.state);
            loadingBar.setVisibility(View.INVISIBLE);
            switch (playback.state) {
                // First seek from onPrepared: playback starts if the network is up, otherwise the
                // play button is shown for a manual start.
                case LOADING: {
                    if (NetworkMonitor.isAvailable()) {
                        startPlayback();
                    } else {
                        setStartButtonState(R.mipmap.video_state_play, 0, View.VISIBLE);
                    }
                    break;
                }
                // After a user seek, progress resumes and the play button follows the controls'
                // visibility.
                case PLAYING: {
                    playback.setProgressUpdates(true);
                    playButton.setVisibility(((View) seekBar.getParent()).getVisibility());
                    break;
                }
                case PAUSED: {
                    setStartButtonState(R.mipmap.video_state_play, 0, View.VISIBLE);
                    break;
                }
                case REPLAY: {
                    videoView.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }

        /**
         * Called by ProgressUpdater and onPrepared; it sets both the time label and the bar.
         */
        public void updateProgress(int progress) {
            elapsedText.setText(TimeFormatter.formatDuration(progress));
            seekBar.setProgress(progress);
        }
    }

    /**
     * The host of a session: it moves the player between containers and hears what the user does.
     */
    public interface PlayerCallback {
        void onStop();
        void onPlay();
        void onPause();
        void onResume();
        void onRetry();
        void onEnterFullScreen();
        void onExitFullScreen();
        void onNetworkRecovered();
    }

    /**
     * play gives PREPARE, showVideo gives LOADING, then PLAYING or PENDING and PAUSED follow;
     * completion gives REPLAY and errors give FAILURE.
     */
    protected enum PlayerState {
        INITIAL, FAILURE, PREPARE, LOADING, PLAYING, PENDING, PAUSED, REPLAY
    }
}
