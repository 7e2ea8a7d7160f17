/*
 * Immutable share payload whose fields are set once in the constructor; title and summary may be
 * null or empty, since SocialShare.share skips them then.
 */
package com.teldalin.athena.social;

import android.graphics.Bitmap;

/**
 * 分享的内容
 */
public class ShareContent {
    public final String url;
    public final String title;
    public final String summary;
    public final String imageUrl;
    public final Bitmap image;

    public ShareContent(String url, String title, String summary, String imageUrl, Bitmap image) {
        this.url = url;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.image = image;
    }
}
