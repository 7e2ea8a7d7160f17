/*
 * Extends the real application class and changes only how SoLoader starts.
 */
package com.teldalin.apollon.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's test application: the host has no native library folder, so SoLoader runs in
 * test mode.
 */
public class TestApolloApp extends ApolloApp {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so it is already in effect during the app's own startup.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
