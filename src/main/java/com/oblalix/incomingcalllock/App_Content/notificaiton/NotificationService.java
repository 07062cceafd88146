/*
 * Runs as a started, unbound service whose only job is to move itself into the foreground with an
 * ongoing notification. Each start request calls showForegroundNotification. On Android O and
 * later, that method first registers a channel named by the package name and then posts
 * notification id 2. Older versions skip the channel and post id 1. Because onStartCommand returns
 * START_STICKY, the system may recreate a killed service and call onStartCommand again.
 */
package com.oblalix.incomingcalllock.App_Content.notificaiton;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.oblalix.incomingcalllock.R;

public class NotificationService extends Service {


    @SuppressLint("NewApi")
    private void showForegroundNotification() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id is the package name, which is also the id the builder below uses.
            // Creating a channel whose id already exists does not add a second one, so this can
            // safely run on every start.
            NotificationChannel channel = new NotificationChannel(getPackageName(), "My Background Service", NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("App is running in background");
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory("service");
            // Must follow createNotificationChannel, because on O and later a foreground
            // notification needs its channel to exist already.
            startForegroundWithNotification(2, builder.build());
        } else {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getPackageName());
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setShowWhen(false);
            notificationBuilder.setContentIntent(null);
            startForegroundWithNotification(1, notificationBuilder.build());
        }
    }

    /**
     * Both version branches go through this single call to startForeground.
     */
    private void startForegroundWithNotification(int id, Notification notification) {
        startForeground(id, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only works through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        return START_STICKY;
    }
}
