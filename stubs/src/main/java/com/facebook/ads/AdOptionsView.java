// Stand-in for Facebook Audience Network's AdOptionsView (ad service, not rebuilt): a plain layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
