/*
 * A plain TextureView subclass that adds only a no-op stopPlayback hook.
 */
package com.teldalin.athena.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the player draws into.
 */
public class VideoView extends TextureView {

    /**
     * Layout inflation calls the constructor taking a Context and an AttributeSet, so the view can
     * be declared in XML.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when the player moves to another container. The MediaPlayer lives in
     * VideoPlayerView, so the view has nothing of its own to stop; the surface is handed over
     * through onSurfaceTextureDestroyed and onSurfaceTextureAvailable.
     */
    public void stopPlayback() {
    }
}
