// Stand-in for Google Mobile Ads' VideoController (ad service, not rebuilt): only reached through
// an ad, and no ad is ever created.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
