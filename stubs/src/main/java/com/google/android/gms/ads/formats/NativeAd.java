// Stand-in for Google Mobile Ads' native ad formats (ad service, not rebuilt): never created, since
// no ad ever fills.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
