package com.teldalin.apollon.ui.news.view;

/**
 * 分享弹窗各项的回调
 */
public class ShareDialogListener {

    /**
     * 分享到第三方平台, partnerType 为 SocialShare 的平台下标
     */
    public void onShare(int partnerType) {
    }

    public void onCopyLink() {
    }

    public void onReport() {
    }

    /**
     * 夜间模式已切换
     */
    public void onThemeChanged() {
    }

    public void onCollect() {
    }
}
