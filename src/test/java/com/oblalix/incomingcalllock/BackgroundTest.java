/*
 * Drives New_Setting's change-background card through its image grid. A normal tile opens a
 * preview that stores its position under "pos" in the "back" preferences; tile 0 opens
 * SetwallActivity when a gallery path is stored, and otherwise starts an intent whose unusable
 * result is reported with a toast.
 */
package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalix.incomingcalllock.App_Content.SetwallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the lock screen's background from New_Setting's change-background card. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void gridTileOpensItsPreviewWhichSetsItAndTheGalleryTileOpensTheStoredFile() throws Exception {
        Activity settings = SettingsTest.settings();
        settings.findViewById(R.id.card_view_changeback).performClick();
        Activity change = AppStartTest.follow(settings);
        RecyclerView grid = change.findViewById(R.id.grid_images);
        // Position 3 is a normal grid tile; its click passes the position to the preview as the
        // "pos" extra.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img).performClick();
        Activity preview = AppStartTest.follow(change);
        assertEquals(3, preview.getIntent().getIntExtra("pos", -1));
        // The set button writes the position to "back", read here through change because
        // preferences are shared across the app's contexts.
        preview.findViewById(R.id.btn_set).performClick();
        SharedPreferences back = change.getSharedPreferences("back", 0);
        assertEquals(3, back.getInt("pos", -1));

        // commit writes synchronously, so the stored path is in place before tile 0 is clicked.
        back.edit().putString("path", "/sdcard/Pictures/mine.jpg").commit();
        // With a stored path, tile 0 opens SetwallActivity directly with that path and position 0
        // instead of asking for an image.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        Activity gallery = AppStartTest.follow(change);
        assertEquals(SetwallActivity.class, gallery.getClass());
        assertEquals(0, gallery.getIntent().getIntExtra("pos", -1));
        assertEquals("/sdcard/Pictures/mine.jpg", gallery.getIntent().getStringExtra("path"));
    }

    @Test
    public void aGalleryImageThatGivesNoFilePathIsReportedAndOpensNoPreview() throws Exception {
        Activity settings = SettingsTest.settings();
        settings.findViewById(R.id.card_view_changeback).performClick();
        Activity change = AppStartTest.follow(settings);
        // Both storage permissions are granted first so the click goes on to start an intent,
        // taken below as the chooser.
        shadowOf(change).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) change.findViewById(R.id.grid_images)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        Intent chooser = shadowOf(change).getNextStartedActivity();
        // Clearing the queue lets the final null check show that handling the result itself
        // started nothing.
        shadowOf(change).clearNextStartedActivities();
        // No provider answers for this image.
        shadowOf(change).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertEquals("Could not open this image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
