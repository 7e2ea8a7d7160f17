/*
 * Process-wide mutable state held in public static fields and shared across the app: the last
 * known location, session counters, the two debug flags toggled by the debug screen, and the
 * Activity classes used for navigation. The navigation classes stay null until they are assigned.
 * The class is abstract and has only static members.
 */
package com.teldalin.athena.global;

import android.app.Activity;

import java.lang.ref.WeakReference;

abstract public class AppState {

    // location ------------------------------------------------------------------------------------

    public static double latitude = 0;
    /**
     * Both coordinates default to 0 until they are set, so the debug report shows 0 before any
     * location is known.
     */
    public static double longitude = 0;

    // ---------------------------------------------------------------------------------------------

    public static int sessionCount = 0;

    public static int sessionLimit = 0;

    // debug flag ----------------------------------------------------------------------------------

    public static boolean debugFeedEnabled = false;
    public static boolean debugDetailsEnabled = false;

    // activity ------------------------------------------------------------------------------------

    public static Class<? extends Activity> homeActivity = null;
    public static Class<? extends Activity> detailActivity = null;
    public static Class<? extends Activity>[] tabActivities = null;

    public static Class<? extends Activity> webActivity = null;
    public static Class<? extends Activity> videoActivity = null;

    public static Class<? extends Activity> searchActivity = null;
    public static Class<? extends Activity> settingsActivity = null;
    public static Class<? extends Activity> loginActivity = null;
    public static Class<? extends Activity> registerActivity = null;

    public static Class<? extends Activity> feedActivity = null;
    public static Class<? extends Activity> shareActivity = null;

    /**
     * Held weakly, so storing the current activity does not stop it from being garbage collected;
     * each call replaces the previous reference.
     */
    private static WeakReference<Activity> activityRef;
    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

}
