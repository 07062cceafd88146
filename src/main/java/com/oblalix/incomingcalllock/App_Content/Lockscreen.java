/*
 * Runs as a started service that draws a full-screen window over other apps. onStartCommand
 * inflates the lockscreen layout, fills in the caller's name, number and photo, applies the stored
 * background and adds the window. The unlock button checks the typed text against tbl_pasword. A
 * correct password or a "disable_screen" broadcast calls unlock, which removes the window and
 * stops the service, and onDestroy removes it again in case it is still shown. lockView is the
 * single handle to that window, so removeLockView nulls it to keep a later removal from acting
 * twice.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalix.incomingcalllock.R;

import java.io.InputStream;

import avatar.AvatarHelper;

/**
 * Covers the call screen with a password overlay while a call rings. Broadcast starts it with the
 * caller's "number", "name" and "image" and stops it when the call goes idle.
 */
public class Lockscreen extends Service {

    WindowManager windowManager;
    View lockView;
    SQLiteDatabase database;
    Cursor cursor;

    private final BroadcastReceiver disableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unlock();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Registered once per service instance and unregistered in onDestroy, so the broadcast can
        // end the lock at any point while the service lives.
        registerReceiver(disableReceiver, new IntentFilter("disable_screen"));
    }

    @SuppressLint("InflateParams")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new call replaces the overlay of an earlier one.
        removeLockView();
        lockView = LayoutInflater.from(this).inflate(R.layout.lockscreen, null);
        showCaller(intent.getStringExtra("name"), intent.getStringExtra("number"), intent.getStringExtra("image"));
        showBackground();
        final EditText passwordEdit = lockView.findViewById(R.id.edit_lock_password);
        lockView.findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPassword(passwordEdit.getText().toString())) {
                    unlock();
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // TYPE_PHONE is not allowed for apps from Android O onward, so newer releases get
        // TYPE_APPLICATION_OVERLAY, and both need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        windowManager.addView(lockView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT));
        // With NOT_STICKY, a killed process does not restart the service, so the lock only
        // reappears when a new start intent arrives.
        return START_NOT_STICKY;
    }

    private void showCaller(String name, String number, String image) {
        // A caller without a contact name shows the number instead. If both are null,
        // name.charAt(0) below throws.
        if (name == null) {
            name = number;
        }
        // When onoff_display is 1 in the "call" preferences, the caller's identity is hidden, and
        // the avatar letter then comes from "Unknown", which gives U.
        if (getSharedPreferences("call", MODE_PRIVATE).getInt("onoff_display", 0) == 1) {
            name = "Unknown";
            number = "Unknown";
        }
        ((TextView) lockView.findViewById(R.id.txt_lock_name)).setText(name);
        ((TextView) lockView.findViewById(R.id.txt_lock_number)).setText(number);
        ImageView photoView = lockView.findViewById(R.id.img_lock_dp);
        // The contact's thumbnail where it has one, else the letter avatar that the lists draw.
        InputStream photoStream = image == null ? null : ContactsContract.Contacts.openContactPhotoInputStream(
                getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(image)));
        Bitmap photo = photoStream == null ? null : BitmapFactory.decodeStream(photoStream);
        if (photo == null) {
            photoView.setImageDrawable(AvatarHelper.getInstance().getGenerator().generate(String.valueOf(name.charAt(0)), Color.parseColor("#005076")));
        } else {
            photoView.setImageBitmap(Bitmap.createScaledBitmap(photo, 150, 150, true));
        }
    }

    // The background SetwallActivity stored: a picked file, else one of ChangebackActivity's.
    private void showBackground() {
        SharedPreferences sharedPreferences = getSharedPreferences("back", MODE_PRIVATE);
        String path = sharedPreferences.getString("path", "default");
        int pos = sharedPreferences.getInt("pos", 0);
        // The check is case-insensitive, so a stored path of "Default" also counts as no file. pos
        // > 0 picks a bundled background, while pos 0 without a path keeps the layout's own.
        if (!path.equalsIgnoreCase("default")) {
            lockView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)));
        } else if (pos > 0) {
            lockView.setBackgroundResource(ChangebackActivity.backgrounds[pos]);
        }
    }

    private boolean isPassword(String password) {
        // The database is opened for each attempt and closed after counting, so no handle stays
        // open between taps.
        database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        // Compared in SQL, so the typed text takes the column's affinity as the stored one did.
        cursor = database.rawQuery("select * from tbl_pasword where password=?", new String[]{password});
        // Any matching row counts, and Set_passwordActivity keeps tbl_pasword at a single row.
        boolean matches = cursor.getCount() > 0;
        database.close();
        return matches;
    }

    private void unlock() {
        removeLockView();
        stopSelf();
    }

    private void removeLockView() {
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeLockView();
        unregisterReceiver(disableReceiver);
        super.onDestroy();
    }
}
