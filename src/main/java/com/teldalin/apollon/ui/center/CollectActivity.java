/*
 * Lists the favorites the server returns for the current user. The list is refetched on every
 * resume, so changes made on a detail screen show up on return. A tap opens the detail screen for
 * that news, marked as collected. Only one fetch is tracked at a time in request, and it is
 * cancelled on destroy.
 */
package com.teldalin.apollon.ui.center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.ui.fragment.VideoFeedFragment;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;
import com.teldalin.athena.remote.NewsRemote;

/**
 * 我的收藏: 当前用户在服务器上收藏的新闻
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    ArrayAdapter<NewsSummaryInfo> adapter;
    private TextView promptView;
    private HttpRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText("我的收藏");
        findViewById(R.id.img_title_bar_back).setOnClickListener(this);
        promptView = (TextView) findViewById(R.id.prompt);
        // text1 is passed so ArrayAdapter can bind its default text, which getView then replaces
        // with title and source.
        adapter = new ArrayAdapter<NewsSummaryInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NewsSummaryInfo info = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(info.title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(info.source);
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent comes from VideoFeedFragment.detailIntent, so the screen chosen
                // depends on the news type.
                startActivity(VideoFeedFragment.detailIntent(CollectActivity.this, adapter.getItem(position))
                        .putExtra("isCollected", true));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels a fetch still pending from an earlier resume before starting a new one.
        if (request != null) request.cancel();
        request = NewsRemote.fetchFavorites(new HttpCallback<Messages.NEWS_LIST>() {
            @Override
            public void onResponse(Messages.NEWS_LIST result, HttpError error) {
                request = null;
                // On failure the old list stays and only the prompt text changes.
                if (result == null || result.data == null) {
                    promptView.setText(R.string.network_error_msg);
                    return;
                }
                adapter.clear();
                adapter.addAll(result.data);
                promptView.setText("还没有收藏");
                // The prompt doubles as the empty-list message and is hidden once there is at
                // least one item.
                promptView.setVisibility(result.data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending fetch when the screen closes.
        if (request != null) request.cancel();
        super.onDestroy();
    }
}
