/*
 * Pushes the player's position to the listener and reschedules itself, roughly once a second, for
 * as long as a player exists.
 */
package com.teldalin.athena.video;

class ProgressUpdater implements Runnable {
    final VideoPlayerView.PlaybackModel playback;

    ProgressUpdater(VideoPlayerView.PlaybackModel playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        if (playback.player != null) {
            int current = playback.player.getCurrentPosition();
            // The delay aims at the next whole second: at 2350 ms it waits 650 ms.
            playback.handler.postDelayed(this, 1000 - current % 1000);
            playback.listener.updateProgress(current);
        }
    }
}
