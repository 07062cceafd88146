/*
 * Start screen whose Start button opens New_Setting. The button is made visible by
 * onConnectionChanged, which a S_NetworkChangeReceiver registered in onResume calls on a
 * connectivity broadcast; onPause unregisters it. Back opens S_ExitActivity without finishing this
 * screen.
 */
package com.oblalix.incomingcalllock.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalix.incomingcalllock.App_Content.New_Setting;
import com.oblalix.incomingcalllock.R;
import com.oblalix.incomingcalllock.SplashExit.Receiver.S_NetworkChangeReceiver;

/** Start screen. The Start button appears at the first connectivity broadcast. */
public class S_SecondSplashActivity extends AppCompatActivity {
    private S_NetworkChangeReceiver networkReceiver;
    /**
     * Kept in a field so onConnectionChanged, called later from the receiver, can change its
     * visibility.
     */
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_second_splash);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This screen is not finished here, so leaving New_Setting comes back to it.
                startActivity(new Intent(S_SecondSplashActivity.this, New_Setting.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver each resume, paired with the unregister in onPause.
        networkReceiver = new S_NetworkChangeReceiver(S_SecondSplashActivity.this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is sticky, so registering usually calls onConnectionChanged at once.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // This screen stays underneath, so No on the exit screen comes back here.
        startActivity(new Intent(S_SecondSplashActivity.this, S_ExitActivity.class));
    }

    public void onConnectionChanged() {
        // Each broadcast sets it visible again; nothing in this class hides it.
        startButton.setVisibility(View.VISIBLE);
    }
}
