/*
 * Reuses CollectCallback with false as its flag; each constructor fills one activity argument and
 * passes null for the other.
 */
package com.teldalin.apollon.ui.news.view;

/**
 * 取消收藏请求的响应 (文章页或图集页): 成功后本地也去掉收藏
 */
class UncollectCallback extends CollectCallback {

    UncollectCallback(DetailsActivity activity) {
        super(activity, null, false);
    }

    UncollectCallback(AtlasActivity activity) {
        super(null, activity, false);
    }
}
