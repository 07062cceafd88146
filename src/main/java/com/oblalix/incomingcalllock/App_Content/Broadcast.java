/*
 * Reacts to phone-state broadcasts so it can block some callers and cover others with a lock
 * screen. While the phone is ringing, it looks up the caller's contact and compares the contact's
 * name with the names in tbl_block. On a match it ends the call, logs it to tbl_block_log and
 * posts a notification. Otherwise the "mode" and "onoff" preferences decide whether the Lockscreen
 * service starts with the caller's number, name and id. When the phone goes idle it stops that
 * service, sends the "disable_screen" and "refresh" broadcasts and clears the "hangup" flag. The
 * fields carry the current call's values from onReceive into endCallAndLog, so they must be filled
 * before endCallAndLog runs.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.oblalix.incomingcalllock.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Broadcast extends BroadcastReceiver {

    SQLiteDatabase database;
    /**
     * Result of the tbl_block scan for the ringing call; the lock-screen branches below run only
     * when it is false.
     */
    Boolean blocked;
    Cursor cursor;
    /**
     * Per-call values set in onReceive while ringing. name and image are assigned only when the
     * contact lookup returns a row, and image holds the contact's _ID rather than picture data.
     */
    String time, name, image, number, date;
    /**
     * The "call" preferences; they hold "hangup", "mode" and "onoff".
     */
    SharedPreferences prefs;
    Context context = null;
    int count;

    /**
     * Ends the current call through reflection on the internal telephony interface. The log row
     * and notification are written only if "hangup" is still false, so repeated RINGING broadcasts
     * for one call log it once; the idle branch of onReceive resets the flag. If any reflective
     * step throws, control jumps to the catch, so nothing is logged or shown.
     */
    private void endCallAndLog() {
        try {
            Class<?> classTelephony = Class.forName("com.android.internal.telephony.ITelephony");
            // Takes the first nested class of ITelephony as its Stub; that class's asInterface
            // turns the raw phone binder into an object with endCall.
            Class<?> classTelephonyStub = classTelephony.getClasses()[0];
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            Method asInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);
            // A throwaway Binder is given to ServiceManagerNative.asInterface so that the
            // reflective getService call has a ServiceManager object to run on.
            Binder tmpBinder = new Binder();
            tmpBinder.attachInterface(null, "fake");
            Object serviceManager = asInterfaceMethod.invoke(null, new Object[]{tmpBinder});
            // Asks the service manager for the binder registered under "phone".
            IBinder binder = (IBinder) getServiceMethod.invoke(serviceManager, new Object[]{"phone"});
            Method getITelephonyMethod = classTelephonyStub.getMethod("asInterface", IBinder.class);
            Object telephony = getITelephonyMethod.invoke(null, new Object[]{binder});
            Method endCallMethod = classTelephony.getMethod("endCall");
            endCallMethod.invoke(telephony);

            if (!prefs.getBoolean("hangup", false)) {
                Log.i("insert", prefs.getBoolean("hangup", false) + "");
                // The insert names no columns, so the values must stay in the table's column
                // order: number, name, image, date, time.
                database.execSQL("insert into tbl_block_log values(?,?,?,?,?);", new Object[]{number, name, image, date, time});
                showBlockNotification(context, name);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("hangup", true);
                // commit writes the flag synchronously, so a RINGING broadcast that follows
                // already sees "hangup" as true.
                editor.commit();
                Log.i("insert", prefs.getBoolean("hangup", false) + "");

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "FATAL ERROR: could not connect to telephony subsystem");
            Log.i("", "Exception object: " + e);
        }
    }

    /**
     * Posts the "call blocked" notification. Tapping it opens Block_log_Activity, and it clears
     * itself when tapped. It always uses notification id 0, so each new block replaces the
     * previous notification instead of stacking.
     */
    @SuppressLint("WrongConstant")
    public void showBlockNotification(Context context, String callername) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The launcher icon is cast to BitmapDrawable; a non-bitmap icon would throw a
        // ClassCastException here.
        mBuilder.setLargeIcon(
                (((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher))).getBitmap());
        mBuilder.setTicker(callername);
        mBuilder.setContentTitle("Call blocked by Incoming Call Locker");
        mBuilder.setContentText("You have new call from " + callername);
        Intent resultIntent = new Intent(context, Block_log_Activity.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Handles every phone-state change. The database is opened fresh on each broadcast and closed
     * at the end even after an error, because the catch only logs.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context1, Intent intent1) {

        context = context1;
        database = context.openOrCreateDatabase("db_call", Context.MODE_PRIVATE, null);
        try {
            Bundle bundle = intent1.getExtras();
            if (bundle != null) {
                String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    number = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // The date has no leading zeros and the time is on a 24-hour clock with
                    // seconds; both are stored as text in the block log.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d-M-yyyy");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    date = dateFormat.format(calendar.getTime());
                    time = timeFormat.format(calendar.getTime());
                    Log.i("IncomingCallReceiver", "Incomng Number: " + number);
                    // Finds the caller by number through PhoneLookup. With no matching contact,
                    // name and image stay unset and the block scan is skipped.
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(number));
                    Cursor c = context.getContentResolver().query(contactUri,
                            new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID},
                            null, null, null);

                    if (c.moveToFirst()) {
                        name = c.getString(c
                                .getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                        image = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        Log.i("name", name);
                        Log.i("image", image);
                    }
                    c.close();
                    // prefs must be loaded before the scan, because endCallAndLog reads it.
                    prefs = context.getSharedPreferences("call", Context.MODE_PRIVATE);
                    cursor = database.rawQuery("select * from tbl_block;", null);
                    count = cursor.getCount();
                    Log.i("", count + "");
                    // Blocked entries are matched by contact name, so a caller without one cannot match
                    if (count != 0 && name != null) {
                        while (cursor.moveToNext()) {
                            Log.i("", "local");
                            // Names are compared with all spaces removed and case ignored. The
                            // caller's doubled single quotes are also collapsed to one, so a
                            // contact "Ann Lee" matches a stored "annlee".
                            String n_name = cursor.getString(cursor.getColumnIndex("b_name"));
                            String callerName = name.replace(" ", "");
                            String blockedName = n_name.replace(" ", "");
                            callerName = callerName.replace("''", "'");
                            Log.i("block", name + "");
                            Log.i("block_db", n_name + "");
                            if (callerName.equalsIgnoreCase(blockedName)) {
                                // Sets blocked to true and stops at the first matching row; no
                                // lock screen is started for a blocked caller.
                                blocked = true;
                                endCallAndLog();
                                break;
                            }
                            // Each non-matching row resets the flag, so after a full scan with no
                            // match it ends up false.
                            blocked = false;
                        }
                    } else {
                        blocked = false;
                    }
                    cursor.close();

                    // "mode" picks the callers who get the lock screen: "All" (the default) covers
                    // every unblocked caller, "Unknown" covers only callers with no contact, and
                    // any other value covers only the names stored in tbl_contact. In every case
                    // it also needs "onoff" to be 1.
                    if (blocked == false) {
                        if (prefs.getString("mode", "All").equalsIgnoreCase("All")) {
                            Log.i("", "all");
                            if (prefs.getInt("onoff", 0) == 1) {
                                Log.i("", "all");
                                Intent intent = new Intent(context, Lockscreen.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("number", number);
                                intent.putExtra("name", name);
                                intent.putExtra("image", image);
                                context.startService(intent);
                            }
                        } else if (!prefs.getString("mode", "All").equalsIgnoreCase("Unknown")) {
                            // The contact-list mode matches the caller's name against c_name using
                            // the same space-stripping and case-insensitive rule as the block
                            // scan.
                            cursor = database.rawQuery("select * from tbl_contact;", null);
                            count = cursor.getCount();
                            Log.i("", count + "");
                            // An unknown caller has no name, so no stored contact can match
                            if (count != 0 && name != null) {
                                while (cursor.moveToNext()) {
                                    Log.i("", "local");
                                    String db_name = cursor.getString(cursor.getColumnIndex("c_name"));
                                    String db_image = cursor.getString(cursor.getColumnIndex("c_image"));
                                    Log.i("db_name", db_name);
                                    Log.i("name", name + "");
                                    // Rewrites name itself; doing so again for each row has no
                                    // further effect once the spaces and doubled quotes are gone.
                                    name = name.replace(" ", "");
                                    name = name.replace("''", "'");

                                    // On a match the service gets the stored c_name and c_image
                                    // instead of the looked-up values.
                                    if (name.equalsIgnoreCase(db_name.replace(" ", ""))) {
                                        Log.i("name", "sucess" + prefs.getInt("onoff", 0));
                                        if (prefs.getInt("onoff", 0) == 1) {
                                            Log.i("name", "sucess");
                                            Intent intent = new Intent(context, Lockscreen.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("number", number);
                                            intent.putExtra("name", db_name);
                                            intent.putExtra("image", db_image);
                                            context.startService(intent);
                                        }
                                    }
                                }
                            }
                            cursor.close();
                        } else {
                            if (prefs.getInt("onoff", 0) == 1) {
                                // Unknown mode covers only callers the contact lookup could not
                                // name, so the name it sends is always null.
                                if (name == null) {
                                    Intent intent = new Intent(context, Lockscreen.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("number", number);
                                    intent.putExtra("name", name);
                                    intent.putExtra("image", image);
                                    context.startService(intent);
                                }
                            }
                        }
                    }
                }

                // IDLE means the call has ended or was rejected. This tears down the lock screen,
                // re-arms "hangup" for the next call and tells listeners to refresh.
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    prefs = context.getSharedPreferences("call", Context.MODE_PRIVATE);
                    Log.i("", "idle");
                    context.sendBroadcast(new Intent("disable_screen"));
                    context.stopService(new Intent(context, Lockscreen.class));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("hangup", false);
                    editor.commit();
                    context.sendBroadcast(new Intent("refresh"));
                } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    Log.i("", "offhook");
                }
            }

        } catch (Exception e) {
            Log.e("Phone Receive Error", " " + e);
        }
        database.close();
    }

}
