/*
 * Shows the chosen background full-size. On the set button, it writes the intent's pos and path
 * into the "back" preferences, which Lockscreen reads when it builds its overlay.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.oblalix.incomingcalllock.R;

/**
 * Previews the background picked in ChangebackActivity and stores it in the "back" preferences.
 * pos > 0 is an index into ChangebackActivity.backgrounds; pos 0 is the image file at path.
 */
public class SetwallActivity extends Activity {

    int pos;
    String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwall);

        // pos defaults to 0 when absent, which selects the file branch, and path is null when not
        // supplied.
        pos = getIntent().getIntExtra("pos", 0);
        path = getIntent().getStringExtra("path");

        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView img_preview = (ImageView) findViewById(R.id.img_preview);
        if (pos > 0) {
            img_preview.setImageResource(ChangebackActivity.backgrounds[pos]);
        } else {
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves
            // the preview empty.
            img_preview.setImageBitmap(BitmapFactory.decodeFile(path));
        }

        Button btn_set = (Button) findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("back", MODE_PRIVATE).edit();
                // Lockscreen checks path before pos, so a stored file path wins over a bundled
                // index.
                editor.putInt("pos", pos);
                editor.putString("path", path);
                // commit writes synchronously, so the values are stored before finish returns to
                // the previous screen.
                editor.commit();
                finish();
            }
        });
    }
}
