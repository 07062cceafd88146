/*
 * Tests S_ExitActivity: its Yes and No buttons, Back revealing the exit_dialog panel, and how
 * rvApplist is filled after a connectivity broadcast, from the cached "exit_json" preference when
 * offline or from the server when online. exitAfterConnectivityBroadcast is the shared setup for
 * the two list tests.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalix.incomingcalllock.SplashExit.activities.S_ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the shadow's active network makes the connectivity check report offline; online
     * leaves Robolectric's default connected network in place.
     */
    private S_ExitActivity exitAfterConnectivityBroadcast(boolean online) {
        if (!online) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        // The broadcast reaches the receiver the activity registered, and idling the main looper
        // runs its handling before the assertions.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    @Test
    public void noFinishesAndYesOpensTheThankYouScreenWhichClosesTheApp() throws Exception {
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());

        // A fresh activity is built because the first one is already finishing.
        exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        exit.findViewById(R.id.txtYes).performClick();
        assertTrue(exit.isFinishing());
        Activity thanks = AppStartTest.follow(exit);
        assertEquals("S_ThankyouActivity", thanks.getClass().getSimpleName());
        // Three seconds passes the thank-you screen's two-second delay, so its finishAffinity has
        // already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void backRevealsThePanelWithoutLeaving() {
        S_ExitActivity exit = Robolectric.buildActivity(S_ExitActivity.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
        // Back is handled by showing the panel rather than by the default finish of the activity.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void offlineListsTheCachedApps() {
        // The cached JSON has the shape the screen parses: a status flag and a data array of name,
        // icon and link objects, so two entries should give two rows.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("exit_json",
                "{\"status\":true,\"data\":[{\"name\":\"One\",\"icon\":\"\",\"link\":\"http://localhost/one\"},"
                        + "{\"name\":\"Two\",\"icon\":\"\",\"link\":\"http://localhost/two\"}]}").commit();
        S_ExitActivity exit = exitAfterConnectivityBroadcast(false);
        RecyclerView list = exit.findViewById(R.id.rvApplist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
    }

    @Test
    public void onlineTheServersEmptyAnswerRevealsThePanel() {
        // Online, the request comes back with no apps under Robolectric, so the list stays empty
        // and the screen shows the panel at once.
        S_ExitActivity exit = exitAfterConnectivityBroadcast(true);
        RecyclerView list = exit.findViewById(R.id.rvApplist);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
    }
}
