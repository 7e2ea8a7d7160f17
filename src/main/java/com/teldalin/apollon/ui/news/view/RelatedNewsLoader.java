/*
 * Fetches related news for an article as soon as the loader is constructed. If any arrive, it
 * inflates the related_news layout, fills an inner list through ImageTextListAdapter, sizes it,
 * wires clicks and adds it as a header on the detail ListView. The listener then gets the number
 * of groups. It gets 0 when the call failed or returned nothing, and in that case no header is
 * added. release cancels a request that is still in flight.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.fragment.VideoFeedFragment;
import com.teldalin.apollon.ui.news.adapter.ImageTextListAdapter;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.LayoutInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.NewsRemote;

import java.util.List;

/**
 * 详情页的相关新闻: 取到后作为列表的一个头部显示, 点击打开下一层详情
 */
public class RelatedNewsLoader {

    /**
     * Receives the number of related groups shown as a header, or 0 when none was added.
     */
    public interface Listener {
        void onRelatedNewsLoaded(int count);
    }

    /**
     * Null until a non-empty response arrives.
     */
    public List<LayoutInfo> newsGroups;
    private View view;
    private HttpRequest request;

    public RelatedNewsLoader(final Activity activity, final ListView detailList, String newsId, String newsType,
                             String parentId, String parentType, final int curLevel, final Listener listener) {
        request = NewsRemote.fetchRelated(newsId, newsType, new HttpCallback<Messages.LAYOUTS>() {
            @Override
            public void onResponse(Messages.LAYOUTS result, HttpError error) {
                // Cleared first, so a later release does not cancel a request that has already
                // finished.
                request = null;
                if (result == null || result.data == null || result.data.isEmpty()) {
                    listener.onRelatedNewsLoaded(0);
                    return;
                }
                newsGroups = result.data;
                view = LayoutInflater.from(activity).inflate(R.layout.related_news, detailList, false);
                final ImageTextListAdapter adapter = new ImageTextListAdapter(activity, newsGroups);
                ListView list = (ListView) view.findViewById(R.id.relatednews_list);
                list.setAdapter(adapter);
                // 列表在详情列表的头部里, 高度放下所有行
                ViewGroup.LayoutParams params = list.getLayoutParams();
                // Rows are counted as 80dp each: 3 rows at density 2 give 480 pixels.
                params.height = (int) (adapter.getCount() * 80 * activity.getResources().getDisplayMetrics().density);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        NewsSummaryInfo info = adapter.getItem(position);
                        // The tapped item is marked read and the list redrawn before the next
                        // detail screen opens with the same curLevel.
                        info.hasRead = true;
                        adapter.notifyDataSetChanged();
                        activity.startActivity(VideoFeedFragment.detailIntent(activity, info).putExtra("curLevel", curLevel));
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
                // The header is added as not selectable, so only the inner list reacts to taps
                // inside it.
                detailList.addHeaderView(view, null, false);
                listener.onRelatedNewsLoaded(newsGroups.size());
            }
        });
    }

    /**
     * Null until a non-empty response has built the header.
     */
    public View getView() {
        return view;
    }

    public void release() {
        if (request != null) request.cancel();
        request = null;
    }
}
