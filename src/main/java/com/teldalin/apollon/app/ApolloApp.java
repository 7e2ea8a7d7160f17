/*
 * Application start-up sets the shared context and device id, then restores the saved domain,
 * debug and log settings, the current user and the theme. It then starts the network monitor,
 * Fresco and analytics. The order matters because later steps read what earlier ones set.
 */
package com.teldalin.apollon.app;

import android.app.Application;
import android.content.res.Resources;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.teldalin.apollon.util.AnalyticsManager;
import com.teldalin.apollon.util.ThemeManager;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.network.NetworkMonitor;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.remote.RemoteConfig;
import com.teldalin.athena.settings.ThemeSettings;
import com.teldalin.athena.util.LogConfig;

/**
 * 应用入口: 初始化全局对象, 恢复保存的设置和当前用户
 */
public class ApolloApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because SessionManager.restore and UserStore reach preferences and the
        // database through DatabaseHolder.context.
        DatabaseHolder.context = this;
        DatabaseHolder.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        RemoteConfig.setDomainIndex(AppPrefs.getDomainIndex(this));
        AppState.debugDetailsEnabled = AppPrefs.isDebugDetails(this);
        AppState.debugFeedEnabled = AppPrefs.isDebugFeed(this);
        LogConfig.logLevel = AppPrefs.getLogLevel(this, LogConfig.logLevel);
        SessionManager.restore();
        ThemeManager.themeMode = ThemeSettings.getThemeMode(this);
        // A fresh theme with the chosen style is built only to read its attributes into
        // ThemeManager; activities still call setTheme themselves.
        Resources.Theme theme = getResources().newTheme();
        theme.applyStyle(ThemeManager.getThemeResId(), true);
        ThemeManager.applyThemeAttributes(theme);

        NetworkMonitor.init(this);
        Fresco.initialize(this);
        AnalyticsManager.init(this);
    }
}
