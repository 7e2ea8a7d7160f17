/*
 * Works through the static BaseVideoController.current and videoPlayer, so a screen needs only its
 * fragment or activity.
 */
package com.teldalin.athena.video;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Calls on the one shared player from screens that do not hold its controller.
 */
public class VideoPlayerHelper {

    /**
     * Ends the session playing in the fragment's activity.
     */
    public static void stopPlayback(Fragment fragment) {
        BaseVideoController current = BaseVideoController.current;
        // Comparing activities keeps a fragment in one activity from stopping a session that
        // belongs to another.
        if (current != null && current.activity == fragment.getActivity()) {
            current.stopPlayback();
        }
    }

    /**
     * true when the player took the back press (it left full screen)
     */
    public static boolean handleBack() {
        // Without a current session, the back press is left to the caller.
        return BaseVideoController.current != null && BaseVideoController.current.handleBackPressed();
    }

    /**
     * Ends the activity's session and drops the player made for that activity.
     */
    public static void release(Activity activity) {
        BaseVideoController current = BaseVideoController.current;
        if (current != null && current.activity == activity) {
            current.releasePlayer();
        }
        if (BaseVideoController.videoPlayer != null && BaseVideoController.videoPlayer.rootView.getContext() == activity) {
            // Clearing the static field drops the reference to this activity's player and makes
            // the next setupPlayer build a new one.
            BaseVideoController.videoPlayer = null;
        }
    }
}
