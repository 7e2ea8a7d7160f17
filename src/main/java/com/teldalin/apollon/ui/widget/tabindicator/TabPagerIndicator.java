/*
 * Shows one text tab per ViewPager page inside a horizontal scroll view and keeps the tabs in step
 * with the pager. A tab tap moves the pager, while pager events mark the selected tab, scroll to
 * it and reach the OnTabListener. Tapping the tab that is already current is reported as a
 * reselect instead. setViewPager must be called after the pager has its adapter.
 */
package com.teldalin.apollon.ui.widget.tabindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.apollon.R;

/**
 * 分页的标签栏: 点击切换分页, 再点当前标签为重选
 */
public class TabPagerIndicator extends HorizontalScrollView {

    public interface OnTabListener {
        void onTabSelected(int position);

        void onTabScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onTabScrollStateChanged(int state);

        void onTabReselected();
    }

    /**
     * Single child of the scroll view; each tab is one child in page order, so child index equals
     * page position.
     */
    private final LinearLayout tabs;

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager, final OnTabListener listener) {
        // Old tabs are dropped so repeated calls rebuild from the current adapter.
        tabs.removeAllViews();
        // 14 dp side padding, e.g. 42 px at density 3.0.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Text color comes from a color state list, which changes when select calls
            // setSelected.
            tab.setTextColor(getResources().getColorStateList(R.color.tab_text, null));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is called here and in every pager event without a null check, so a
                    // listener must be given.
                    if (pager.getCurrentItem() == position) {
                        listener.onTabReselected();
                    } else {
                        pager.setCurrentItem(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onTabScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                listener.onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onTabScrollStateChanged(state);
            }
        });
        // Marks the page that is current at setup time, which would otherwise wait for the next
        // selection event.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        // Scrolls so the chosen tab's left edge meets the view's left edge.
        smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
    }
}
