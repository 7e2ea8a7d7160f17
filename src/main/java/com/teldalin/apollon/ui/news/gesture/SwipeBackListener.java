/*
 * Turns a horizontal drag into a back action for a GestureActivity. Only onScroll acts: a drag of
 * more than 200 px to the right that stays within 60 px vertically calls onBackPressed. Every
 * other callback ignores the event.
 */
package com.teldalin.apollon.ui.news.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.teldalin.apollon.ui.GestureActivity;

/**
 * 针对手势返回的侦听器
 */
public class SwipeBackListener implements GestureDetector.OnGestureListener {

    GestureActivity activity;

    public SwipeBackListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {

        try {
            // Measured from the gesture's start point e1 on each scroll step, so it fires once the
            // total drag crosses the limits; e.g. x 10→215 with y 300→340 qualifies.
            if (e2.getX() - e1.getX() > 200 && Math.abs(e1.getY() - e2.getY()) < 60) {
                // Later scroll steps of the same drag would call back again; this check stops them
                // once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.onBackPressed();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
