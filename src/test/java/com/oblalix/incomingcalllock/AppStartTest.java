/*
 * Walks the app's start path under Robolectric: it builds the launcher activity, sends
 * connectivity broadcasts so each splash moves on, presses Start, and follows each recorded
 * startActivity until the password screen. The follow helper is shared by the other test classes.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.oblalix.incomingcalllock.App_Content.Set_passwordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: the app from its launcher to where a fresh install lands. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the activity that from asked for last, as the system would. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes and returns the most recent request, so a second call on
        // the same activity sees the one before it.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void launcherThroughStartLandsOnSetPasswordOnAFreshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest rather than naming a class, so the test follows
        // whatever activity is declared there.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + splash.getClass().getSimpleName());
        // Idling the main looper delivers the broadcast to the receiver registered in onResume,
        // which makes the splash request the next screen.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Activity start = follow(splash);
        System.out.println("Then: " + start.getClass().getSimpleName());
        // This second broadcast reaches the start screen's own receiver, which makes its Start
        // button visible.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.btn_start).performClick();
        Activity settings = follow(start);
        System.out.println("Start pressed: " + settings.getClass().getSimpleName() + (settings.isFinishing() ? " (finished itself)" : ""));
        // follow takes the latest request, the password screen, leaving the earlier
        // overlay-permission intent queued for the final assertion.
        Activity landed = follow(settings);
        System.out.println("Landed on: " + landed.getClass().getSimpleName() + " \"" + landed.getIntent().getStringExtra("title") + "\"");
        assertEquals(Set_passwordActivity.class, landed.getClass());
        assertEquals("Set Password", landed.getIntent().getStringExtra("title"));
        // Before that it asked for the overlay permission that the lock screen needs.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(settings).getNextStartedActivity().getAction());
    }
}
