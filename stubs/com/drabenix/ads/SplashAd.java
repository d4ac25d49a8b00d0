// Stand-in for the drabenix splash ad. There is no ad service here: the ad never loads, and the
// listener is told so on the main thread unless the ad is cancelled first.
package com.drabenix.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    /** Error code reported when no ad can be had. */
    public static final int ERROR_NO_AD = 3;

    private AdListener listener;

    public SplashAd(Activity activity, ViewGroup container, View skipView, String adId, AdListener listener, int timeoutMillis) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SplashAd.this.listener != null) {
                    SplashAd.this.listener.onAdFailedToLoad(ERROR_NO_AD);
                }
            }
        });
    }

    public void cancel(Context context) {
        listener = null;
    }
}
