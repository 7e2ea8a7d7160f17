/*
 * Click handler for the debug screen's userInfo row that branches on the id of the clicked view.
 * The back view delegates to the activity's back handling. The title view builds a multi-line
 * report of user ids, network state, device build fields, location and push details, then hands it
 * to the preference to display. The client id shown is the one captured when the fragment was
 * created.
 */
package com.teldalin.athena.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.teldalin.athena.R;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.util.NetworkUtils;
import com.teldalin.athena.push.PushManager;

class UserInfoClickListener implements View.OnClickListener {

    final DebugActivity.SettingsFragment fragment;
    /**
     * Used for the telephony service, the network type lookup and back navigation.
     */
    final Activity activity;
    final MyPreference preference;
    final String clientId;

    UserInfoClickListener(DebugActivity.SettingsFragment fragment, Activity activity, MyPreference preference, String clientId) {
        this.fragment = fragment;
        this.activity = activity;
        this.preference = preference;
        this.clientId = clientId;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tool_bar_back) {
            activity.onBackPressed();
        } else if (view.getId() == R.id.tool_bar_title) {
            String operator;
            // Any failure while reading the operator name, including a missing telephony service,
            // is logged and reported as "Unknown", so the rest of the report is still built.
            try {
                TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                operator = manager.getNetworkOperatorName();
            } catch (Exception e) {
                e.printStackTrace();
                operator = "Unknown";
            }
            StringBuilder info = new StringBuilder();
            // Each entry is a label and a value separated by blank lines. Values are read from
            // static state at click time, so every title click refreshes the report.
            info.append("\nuserId:  ").append(DatabaseHolder.userId)
                    .append("\n\nuserToken:  ").append(DatabaseHolder.userToken)
                    .append("\n\ndeviceId:  ").append(DatabaseHolder.deviceId)
                    .append("\n\noperator:  ").append(operator)
                    .append("\n\nnetwork:  ").append(NetworkUtils.getNetworkType(activity))
                    .append("\n\nWIFI:  ").append(NetworkMonitor.isWifiAvailable() ? "available" : "unavailable")
                    .append("\n\nos:  Android")
                    .append("\n\nversion:  ").append(Build.VERSION.RELEASE)
                    .append("\n\nbrand:  ").append(Build.BRAND)
                    .append("\n\nmodel:  ").append(Build.MODEL)
                    .append("\n\nmanufacturer:  ").append(Build.MANUFACTURER)
                    .append("\n\nserial:  ").append(Build.SERIAL)
                    .append("\n\nlatitude:  ").append(AppState.latitude)
                    .append("\n\nlongitude:  ").append(AppState.longitude)
                    .append("\n\n\n\nPush Source:  ").append(PushManager.getPushSource())
                    .append("\n\nPush ClientId:  ").append(clientId)
                    .append("\n\n");

            preference.setInfoText(info.toString());
        }
    }

}
