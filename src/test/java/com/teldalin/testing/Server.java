/*
 * Helpers around the in-process NewsServer. start points the app at a fresh server, and Rule gives
 * each test its own. until and settle run the main looper, because answers arrive on background
 * threads and only reach the app's callbacks through that looper.
 */
package com.teldalin.testing;

import android.os.Looper;

import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.prefs.AppPrefs;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in news server in-process on a free port and points the app at it through the
 * debug setting customIP.
 */
public final class Server {

    private Server() {
    }

    public static NewsServer start() {
        try {
            NewsServer server = new NewsServer("stubs/news-data.json");
            server.start(0);
            AppPrefs.setCustomIp(DatabaseHolder.context, "127.0.0.1:" + server.port());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's server: started before each test, stopped after it. */
    public static class Rule extends ExternalResource {
        public NewsServer server;

        @Override
        protected void before() {
            server = start();
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** A fresh server on the port of the stopped one. */
        public void restart() throws java.io.IOException {
            int port = server.port();
            server = new NewsServer("stubs/news-data.json");
            server.start(port);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void until(BooleanSupplier condition) {
        // Allows the condition ten seconds of wall time, idling the looper and sleeping 5 ms
        // between checks. A condition that is already true returns without any idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a while, so chained answers (one request starting the next) arrive. */
    public static void settle() {
        // Runs 40 rounds of looper idling with a 10 ms sleep each, at least 400 ms in all. There
        // is no condition that ends it early.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
