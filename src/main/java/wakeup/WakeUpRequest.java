package wakeup;

import android.app.Activity;

/**
 * A screen that wants its device kept awake while it is open.
 */
public class WakeUpRequest {
    private final Activity activity;
    private final String devId;

    public WakeUpRequest(Activity activity, String devId) {
        this.activity = activity;
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    /** The screen has ended, so the device may sleep again. */
    public boolean isDone() {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
