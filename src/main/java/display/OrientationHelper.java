package display;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Switches a video screen between portrait and landscape (full screen). A locked orientation
 * stays as asked; an unlocked one follows the phone's sensor.
 */
public class OrientationHelper {
    private static OrientationHelper instance;

    public static synchronized OrientationHelper getInstance() {
        if (instance == null) {
            instance = new OrientationHelper();
        }
        return instance;
    }

    public void setLandscape(Activity activity, boolean lock) {
        activity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void setPortrait(Activity activity, boolean lock) {
        activity.setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /** The screen is closing: the orientation is handed back to the system. */
    public void release(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
