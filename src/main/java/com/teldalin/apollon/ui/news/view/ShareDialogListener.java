/*
 * Default actions for the share dialog's items. When built with an AtlasActivity, sharing, copying
 * the link, reporting and collecting act on that atlas. When built without one, every action
 * returns without doing anything. onThemeChanged is an empty hook.
 */
package com.teldalin.apollon.ui.news.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.logreg.LoginActivity;
import com.teldalin.athena.bean.user.UserInfo;
import com.teldalin.athena.util.ToastUtils;

/**
 * 分享弹窗各项的回调; 以图集页构造时执行图集页的分享, 复制链接, 举报和收藏
 */
public class ShareDialogListener {

    final AtlasActivity atlas;

    public ShareDialogListener() {
        this(null);
    }

    ShareDialogListener(AtlasActivity atlas) {
        this.atlas = atlas;
    }

    /**
     * 分享到第三方平台, partnerType 为 SocialShare 的平台下标
     */
    public void onShare(int partnerType) {
        if (atlas != null) atlas.share(partnerType);
    }

    public void onCopyLink() {
        if (atlas == null) return;
        ClipboardManager cm = (ClipboardManager) atlas.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies details.shareLink as plain text with no label.
        cm.setPrimaryClip(ClipData.newPlainText(null, atlas.details.shareLink));
        ToastUtils.show(atlas, "复制成功", Toast.LENGTH_SHORT);
    }

    public void onReport() {
        if (atlas == null) return;
        // The atlas's newsId travels as the "newsId" extra, which ReportActivity sends with the
        // report.
        atlas.startActivity(new Intent(atlas, ReportActivity.class).putExtra("newsId", atlas.newsId));
        atlas.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 夜间模式已切换
     */
    public void onThemeChanged() {
    }

    /**
     * 游客先登录, 登录回来后 onActivityResult 收藏
     */
    public void onCollect() {
        if (atlas == null) return;
        // Guests open LoginActivity with request code 1 instead of collecting; other users collect
        // at once.
        if (SessionManager.getUser().userType == UserInfo.UserType.GUEST) {
            atlas.startActivityForResult(new Intent(atlas, LoginActivity.class), 1);
        } else {
            atlas.collectNews();
        }
    }
}
