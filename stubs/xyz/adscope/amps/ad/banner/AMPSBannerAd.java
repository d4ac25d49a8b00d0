// Stand-in for the AdScope (AMPS) banner ad. There is no ad service here: an ad never loads,
// and loadAd reports failure to the listener on the main thread.
package xyz.adscope.amps.ad.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSBannerAd {
    private AMPSBannerLoadEventListener listener;

    public AMPSBannerAd(Activity activity, AMPSRequestParameters parameters, AMPSBannerLoadEventListener listener) {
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
