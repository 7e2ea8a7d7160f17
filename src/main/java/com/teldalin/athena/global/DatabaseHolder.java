/*
 * Process-wide static fields with no synchronization; HttpRequest reads userToken to add a token
 * header.
 */
package com.teldalin.athena.global;

import android.content.Context;

/**
 * The application context, the device id and the current user with its token.
 */
public abstract class DatabaseHolder {

    public static Context context;
    public static String deviceId;
    public static String userId;
    public static String userToken;
}
