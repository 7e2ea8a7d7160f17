/*
 * Thin wrappers that build and show a toast at once; duration is Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.teldalin.athena.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
