// Stand-in for Google Mobile Ads' InterstitialAd (ad service, not rebuilt): never fills, so it is
// never loaded and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.later(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
