/*
 * Keeps AtlasActivity's caption and bars in step with the pager. The pager holds one page per
 * atlas item, plus a related-atlas page at index count.
 */
package com.teldalin.apollon.ui.news.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时更新序号, 标题和说明; 翻到相关图集页时收起说明和底栏, 翻回时再显示
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AtlasActivity activity;

    PageChangeListener(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.scrollFraction = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        int count = activity.atlasItems.size();
        if (position < count) {
            // With 8 items, position 2 shows "3/8". Page 0 shows the atlas description, and every
            // later page shows its own item's description.
            String index = (position + 1) + "/" + count;
            activity.indexView.setText(index);
            activity.titleView.setText(index + "  " + activity.toHalfWidth(activity.title));
            activity.detailsText.setText(activity.toHalfWidth(position == 0 ? activity.description
                    : activity.atlasItems.get(position).description));
            activity.titleBarTitle.setText("");
            // The bars return only when coming back from the related page, so swipes between
            // pictures do not replay the animation.
            if (activity.pagerBar.getVisibility() != View.VISIBLE) {
                activity.fadeView(0, 1, activity.detailsScroll, View.VISIBLE);
                activity.slideView(1, 0, activity.pagerBar, View.VISIBLE);
            }
        } else {
            // On the related page the details fade out and the bottom bar slides away, and both
            // end up GONE.
            activity.titleBarTitle.setText("相关图集");
            activity.fadeView(1, 0, activity.detailsScroll, View.GONE);
            activity.slideView(0, 1, activity.pagerBar, View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
