/*
 * Application subclass that starts the Mobile Ads SDK at launch and keeps one interstitial ad
 * shared across the app. The native image-processing library is loaded once, when the class is
 * initialized. Callers must run createWallAd before requesting, checking or showing the ad,
 * because the other ad methods use the field it sets.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SampleApplicationNew extends MultiDexApplication{
    public InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        // Forces AsyncTask to be loaded and initialized here; any failure is ignored.
        try
        {
            Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {
        }
    }

    static {

        System.loadLibrary("NativeImageProcessor");
    }

    public void createWallAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_application));

    }


    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void displayLoadedAd(){
        mInterstitialAd.show();
    }

    public boolean isAdLoaded(){
        if (mInterstitialAd.isLoaded()){
            return true;
        } else {
            return false;
        }
    }

}
