/*
 * Receives the choices from MineFragment's recommend popup. Picking a share target builds a
 * ShareContent for the app page and hands it to SocialShare, with a ShareResultCallback to report
 * the outcome. That content has its title and summary from string resources, a logo URL and a
 * bundled bitmap. Copy-link puts the same app page link on the clipboard and confirms with a
 * toast.
 */
package com.teldalin.apollon.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.widget.SharePopup;
import com.teldalin.athena.social.ShareContent;
import com.teldalin.athena.social.SocialShare;
import com.teldalin.athena.util.ToastUtils;

class RecommendShareListener implements SharePopup.OnShareListener {

    final MineFragment fragment;

    RecommendShareListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(int shareType) {
        String logoUrl = "http://meta.share.example/image/logo/icon/app_launcher.png";
        String url = "http://www.share.example/app";
        // The bitmap is decoded from resources on every share and passed as the content's default
        // image.
        Bitmap defaultImage = BitmapFactory.decodeResource(fragment.getResources(),
                R.mipmap.app_share);
        ShareContent shareContent = new ShareContent(url, fragment.getString(R.string.recommend_friend_title), fragment.getString(R.string.recommend_friend_summary), logoUrl, defaultImage);
        SocialShare.share(fragment.getActivity(), shareType, shareContent,new ShareResultCallback(this));
    }

    @Override
    public void onCopyLink() {
        ClipboardManager clipboardManager = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied as plain text with no label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "http://www.share.example/app"));
        ToastUtils.show(fragment.getActivity(), "复制成功", Toast.LENGTH_SHORT);
    }

}
