// Stand-in for Facebook Audience Network's banner AdView (ad service, not rebuilt): an empty
// layout whose requests never fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        NoFill.later(this, () -> adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
