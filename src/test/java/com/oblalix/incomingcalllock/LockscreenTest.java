/*
 * Runs the Lockscreen service directly with the extras the call receiver supplies and inspects the
 * overlay windows it adds to the WindowManager. The tests cover what the overlay shows, unlocking
 * with the password stored in tbl_pasword, and removal on the disable_screen broadcast; overlay
 * and text read the views the shadow window manager holds.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalix.incomingcalllock.App_Content.Lockscreen;
import com.oblalix.incomingcalllock.App_Content.New_Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** The overlay that Lockscreen lays over a ringing call, started as Broadcast starts it. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {

    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<Lockscreen> controller;

    @Before
    public void setUp() {
        FakeContacts.install(new String[]{"7", "Ann Lee", "+15550107"});
        // Built but not created; each test calls create and startCommand itself, after seeding any
        // data the service reads.
        controller = Robolectric.buildService(Lockscreen.class, new Intent(app, Lockscreen.class)
                .putExtra("number", "+15550107").putExtra("name", "Ann Lee").putExtra("image", "7"));
    }

    /** The overlay windows in the WindowManager (which also holds any activity's window). */
    List<View> overlay() {
        WindowManager windowManager = (WindowManager) controller.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            // Filtering on TYPE_APPLICATION_OVERLAY keeps activity windows, such as New_Setting's
            // in the password test, out of the count.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                views.add(view);
            }
        }
        return views;
    }

    String text(int id) {
        // Reads from the first overlay window; callers check first that exactly one exists.
        return ((TextView) overlay().get(0).findViewById(id)).getText().toString();
    }

    @Test
    public void overlayShowsCallerNameAndNumberOrUnknownForBothWhenHidden() {
        controller.create().startCommand(0, 1);
        assertEquals(1, overlay().size());
        assertEquals("Ann Lee", text(R.id.txt_lock_name));
        assertEquals("+15550107", text(R.id.txt_lock_number));
        // onoff_display 1 hides the caller; a second startCommand rereads it and the count stays
        // at one window rather than growing.
        app.getSharedPreferences("call", 0).edit().putInt("onoff_display", 1).commit();
        controller.startCommand(0, 2);
        assertEquals(1, overlay().size());
        assertEquals("Unknown", text(R.id.txt_lock_name));
        assertEquals("Unknown", text(R.id.txt_lock_number));
    }

    @Test
    public void wrongPasswordKeepsTheOverlayAndTheStoredOneRemovesItAndStopsTheService() {
        Robolectric.buildActivity(New_Setting.class).setup(); // creates db_call's tables
        // The first column holds the password the unlock button compares against, the value typed
        // below.
        app.openOrCreateDatabase("db_call", 0, null).execSQL("insert into tbl_pasword values(?,?,?)", new Object[]{"4821", "Pet?", "Rex"});
        controller.create().startCommand(0, 1);
        View lock = overlay().get(0);
        ((EditText) lock.findViewById(R.id.edit_lock_password)).setText("1111");
        lock.findViewById(R.id.btn_unlock).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, overlay().size());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        ((EditText) lock.findViewById(R.id.edit_lock_password)).setText("4821");
        lock.findViewById(R.id.btn_unlock).performClick();
        // A match removes the overlay window and the service stops itself rather than being
        // stopped from outside.
        assertTrue(overlay().isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void disableScreenBroadcastRemovesTheOverlay() {
        controller.create().startCommand(0, 1);
        // The service's own receiver for disable_screen does the same removal and self-stop as a
        // correct password, the path the call receiver triggers when a call goes idle.
        app.sendBroadcast(new Intent("disable_screen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay().isEmpty());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
