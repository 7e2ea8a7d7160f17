/*
 * Gives pages a depth effect during a swipe. The page leaving to the left slides normally. The
 * page coming in from the right stays in place, grows from 0.75 to full size and fades in as it
 * moves toward position 0.
 */
package com.teldalin.apollon.ui.news.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果: 左翻出的页照常移动, 右边进来的页从后面放大淡入
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            page.setAlpha(position < -1 || position > 1 ? 0 : 1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            // Shifting by width times minus position cancels the pager's own slide. At position
            // 0.5 the page gets alpha 0.5, a shift of half its width to the left and a scale of
            // 0.75 + 0.25 × 0.5 = 0.875.
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
