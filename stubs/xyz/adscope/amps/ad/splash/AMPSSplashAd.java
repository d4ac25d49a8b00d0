// Stand-in for the AdScope (AMPS) splash ad. There is no ad service here: an ad never loads,
// and loadAd reports failure to the listener on the main thread.
package xyz.adscope.amps.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSSplashAd {
    private AMPSSplashLoadEventListener listener;

    public AMPSSplashAd(Activity activity, AMPSRequestParameters parameters, AMPSSplashLoadEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAmpsAdFailed(AMPSError.noService());
                }
            }
        });
    }

    /** Nothing to show: no ad is ever loaded. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
        listener = null;
    }
}
