// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads;

/**
 * Ad event callbacks. Every method is empty, so overrides may call super. a(), d() and e() keep
 * the obfuscated names the app code overrides.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void a() {
    }

    public void d() {
    }

    public void e() {
    }
}
