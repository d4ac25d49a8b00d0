package tracking;

import app.util.Logger;

/**
 * Usage events of the app. The code names no statistics server, so they are recorded in the
 * debug log and nothing is uploaded.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    public static void track(String event, String source) {
        Logger.d(TAG, event + " " + source);
    }

    /**
     * The play statistics stay on the phone: onUploaded, which deletes them there, runs only after
     * an upload, and there is no server to upload to.
     */
    public static void uploadPlayStatistics(String signature, long timeStamp, String userName, String statistics, Runnable onUploaded) {
        Logger.d(TAG, "play statistics of " + userName + " at " + timeStamp + ": " + statistics);
    }
}
