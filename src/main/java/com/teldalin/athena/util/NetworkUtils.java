/*
 * Reads the active connection from ConnectivityManager on each call and names it as a string; a
 * connection that exists but is not connected counts as NONE, and every non-Wi-Fi type counts as
 * MOBILE.
 */
package com.teldalin.athena.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {

    /**
     * WIFI, MOBILE or NONE, from the active connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
