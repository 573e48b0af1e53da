// Stand-in for Google Mobile Ads' content ad view (ad service, not rebuilt): a plain layout that
// keeps its asset views; setNativeAd registers nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
    private View advertiserView;
    private View imageView;
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setLogoView(View view) {
        logoView = view;
    }

    public void setNativeAd(NativeAd ad) {
    }
}
