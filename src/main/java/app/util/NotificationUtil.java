/*
 * Reports whether the user allows this app to post notifications, using the compat notification
 * manager for the given context.
 */
package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public abstract class NotificationUtil {
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        return notificationManager.areNotificationsEnabled();
    }
}
