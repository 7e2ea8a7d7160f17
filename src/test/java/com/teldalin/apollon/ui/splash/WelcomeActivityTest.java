package com.teldalin.apollon.ui.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.View;
import android.view.ViewGroup;

import com.teldalin.apollon.app.SessionManager;
import com.teldalin.apollon.ui.main.MainActivity;
import com.teldalin.athena.global.DatabaseHolder;
import com.teldalin.athena.prefs.AppPrefs;
import com.teldalin.testing.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void fadesInLogsInAndMovesOnToMain() {
        NewsServer server = Server.start();
        // Only create() is run, so the splash animation and the unset credentialReady flag can be
        // checked before anything moves on.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).create().get();
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1500L, ((AlphaAnimation) splash.getAnimation()).getDuration());
        assertFalse(activity.credentialReady);

        Server.until(() -> activity.credentialReady);
        assertNotNull(SessionManager.getUser().credential);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // No rule owns this server, so the test stops it itself.
        server.stop();
    }

    @Test
    public void withoutTheServerTheSplashStillReachesMain() {
        // No server is started; the app is pointed at port 1 on the local host, and
        // credentialReady must still become true.
        AppPrefs.setCustomIp(DatabaseHolder.context, "127.0.0.1:1");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Server.until(() -> activity.credentialReady);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SessionManager.getUser().credential);
    }
}
