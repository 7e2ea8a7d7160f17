/*
 * Records each call as one line in records and sends nothing, where the real SDK reports to its
 * service; tests read records to see what was tracked.
 */
package com.stats.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the StatsAgent analytics SDK, which no registry serves: it records what it is
 * given, one line a call, and sends nothing.
 */
public class StatsAgent {

    public static final List<String> records = new ArrayList<>();
    public static boolean catchUncaughtExceptions;

    public static void init(Context context) {
        records.add("init");
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onPageStart(Context context, String pageId) {
        records.add("pageStart " + pageId);
    }

    public static void onPageEnd(Context context, String pageId) {
        records.add("pageEnd " + pageId);
    }

    public static void onPause(Activity activity) {
        records.add("pause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        records.add("resume " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        records.add("event " + eventId);
    }

    public static void onEventWithParams(Context context, String eventId, String label, Map params) {
        records.add("event " + eventId + " " + params);
    }
}
