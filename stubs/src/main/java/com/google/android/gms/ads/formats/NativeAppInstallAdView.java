// Stand-in for Google Mobile Ads' app-install ad view (ad service, not rebuilt): a plain layout
// that keeps its asset views; setNativeAd registers nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View priceView;
    private View storeView;
    private View starRatingView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public void setNativeAd(NativeAd ad) {
    }
}
