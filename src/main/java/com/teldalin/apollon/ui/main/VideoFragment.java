/*
 * Builds the video tab's pager from the "video_channel_list" string resource. Each channel becomes
 * a PageInfo, and the array goes to BaseFragment.setPages after the inherited indicator, pager and
 * divider fields are assigned. Unlike the news tab there is no file source or fallback. Selecting
 * a tab logs an analytics event from the page's sub-channel id, and the scroll callbacks do
 * nothing.
 */
package com.teldalin.apollon.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.base.BaseFragment;
import com.teldalin.apollon.ui.base.PageInfo;
import com.teldalin.apollon.ui.widget.tabindicator.TabPagerIndicator;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.athena.bean.news.ChannelInfo;
import com.teldalin.athena.util.JsonUtils;
import com.teldalin.athena.util.ResourceUtils;

public class VideoFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabIndicator = (TabPagerIndicator) view.findViewById(R.id.video_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.video_pager);
        pageDivider = view.findViewById(R.id.pageDivider);

        ChannelInfo[] channels = JsonUtils.fromJson(ResourceUtils.readString(getContext(), "video_channel_list"), ChannelInfo[].class);
        PageInfo[] fragInfos = new PageInfo[channels.length];
        for (int i = 0; i < channels.length; ++i) {
            ChannelInfo channel = channels[i];
            // Every page shares "80000002" for its first two arguments and takes the channel id as
            // the third. The last argument is 13 for the channel whose id equals 66666 and 15 for
            // all others.
            fragInfos[i] = new PageInfo("80000002", "80000002", channel.id, channel.name,
                    channel.id == Integer.valueOf("66666") ? 13 : 15);
        }
        setPages(fragInfos);
    }

    @Override
    protected void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onTabScrollStateChanged(int selected) {

    }

    @Override
    public void onTabSelected(int position) {
        // The event name is "c05" followed by the page's sub-channel id, so 12 gives "c0512".
        AnalyticsManager.trackEvent("c05" + pages[position].subChannelId);
    }

    @Override
    public void trackPageView() {
        AnalyticsManager.trackEventId(1003);
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
    }

}
