/*
 * Static holder for two link strings and the exit screen's app list, plus helpers that read the
 * "app_config" preferences and report whether an active network is connected.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AppInfo;

/** Settings and the app list shared by the splash and exit screens. */
public class AppConfig {

    public static String acLink;
    public static String privacyLink;
    // Never null, so callers may take its size() at any time.
    public static ArrayList<AppInfo> appInfoList = new ArrayList<>();

    /** Returns the value stored under key in the "app_config" preferences, or "" if there is none. */
    public static String readString(Context context, String key) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo gives null, which yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
