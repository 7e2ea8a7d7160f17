/*
 * Names each move between no network, Wi-Fi and mobile as a FROM_TO pair.
 */
package com.teldalin.athena.network;

public enum NetworkTransition {
    NONE_WIFI, NONE_MOBILE,
    WIFI_NONE, WIFI_MOBILE,
    MOBILE_NONE, MOBILE_WIFI
}
