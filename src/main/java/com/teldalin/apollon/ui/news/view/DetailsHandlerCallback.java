/*
 * For message 2, when the open article matches the static lastNewsId, scrolls the detail list so
 * the web view's row sits lastScrollPosition pixels from the top. Returning false for anything
 * else lets the Handler's own handleMessage run.
 */
package com.teldalin.apollon.ui.news.view;

import android.os.Handler;
import android.os.Message;

/**
 * 详情页的消息: 2 把列表滚回上次离开同一篇文章时的位置
 */
class DetailsHandlerCallback implements Handler.Callback {
    final DetailsActivity activity;

    DetailsHandlerCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2 && activity.newsId != null && activity.newsId.equals(DetailsActivity.lastNewsId)) {
            activity.detailList.setSelectionFromTop(activity.detailList.getPositionForView(activity.webView),
                    DetailsActivity.lastScrollPosition);
            return true;
        }
        return false;
    }
}
