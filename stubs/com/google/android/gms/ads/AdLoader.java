// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Native ad loader. Every load ends in onAdFailedToLoad with "no fill". */
public class AdLoader {

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports "no fill" on the main looper, after the caller's current work. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    // 3 is the SDK's "no fill" error code: there was no ad to give.
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {

        private AdListener adListener;

        /**
         * Both arguments are ignored; the SDK requests ads for this unit with them.
         */
        public Builder(Context context, String adUnitId) {
        }

        // No ad is ever delivered, so the loaded-ad listener is not kept.
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        /**
         * Dropped here; the SDK applies these options to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
