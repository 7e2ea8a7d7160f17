/*
 * Stores the first page of an atlas's comments on AtlasActivity and writes the count on the
 * comment entry, for example "135评".
 */
package com.teldalin.apollon.ui.news.view;

import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

import java.util.Map;

/**
 * 图集评论的第一页: 记下评论和总数, 显示在评论入口上
 */
class CommentsCallback implements HttpCallback<Messages.COMMENTS> {
    final AtlasActivity activity;

    CommentsCallback(AtlasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Messages.COMMENTS result, HttpError error) {
        activity.requestHandles[1] = null;
        if (result == null || result.data == null) return;
        activity.comments.clear();
        activity.comments.addAll(result.data);
        // The count defaults to the number of items returned. A numeric "total" in the attached
        // map replaces it. For example, 20 items with a total of 135 shows 135, while a missing or
        // non-numeric total keeps 20.
        activity.commentCount = result.data.size();
        if (result.attached instanceof Map && ((Map<?, ?>) result.attached).get("total") instanceof Number) {
            activity.commentCount = ((Number) ((Map<?, ?>) result.attached).get("total")).intValue();
        }
        ((TextView) activity.findViewById(R.id.tv_atlas_comment_count)).setText(activity.commentCount + "评");
    }
}
