/*
 * Builds a share dialog in code. The first row has one cell per SocialShare partner. Styles 4, 5
 * and 7 add a second row with copy link, report and a day/night toggle, and styles 4 and 5 also
 * get collect. Each cell dismisses the dialog first, then calls the current ShareDialogListener.
 * The default listener has no AtlasActivity, so it does nothing until setShareListener replaces
 * it.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.social.SocialShare;

/**
 * 分享弹窗: 第三方平台; 样式 4, 5, 7 还有复制链接, 举报, 夜间模式, 4 和 5 还有收藏
 */
public class ShareDialog extends Dialog {

    private final Activity activity;
    /**
     * Read when an item is tapped, not when it is built, so a listener set after construction
     * still receives the taps.
     */
    private ShareDialogListener listener = new ShareDialogListener();

    public ShareDialog(Activity activity, int style) {
        this(activity, style, false);
    }

    public ShareDialog(Activity activity, int style, boolean isCollected) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout partners = new LinearLayout(activity);
        for (int i = 0; i < SocialShare.PARTNER_NAMES.length; i++) {
            // Copied into a final local so each click handler keeps its own partner index, which
            // onShare receives.
            final int partnerType = i;
            addItem(partners, SocialShare.PARTNER_NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onShare(partnerType);
                }
            });
        }
        content.addView(partners);
        if (style == 4 || style == 5 || style == 7) {
            LinearLayout actions = new LinearLayout(activity);
            addItem(actions, "复制链接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onCopyLink();
                }
            });
            addItem(actions, "举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onReport();
                }
            });
            // The label reflects the theme at construction. The tap toggles the theme, reapplies
            // its attributes to the activity's theme, and then notifies the listener.
            addItem(actions, ThemeManager.isNightMode() ? "日间模式" : "夜间模式", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ThemeManager.toggleTheme(ShareDialog.this.activity);
                    ThemeManager.applyThemeAttributes(ShareDialog.this.activity.getTheme());
                    listener.onThemeChanged();
                }
            });
            if (style != 7) {
                // isCollected only picks the label; onCollect is called in either case.
                addItem(actions, isCollected ? "取消收藏" : "收藏", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        listener.onCollect();
                    }
                });
            }
            content.addView(actions);
        }
        setContentView(content);
    }

    private void addItem(LinearLayout row, String text, View.OnClickListener click) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // Padding is 12dp converted to pixels: density 3 gives 36.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(click);
        // Width 0 with weight 1 gives every cell an equal share of its row, so a style 5 action
        // row splits into quarters.
        row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setShareListener(ShareDialogListener listener) {
        this.listener = listener;
    }
}
