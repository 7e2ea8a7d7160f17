/*
 * Handles the confirm button of the super-user key dialog by hashing the typed text with HashUtils
 * and comparing the result with a fixed hash string. On a match it clears the fragment's
 * keyRequired flag, stores super-user on and checks the switch. Otherwise it shows a short error
 * toast, and the switch stays off.
 */
package com.teldalin.athena.debug;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.athena.util.HashUtils;
import com.teldalin.athena.util.ToastUtils;

class KeyConfirmListener implements DialogInterface.OnClickListener {

    final DebugActivity.SettingsFragment fragment;
    final EditText keyEditText;

    KeyConfirmListener(DebugActivity.SettingsFragment fragment, EditText keyEditText) {
        this.fragment = fragment;
        this.keyEditText = keyEditText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ("41a14c89fb7f1d6b10282b919885677a".equals(HashUtils.hash(keyEditText.getEditableText().toString()))) {
            fragment.keyRequired = false;
            AppPrefs.setSuperUser(fragment.getActivity(), true);
            fragment.superUserPref.setChecked(true);
        } else {
            ToastUtils.show(fragment.getActivity(), "密钥错误", Toast.LENGTH_SHORT);
        }
    }

}
