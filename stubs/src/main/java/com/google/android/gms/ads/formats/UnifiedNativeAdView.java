// Stand-in for Google Mobile Ads' unified native ad view (ad service, not rebuilt): a plain layout
// that keeps its asset views; setNativeAd registers nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class UnifiedNativeAdView extends NativeAdView {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
