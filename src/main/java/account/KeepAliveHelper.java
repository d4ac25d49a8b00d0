package account;

import android.content.Context;
import android.content.Intent;

import app.account.PushLinkManager;

/**
 * Keeps the alarm push service of a logged-in account running while the notification listener is
 * connected: it is started with the listener, and started again on a refresh when it has stopped
 * or when the refresh forces it.
 */
public class KeepAliveHelper {
    public void start(Context context, String packageName, long time) {
        refresh(context, packageName, time, false);
    }

    public void refresh(Context context, String packageName, long time, boolean force) {
        if (force || !PushLinkManager.isPushServiceRunning(context)) {
            PushLinkManager.startPushService(context, new Intent());
        }
    }
}
