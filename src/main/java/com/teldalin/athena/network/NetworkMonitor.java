/*
 * Keeps the last seen connection type in static state and tells registered listeners when it
 * changes. init must run first: it stores the application context, reads the starting type, and
 * registers a receiver that holds a NetworkCallback. That callback's onNetworkChanged compares the
 * new type with the stored one and, on a change, sends every listener the matching
 * NetworkTransition. isAvailable and isWifiAvailable ask the system on each call rather than
 * reading the stored type.
 */
package com.teldalin.athena.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows connectivity broadcasts and tells the registered listeners how the connection type
 * changed.
 */
public abstract class NetworkMonitor {

    public interface NetworkStateListener {
        void onNetworkChanged(NetworkTransition transition);
    }

    enum Type { NONE, WIFI, MOBILE }

    private static final List<NetworkStateListener> listeners = new ArrayList<>();
    private static Context appContext;
    private static Type type = Type.NONE;

    public static void init(Context context) {
        // The application context outlives any activity, so the receiver registered with it is not
        // tied to one screen.
        appContext = context.getApplicationContext();
        type = currentType();
        appContext.registerReceiver(new NetworkChangeReceiver(new NetworkCallback()),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isAvailable() {
        return currentType() != Type.NONE;
    }

    public static boolean isWifiAvailable() {
        return currentType() == Type.WIFI;
    }

    public static void register(NetworkStateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void unregister(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    static Type currentType() {
        // Before init, every query reads as NONE.
        if (appContext == null) return Type.NONE;
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return Type.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Type.WIFI : Type.MOBILE;
    }

    static class NetworkCallback {
        void onNetworkChanged(Context context) {
            Type old = type;
            type = currentType();
            if (old == type) return;
            // The constant name joins the old and new types, e.g. WIFI then MOBILE gives
            // WIFI_MOBILE.
            NetworkTransition transition = NetworkTransition.valueOf(old + "_" + type);
            // Iterates over a copy so a listener may register or unregister during the dispatch
            // without breaking the loop.
            for (NetworkStateListener listener : new ArrayList<>(listeners)) {
                listener.onNetworkChanged(transition);
            }
        }
    }
}
