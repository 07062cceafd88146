/*
 * Sends PHONE_STATE broadcasts to the app's manifest receiver and checks which Lockscreen service
 * starts, depending on "onoff" and "mode" in the "call" preferences and on rows in db_call's
 * tables. setUp builds New_Setting for its tables, installs FakeContacts with two contacts, and
 * clears earlier service starts, so each test sees only what its own broadcasts start.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.oblalix.incomingcalllock.App_Content.Lockscreen;
import com.oblalix.incomingcalllock.App_Content.New_Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls as the system reports them: a PHONE_STATE broadcast, which Robolectric delivers to the
 * manifest's Broadcast. Robolectric registers one Broadcast for the whole test and reuses it, where
 * a device makes a new one per call, so its fields outlive a call: unknown callers ring first.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallBroadcastTest {

    /**
     * Two numbers that FakeContacts holds and one that it does not, for the unknown-caller case.
     */
    static final String ANN = "+15550107", BOB = "+15550109", STRANGER = "+15550100";

    final Application app = RuntimeEnvironment.getApplication();
    SQLiteDatabase db;
    SharedPreferences call;

    @Before
    public void setUp() {
        Robolectric.buildActivity(New_Setting.class).setup(); // creates db_call's tables
        // The same database name the app uses, opened by the test to seed contact and block rows
        // directly.
        db = app.openOrCreateDatabase("db_call", 0, null);
        call = app.getSharedPreferences("call", 0);
        FakeContacts.install(new String[]{"7", "Ann Lee", ANN}, new String[]{"9", "Bob Ray", BOB});
        // Building New_Setting starts a service of its own, which would otherwise be returned by
        // the first phone call.
        shadowOf(app).clearStartedServices();
    }

    void lock(int onoff, String mode) {
        // commit rather than apply, so the receiver reads the new values when the broadcast is
        // handled.
        call.edit().putInt("onoff", onoff).putString("mode", mode).commit();
    }

    /** Sends the state broadcast and returns the service Broadcast started, or null. */
    Intent phone(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling delivers the broadcast; getNextStartedService then yields null when the receiver
        // started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    static void assertLocksAnn(Intent started) {
        assertEquals(Lockscreen.class.getName(), started.getComponent().getClassName());
        assertEquals(ANN, started.getStringExtra("number"));
        assertEquals("Ann Lee", started.getStringExtra("name"));
        // The "image" extra carries the contact id from the contacts provider, not a picture.
        assertEquals("7", started.getStringExtra("image"));
    }

    @Test
    public void modeAllLocksTheCallerWithTheirNumberNameAndContactIdOnlyWhileTheLockIsOn() {
        lock(0, "All");
        assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, ANN));
        lock(1, "All");
        assertLocksAnn(phone(TelephonyManager.EXTRA_STATE_RINGING, ANN));
    }

    @Test
    public void selectedContactModeLocksOnlyCallersInTheContactList() {
        // tbl_contact rows are number, name and contact id, matching the extras Lockscreen
        // receives.
        db.execSQL("insert into tbl_contact values(?,?,?);", new Object[]{ANN, "Ann Lee", "7"});
        lock(1, "Selected Contact");
        assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, BOB));
        assertLocksAnn(phone(TelephonyManager.EXTRA_STATE_RINGING, ANN));
    }

    @Test
    public void unknownModeLocksOnlyCallersWithoutAContact() {
        lock(1, "Unknown");
        // With no contact match the service still starts, carrying the number but no name extra.
        Intent started = phone(TelephonyManager.EXTRA_STATE_RINGING, STRANGER);
        assertEquals(STRANGER, started.getStringExtra("number"));
        assertNull(started.getStringExtra("name"));
        assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, ANN));
    }

    @Test
    public void blockedContactGetsNoLockScreenAndOtherCallersKeepTheirOwnNameAndPhoto() {
        // tbl_block takes the same number, name and id columns as tbl_contact.
        db.execSQL("insert into tbl_block values(?,?,?);", new Object[]{BOB, "Bob Ray", "9"});
        lock(1, "All");
        // Broadcast then tries ITelephony.endCall by reflection, which SDK 35 lacks: it logs
        // NoSuchMethodException in its catch, so the call is neither ended nor logged here.
        assertNull(phone(TelephonyManager.EXTRA_STATE_RINGING, BOB));
        assertLocksAnn(phone(TelephonyManager.EXTRA_STATE_RINGING, ANN));
    }

    @Test
    public void idleStopsTheLockScreenResetsHangupAndSendsDisableScreenAndRefresh() {
        // hangup is set true first so the test can see the idle state reset it to false.
        call.edit().putBoolean("hangup", true).commit();
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(Lockscreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(call.getBoolean("hangup", true));
        List<String> sent = new ArrayList<>();
        // getBroadcastIntents records every broadcast the app sent, so only the presence of
        // disable_screen and refresh is checked, not their order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.toString(), sent.contains("disable_screen") && sent.contains("refresh"));
    }
}
