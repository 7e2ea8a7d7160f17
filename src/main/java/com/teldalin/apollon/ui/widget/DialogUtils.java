/*
 * Builds and shows a titled alert dialog, skipping it when the activity is finishing.
 */
package com.teldalin.apollon.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * A message with one button; nothing when the activity is going away.
     */
    public static void showDialog(Activity activity, String title, String message, String positiveButton,
                                  DialogInterface.OnClickListener listener) {
        // Showing a dialog for an activity whose window is going away can fail, so the call
        // returns early.
        if (activity.isFinishing()) return;
        // A second, cancel button is always added; it has no listener and only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
