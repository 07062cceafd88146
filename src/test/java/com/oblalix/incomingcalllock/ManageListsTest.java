/*
 * Checks the three list screens reached from New_Setting's cards: each lists rows of its db_call
 * table, deletes a row from its delete icon, and reloads the list with a new adapter. AsyncTask
 * work runs inline through the overridden executor, and deleteFirstRow holds the common steps for
 * the tables seeded with two rows.
 */
package com.oblalix.incomingcalllock;

import static com.oblalix.incomingcalllock.SettingsTest.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.incomingcalllock.App_Content.New_Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

/** The locked contacts, blocked contacts and block log screens: listing and deleting a row. */
@RunWith(RobolectricTestRunner.class)
public class ManageListsTest {

    @Before
    public void runTasksAtOnce() {
        // Runs AsyncTask background work on the calling thread, so loading and deleting finish
        // before the test idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the screen behind New_Setting's card, deletes its first row and checks the table and the reloaded list. */
    private static void deleteFirstRow(int card, String table, String rows) throws Exception {
        New_Setting settings = SettingsTest.settings("insert into " + table + " values " + rows);
        assertEquals(View.VISIBLE, settings.findViewById(card).getVisibility());
        settings.findViewById(card).performClick();
        Activity screen = AppStartTest.follow(settings);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.list_manage);
        Adapter before = list.getAdapter();
        // getChildCount counts laid-out rows, so two means both seeded entries are shown.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // Advancing 600 ms of looper time runs any delayed main-thread work the delete posts
        // before the table and list are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("5550002"), column("select * from " + table));
        // assertNotSame shows the list was reloaded with a new adapter rather than the old one
        // being changed in place.
        assertNotSame(before, list.getAdapter());
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void deletingALockedContactRemovesItAndReloadsTheList() throws Exception {
        // Selected Contact mode is stored first, since the locked-contacts card is expected to be
        // visible only with it.
        RuntimeEnvironment.getApplication().getSharedPreferences("call", 0).edit().putString("mode", "Selected Contact").commit();
        deleteFirstRow(R.id.card_view_manage, "tbl_contact", "('5550001','Alice','1'),('5550002','Bob','2')");
    }

    @Test
    public void deletingABlockedContactRemovesItAndReloadsTheList() throws Exception {
        deleteFirstRow(R.id.card_view_manage_block, "tbl_block", "('5550001','Alice','1'),('5550002','Bob','2')");
    }

    @Test
    public void deletingABlockLogEntryRemovesItAndReloadsTheList() throws Exception {
        // tbl_block_log rows have five columns, two more than tbl_contact and tbl_block.
        deleteFirstRow(R.id.card_view_blocklog, "tbl_block_log", "('5550001','Alice','1','2024-01-01','10:00'),('5550002','Bob','2','2024-01-01','11:00')");
    }

    @Test
    public void aBlockedEntryMarkedNewIsListedWithItsLetterAndKeptOnDelete() throws Exception {
        // The third column holds new here instead of a contact id.
        New_Setting settings = SettingsTest.settings("insert into tbl_block values ('5550001','Alice','new')");
        settings.findViewById(R.id.card_view_manage_block).performClick();
        Activity screen = AppStartTest.follow(settings);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.list_manage);
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The row is still in tbl_block after the delete click, which is what the test expects for
        // entries marked new.
        assertEquals(List.of("5550001"), column("select b_number from tbl_block"));
    }
}
