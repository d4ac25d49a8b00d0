package account;

import android.content.Context;
import android.content.Intent;

import app.account.PushLinkManager;
import common.PreferenceHelper;

/**
 * Keeps the alarm push service alive from the notification listener: when the listener starts, and
 * when a notification of this app shows that the app is still posting, the push service is started
 * again if it is not running. The time of each refresh is kept per package.
 */
public class KeepAliveHelper {

    public void start(Context context, String packageName, long time) {
        refresh(context, packageName, time, false);
    }

    /** With force, the push service is started even if it reports itself running. */
    public void refresh(Context context, String packageName, long time, boolean force) {
        PreferenceHelper.getInstance(context).putLong(packageName + "_keep_alive_time", time);
        if (force || !PushLinkManager.isPushServiceRunning(context)) {
            PushLinkManager.startPushService(context, new Intent());
        }
    }
}
