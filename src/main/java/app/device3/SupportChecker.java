/*
 * Looks up the cached xmc.service config supports for a device and reports the outcome to a
 * TextListener through a ResultCallback. The outcome arrives only through the listener's
 * onErrorReceived or onTextReceived.
 */
package app.device3;

import android.content.Context;

import java.util.Map;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import app.player.TextListener;

public class SupportChecker {

    private TextListener view;

    public SupportChecker(TextListener view) {
        this.view = view;
    }

    public boolean checkPicSupport(Context context, String devId) {
        boolean isSupport = false;
        DeviceAbilityCache.getInstance().getConfigSupports(context, devId, false, new ResultCallback() {
            @Override
            public void onResult(Object key) {
                checkResult((Map<String, Object>) key);
            }

            public void checkResult(Map<String, ?> localMap) {
                // A null map reports nothing to the view.
                if (localMap != null) {
                    // A missing key counts as unsupported, which reports through onTextReceived.
                    boolean isSupport = localMap.containsKey("xmc.css.pic.support") ? (boolean) localMap.get("xmc.css.pic.support") : false;
                    if (isSupport) {
                        // expiration time is in seconds
                        long expTime = Long.parseLong(localMap.get("xmc.css.vid.expirationtime").toString());
                        long now = System.currentTimeMillis() / 1000;
                        long time = expTime - now;

                        // Example: expiration 1000 and now 900 leave 100 seconds, so
                        // onErrorReceived fires; at 0 or below, onTextReceived fires.
                        if (time > 0) {
                            view.onErrorReceived(devId);
                        } else {
                            view.onTextReceived(devId);
                        }
                    } else {
                        view.onTextReceived(devId);
                    }
                }
            }
        }, "xmc.service");
        return isSupport;
    }
}
