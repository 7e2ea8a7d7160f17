/*
 * Stores the body font size in the private "font" preferences under "fontSize", returning 18 when
 * unset.
 */
package com.teldalin.athena.config;

import android.content.Context;

/**
 * 正文字号 (px), 默认 18
 */
public abstract class FontSizeUtils {

    public static final int[] SIZES = {14, 16, 18, 22};

    public static int getFontSize(Context context) {
        return context.getSharedPreferences("font", Context.MODE_PRIVATE).getInt("fontSize", 18);
    }

    public static void setFontSize(Context context, int size) {
        // Any int is accepted, not only SIZES entries; apply writes asynchronously.
        context.getSharedPreferences("font", Context.MODE_PRIVATE).edit().putInt("fontSize", size).apply();
    }
}
