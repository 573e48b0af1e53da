// Stand-in for Facebook Audience Network's AdSize (ad service, not rebuilt): the banner size used.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
