// Stand-in for Facebook Audience Network's AdError (ad service, not rebuilt): the only error it
// gives is "no fill".
package com.facebook.ads;

public final class AdError {
    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
