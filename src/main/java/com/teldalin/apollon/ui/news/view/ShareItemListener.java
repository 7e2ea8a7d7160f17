/*
 * Routes each choice from the article page's share dialog back to DetailsActivity. Platform shares
 * and theme changes go to activity methods, and copy puts the share URL on the clipboard. Report
 * opens ReportActivity, and collect first checks whether the session user is a guest.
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
 * 文章页分享弹窗的各项
 */
class ShareItemListener extends ShareDialogListener {
    final DetailsActivity activity;

    ShareItemListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(int partnerType) {
        activity.shareImage(partnerType);
    }

    @Override
    public void onCopyLink() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null and only the text, newsDetails.shareUrl, is copied, so
        // newsDetails must be loaded before this runs.
        cm.setPrimaryClip(ClipData.newPlainText(null, activity.newsDetails.shareUrl));
        ToastUtils.show(activity, "复制成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onReport() {
        activity.startActivity(new Intent(activity, ReportActivity.class).putExtra("newsId", activity.newsId));
        // Must follow startActivity directly so the slide pair applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onThemeChanged() {
        activity.applyTheme();
    }

    /**
     * 游客先登录, 登录回来后 onActivityResult 收藏
     */
    @Override
    public void onCollect() {
        if (SessionManager.getUser().userType == UserInfo.UserType.GUEST) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
        } else {
            activity.collectNews();
        }
    }
}
