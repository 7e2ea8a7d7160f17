package com.teldalin.athena.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    static void connect(int type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiToMobileReachesListenersUntilUnregistered() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkMonitor.isWifiAvailable());
        List<NetworkTransition> seen = new ArrayList<>();
        NetworkMonitor.NetworkStateListener listener = seen::add;
        NetworkMonitor.register(listener);

        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, seen.size());
        assertEquals(NetworkTransition.WIFI_MOBILE, seen.get(0));

        NetworkMonitor.unregister(listener);
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, seen.size());
        assertTrue(NetworkMonitor.isAvailable());
    }
}
