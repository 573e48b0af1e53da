// Stand-in for Facebook Audience Network's native ads (ad service, not rebuilt): requests never
// fill, so there is no ad text to give and nothing to register.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener adListener;

    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        NoFill.later(this, () -> adListener);
    }

    public void unregisterView() {
    }

    public void destroy() {
        adListener = null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }
}
