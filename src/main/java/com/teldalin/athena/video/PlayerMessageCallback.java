/*
 * Runs MediaPlayer commands on the controller's background thread. Each message's code picks one
 * action: start, pause, seek to arg1, or teardown. The teardown resets and releases the player and
 * then ends the thread's looper.
 */
package com.teldalin.athena.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

class PlayerMessageCallback implements Handler.Callback {
    final VideoPlayerView.MessageController controller;
    final MediaPlayer player;

    PlayerMessageCallback(VideoPlayerView.MessageController controller, MediaPlayer player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 256: {
                    // play
                    player.start();
                    break;
                }
                case 257: {
                    // pause
                    player.pause();
                    break;
                }
                case 258: {
                    // seek
                    int progress = msg.arg1;
                    // arg1 is the seek bar position from MessageController.seek, on the same
                    // millisecond scale as the duration.
                    player.seekTo(progress);
                    break;
                }
                case 259: {
                    // stop
                    player.reset();
                    player.release();
                    // Quitting right after release means no later queued message can reach the
                    // released player.
                    controller.thread.quit();
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so one failing call does not end the handler
            // thread.
            e.printStackTrace();
        }
        // Every message counts as handled, including unknown codes, which fall through the switch
        // untouched.
        return true;
    }
}
