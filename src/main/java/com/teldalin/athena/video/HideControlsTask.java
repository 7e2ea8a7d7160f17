/*
 * Hides the player's controls when run, but only if playback is still in PLAYING at that moment.
 */
package com.teldalin.athena.video;

import android.view.View;

class HideControlsTask implements Runnable {
    final VideoPlayerView player;

    HideControlsTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.playback.state == VideoPlayerView.PlayerState.PLAYING) {
            player.setControlsVisibility(View.INVISIBLE);
        }
    }
}
