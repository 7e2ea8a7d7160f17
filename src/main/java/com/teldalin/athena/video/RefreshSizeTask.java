/*
 * Recomputes the video view's size from the current video dimensions when run.
 */
package com.teldalin.athena.video;

class RefreshSizeTask implements Runnable {
    final VideoPlayerView player;

    RefreshSizeTask(VideoPlayerView player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.computeVideoSize();
    }
}
