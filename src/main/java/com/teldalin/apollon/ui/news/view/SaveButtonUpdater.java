/*
 * Shows a save result on AtlasActivity's save button and reports either outcome in a toast.
 * Success disables and selects the button; failure leaves it enabled and unselected.
 */
package com.teldalin.apollon.ui.news.view;

import android.widget.Toast;

import com.teldalin.athena.util.ToastUtils;

/**
 * 在主线程显示保存结果
 */
class SaveButtonUpdater implements Runnable {
    final AtlasActivity activity;
    final boolean success;

    SaveButtonUpdater(AtlasActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        activity.saveButton.setEnabled(!success);
        activity.saveButton.setSelected(success);
        ToastUtils.show(activity, success ? "图片已保存" : "保存失败", Toast.LENGTH_SHORT);
    }
}
