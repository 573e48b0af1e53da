// Stand-in for Google Mobile Ads' app-install native ad (ad service, not rebuilt): never created,
// since no ad ever fills.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
