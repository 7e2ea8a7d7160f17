/*
 * Prints only while logLevel is at or below each method's level; the default 5 prints nothing, and
 * level 1 prints debug but not log.
 */
package com.teldalin.athena.util;

import android.util.Log;

/**
 * Log output by level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 none.
 */
public abstract class LogConfig {

    public static int logLevel = 5;

    public static void log(Class<?> cls, String msg) {
        if (logLevel <= 0) Log.v(cls.getSimpleName(), msg);
    }

    public static void debug(Class<?> cls, String msg) {
        if (logLevel <= 1) Log.d(cls.getSimpleName(), msg);
    }
}
