/*
 * Resolves the launcher activity from the manifest, builds it and lets its requests and timed work
 * run. If that activity asked to start another one, it builds that one as well. The last screen's
 * visible texts go to standard output and its drawing goes to a PNG. No assertions are made; the
 * output is read by hand.
 */
package com.teldalin.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalin.apollon.app.ApolloApp;
import com.teldalin.testing.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (its host here): the stand-in server, the launcher activity,
 * the screen it moves on to; prints the shown text and writes target/screenshot.png.
 * Run by hand: bash test.sh -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        NewsServer server = Server.start();
        ApolloApp app = (ApolloApp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // There is no launcher activity, so the test prints a note and stops the server, which
        // releases its port.
        if (launch == null) {
            System.out.println("The manifest names no launcher activity yet.");
            server.stop();
            return;
        }
        // The class is loaded from the component name in the intent, and the intent itself is
        // passed on, so the activity sees the same action and extras as a real launch.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Server.settle();
        // Three seconds of main-looper time let delayed work run, such as a timer that moves on to
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric does not start an activity that startActivity asked for; it only records the
        // intent. The next activity is therefore built here by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Three settle rounds give the new screen's chained requests time to answer: 120
            // looper runs and about 1.2 s of real time.
            for (int i = 0; i < 3; i++) Server.settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printText(root);
        // 1080/3 by 1920/3 gives an exact 360×640 layout, so the screenshot always has the same
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080 / 3, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 / 3, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // NATIVE graphics mode makes draw render real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        // PNG is lossless, so the quality value 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    private static void printText(View view) {
        // A view that is invisible or gone hides its whole subtree, so nothing below it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printText(group.getChildAt(i));
        }
    }
}
