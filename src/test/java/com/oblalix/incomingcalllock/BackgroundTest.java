package com.oblalix.incomingcalllock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.oblalix.incomingcalllock.App_Content.SetwallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the lock screen's background from New_Setting's change-background card. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Test
    public void gridTileOpensItsPreviewWhichSetsItAndTheGalleryTileOpensTheStoredFile() throws Exception {
        Activity settings = SettingsTest.settings();
        settings.findViewById(R.id.card_view_changeback).performClick();
        Activity change = AppStartTest.follow(settings);
        RecyclerView grid = change.findViewById(R.id.grid_images);
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img).performClick();
        Activity preview = AppStartTest.follow(change);
        assertEquals(3, preview.getIntent().getIntExtra("pos", -1));
        preview.findViewById(R.id.btn_set).performClick();
        SharedPreferences back = change.getSharedPreferences("back", 0);
        assertEquals(3, back.getInt("pos", -1));

        back.edit().putString("path", "/sdcard/Pictures/mine.jpg").commit();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        Activity gallery = AppStartTest.follow(change);
        assertEquals(SetwallActivity.class, gallery.getClass());
        assertEquals(0, gallery.getIntent().getIntExtra("pos", -1));
        assertEquals("/sdcard/Pictures/mine.jpg", gallery.getIntent().getStringExtra("path"));
    }
}
