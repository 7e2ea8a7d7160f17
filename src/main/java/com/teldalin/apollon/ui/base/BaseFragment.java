/*
 * Base for the home tabs. A subclass sets its tab indicator and ViewPager, then calls setPages,
 * which builds one VideoFeedFragment per PageInfo and forwards the indicator's tab events to hooks
 * subclasses can override. Reselecting the current tab refreshes that page's list, and each resume
 * while shown calls trackPageView.
 */
package com.teldalin.apollon.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldalin.apollon.ui.fragment.VideoFeedFragment;
import com.teldalin.apollon.ui.widget.tabindicator.TabPagerIndicator;

/**
 * 首页各标签的基类: 分页 (每页一个列表) 和标签栏, 页面统计
 */
public abstract class BaseFragment extends Fragment {

    protected TabPagerIndicator tabIndicator;
    protected ViewPager viewPager;
    protected View pageDivider;
    protected PageInfo[] pages;

    /**
     * 每个分页一个列表; 子类须先设好 tabIndicator 和 viewPager
     */
    protected void setPages(final PageInfo[] pages) {
        this.pages = pages;
        // FragmentPagerAdapter keeps created pages in the child fragment manager; onTabReselected
        // finds them again by the tag this adapter gives them.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PageInfo page = pages[position];
                // 子频道与频道相同时为频道本身, 否则为频道下的标签
                String labelId = String.valueOf(page.subChannelId);
                // Example: PageInfo(5, 5, ...) gives label "5", equal to channel "5", so null is
                // passed; PageInfo(5, 12, ...) passes "12".
                return VideoFeedFragment.newInstance(page.channelId, page.name, page.type,
                        page.channelId.equals(labelId) ? null : labelId);
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages[position].name;
            }
        });
        tabIndicator.setViewPager(viewPager, new TabPagerIndicator.OnTabListener() {
            @Override
            public void onTabSelected(int position) {
                BaseFragment.this.onTabSelected(position);
            }

            @Override
            public void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
                BaseFragment.this.onTabScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onTabScrollStateChanged(int state) {
                BaseFragment.this.onTabScrollStateChanged(state);
            }

            @Override
            public void onTabReselected() {
                BaseFragment.this.onTabReselected();
            }
        });
    }

    protected void onTabSelected(int position) {
    }

    protected void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onTabScrollStateChanged(int state) {
    }

    /**
     * 重选当前标签: 当前分页的列表重新加载
     */
    public void onTabReselected() {
        // Returns quietly when called before setPages.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        // The tag follows FragmentPagerAdapter's default naming from the pager id and the
        // position; if that page has not been created yet nothing is found and nothing is
        // refreshed.
        Fragment page = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        if (page instanceof VideoFeedFragment) {
            ((VideoFeedFragment) page).refresh();
        }
    }

    /**
     * 页面显示时的统计
     */
    public void trackPageView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments are skipped, so only the shown tab is counted.
        if (!isHidden()) trackPageView();
    }
}
