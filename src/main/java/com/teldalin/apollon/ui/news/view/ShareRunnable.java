/*
 * Runs one atlas share on a given platform and acts as its own share callback, so the result is
 * reported with the same shareType and the atlas's link, title and parent info.
 */
package com.teldalin.apollon.ui.news.view;

import com.teldalin.apollon.util.NewsShareHelper;
import com.teldalin.athena.social.ShareCallback;
import com.teldalin.athena.social.ShareContent;
import com.teldalin.athena.social.SocialShare;

/**
 * 把图集分享到一个平台, 结果交给 NewsShareHelper
 */
class ShareRunnable implements Runnable, ShareCallback {
    final AtlasActivity activity;
    final int shareType;

    ShareRunnable(AtlasActivity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        // Uses the first atlas item's image as the thumbnail, so atlasItems must hold at least one
        // entry when this runs.
        SocialShare.share(activity, shareType, new ShareContent(activity.details.shareLink, activity.title,
                activity.description, activity.atlasItems.get(0).image, null), this);
    }

    @Override
    public void onResult(Object data, int code) {
        NewsShareHelper.onShareResult(activity, shareType, code, activity.details.shareLink, activity.newsId,
                activity.newsType, activity.title, null, null, activity.parentId, activity.parentType);
    }
}
