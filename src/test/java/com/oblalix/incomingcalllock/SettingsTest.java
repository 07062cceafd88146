/*
 * Robolectric tests of New_Setting's switches, which it keeps in the "call" SharedPreferences, and
 * of the contact picker it starts, whose picks end up in tbl_contact or tbl_block. PasswordTest
 * also uses settings() and column(): the first prepares db_call and opens the screen, the second
 * reads results straight from SQLite. pickAll must follow the click that started the picker, and
 * it hands the picker's result back itself with receiveResult.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.incomingcalllock.App_Content.New_Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** New_Setting's toggles and the contact picker it opens for locking and for blocking. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens New_Setting once as on a fresh install (it creates the tables), stores a password and the given SQL, then opens it again. */
    static New_Setting settings(String... sql) {
        // This first instance is dropped; it runs only so the tables exist before the inserts
        // below.
        Robolectric.buildActivity(New_Setting.class).setup();
        // Mode 0 is MODE_PRIVATE; the name must be the database the app uses, since column reads
        // the same file.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("db_call", 0, null);
        // Values go in password, question, answer order, the order the set-password screen stores.
        db.execSQL("insert into tbl_pasword values('1234','Whats your nick name?','bob')");
        for (String s : sql) {
            // Runs after the password row is in, so a statement may change that row, as the
            // forgot-password test does.
            db.execSQL(s);
        }
        db.close();
        // This instance opens with a password already stored, and the tests use it as the settings
        // screen.
        return Robolectric.buildActivity(New_Setting.class).setup().get();
    }

    /** The first column of the query's rows. */
    static List<String> column(String query) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("db_call", 0, null);
        Cursor c = db.rawQuery(query, null);
        List<String> values = new ArrayList<>();
        // No rows give an empty list, which the tests compare with List.of().
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        // Each call opens and closes its own connection, holding nothing open between checks.
        db.close();
        return values;
    }

    @Before
    public void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void onOffHideAndModeControlsStoreTheirSettings() {
        New_Setting s = settings();
        SharedPreferences call = s.getSharedPreferences("call", 0);
        TextView onOff = s.findViewById(R.id.txt_onoff);
        s.findViewById(R.id.card_view_onoff).performClick();
        // The default of -1 keeps a missing key from passing as 0.
        assertEquals(1, call.getInt("onoff", -1));
        assertEquals("Stop", onOff.getText().toString());
        s.findViewById(R.id.card_view_onoff).performClick();
        assertEquals(0, call.getInt("onoff", -1));
        assertEquals("Start", onOff.getText().toString());
        s.findViewById(R.id.card_view_hide).performClick();
        assertEquals(1, call.getInt("onoff_display", -1));
        s.findViewById(R.id.card_view_hide).performClick();
        assertEquals(0, call.getInt("onoff_display", -1));
        s.findViewById(R.id.radio_unknown).performClick();
        assertEquals("Unknown", call.getString("mode", null));
        s.findViewById(R.id.radio_all).performClick();
        assertEquals("All", call.getString("mode", null));
    }

    @Test
    public void contactsPickedOnTheDeviceAreStoredForLockingAndForBlocking() throws Exception {
        // Two contacts on the device; their numbers are what the tables must end up holding.
        FakeContacts.install(new String[]{"1", "Alice", "05550001"}, new String[]{"2", "Bob", "05550002"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        New_Setting s = settings();
        s.findViewById(R.id.radio_selected).performClick();
        pickAll(s, R.id.btn_done);
        assertEquals(List.of("05550001", "05550002"), column("select c_number from tbl_contact"));
        assertEquals("Selected Contact", s.getSharedPreferences("call", 0).getString("mode", null));
        // Picking the same contacts again adds no second row.
        s.findViewById(R.id.card_view_add).performClick();
        pickAll(s, R.id.btn_done);
        assertEquals(List.of("05550001", "05550002"), column("select c_number from tbl_contact"));
        // A block pick left with Back blocks nothing.
        s.findViewById(R.id.card_view_block).performClick();
        pickAll(s, R.id.ic_back);
        assertEquals(List.of(), column("select b_number from tbl_block"));
        s.findViewById(R.id.card_view_block).performClick();
        pickAll(s, R.id.btn_done);
        assertEquals(List.of("05550001", "05550002"), column("select b_number from tbl_block"));
    }

    /** In the picker that New_Setting opened, checks every row and presses the button; the result goes back. */
    private static void pickAll(New_Setting s, int button) throws Exception {
        // Lets the click's queued start of the picker go through before the picker is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Activity picker = AppStartTest.follow(s);
        ListView list = picker.findViewById(R.id.list_contacts);
        // getChildCount counts only the rows the ListView laid out, so this also checks that both
        // contacts are present before all are checked.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.contactcheck).performClick();
        }
        picker.findViewById(button).performClick();
        // Robolectric passes no result back on its own. This gives New_Setting the picker's
        // intent, result code and data, as its onActivityResult would get them.
        shadowOf(s).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
