// Stand-in for Facebook Audience Network's NativeBannerAd (ad service, not rebuilt): never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
