/*
 * Builds the news tab's pager. Channels come from a channels.json file, or from the "channel_list"
 * string resource when that file yields nothing. Each channel becomes one PageInfo, and the array
 * goes to BaseFragment.setPages. The indicator, pager and divider fields inherited from
 * BaseFragment are assigned from the layout before setPages runs. Selecting a tab logs an
 * analytics event built from that page's channel id.
 */
package com.teldalin.apollon.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.news.ChannelInfo;
import com.teldalin.apollon.ui.base.BaseFragment;
import com.teldalin.apollon.ui.base.PageInfo;
import com.teldalin.apollon.ui.widget.tabindicator.TabPagerIndicator;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.athena.util.JsonUtils;
import com.teldalin.athena.util.ResourceUtils;

public class NewsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabIndicator = (TabPagerIndicator) view.findViewById(R.id.fine_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.fine_pager);
        pageDivider = view.findViewById(R.id.pageDivider);

        String json = ResourceUtils.readFile(getContext(), "channels.json");
        ChannelInfo[] channels = JsonUtils.fromJson(json, ChannelInfo[].class);
        // Falls back when parsing gives null or an empty array, for example when the file is
        // missing or empty; the fallback result is used without a further check.
        if (channels ==null || channels.length == 0) {
            channels = JsonUtils.fromJson(ResourceUtils.readString(getContext(), "channel_list"), ChannelInfo[].class);
        }
        PageInfo[] fragInfos = new PageInfo[channels.length];
        for (int i = 0; i < channels.length; i++) {
            ChannelInfo channel = channels[i];
            // The channel id fills both id arguments, and every page gets the fixed value 2055 as
            // the last argument.
            fragInfos[i] = new PageInfo(channel.id, channel.id, channel.name, 2055);
        }
        setPages(fragInfos);
    }

    @Override
    public void trackPageView() {
        AnalyticsManager.trackEventId(1001);
    }

    @Override
    protected void onTabSelected(int position) {
        // The event name is "c01" followed by the page's channel id, so id 7 gives "c017".
        AnalyticsManager.trackEvent("c01" + pages[position].channelId);
    }

    @Override
    public void onTabScrollStateChanged(int selected) {
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
    }

}
