/*
 * Shows a message with two buttons; only the positive one gets the listener, while the negative
 * one passes null and just closes the dialog.
 */
package com.teldalin.apollon.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框: 确定时回调
 */
public class ConfirmDialog {

    public static void show(Activity activity, String message, String positiveButton, String negativeButton,
                            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, null)
                .show();
    }
}
