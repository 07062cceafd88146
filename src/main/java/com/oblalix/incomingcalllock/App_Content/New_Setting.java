/*
 * Runs the call-lock settings screen. It creates the SQLite tables in the "db_call" database,
 * restores the switches, radio buttons and card visibility from the "call" SharedPreferences, and
 * writes each change back as the user taps. Picking contacts goes through AddContactTask, which
 * launches Add_contact with the current requestCode. onActivityResult then copies the checked
 * entries of ContactStore.contacts into tbl_contact for 1010 or tbl_block for 1011, skipping
 * numbers already stored. The database and cursor fields are shared by every helper, each of which
 * closes any held handle before reopening. Native and interstitial ads load alongside, and
 * onCreate ends by starting NotificationService in the foreground.
 */
package com.oblalix.incomingcalllock.App_Content;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oblalix.incomingcalllock.App_Content.notificaiton.NotificationService;
import com.oblalix.incomingcalllock.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class New_Setting extends Activity {
    CardView addContactCard;
    CardView blockCard;
    CardView blockLogCard;
    CardView changeBackCard;
    /**
     * These are shared fields, not locals, so the helpers below close whatever handle the field
     * holds before opening their own. That is why saveSelectedContacts and saveSelectedBlocked
     * reopen the database after calling isContactSaved or isNumberBlocked.
     */
    Cursor cursor;
    SQLiteDatabase database;
    CardView hideCard;
    SwitchCompat hideSwitch;
    private InterstitialAd interstitialAd;
    RadioButton allRadio;
    RadioButton selectedRadio;
    RadioButton unknownRadio;
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    CardView manageBlockCard;
    CardView manageCard;
    RadioGroup modeGroup;
    CardView onOffCard;
    TextView onOffText;
    CardView passwordCard;
    TextView passwordText;
    ProgressBar progressBar;
    /**
     * These lists are rebuilt on every save with the name, number and photo id of each checked
     * contact. They stay index-aligned: entry i of each list belongs to the same contact.
     */
    List<String> selectedImages;
    List<String> selectedNames;
    List<String> selectedNumbers;
    SwitchCompat onOffSwitch;
    /**
     * This decides what the picker's result means. AddContactTask passes the current value to
     * startActivityForResult, and onActivityResult saves to tbl_contact for 1010 or to tbl_block
     * for 1011. Each launcher sets it just before starting the task.
     */
    int requestCode = 1010;
    /**
     * The receiver is final and initialized here, so it is never null. setupViews checks for null
     * before unregistering anyway.
     */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        public void onReceive(Context context, Intent intent) {
            // A "stop_progress" broadcast hides the spinner from outside this activity.
            New_Setting.this.progressBar.setVisibility(View.GONE);
        }
    };

    // Opens the contact picker and hides the progress bar once it has been started.
    public class AddContactTask extends AsyncTask<Void, Integer, Void> {

        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            Log.i("selected", "true");
            New_Setting.this.progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            // This runs on the worker thread, and requestCode is read at this moment. Whatever
            // value the field holds when the task runs decides where the picked contacts are
            // saved.
            New_Setting.this.startActivityForResult(new Intent(New_Setting.this, Add_contact.class), New_Setting.this.requestCode);
            // showInterstitialAd works with the ad object on the main thread, so it is posted with
            // runOnUiThread rather than called from this background method.
            New_Setting.this.runOnUiThread(new Runnable() {
                public void run() {
                    New_Setting.this.showInterstitialAd();
                }
            });
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            New_Setting.this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh interstitial is created on every resume. After an ad's listener nulls the field,
        // returning to this screen loads a new one.
        loadInterstitialAd(this);
    }

    private void showInterstitialAd() {
        // The field is read once into a local, so the null check and isLoaded test use the same
        // object. Nothing is shown while the ad is still loading, after a failure, or after the
        // listener has cleared the field.
        InterstitialAd ad = this.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    private void loadInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            public void a() {
                super.a();
                // Clearing the field makes showInterstitialAd do nothing until onResume loads
                // another ad.
                New_Setting.this.interstitialAd = null;
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load nulls the field the same way, so a half-built ad is never shown;
                // the error code is logged.
                New_Setting.this.interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void e() {
                super.e();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        // Opens the system overlay settings page for this package only when the permission is
        // missing. Its result comes back with request code 1, which onActivityResult treats as
        // neither contact nor block selection.
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())), 1);
        }
    }

    public void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.admob_native));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The ad view is inflated without a parent. The container is emptied before the
                // view is added, so a later load replaces the earlier ad instead of stacking
                // beside it.
                UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) New_Setting.this.getLayoutInflater().inflate(R.layout.s_ad_unit_admob_small, null);
                New_Setting.this.populateNativeAdView(nativeAd, unifiedNativeAdView);
                linearLayout.removeAllViews();
                linearLayout.addView(unifiedNativeAdView);
            }
        });
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build());
        adLoaderBuilder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(int i) {
                ((CardView) New_Setting.this.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                ((CardView) New_Setting.this.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
            }
        });
        adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
    }

    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void a() {
                super.a();
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // Video ads get the MediaView and image ads get the ImageView, and the unused one is
        // hidden. The image branch takes the first entry of getImages(), so it expects the ad to
        // carry at least one image.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        // Each asset view is registered with the ad view before it is filled. The getHeadlineView
        // and other getters below then return these same views for the casts and setText calls.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon collapses with GONE. A missing price, store, rating or advertiser uses
        // INVISIBLE instead, which keeps its space in the row layout.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // This is called last, after every asset view has been registered and filled, so the ad is
        // bound to the finished view.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new__setting);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        // Tables must exist before setupViews, whose checkPasswordSet and refresh helpers query
        // tbl_pasword, tbl_block and tbl_block_log.
        createTables();
        // Settings.canDrawOverlays exists only from API 23, hence the version check before calling
        // the @TargetApi method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
        ((ImageView) findViewById(R.id.ic_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                New_Setting.this.finish();
            }
        });
        setupViews();
        // The service is started on every onCreate. ContextCompat uses startForegroundService on
        // API 26 and later, and startService before that.
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("inputExtra", "hllooo");
        ContextCompat.startForegroundService(this, intent);
    }

    @SuppressLint("WrongConstant")
    private int isContactSaved(String number) {
        // Closes any handle left by an earlier helper before opening a new one on the shared
        // field.
        if (this.database != null) {
            this.database.close();
        }
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        // Every row is scanned in Java rather than filtered in SQL, using case-insensitive string
        // equality on the stored text. For example, "12345" matches a stored "12345" but not
        // "+12345" or "12 345".
        this.cursor = this.database.rawQuery("select * from tbl_contact;", null);
        boolean found = false;
        // An empty table skips the loop, so the method returns 0.
        if (this.cursor.getCount() != 0) {
            while (true) {
                if (!this.cursor.moveToNext()) {
                    break;
                } else if (number.equalsIgnoreCase(this.cursor.getString(this.cursor.getColumnIndex("c_number")))) {
                    Log.i("", "if");
                    found = true;
                    break;
                } else {
                    Log.i("", "else");
                }
            }
        }
        // The cursor and the database are both closed before returning on every path, so a caller
        // that needs the database afterwards must reopen it.
        this.cursor.close();
        this.database.close();
        // Returns 1 as soon as one row matches, and 0 otherwise.
        if (found) {
            return 1;
        }
        return 0;
    }

    @SuppressLint("WrongConstant")
    private int isNumberBlocked(String number) {
        if (this.database != null) {
            this.database.close();
        }
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        // Runs the same scan as isContactSaved, but over the b_number column of tbl_block. It
        // returns 1 on the first case-insensitive match and closes both handles either way.
        this.cursor = this.database.rawQuery("select * from tbl_block;", null);
        boolean found = false;
        if (this.cursor.getCount() != 0) {
            while (true) {
                if (!this.cursor.moveToNext()) {
                    break;
                } else if (number.equalsIgnoreCase(this.cursor.getString(this.cursor.getColumnIndex("b_number")))) {
                    Log.i("", "if");
                    found = true;
                    break;
                } else {
                    Log.i("", "else");
                }
            }
        }
        this.cursor.close();
        this.database.close();
        if (found) {
            return 1;
        }
        return 0;
    }

    @SuppressLint("WrongConstant")
    private void saveSelectedContacts() {
        StringBuffer stringBuffer = new StringBuffer();
        this.selectedNames = new ArrayList();
        this.selectedNumbers = new ArrayList();
        this.selectedImages = new ArrayList();
        // Only entries of the shared picker list whose checked flag is set are stored, so whatever
        // Add_contact left checked decides what is saved.
        for (Contact next : ContactStore.contacts) {
            if (next.isChecked()) {
                stringBuffer.append(next.getName());
                stringBuffer.append(",");
                this.selectedNames.add(next.getName());
                this.selectedNumbers.add(next.getNumber());
                this.selectedImages.add(next.getPhotoId());
                // The database is opened per contact only to test whether tbl_contact is empty. An
                // empty table gets a direct insert without the duplicate scan.
                this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
                this.cursor = this.database.rawQuery("select * from tbl_contact", null);
                if (this.cursor.getCount() == 0) {
                    this.cursor.close();
                    // The number and photo id go through String.valueOf, so a null value would be
                    // stored as the text "null".
                    this.database.execSQL("insert into tbl_contact values(?,?,?);", new Object[]{String.valueOf(next.getNumber()), next.getName(), String.valueOf(next.getPhotoId())});
                    // The mode becomes "Selected Contact" only when a row is actually inserted.
                    // Picking only numbers that are already saved leaves the mode pref as it was.
                    SharedPreferences.Editor edit = getSharedPreferences("call", MODE_PRIVATE).edit();
                    edit.putString("mode", "Selected Contact");
                    edit.commit();
                    this.database.close();
                } else {
                    this.cursor.close();
                    // isContactSaved closes this.database and opens and closes its own handle,
                    // which is why the database is reopened below before inserting.
                    int isContactSaved = isContactSaved(next.getNumber());
                    Log.i("check", "" + isContactSaved);
                    // Example: with an empty table and two checked contacts A and B that share the
                    // number 111, A is inserted on the empty-table path. B's scan then finds 111,
                    // so B is skipped.
                    if (isContactSaved == 0) {
                        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
                        this.database.execSQL("insert into tbl_contact values(?,?,?);", new Object[]{String.valueOf(next.getNumber()), next.getName(), String.valueOf(next.getPhotoId())});
                        SharedPreferences.Editor edit2 = getSharedPreferences("call", MODE_PRIVATE).edit();
                        edit2.putString("mode", "Selected Contact");
                        edit2.commit();
                        this.database.close();
                    }
                    continue;
                }
            }
        }
        // The cards are shown after the loop whether or not any row was inserted.
        this.database.close();
        this.manageCard.setVisibility(View.VISIBLE);
        this.addContactCard.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    private void saveSelectedBlocked() {
        StringBuffer stringBuffer = new StringBuffer();
        this.selectedNames = new ArrayList();
        this.selectedNumbers = new ArrayList();
        this.selectedImages = new ArrayList();
        for (Contact next : ContactStore.contacts) {
            if (next.isChecked()) {
                stringBuffer.append(next.getName());
                stringBuffer.append(",");
                this.selectedNames.add(next.getName());
                this.selectedNumbers.add(next.getNumber());
                this.selectedImages.add(next.getPhotoId());
                this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
                // Follows the same steps as saveSelectedContacts, but for tbl_block via
                // isNumberBlocked. It never touches the mode pref, and only manageBlockCard is
                // shown afterwards.
                this.cursor = this.database.rawQuery("select * from tbl_block", null);
                if (this.cursor.getCount() == 0) {
                    this.cursor.close();
                    this.database.execSQL("insert into tbl_block values(?,?,?);", new Object[]{String.valueOf(next.getNumber()), next.getName(), String.valueOf(next.getPhotoId())});
                    this.database.close();
                } else {
                    this.cursor.close();
                    int isNumberBlocked = isNumberBlocked(next.getNumber());
                    Log.i("check", "" + isNumberBlocked);
                    if (isNumberBlocked == 0) {
                        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
                        this.database.execSQL("insert into tbl_block values(?,?,?);", new Object[]{String.valueOf(next.getNumber()), next.getName(), String.valueOf(next.getPhotoId())});
                        this.database.close();
                    }
                    continue;
                }
            }
        }
        this.database.close();
        this.manageBlockCard.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    private int refreshBlockCardVisibility() {
        if (this.database != null) {
            this.database.close();
        }
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        this.cursor = this.database.rawQuery("select * from tbl_block", null);
        // Any row in tbl_block shows manageBlockCard and returns 1; an empty table hides it and
        // returns 0. Both paths close the cursor and the database.
        if (this.cursor.getCount() > 0) {
            this.manageBlockCard.setVisibility(View.VISIBLE);
            this.cursor.close();
            this.database.close();
            return 1;
        }
        this.manageBlockCard.setVisibility(View.GONE);
        this.cursor.close();
        this.database.close();
        return 0;
    }

    @SuppressLint("WrongConstant")
    private int refreshBlockLogCardVisibility() {
        if (this.database != null) {
            this.database.close();
        }
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        this.cursor = this.database.rawQuery("select * from tbl_block_log", null);
        // Applies the same rule to tbl_block_log and blockLogCard: 1 and visible when rows exist,
        // 0 and hidden when the table is empty.
        if (this.cursor.getCount() > 0) {
            this.blockLogCard.setVisibility(View.VISIBLE);
            this.cursor.close();
            this.database.close();
            return 1;
        }
        this.blockLogCard.setVisibility(View.GONE);
        this.cursor.close();
        this.database.close();
        return 0;
    }

    @SuppressLint("WrongConstant")
    private void createTables() {
        // openOrCreateDatabase creates the "db_call" file on first use. Every other helper opens
        // the same name, so the tables created here are the ones they query.
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        // TEXT columns keep numbers as given: a leading zero or '+' stays.
        this.database.execSQL("create table if not exists tbl_contact(c_number TEXT ,c_name TEXT, c_image TEXT);");
        // A row in tbl_pasword, whatever its contents, is what checkPasswordSet counts as a
        // password being set.
        this.database.execSQL("create table if not exists tbl_pasword(password TEXT,question TEXT,answer TEXT);");
        this.database.execSQL("create table if not exists tbl_background(path TEXT,flag TEXT);");
        this.database.execSQL("create table if not exists tbl_block(b_number TEXT ,b_name TEXT, b_image TEXT);");
        // l_date and l_time have no declared type, so SQLite gives them no type affinity and keeps
        // values as inserted.
        this.database.execSQL("create table if not exists tbl_block_log(l_number TEXT ,l_name TEXT, l_image TEXT,l_date,l_time);");
        this.database.close();
    }

    @SuppressLint("WrongConstant")
    private void setupViews() {
        // The listeners below capture this same prefs object and read the current value on each
        // tap, not the value read during setup.
        final SharedPreferences sharedPreferences = getSharedPreferences("call", MODE_PRIVATE);
        this.onOffText = findViewById(R.id.txt_onoff);
        this.passwordText = findViewById(R.id.txt_pswd);
        this.allRadio = findViewById(R.id.radio_all);
        this.selectedRadio = findViewById(R.id.radio_selected);
        this.unknownRadio = findViewById(R.id.radio_unknown);
        this.modeGroup = findViewById(R.id.rdrgrp_mode);
        this.onOffSwitch = findViewById(R.id.chk_onof);
        this.hideSwitch = findViewById(R.id.chk_hide);
        this.onOffCard = findViewById(R.id.card_view_onoff);
        this.hideCard = findViewById(R.id.card_view_hide);
        this.manageCard = findViewById(R.id.card_view_manage);
        this.changeBackCard = findViewById(R.id.card_view_changeback);
        this.passwordCard = findViewById(R.id.card_view_pswd);
        this.blockCard = findViewById(R.id.card_view_block);
        this.blockLogCard = findViewById(R.id.card_view_blocklog);
        this.manageBlockCard = findViewById(R.id.card_view_manage_block);
        this.addContactCard = findViewById(R.id.card_view_add);
        this.progressBar = findViewById(R.id.prog_main);
        // Unregistering first keeps a repeated setupViews call from registering the receiver
        // twice. On the first call the receiver is not registered yet, so unregisterReceiver
        // throws IllegalArgumentException and the catch just logs it.
        BroadcastReceiver broadcastReceiver = this.progressReceiver;
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                Log.e("stop_progress-->>", e.toString());
            }
        }
        try {
            registerReceiver(this.progressReceiver, new IntentFilter("stop_progress"));
        } catch (Exception e2) {
            Log.e("error-->>", e2.toString());
        }
        SharedPreferences.Editor edit;
        // Each pref is read and the same value is written back, so an absent key is stored as its
        // default. For example, a missing "onoff" reads as 0, the switch shows off with "Start",
        // and 0 is committed.
        if (sharedPreferences.getInt("onoff", 0) == 1) {
            this.onOffSwitch.setChecked(true);
            edit = sharedPreferences.edit();
            edit.putInt("onoff", 1);
            this.onOffText.setText("Stop");
        } else {
            this.onOffSwitch.setChecked(false);
            edit = sharedPreferences.edit();
            edit.putInt("onoff", 0);
            this.onOffText.setText("Start");
        }
        edit.commit();
        if (sharedPreferences.getInt("onoff_display", 0) == 1) {
            this.hideSwitch.setChecked(true);
            edit = sharedPreferences.edit();
            edit.putInt("onoff_display", 1);
        } else {
            this.hideSwitch.setChecked(false);
            edit = sharedPreferences.edit();
            edit.putInt("onoff_display", 0);
        }
        edit.commit();
        // The match is case-insensitive: a stored "selected contact" takes this branch and is
        // rewritten as "Selected Contact". Any value that matches neither name falls to the last
        // branch and is rewritten as "Unknown".
        if (sharedPreferences.getString("mode", "All").equalsIgnoreCase("Selected Contact")) {
            this.manageCard.setVisibility(View.VISIBLE);
            this.selectedRadio.setChecked(true);
            this.addContactCard.setVisibility(View.VISIBLE);
            edit = sharedPreferences.edit();
            edit.putString("mode", "Selected Contact");
        } else if (sharedPreferences.getString("mode", "All").equalsIgnoreCase("All")) {
            this.manageCard.setVisibility(View.GONE);
            this.addContactCard.setVisibility(View.GONE);
            this.allRadio.setChecked(true);
            edit = sharedPreferences.edit();
            edit.putString("mode", "All");
        } else {
            this.manageCard.setVisibility(View.GONE);
            this.addContactCard.setVisibility(View.GONE);
            this.unknownRadio.setChecked(true);
            edit = sharedPreferences.edit();
            edit.putString("mode", "Unknown");
        }
        edit.commit();
        // With no password row, checkPasswordSet opens Set_passwordActivity and finishes this
        // activity. The two refresh calls below still run during this setup.
        checkPasswordSet();
        refreshBlockCardVisibility();
        refreshBlockLogCardVisibility();
        this.onOffCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Toggling needs a saved password. Without one, the tap opens the password screen
                // and closes this one instead.
                if (New_Setting.this.checkPasswordSet() != 1) {
                    return;
                }
                // The stored pref, not the switch state, decides the new value: it is flipped, and
                // the switch and label follow it.
                if (sharedPreferences.getInt("onoff", 0) == 1) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("onoff", 0);
                    edit.commit();
                    New_Setting.this.onOffSwitch.setChecked(false);
                    New_Setting.this.onOffText.setText("Start");
                    return;
                }
                SharedPreferences.Editor edit2 = sharedPreferences.edit();
                edit2.putInt("onoff", 1);
                edit2.commit();
                New_Setting.this.onOffSwitch.setChecked(true);
                New_Setting.this.onOffText.setText("Stop");
            }
        });
        this.hideCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (New_Setting.this.checkPasswordSet() != 1) {
                    return;
                }
                // Follows the same password gate and pref-driven flip as the on/off card, using
                // the "onoff_display" key. Only turning it on shows the toast.
                if (sharedPreferences.getInt("onoff_display", 0) == 1) {
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("onoff_display", 0);
                    edit.commit();
                    New_Setting.this.hideSwitch.setChecked(false);
                    return;
                }
                SharedPreferences.Editor edit2 = sharedPreferences.edit();
                edit2.putInt("onoff_display", 1);
                edit2.commit();
                New_Setting.this.hideSwitch.setChecked(true);
                Toast.makeText(New_Setting.this.getApplicationContext(), "Contact Name OR Number Will Replace With Unknown text", Toast.LENGTH_LONG).show();
            }
        });
        this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                switch (checkedId) {
                    case R.id.radio_all:
                        edit.putString("mode", "All");
                        edit.commit();
                        New_Setting.this.selectedRadio.setText("Selected Contact");
                        New_Setting.this.manageCard.setVisibility(View.GONE);
                        New_Setting.this.addContactCard.setVisibility(View.GONE);
                        return;
                    case R.id.radio_selected:
                        Log.i("selected", "true");
                        // Choosing this mode does not write the pref; "Selected Contact" is stored
                        // only when saveSelectedContacts inserts a row. Without READ_CONTACTS, the
                        // permission is requested and nothing else happens on this tap.
                        if (ContextCompat.checkSelfPermission(New_Setting.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(New_Setting.this, new String[]{"android.permission.READ_CONTACTS"}, 0);
                            return;
                        }
                        // The other two radios are cleared explicitly before the picker is
                        // launched with request code 1010.
                        New_Setting.this.allRadio.setChecked(false);
                        New_Setting.this.unknownRadio.setChecked(false);
                        New_Setting.this.selectedRadio.setChecked(true);
                        New_Setting.this.addContactCard.setVisibility(View.VISIBLE);
                        New_Setting.this.requestCode = 1010;
                        Log.i("selected", "true");
                        new AddContactTask().execute(new Void[0]);
                        return;
                    case R.id.radio_unknown:
                        edit.putString("mode", "Unknown");
                        edit.commit();
                        New_Setting.this.selectedRadio.setText("Selected Contact");
                        New_Setting.this.manageCard.setVisibility(View.GONE);
                        New_Setting.this.addContactCard.setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            }
        });
        this.blockCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses the same READ_CONTACTS gate as contact selection, but request code 1011
                // sends the picker's result to tbl_block instead.
                if (ContextCompat.checkSelfPermission(New_Setting.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(New_Setting.this, new String[]{"android.permission.READ_CONTACTS"}, 0);
                    return;
                }
                New_Setting.this.requestCode = 1011;
                new AddContactTask().execute(new Void[0]);
            }
        });
        this.changeBackCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                New_Setting.this.startActivity(new Intent(New_Setting.this, ChangebackActivity.class));
                // The interstitial is shown after the next screen starts, and only when one has
                // loaded.
                New_Setting.this.showInterstitialAd();
            }
        });
        this.manageCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                New_Setting.this.startActivity(new Intent(New_Setting.this, Manage_contact.class));
            }
        });
        this.addContactCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(New_Setting.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(New_Setting.this, new String[]{"android.permission.READ_CONTACTS"}, 0);
                    return;
                }
                // Adds more contacts through the same 1010 path as choosing the Selected Contact
                // mode.
                New_Setting.this.requestCode = 1010;
                Log.i("selected", "true");
                new AddContactTask().execute(new Void[0]);
            }
        });
        this.manageBlockCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                New_Setting.this.startActivity(new Intent(New_Setting.this, Manage_block_Activity.class));
                New_Setting.this.showInterstitialAd();
            }
        });
        this.passwordCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(New_Setting.this, Set_passwordActivity.class);
                // The card's current label, "Set Password" or "Change Password" as set by
                // checkPasswordSet, is passed as the title extra.
                intent.putExtra("title", "" + New_Setting.this.passwordText.getText().toString());
                New_Setting.this.startActivity(intent);
                New_Setting.this.showInterstitialAd();
            }
        });
        this.blockLogCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                New_Setting.this.startActivity(new Intent(New_Setting.this, Block_log_Activity.class));
            }
        });
    }

    @SuppressLint("WrongConstant")
    public int checkPasswordSet() {
        if (this.database != null) {
            this.database.close();
        }
        this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
        this.cursor = this.database.rawQuery("select * from tbl_pasword", null);
        // Any row returns 1 and labels the card "Change Password". With none, the card is labelled
        // "Set Password", Set_passwordActivity is launched with that label as its title, this
        // activity finishes, and the method returns 0. Callers treat anything other than 1 as a
        // reason to stop.
        if (this.cursor.getCount() > 0) {
            this.passwordText.setText("Change Password");
            this.cursor.close();
            this.database.close();
            return 1;
        }
        this.passwordText.setText("Set Password");
        Intent intent = new Intent(this, Set_passwordActivity.class);
        intent.putExtra("title", "" + this.passwordText.getText().toString());
        startActivity(intent);
        // finish() only schedules the close, so execution continues and the cursor and database
        // are still closed before returning.
        finish();
        this.cursor.close();
        this.database.close();
        return 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 counts as contact selection, and 1011 from the block card as
        // blocking. Either saves only a confirmed pick; other codes, such as the overlay
        // permission screen's 1, save nothing.
        if (requestCode != 1010) {
            if (requestCode == 1011 && resultCode == RESULT_OK) {
                saveSelectedBlocked();
            }
            return;
        }
        // The contact path runs only for a confirmed pick.
        if (resultCode == RESULT_OK) {
            this.database = openOrCreateDatabase("db_call", MODE_APPEND, null);
            this.cursor = this.database.rawQuery("select * from tbl_contact", null);
            this.cursor.getCount();
            this.cursor.close();
            this.database.close();
            saveSelectedContacts();
        }
    }

    @Override
    protected void onDestroy() {
        // Registered until destroy, so the picker's "stop_progress" reaches it while this is paused.
        super.onDestroy();
        // Any exception here is ignored, for example when the receiver was never registered
        // because registration in setupViews failed.
        try {
            unregisterReceiver(this.progressReceiver);
        } catch (Exception unused) {
        }
    }
}
