/*
 * Checks the debug settings screen. open() builds DebugActivity through Robolectric's setup and
 * returns its SettingsFragment; the test reads its preferences, then drives them by calling
 * onPreferenceChange directly, as a click would. Values are seeded in AppPrefs and in the static
 * AppState and LogConfig fields before open(), because the fragment reads them when it is created.
 * Each change is then checked both in the static state and in the stored prefs.
 */
package com.teldalin.athena.debug;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldalin.athena.R;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.push.PushManager;
import com.teldalin.athena.remote.RemoteConfig;
import com.teldalin.athena.util.LogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Setup runs create, start and resume, so the fragment is attached by the time the fragment
     * manager is searched. If no SettingsFragment is found, the test fails.
     */
    private DebugActivity.SettingsFragment open() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DebugActivity.SettingsFragment) return (DebugActivity.SettingsFragment) f;
        }
        throw new AssertionError("no settings fragment");
    }

    @Test
    public void showsStoredSettingsAndSavesEachChange() {
        AppPrefs.setDomainIndex(context, 1);
        AppPrefs.setCustomIp(context, "localhost:8080");
        AppState.debugDetailsEnabled = true;
        LogConfig.logLevel = 7;
        DebugActivity.SettingsFragment f = open();
        // Stored domain index 1 shows as the string value "1", with its host as the summary.
        assertEquals("1", f.domainPref.getValue());
        assertEquals("test.share.example", f.domainPref.getSummary());
        assertEquals("localhost:8080", f.customIpPref.getText());
        assertTrue(f.debugDetailsPref.isChecked());
        assertFalse(f.debugFeedPref.isChecked());
        // The test expects log level 7 to show as NONE, and further down level 1 to show as DEBUG.
        assertEquals("NONE", f.logLevelPref.getSummary());

        // A return of true means the new value was accepted and stored.
        assertTrue(f.onPreferenceChange(f.domainPref, "2"));
        assertEquals(2, AppPrefs.getDomainIndex(context));
        // Clearing the custom address is expected to make the base URL follow domain index 2,
        // which was chosen just above.
        assertTrue(f.onPreferenceChange(f.customIpPref, ""));
        assertEquals("http://dev.share.example/", RemoteConfig.getBaseUrl());
        f.onPreferenceChange(f.debugFeedPref, true);
        assertTrue(AppState.debugFeedEnabled);
        assertTrue(AppPrefs.isDebugFeed(context));
        f.onPreferenceChange(f.debugDetailsPref, false);
        assertFalse(AppPrefs.isDebugDetails(context));
        f.onPreferenceChange(f.logLevelPref, "1");
        assertEquals(1, LogConfig.logLevel);
        assertEquals(1, AppPrefs.getLogLevel(context, 5));
        assertEquals("DEBUG", f.logLevelPref.getSummary());
        // Turning push test on adds the ExampleDev push tag, and turning it off removes it again.
        f.onPreferenceChange(f.pushTestPref, true);
        assertTrue(AppPrefs.isPushTest(context));
        assertTrue(PushManager.getTags(context).contains("ExampleDev"));
        f.onPreferenceChange(f.pushTestPref, false);
        assertFalse(PushManager.getTags(context).contains("ExampleDev"));
    }

    @Test
    public void aWrongSuperUserKeyIsRefused() {
        DebugActivity.SettingsFragment f = open();
        // A return of false keeps the checkbox off while a dialog asks for the super-user key.
        assertFalse(f.onPreferenceChange(f.superUserPref, true));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("not the key");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a wrong key, neither the checkbox nor the stored flag may turn on.
        assertEquals("密钥错误", ShadowToast.getTextOfLatestToast());
        assertFalse(f.superUserPref.isChecked());
        assertFalse(AppPrefs.isSuperUser(context));
    }

    @Test
    public void tappingTheInfoTitleFillsTheSummary() {
        // Set before open(), so the info summary built later reads this id.
        DatabaseHolder.userId = "u42";
        DebugActivity.SettingsFragment f = open();
        MyPreference pref = (MyPreference) f.findPreference("userInfo");
        // Inflates the preference's row against a throwaway ListView parent, so its views can be
        // clicked without a laid-out screen.
        View view = pref.getView(null, new ListView(f.getActivity()));
        view.findViewById(R.id.tool_bar_title).performClick();
        String info = ((TextView) view.findViewById(R.id.tool_bar_info)).getText().toString();
        // Each info line has two spaces after its label.
        assertTrue(info.contains("userId:  u42"));
        assertTrue(info.contains("Push ClientId:  " + PushManager.getClientId(context)));
    }
}
