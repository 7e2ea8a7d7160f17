/*
 * Checks that NetworkMonitor turns connectivity broadcasts into transitions for its registered
 * listeners. Net.connect delivers each broadcast before it returns, so every assertion sees the
 * result at once. A switch from wifi to mobile reaches the listener as one WIFI_MOBILE transition.
 * After unregister, the switch back reaches no listener, but availability is still updated.
 */
package com.teldalin.athena.network;

import android.net.ConnectivityManager;

import com.teldalin.testing.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void wifiToMobileReachesListenersUntilUnregistered() {
        Net.connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkMonitor.isWifiAvailable());
        List<NetworkTransition> seen = new ArrayList<>();
        NetworkMonitor.NetworkStateListener listener = seen::add;
        NetworkMonitor.register(listener);

        Net.connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, seen.size());
        assertEquals(NetworkTransition.WIFI_MOBILE, seen.get(0));

        NetworkMonitor.unregister(listener);
        Net.connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, seen.size());
        assertTrue(NetworkMonitor.isAvailable());
    }
}
