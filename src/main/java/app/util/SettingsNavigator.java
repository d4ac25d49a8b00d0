/*
 * Each public method builds a system settings intent aimed at this app's package and hands it to
 * open. open starts the intent as a new task, because Android requires that flag when the context
 * is not an activity.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system settings pages where the user grants what the app was refused.
 */
public class SettingsNavigator {

    public static void openAppSettings(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(context)));
    }

    /** The page that lets this app install packages. */
    public static void openInstallPackagesSettings(Context context) {
        // The per-app unknown-sources page exists only from Android 8.0, so earlier versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            open(context, new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri(context)));
        } else {
            openAppSettings(context);
        }
    }

    public static void openNotificationSettings(Context context) {
        // This page takes the package as an intent extra rather than as a package: URI.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        open(context, intent);
    }

    private static Uri packageUri(Context context) {
        // Both the app details page and the unknown-sources page expect the package in this
        // package: URI form.
        return Uri.parse("package:" + context.getPackageName());
    }

    private static void open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
