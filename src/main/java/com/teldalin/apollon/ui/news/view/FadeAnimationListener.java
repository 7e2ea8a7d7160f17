/*
 * Sets the given visibility on a view when its fade ends, because a view animation changes only
 * how the view is drawn, not its visibility. Start and repeat need no action.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 淡入淡出结束后给视图设定可见性
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final AtlasActivity activity;
    final int visibility;
    final View view;

    FadeAnimationListener(AtlasActivity activity, int visibility, View view) {
        this.activity = activity;
        this.visibility = visibility;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
