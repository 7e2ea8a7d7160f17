/*
 * Builds a plain-text ACTION_SEND intent from a ShareContent, opens the system chooser, and then
 * reports the outcome at once through the callback.
 */
package com.teldalin.athena.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 第三方分享: 以系统分享 (ACTION_SEND) 发出标题和链接
 */
public class SocialShare {

    /**
     * 分享平台的名字, 下标即 partnerType
     */
    public static final String[] PARTNER_NAMES = {"QQ", "QQ空间", "朋友圈", "微信好友", "新浪微博"};
    /**
     * 上报服务器的平台 id, 下标即 partnerType
     */
    public static final int[] PARTNER_TYPE_IDS = {1, 2, 3, 4, 5};

    public static void share(Activity activity, int partnerType, ShareContent content, ShareCallback callback) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.title)) text.append(content.title).append('\n');
        if (!TextUtils.isEmpty(content.summary)) text.append(content.summary).append('\n');
        // Title and summary each end with a newline and the url comes last, e.g. title T, an empty
        // summary and url U give T, a newline, then U.
        text.append(content.url);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        int code = -1001;
        // When no app takes plain text, no chooser opens and the code stays -1001; code 0 means
        // only that the chooser appeared, not that anything was sent.
        if (send.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(Intent.createChooser(send, PARTNER_NAMES[partnerType]));
            code = 0;
        }
        if (callback != null) callback.onResult(null, code);
    }
}
