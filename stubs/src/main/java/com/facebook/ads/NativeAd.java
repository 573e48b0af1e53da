// Stand-in for Facebook Audience Network's NativeAd (ad service, not rebuilt): never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }
}
