/*
 * Passes connectivity broadcasts to the activity that created it by calling that activity's
 * onConnectionChanged. The host is stored as a plain Context and checked against three activity
 * types in turn. A receiver built with the no-argument constructor, or hosted by any other
 * context, ignores every broadcast.
 */
package com.oblalix.incomingcalllock.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalix.incomingcalllock.SplashExit.activities.S_ExitActivity;
import com.oblalix.incomingcalllock.SplashExit.activities.S_FirstSplashActivity;
import com.oblalix.incomingcalllock.SplashExit.activities.S_SecondSplashActivity;

public class S_NetworkChangeReceiver extends BroadcastReceiver {

    public S_NetworkChangeReceiver() {

    }

    /**
     * Stays null unless the one-argument constructor is used.
     */
    Context hostContext;


    public S_NetworkChangeReceiver(Context hostContext) {
        this.hostContext=hostContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (hostContext instanceof S_FirstSplashActivity) {
            (( S_FirstSplashActivity)hostContext).onConnectionChanged();
        }else if (hostContext instanceof S_SecondSplashActivity){
            (( S_SecondSplashActivity)hostContext).onConnectionChanged();
        }else if (hostContext instanceof S_ExitActivity){
            (( S_ExitActivity)hostContext).onConnectionChanged();
        }
    }
}
