// Stand-in for the AdScope (AMPS) ad SDK entry point. There is no ad service here: init always
// reports failure to its callback, on the main thread.
package xyz.adscope.amps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.init.AMPSInitConfig;
import xyz.adscope.amps.init.inter.IAMPSInitCallback;

public class AMPSSDK {
    public static void init(Context context, AMPSInitConfig config, final IAMPSInitCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failCallback(AMPSError.noService());
                }
            });
        }
    }
}
