package com.teldalin.apollon.ui.news.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 滑入滑出结束后给视图设定可见性
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final AtlasActivity activity;
    final View view;
    final int visibility;

    SlideAnimationListener(AtlasActivity activity, View view, int visibility) {
        this.activity = activity;
        this.view = view;
        this.visibility = visibility;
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
