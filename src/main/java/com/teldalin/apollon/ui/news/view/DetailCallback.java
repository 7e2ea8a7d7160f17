/*
 * Handles the atlas detail response like its base class, but marks completion by clearing
 * activity.detailRequest.
 */
package com.teldalin.apollon.ui.news.view;

/**
 * 图集详情的响应 (ApolloApi.getAtlasDetail), 与 AtlasDetailCallback 同样处理
 */
class DetailCallback extends AtlasDetailCallback {

    DetailCallback(AtlasActivity activity) {
        super(activity);
    }

    @Override
    void finished() {
        activity.detailRequest = null;
    }
}
