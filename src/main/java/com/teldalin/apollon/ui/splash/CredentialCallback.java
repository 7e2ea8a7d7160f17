/*
 * Marks the welcome screen's credential as ready when the login result arrives, whatever its
 * success value, and opens the main screen if navigation was already waiting.
 */
package com.teldalin.apollon.ui.splash;

import com.teldalin.apollon.app.SessionManager;

class CredentialCallback implements SessionManager.ResultCallback<Boolean> {
   final WelcomeActivity activity;

   CredentialCallback(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(Boolean success) {
      activity.credentialReady = true;
      if (activity.navigatePending) {
         activity.navigateToMain();
      }
   }
}
