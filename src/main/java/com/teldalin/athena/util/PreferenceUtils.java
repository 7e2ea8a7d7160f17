/*
 * Writes one string to the private athena preferences file; apply makes it visible in memory at
 * once.
 */
package com.teldalin.athena.util;

import android.content.Context;

public abstract class PreferenceUtils {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("athena", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
