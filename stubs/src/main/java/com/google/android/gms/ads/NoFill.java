// Stand-in for Google Mobile Ads (not served here): helper that reports "no fill" about a second
// after a request, on the main looper, as a request over the network would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    /** Calls the listener given by source, if any is set by then, about a second later. */
    static void later(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        }, 1000);
    }

    interface ListenerSource {
        AdListener listener();
    }
}
