/*
 * Ties the welcome fade to the login answer through two flags on WelcomeActivity, so navigation
 * happens once both are done, whichever finishes last.
 */
package com.teldalin.apollon.ui.splash;

import android.view.animation.Animation;

/**
 * At the fade's end it moves on if the credential is ready; otherwise CredentialCallback moves
 * on when the login answers.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final WelcomeActivity activity;

    FadeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.credentialReady) {
            activity.navigateToMain();
        } else {
            // Only the flag is set here; the later navigation happens outside this class.
            activity.navigatePending = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
