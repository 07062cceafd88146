/*
 * Shows a full-screen exit screen with a three-column grid of AppInfo entries and a yes/no exit
 * dialog. While the screen is resumed, it listens for connectivity changes. When online, it
 * redraws any cached list and asks AdLoader for a fresh one, which arrives through onAdsLoaded.
 * When offline, it rebuilds the list from JSON saved under exit_json. The list lives in the static
 * AppConfig.appInfoList, so other screens share it.
 */
package com.oblalix.incomingcalllock.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblalix.incomingcalllock.R;
import com.oblalix.incomingcalllock.SplashExit.Receiver.S_NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import config.AppConfig;
import adapter.AppListAdapter;
import model.AppInfo;
import loader.AdLoader;

public class S_ExitActivity extends AppCompatActivity implements AdLoader.AdLoadListener, View.OnClickListener {
    private AppListAdapter appListAdapter;
    private AdLoader adLoader;

    private LinearLayout exitDialog;
    private ImageView yesButton, noButton;
    private S_NetworkChangeReceiver networkReceiver;
    private RecyclerView appList;

    /**
     * Rebuilds the adapter from the given list on every call. An empty list also slides in the
     * exit dialog.
     */
    private void showApps(ArrayList<AppInfo> appInfoArrayList) {

        appList.setVisibility(View.VISIBLE);


        if (appInfoArrayList.size() <= 0) {

            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
        }



        appListAdapter = new AppListAdapter(S_ExitActivity.this, appInfoArrayList);
        appList.setAdapter(appListAdapter);

    }


    /**
     * Chooses one of two encoded strings by the online flag, decodes it and hands it and the flag
     * to AdLoader; onAdsLoaded acts only when its own flag is true.
     */
    private void showAd(boolean online) {
        adLoader.load(this, StringDecoder.decode(online ? "F45373D5778D7CCB8B881D6CB733CE1A27C3E896EBD9DDF2581C24CB1C803AE1"
                : "F45373D5778D7CCB8B881D6CB733CE1AC971FCB0BBA330E33B42EED1F884B2B3"), online);

    }


    private void initViews() {


        appList = (RecyclerView) findViewById(R.id.rvApplist);
        appList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        appList.setLayoutManager(layoutManager);


        exitDialog = (LinearLayout) findViewById(R.id.exit_dialog);
        exitDialog.setSelected(true);

        yesButton = (ImageView) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);
        noButton = (ImageView) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);

    }


    @Override
    public void onAdsLoaded(ArrayList<AppInfo> aList, boolean online) {
        // A null result is stored as an empty list, so the later size() checks in showApps and
        // onConnectionChanged do not throw.
        if (online) {
            AppConfig.appInfoList = aList != null ? aList : new ArrayList<>();
            showApps(AppConfig.appInfoList);
        }
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly. It only reveals the dialog if it is still hidden,
        // leaving the choice to Yes or No.
        if (exitDialog.getVisibility() == View.GONE) {
            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(S_ExitActivity.this, R.anim.s_anim_left_slide));
        }
    }


    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.txtYes:
                intent = new Intent(S_ExitActivity.this, S_ThankyouActivity.class);
                startActivity(intent);
                // falls through: both buttons close this screen
            case R.id.txtNo:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_activity_exit);
        adLoader = new AdLoader();
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Matches the registration in onResume, which builds a new receiver each time, so the
        // receiver is live only while the screen is in the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new S_NetworkChangeReceiver(S_ExitActivity.this);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering normally delivers the current
        // state at once and triggers onConnectionChanged after each resume.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }




    /**
     * With status true, it copies ac_link and privacy_link into AppConfig; optString returns ""
     * for a missing key, so a missing or empty link keeps the old value. For example,
     * {"status":true,"data":[]} stores an empty list, and showApps then reveals the dialog. A
     * parse error is only logged and leaves the screen as it was.
     */
    private void loadExitData() {
        String exitData = AppConfig.readString(this, "exit_json");
        if (!TextUtils.isEmpty(exitData)) {
            try {
                JSONObject jMain = new JSONObject(exitData);
                if (jMain.getBoolean("status")) {
                    if (jMain.optString("ac_link") != null && !TextUtils.isEmpty(jMain.optString("ac_link"))) {
                        AppConfig.acLink = jMain.optString("ac_link");
                    }
                    if (jMain.optString("privacy_link") != null && !TextUtils.isEmpty(jMain.optString("privacy_link"))) {
                        AppConfig.privacyLink = jMain.optString("privacy_link");
                    }
                    JSONArray data = jMain.getJSONArray("data");
                    if (data.length() != 0) {
                        AppConfig.appInfoList = adLoader.parseApps(data);
                    } else {
                        AppConfig.appInfoList = new ArrayList<>();
                    }
                    showApps(AppConfig.appInfoList);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {

            exitDialog.setVisibility(View.VISIBLE);
            exitDialog.setAnimation(AnimationUtils.loadAnimation(this, R.anim.s_anim_left_slide));
        }
    }


    public void onConnectionChanged() {
        if (AppConfig.isNetworkAvailable(this)) {
            // The cache is shown only when it is non-empty, so an empty cache does not pop up the
            // dialog before the fresh load arrives.
            if (AppConfig.appInfoList.size() > 0) {
                showApps(AppConfig.appInfoList);
            }
            showAd(true);
        } else {
            loadExitData();
        }

    }
}
