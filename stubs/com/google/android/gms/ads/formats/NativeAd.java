// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An image asset of an ad. */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
