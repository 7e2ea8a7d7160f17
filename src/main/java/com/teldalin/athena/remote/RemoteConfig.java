/*
 * Pairs a static domain index with the custom address stored by AppPrefs.
 */
package com.teldalin.athena.remote;

import android.text.TextUtils;

import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.prefs.AppPrefs;

/**
 * Gives the news service's base address: the custom address of the debug settings when one is
 * set, else the chosen domain.
 */
public abstract class RemoteConfig {

    static final String[] DOMAINS = {
            "http://api.share.example/",
            "http://test.share.example/",
            "http://dev.share.example/"
    };

    /**
     * No range check is made, so setDomainIndex must keep it between 0 and DOMAINS.length - 1.
     */
    private static int domainIndex = 0;

    public static void setDomainIndex(int index) {
        domainIndex = index;
    }

    public static String getBaseUrl() {
        // AppPrefs reads through DatabaseHolder.context, so that context must be set before the
        // first call.
        String customIp = AppPrefs.getCustomIp(DatabaseHolder.context);
        if (TextUtils.isEmpty(customIp)) {
            return DOMAINS[domainIndex];
        }
        return (customIp.contains("://") ? customIp : "http://" + customIp) + "/";
    }
}
