/*
 * Handles the message detail response like NewsDetailCallback, but marks completion by clearing
 * activity.loader instead of slot 4.
 */
package com.teldalin.apollon.ui.news.view;

/**
 * 文章详情的响应 (ApolloApi.getMessageDetail), 与 NewsDetailCallback 同样处理
 */
class MessageDetailCallback extends NewsDetailCallback {

    MessageDetailCallback(DetailsActivity activity) {
        super(activity);
    }

    @Override
    void finished() {
        activity.loader = null;
    }
}
