/*
 * Handles one of two article detail requests that DetailsActivity may run side by side; this class
 * clears requests[4], and the subclass clears loader.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

import com.teldalin.apollon.R;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

/**
 * 文章详情的响应 (NewsRemote.loadNewsDetail): 先到的有数据的响应显示页面并存入缓存;
 * 两个请求都没有数据时显示错误, 点击重试
 */
class NewsDetailCallback implements HttpCallback<Messages.NEWS_DETAILS> {
    final DetailsActivity activity;

    NewsDetailCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * 本请求已结束
     */
    void finished() {
        activity.requests[4] = null;
    }

    @Override
    public void onResponse(Messages.NEWS_DETAILS result, HttpError error) {
        // Clearing this request's marker first lets the failure check below see whether the other
        // request is still running.
        finished();
        // Once either response has filled newsDetails, later responses are ignored even when they
        // carry data.
        if (activity.newsDetails != null) return;
        if (result != null && result.data != null) {
            activity.newsDetails = result.data;
            // The activity's categoryIds are set on the details before they are cached under
            // newsId and rendered.
            result.data.categoryIds = activity.categoryIds;
            AtlasCache.putDetails(activity.newsId, result.data);
            activity.updateWebView(activity.newsId, activity.summary, result.data, activity.displaySrc);
        } else if (activity.requests[4] == null && activity.loader == null) {
            activity.loadingLayout.showErrorRes(R.string.detail_failed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadDetails();
                }
            });
        }
    }
}
