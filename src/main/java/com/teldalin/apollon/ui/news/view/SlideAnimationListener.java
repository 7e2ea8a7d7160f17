/*
 * Reuses the fade listener's end-of-animation visibility change for slides, passing view and
 * visibility in the parent's order.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

/**
 * 滑入滑出结束后给视图设定可见性 (同淡入淡出)
 */
class SlideAnimationListener extends FadeAnimationListener {

    SlideAnimationListener(AtlasActivity activity, View view, int visibility) {
        super(activity, visibility, view);
    }
}
