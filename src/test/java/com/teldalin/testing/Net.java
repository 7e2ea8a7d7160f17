/*
 * Switches the device's connection in a Robolectric test and announces the change the way the
 * platform does.
 */
package com.teldalin.testing;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the device's connection and broadcasts the change.
 */
public final class Net {

    private Net() {
    }

    /**
     * Makes a connected network of the given type (subtype 0, available) the active one and
     * broadcasts CONNECTIVITY_ACTION. It then runs the main looper, so every receiver has handled
     * the change when this returns and callers can assert right away.
     */
    public static void connect(int type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
