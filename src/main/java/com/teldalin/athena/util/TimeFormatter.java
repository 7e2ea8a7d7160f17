/*
 * Turns millisecond values into short display text.
 */
package com.teldalin.athena.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TimeFormatter {

    /**
     * A length in ms as mm:ss (minutes may pass 59).
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Example: 3,723,000 ms is 3,723 s, shown as 62:03.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A publish time: how long ago within a day, else the date.
     */
    public static String format(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < 60 * 1000L) return "刚刚";
        // Each step divides by its own unit, e.g. 150,000 ms ago gives 2 minutes; a future time
        // makes ago negative and so reads as just now.
        if (ago < 60 * 60 * 1000L) return ago / (60 * 1000L) + "分钟前";
        if (ago < 24 * 60 * 60 * 1000L) return ago / (60 * 60 * 1000L) + "小时前";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
