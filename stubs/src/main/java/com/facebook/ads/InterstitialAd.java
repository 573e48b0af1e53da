// Stand-in for Facebook Audience Network's InterstitialAd (ad service, not rebuilt): never fills.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        NoFill.later(this, () -> adListener);
    }
}
