/*
 * Shows the first splash layout, then leaves for S_SecondSplashActivity once a connectivity
 * broadcast arrives. onResume registers a new S_NetworkChangeReceiver holding this activity, the
 * receiver calls onConnectionChanged, and onPause unregisters it, so broadcasts are only handled
 * while the screen is in front.
 */
package com.oblalix.incomingcalllock.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalix.incomingcalllock.R;
import com.oblalix.incomingcalllock.SplashExit.Receiver.S_NetworkChangeReceiver;

/** Launcher splash. It moves on to the start screen at the first connectivity broadcast. */
public class S_FirstSplashActivity extends AppCompatActivity {
    /**
     * Set anew in each onResume; onPause must unregister this same instance, because registration
     * and removal are paired per resume.
     */
    private S_NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_first_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new S_NetworkChangeReceiver(S_FirstSplashActivity.this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is sticky, so registering usually calls onConnectionChanged at once.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(networkReceiver);
    }

    public void onConnectionChanged() {
        startActivity(new Intent(S_FirstSplashActivity.this, S_SecondSplashActivity.class));
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
