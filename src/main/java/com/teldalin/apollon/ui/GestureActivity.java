/*
 * Adds swipe-back. Every touch first goes through a GestureDetector with SwipeBackListener. A back
 * press that happens while that detector is handling an event goes to onSwipeBack instead of the
 * normal back handling.
 */
package com.teldalin.apollon.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.teldalin.apollon.ui.news.gesture.SwipeBackListener;

/**
 * 支持右滑返回的页面: 右滑时的返回交给 onSwipeBack
 */
public class GestureActivity extends BaseActivity {

    private GestureDetector swipeDetector;
    private boolean swiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector == null) {
            // Created lazily on the first touch.
            swipeDetector = new GestureDetector(this, new SwipeBackListener(this));
        }
        // swiping is true only while the detector processes this event, which is how onBackPressed
        // tells a swipe from a back key.
        swiping = true;
        boolean handled = swipeDetector.onTouchEvent(ev);
        swiping = false;
        return handled || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (swiping) {
            swiping = false;
            onSwipeBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 右滑返回
     */
    protected void onSwipeBack() {
        finish();
    }
}
