/*
 * Broadcast receiver that forwards each broadcast it receives to a NetworkMonitor callback,
 * passing only the context. The intent is ignored, so the callback has to work out the new network
 * state itself.
 */
package com.teldalin.athena.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkMonitor.NetworkCallback callback;

    NetworkChangeReceiver(NetworkMonitor.NetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onNetworkChanged(context);
    }
}
