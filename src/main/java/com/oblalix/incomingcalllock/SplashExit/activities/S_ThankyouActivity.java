/*
 * Shows the thank-you layout and, two seconds later on the main thread, calls finishAffinity so
 * this activity and those below it in the task close together.
 */
package com.oblalix.incomingcalllock.SplashExit.activities;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalix.incomingcalllock.R;

/** Shows a thank-you for two seconds, then closes every activity of the app. */
public class S_ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_thankyou);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
