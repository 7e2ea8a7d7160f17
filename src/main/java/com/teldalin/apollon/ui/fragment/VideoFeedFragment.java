/*
 * One feed page: the arguments from newInstance name the channel, the optional label and the type.
 * load fetches page nextPage through NewsRemote and appends it to items, and onScroll starts the
 * next load when the list reaches its end. request doubles as the in-flight flag: while it is
 * non-null, scroll and retry loads are blocked, and it is cancelled on refresh and when the view
 * is destroyed. FeedAdapter draws the rows, and a tap opens the screen chosen by detailIntent.
 */
package com.teldalin.apollon.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.news.view.AtlasActivity;
import com.teldalin.apollon.ui.news.view.DetailsActivity;
import com.teldalin.apollon.ui.video.NewsVideoItemController;
import com.teldalin.apollon.ui.video.VideoDetailsActivity;
import com.teldalin.apollon.ui.widget.ImageLoader;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.util.TimeFormatter;
import com.teldalin.athena.video.VideoPlayerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道或标签的新闻列表, 滚到底加载下一页; 视频在列表里播放
 */
public class VideoFeedFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Held by the fragment, not the view, so it survives onDestroyView and a recreated view shows
     * the loaded items without a new load.
     */
    final List<NewsSummaryInfo> items = new ArrayList<>();
    private final FeedAdapter adapter = new FeedAdapter();
    private TextView promptView;
    private HttpRequest request;
    /**
     * Zero-based page to fetch next; a successful response for page p sets it to p + 1.
     */
    private int nextPage;
    /**
     * Becomes false once a page comes back empty, which stops onScroll from loading more until
     * refresh.
     */
    private boolean hasMore = true;

    public static VideoFeedFragment newInstance(String channelId, String name, int type, String labelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        args.putString("name", name);
        args.putInt("type", type);
        // labelId may be null, meaning the page shows the channel itself.
        args.putString("labelId", labelId);
        VideoFeedFragment fragment = new VideoFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
        list.setOnItemClickListener(this);
        promptView = (TextView) view.findViewById(R.id.prompt);
        // Tapping the prompt retries, unless a load is already running.
        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request == null) load();
            }
        });
        // Loads only when nothing is listed yet; with items kept from before, the view just
        // redisplays them.
        if (items.isEmpty()) load();
        return view;
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        // The pending request is cancelled and forgotten, then paging restarts at 0. The old items
        // stay on screen until page 0 arrives, since load clears them only in its callback.
        if (request != null) request.cancel();
        request = null;
        nextPage = 0;
        hasMore = true;
        load();
    }

    void load() {
        // Captured so the callback knows which page it answered, even if nextPage changes
        // meanwhile.
        final int page = nextPage;
        promptView.setText(R.string.detail_loading);
        // The loading prompt shows for the first page or an empty list; while later pages are
        // appended it stays hidden so the list is not covered.
        promptView.setVisibility(items.isEmpty() || page == 0 ? View.VISIBLE : View.GONE);
        Bundle args = getArguments();
        request = NewsRemote.fetchNewsList(args.getString("channelId"), args.getString("labelId"), args.getInt("type"), page,
                new HttpCallback<Messages.NEWS_LIST>() {
                    @Override
                    public void onResponse(Messages.NEWS_LIST result, HttpError error) {
                        request = null;
                        // A failure leaves items, nextPage and hasMore unchanged, so the next
                        // scroll or a prompt tap retries the same page; the error shows only when
                        // nothing is listed.
                        if (result == null || result.data == null) {
                            promptView.setText(R.string.network_error_msg);
                            promptView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            return;
                        }
                        // Page 0 replaces the list (for example after refresh), while later pages
                        // append.
                        if (page == 0) items.clear();
                        items.addAll(result.data);
                        nextPage = page + 1;
                        // Example: page 2 returns 0 items, so nextPage becomes 3 but hasMore
                        // becomes false and no further scroll load starts.
                        hasMore = !result.data.isEmpty();
                        adapter.notifyDataSetChanged();
                        promptView.setText("暂无内容");
                        promptView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 打开新闻的详情页 (按新闻类型选页面)
     */
    public static Intent detailIntent(Context context, NewsSummaryInfo info) {
        // Video news opens VideoDetailsActivity. Label and duration come from paraMap, or are null
        // and 0 when paraMap is missing.
        if (info.newsType == NewsSummaryInfo.NewsType.VIDEO) {
            // 不带 newsType: 视频页按 id 取最新信息, 其播放器和分享由此得到视频
            return new Intent(context, VideoDetailsActivity.class)
                    .putExtra("newsId", info.newsId)
                    .putExtra("title", info.title)
                    .putExtra("newsSource", info.source)
                    .putExtra("labelId", info.paraMap == null ? null : info.paraMap.labelId)
                    .putExtra("videoDuration", info.paraMap == null ? 0L : info.paraMap.duration)
                    .putExtra("commentLevel", info.commentLevel);
        }
        // Atlas news opens AtlasActivity and every other non-video type opens DetailsActivity.
        // newsType and parentType travel as enum names, with parentType null when missing.
        Class<?> screen = info.newsType == NewsSummaryInfo.NewsType.ATLAS ? AtlasActivity.class : DetailsActivity.class;
        return new Intent(context, screen)
                .putExtra("newsId", info.newsId)
                .putExtra("newsType", info.newsType.name())
                .putExtra("title", info.title)
                .putExtra("parentId", info.parentId)
                .putExtra("parentType", info.parentType == null ? null : info.parentType.name())
                .putExtra("categoryIds", info.categoryIds)
                .putExtra("tag", info.tag)
                .putExtra("summary", info.summary)
                .putExtra("sourceType", info.newsSourceType)
                .putExtra("newsSource", info.source)
                .putExtra("commentLevel", info.commentLevel)
                .putExtra("url", info.srcLink)
                .putExtra("atlasLevel", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, matching FeedAdapter's getItem.
        startActivity(detailIntent(getActivity(), items.get(position)));
        // The slide transition is applied right after starting the detail screen.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 离开的分页停止播放
        if (!isVisibleToUser && getActivity() != null) VideoPlayerHelper.stopPlayback(this);
    }

    @Override
    public void onDestroyView() {
        // Cancelled and cleared so a new view can load again, since the callback writes to this
        // view's promptView.
        if (request != null) request.cancel();
        request = null;
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 20 items and rows 15 to 19 visible, 15 + 5 = 20 >= 20, so the next page
        // loads if more are expected and nothing is pending. Empty lists are loaded by
        // onCreateView or a retry instead.
        if (hasMore && request == null && !items.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
    }

    class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public NewsSummaryInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids change when page 0 replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
            }
            final NewsSummaryInfo info = getItem(position);
            ((TextView) convertView.findViewById(R.id.txt_news_item_title)).setText(info.title);
            ((TextView) convertView.findViewById(R.id.txt_news_item_source)).setText(info.source);
            // A recycled row may carry a controller left from an earlier video item.
            NewsVideoItemController controller = (NewsVideoItemController) convertView.getTag();
            if (info.newsType == NewsSummaryInfo.NewsType.VIDEO) {
                if (controller == null) {
                    // The third argument is 0 when the page has no label and 1 when it has one.
                    controller = new NewsVideoItemController(getActivity(), convertView, getArguments().getString("labelId") == null ? 0 : 1);
                    convertView.setTag(controller);
                }
                controller.setNewsInfo(info);
            } else {
                if (controller != null) {
                    // A row reused for non-video news resets the old controller's player and drops
                    // the tag, so the row is not handled as a video row again.
                    controller.resetPlayer();
                    convertView.setTag(null);
                }
                // Non-video rows hide the play control and show the time and first image; the
                // picture is set only when the news has at least one image.
                convertView.findViewById(R.id.video_start).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.txt_news_item_time)).setText(TimeFormatter.format(info.publishTime));
                if (info.newsImageInfoList != null && !info.newsImageInfoList.isEmpty()) {
                    ImageLoader.load((DraweeView) convertView.findViewById(R.id.img_news_item_picture), info.newsImageInfoList.get(0).url);
                }
            }
            return convertView;
        }
    }
}
