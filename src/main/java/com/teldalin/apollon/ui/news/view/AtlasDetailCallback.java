/*
 * Handles the atlas detail response for AtlasActivity. It clears the activity's requestHandles[7]
 * slot and accepts the first response whose data has a non-empty atlas item list. That data goes
 * into AtlasCache before comments load and the detail is bound. A response without data shows a
 * retry error only when no other detail request is still outstanding.
 */
package com.teldalin.apollon.ui.news.view;

import android.view.View;

import com.teldalin.apollon.R;
import com.teldalin.apollon.data.AtlasCache;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

/**
 * 图集详情的响应 (NewsRemote.fetchDetail): 先到的有数据的响应显示图集并存入缓存;
 * 两个请求都没有数据时显示错误, 点击重试
 */
class AtlasDetailCallback implements HttpCallback<Messages.ATLAS_DETAILS> {
    final AtlasActivity activity;

    AtlasDetailCallback(AtlasActivity activity) {
        this.activity = activity;
    }

    /**
     * 本请求已结束
     */
    void finished() {
        activity.requestHandles[7] = null;
    }

    @Override
    public void onResponse(Messages.ATLAS_DETAILS result, HttpError error) {
        finished();
        // Once one response has set details, any later response is dropped, so the page is never
        // bound twice.
        if (activity.details != null) return;
        if (result != null && result.data != null && result.data.atlasItemDTOCollection != null
                && !result.data.atlasItemDTOCollection.isEmpty()) {
            activity.details = result.data;
            // Cached before binding, so a later visit can read this detail from AtlasCache.
            AtlasCache.putDetail(activity.newsId, result.data);
            activity.loadComments();
            activity.bindDetail();
        } else if (activity.requestHandles[7] == null && activity.detailRequest == null) {
            activity.loadingLayout.showErrorRes(R.string.detail_failed, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.loadAtlas();
                }
            });
        }
    }
}
