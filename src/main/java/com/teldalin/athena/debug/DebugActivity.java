/*
 * Debug settings screen that opens straight into one preference fragment and loads seven controls
 * from the debug_settings XML. Each control is seeded from AppPrefs or from static runtime state.
 * Every change goes through one listener, which writes the value both to live state (AppState,
 * LogConfig, RemoteConfig, PushManager) and to AppPrefs, so it takes effect now and survives a
 * restart. The super-user switch is gated by a key dialog whose confirm handler clears keyRequired
 * and checks the switch. The userInfo row gets a click handler that builds a device report.
 */
package com.teldalin.athena.debug;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.teldalin.athena.R;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.util.LogConfig;
import com.teldalin.athena.util.ResourceUtils;
import com.teldalin.athena.push.PushManager;
import com.teldalin.athena.remote.RemoteConfig;

public class DebugActivity extends PreferenceActivity {

    /**
     * The extra must be put on the intent before super.onCreate, because PreferenceActivity reads
     * it there to show this fragment instead of a header list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // open the settings fragment directly
        getIntent().putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the fragment injected in onCreate may be loaded; any other fragment name arriving in an
     * intent is refused.
     */
    @Override
    public boolean isValidFragment(String fragmentName) {
        return SettingsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Acts as the change listener for every control it finds. Each field below is looked up by key
     * in onCreate, then compared by identity in onPreferenceChange to choose the branch.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        /**
         * Starts true, so turning super-user on asks for a key. After a correct key,
         * KeyConfirmListener clears it, so the next enable is accepted without the dialog and sets
         * it back to true.
         */
        boolean keyRequired = true;

        ListPreference domainPref;
        SwitchPreference debugDetailsPref;
        SwitchPreference debugFeedPref;
        EditTextPreference customIpPref;
        SwitchPreference superUserPref;
        SwitchPreference pushTestPref;
        ListPreference logLevelPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            PreferenceManager preMgr = getPreferenceManager();
            Activity activity = getActivity();

            addPreferencesFromResource(R.xml.debug_settings);

            // The stored index both selects the entry and picks the summary text, so it must lie
            // within the entries array from debug_settings or getEntries()[index] throws.
            domainPref = (ListPreference) preMgr.findPreference("domainIndex");
            int index = AppPrefs.getDomainIndex(activity);
            domainPref.setValueIndex(index);
            domainPref.setSummary(domainPref.getEntries()[index]);
            domainPref.setOnPreferenceChangeListener(this);

            debugDetailsPref = (SwitchPreference) preMgr.findPreference("debugDetails");
            // These two switches reflect the in-memory flags rather than AppPrefs, so they show
            // what is active in this process.
            debugDetailsPref.setChecked(AppState.debugDetailsEnabled);
            debugDetailsPref.setOnPreferenceChangeListener(this);

            debugFeedPref = (SwitchPreference) preMgr.findPreference("debugFeed");
            debugFeedPref.setChecked(AppState.debugFeedEnabled);
            debugFeedPref.setOnPreferenceChangeListener(this);

            customIpPref = (EditTextPreference) preMgr.findPreference("customIP");
            String customIp = AppPrefs.getCustomIp(activity);
            customIpPref.setText(customIp);
            customIpPref.setSummary(customIp);
            customIpPref.setOnPreferenceChangeListener(this);

            superUserPref = (SwitchPreference) preMgr.findPreference("superUser");
            superUserPref.setChecked(AppPrefs.isSuperUser(activity));
            superUserPref.setOnPreferenceChangeListener(this);

            pushTestPref = (SwitchPreference) preMgr.findPreference("pushTest");
            pushTestPref.setChecked(AppPrefs.isPushTest(activity));
            pushTestPref.setOnPreferenceChangeListener(this);

            logLevelPref = (ListPreference) preMgr.findPreference("logLevel");
            // The static level is clamped to 0..5 before it is used as a list index. For example,
            // a level of 7 selects entry 5 and -1 selects entry 0.
            int logLevel = LogConfig.logLevel;
            if (logLevel < 0) logLevel = 0;
            else if (logLevel > 5) logLevel = 5;
            logLevelPref.setValueIndex(logLevel);
            logLevelPref.setSummary(logLevelPref.getEntries()[logLevel]);
            logLevelPref.setOnPreferenceChangeListener(this);

            // The push client id is read once here, so the info report shows the id as it was when
            // the screen opened.
            String clientId = PushManager.getClientId(activity);
            MyPreference userInfoPref = (MyPreference) preMgr.findPreference("userInfo");
            // Clicks on the userInfo row's views are handled by UserInfoClickListener, which
            // writes its report back into this row.
            userInfoPref.setClickListener(new UserInfoClickListener(this, activity, userInfoPref, clientId));
        }

