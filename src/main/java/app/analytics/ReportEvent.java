package app.analytics;

import android.util.Log;

import java.util.Map;

import app.util.Logger;

/**
 * Records an app event (a category, the event's name and its values) in the app's debug log.
 */
public class ReportEvent {
    private static final String TAG = "ReportEvent";
    private static ReportEvent instance;

    public static synchronized ReportEvent getInstance() {
        if (instance == null) {
            instance = new ReportEvent();
        }
        return instance;
    }

    public static void report(String category, String event, Map params) {
        Logger.d(TAG, category + "/" + event + " " + params);
    }

    /** An exception that was caught and handled. */
    public static void report(Throwable error) {
        Log.w(TAG, "caught", error);
    }
}
