/*
 * Builds a full-width bottom popup with one equal-width text item per partner name plus a final
 * copy-link item. A tap closes the popup and then forwards the chosen item to an OnShareListener.
 */
package com.teldalin.apollon.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldalin.athena.social.SocialShare;

/**
 * 底部的分享弹窗: 第三方平台和复制链接
 */
public class SharePopup extends PopupWindow {

    public interface OnShareListener {
        /**
         * shareType is the index into SocialShare.PARTNER_NAMES.
         */
        void onShare(int shareType);

        void onCopyLink();
    }

    private final View anchor;
    private OnShareListener shareListener;

    public SharePopup(View anchor) {
        // The last argument makes the popup focusable; the content is a plain LinearLayout filled
        // below.
        super(new LinearLayout(anchor.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        Context context = anchor.getContext();
        LinearLayout content = (LinearLayout) getContentView();
        content.setBackgroundColor(0xFFF7F7F7);
        // The loop runs one past the last name, and that extra index is the copy-link item: with
        // three names, indices 0 to 2 share and 3 copies the link.
        for (int i = 0; i <= SocialShare.PARTNER_NAMES.length; i++) {
            final int shareType = i;
            TextView item = new TextView(context);
            item.setText(i < SocialShare.PARTNER_NAMES.length ? SocialShare.PARTNER_NAMES[i] : "复制链接");
            item.setTextColor(0xFF212121);
            item.setGravity(Gravity.CENTER);
            // 16 dp of vertical padding; at density 2.0 that is 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes on every tap, even when no listener is set.
                    dismiss();
                    if (shareListener == null) return;
                    if (shareType < SocialShare.PARTNER_NAMES.length) shareListener.onShare(shareType);
                    else shareListener.onCopyLink();
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. four items each take a quarter.
            content.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFF7F7F7));
        setOutsideTouchable(true);
    }

    public void setShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    public void show() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
