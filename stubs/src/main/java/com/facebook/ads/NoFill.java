// Stand-in for Facebook Audience Network (not served here): helper that reports "no fill" about a
// second after a request, on the main looper, as a request over the network would.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    /** Calls the listener given by source, if any is set by then, about a second later. */
    static void later(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        }, 1000);
    }

    interface ListenerSource {
        AdListener listener();
    }
}