        /**
         * Returning true lets the framework store the new value and update the control; returning
         * false leaves the control as it was.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean result = true;
            if (preference == domainPref) {
                // ListPreference values arrive as strings holding the index. For example, "2"
                // picks entry 2 for the summary and is passed as 2 to RemoteConfig and AppPrefs.
                int index = Integer.parseInt((String) newValue);
                domainPref.setSummary(domainPref.getEntries()[index]);

                RemoteConfig.setDomainIndex(index);
                AppPrefs.setDomainIndex(getActivity(), index);
            } else if (preference == debugDetailsPref) {
                // Switch values arrive as Boolean; the static flag is updated first so it applies
                // at once, then persisted.
                AppState.debugDetailsEnabled = (Boolean) newValue;
                AppPrefs.setDebugDetails(getActivity(), AppState.debugDetailsEnabled);
            } else if (preference == debugFeedPref) {
                AppState.debugFeedEnabled = (Boolean) newValue;
                AppPrefs.setDebugFeed(getActivity(), AppState.debugFeedEnabled);
            } else if (preference == customIpPref) {
                String customIp = (String) newValue;
                customIpPref.setSummary(customIp);
                AppPrefs.setCustomIp(getActivity(), customIp);
                customIpPref.setText(customIp);
            } else if (preference == superUserPref) {
                boolean value = (Boolean) newValue;
                if (value) {
                    // While a key is still required, the switch is not turned on here; the
                    // dialog's confirm handler checks the key and turns it on itself.
                    if (keyRequired) {
                        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.debug_key_query, null);
                        final EditText keyEt = (EditText) layout.findViewById(R.id.edit_text);
                        new AlertDialog.Builder(getActivity())
                                .setIcon(ResourceUtils.getDrawableId(getActivity(), "ic_launcher"))
                                .setView(layout)
                                .setPositiveButton("确定", new KeyConfirmListener(this, keyEt))
                                .setTitle("请输入用户密钥").create().show();
                        // Rejecting the change keeps the switch off while the dialog is open, and
                        // it stays off if the key is wrong.
                        result = false;
                    } else {
                        // Reached after a correct key has cleared the flag; it re-arms the key
                        // check for later enables and stores super-user on.
                        keyRequired = true;
                        AppPrefs.setSuperUser(getActivity(), true);
                    }
                } else {
                    // Turning super-user off never asks for the key.
                    AppPrefs.setSuperUser(getActivity(), false);
                }
            } else if (preference == pushTestPref) {
                boolean value = (Boolean) newValue;
                Activity activity = getActivity();
                // Adds or removes the fixed push tag to match the switch, then stores the choice.
                PushManager.setTag(activity, "ExampleDev", value);
                AppPrefs.setPushTest(activity, value);
            } else if (preference == logLevelPref) {
                // Unlike in onCreate, this index is not clamped, because it comes from the list's
                // own entry values.
                int index = Integer.parseInt((String) newValue);
                logLevelPref.setSummary(logLevelPref.getEntries()[index]);
                LogConfig.logLevel = index;
                AppPrefs.setLogLevel(getActivity(), index);
            }
            return result;
        }

    }

}
