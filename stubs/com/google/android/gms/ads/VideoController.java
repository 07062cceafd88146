// Stand-in for the Google Mobile Ads SDK, which is not served here: it serves no ad.
package com.google.android.gms.ads;

/** Controls an ad's video. No ad is served, so there is never video content. */
public class VideoController {

    /**
     * The SDK keeps these callbacks; this stub drops them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        // Obfuscated name of the video-end callback. Empty, so overrides may call super.
        public void a() {
        }
    }
}
