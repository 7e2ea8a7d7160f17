/*
 * Reads and writes one int under themeMode in the private theme preferences file; before anything
 * is saved, the mode reads as 0.
 */
package com.teldalin.athena.settings;

import android.content.Context;

/**
 * 保存的主题模式 (ThemeConfig.themeResIds 的下标)
 */
public abstract class ThemeSettings {

    public static void saveThemeMode(Context context, int mode) {
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("themeMode", mode).apply();
    }

    public static int getThemeMode(Context context) {
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("themeMode", 0);
    }
}
