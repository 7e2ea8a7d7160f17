/*
 * Shares the loaded article on one platform and is its own share callback, reporting the outcome
 * with the same partnerType, share URL, title and news ids.
 */
package com.teldalin.apollon.ui.news.view;

import com.teldalin.apollon.util.NewsShareHelper;
import com.teldalin.athena.bean.news.NewsDetailInfo;
import com.teldalin.athena.social.ShareCallback;
import com.teldalin.athena.social.ShareContent;
import com.teldalin.athena.social.SocialShare;

/**
 * 把文章分享到一个平台, 结果交给 NewsShareHelper
 */
class ShareTask implements Runnable, ShareCallback {
    final DetailsActivity activity;
    final int partnerType;

    ShareTask(DetailsActivity activity, int partnerType) {
        this.activity = activity;
        this.partnerType = partnerType;
    }

    @Override
    public void run() {
        NewsDetailInfo details = activity.newsDetails;
        // With no images the thumbnail is null instead of failing on get(0); otherwise the first
        // image's url is used.
        String image = details.newsImageInfoList.isEmpty() ? null : details.newsImageInfoList.get(0).url;
        // The summary comes from the activity, not from details.
        SocialShare.share(activity, partnerType, new ShareContent(details.shareUrl, details.title, activity.summary, image, null), this);
    }

    @Override
    public void onResult(Object data, int code) {
        NewsShareHelper.onShareResult(activity, partnerType, code, activity.newsDetails.shareUrl, activity.newsId,
                activity.newsType, activity.newsDetails.title, null, null, activity.parentId, activity.parentType);
    }
}
