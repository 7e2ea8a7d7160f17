/*
 * Receives the outcome of SocialShare.share, which always passes null as data.
 */
package com.teldalin.athena.social;

/**
 * 分享结果: code 0 已发出, -1001 失败
 */
public interface ShareCallback {
    void onResult(Object data, int code);
}
