/*
 * Shows the splash layout with a fade-in and, when the current user has no credential, starts a
 * login before the main screen may open. The fade and the login run side by side. The fields
 * credentialReady and navigatePending are shared with CredentialCallback, which opens MainActivity
 * when login returns if navigation was already requested.
 */
package com.teldalin.apollon.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.teldalin.apollon.R;
import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.ui.main.MainActivity;

public class WelcomeActivity extends BaseActivity {
    /**
     * Starts true so that a user who already holds a credential needs no login wait; onCreate
     * clears it only when it starts a login.
     */
    boolean credentialReady = true;
    private AlphaAnimation fadeAnimation = null;
    private View splashView = null;
    boolean navigatePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.splashView = View.inflate(this, R.layout.splash, null);
        setContentView(this.splashView);
        startFadeAnimation();
        if (SessionManager.getUser().credential == null) {
            credentialReady = false;
            SessionManager.ensureLoggedIn(new CredentialCallback(this));
        }
    }

    /**
     * Also called by CredentialCallback. Finishing removes the splash from the back stack, so back
     * from the main screen does not return here.
     */
    final void navigateToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(R.anim.anim_fadein, R.anim.scene_entry_stay);
        finish();
    }

    private void startFadeAnimation() {
        this.fadeAnimation = new AlphaAnimation(0.3F, 1.0F);
        this.fadeAnimation.setDuration(1500L);
        this.splashView.startAnimation(this.fadeAnimation);
        this.fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
    }
}
