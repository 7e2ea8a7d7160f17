/*
 * Builds the atlas ViewPager pages from AtlasActivity's atlasItems. Each image becomes a page, and
 * one extra last page holds the related grid when relevantItems has entries. Each page view is
 * returned as its own key object and is removed again in destroyItem. Every time the grid page is
 * created, the activity's relevantGrid reference is refreshed and the grid is set up again.
 */
package com.teldalin.apollon.ui.news.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.widget.ImageLoader;

/**
 * 图集的页: 每张图一页; 有相关图集时最后再加一页网格
 */
class AtlasPagerAdapter extends PagerAdapter {
    final AtlasActivity activity;

    AtlasPagerAdapter(AtlasActivity activity) {
        this.activity = activity;
    }

    boolean hasGrid() {
        return activity.relevantItems != null && !activity.relevantItems.isEmpty();
    }

    @Override
    public int getCount() {
        // With 5 images and some related items the count is 6. Positions 0 to 4 are images and
        // position 5 is the grid.
        return activity.atlasItems.size() + (hasGrid() ? 1 : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position < activity.atlasItems.size()) {
            SimpleDraweeView image = (SimpleDraweeView) activity.inflater.inflate(R.layout.atlas_page_image, container, false);
            ImageLoader.load(image, activity.atlasItems.get(position).image);
            page = image;
        } else {
            page = activity.inflater.inflate(R.layout.atlas_page_grid, container, false);
            // The pager may destroy and re-create the grid page, so the activity's grid reference
            // is replaced each time and setupGrid runs again.
            activity.relevantGrid = (GridView) page.findViewById(R.id.relevant_grid);
            activity.setupGrid();
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
