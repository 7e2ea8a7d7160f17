/*
 * Each getter and setter pair reads or writes one key of the private app_prefs file. Unset keys
 * fall back to 0 for the domain index, null for the custom address, false for every flag, and the
 * caller's default for the log level. Setters use apply, so the value is seen in memory at once
 * while the disk write happens later.
 */
package com.teldalin.athena.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The debug settings, kept in SharedPreferences.
 */
public abstract class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Stored only here; RemoteConfig keeps its own domain index in a static field and reads just
     * the custom address from this class.
     */
    public static int getDomainIndex(Context context) {
        return prefs(context).getInt("domainIndex", 0);
    }

    public static void setDomainIndex(Context context, int index) {
        prefs(context).edit().putInt("domainIndex", index).apply();
    }

    public static String getCustomIp(Context context) {
        // The key is spelled customIP; renaming it would lose values already saved.
        return prefs(context).getString("customIP", null);
    }

    public static void setCustomIp(Context context, String customIp) {
        prefs(context).edit().putString("customIP", customIp).apply();
    }

    public static boolean isSuperUser(Context context) {
        return prefs(context).getBoolean("superUser", false);
    }

    public static void setSuperUser(Context context, boolean superUser) {
        prefs(context).edit().putBoolean("superUser", superUser).apply();
    }

    public static boolean isPushTest(Context context) {
        return prefs(context).getBoolean("pushTest", false);
    }

    public static void setPushTest(Context context, boolean pushTest) {
        prefs(context).edit().putBoolean("pushTest", pushTest).apply();
    }

    public static boolean isDebugDetails(Context context) {
        return prefs(context).getBoolean("debugDetails", false);
    }

    public static void setDebugDetails(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("debugDetails", enabled).apply();
    }

    public static boolean isDebugFeed(Context context) {
        return prefs(context).getBoolean("debugFeed", false);
    }

    public static void setDebugFeed(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("debugFeed", enabled).apply();
    }

    /**
     * The caller supplies the default, since nothing here knows which level applies before one is
     * saved.
     */
    public static int getLogLevel(Context context, int defaultLevel) {
        return prefs(context).getInt("logLevel", defaultLevel);
    }

    public static void setLogLevel(Context context, int level) {
        prefs(context).edit().putInt("logLevel", level).apply();
    }
}
