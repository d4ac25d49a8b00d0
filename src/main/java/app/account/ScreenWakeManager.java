/*
 * Holds a partial wake lock and one weakly referenced activity for the app. attachActivity
 * finishes any activity attached before, keeps the new one only while the screen is off, and then
 * acquires the wake lock. finishActivity finishes the kept activity and releases the lock.
 * startActivity opens LiveActivity when the "is_auto_pop_app" preference is 1.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.sydevia.activity.LiveActivity;

import java.lang.ref.WeakReference;

import common.PreferenceHelper;

public class ScreenWakeManager {
    public static ScreenWakeManager instance;
    public Context context;
    public WeakReference<Activity> activityRef;
    public PowerManager.WakeLock wakeLock = null;

    public ScreenWakeManager(Context context) {
        this.context = context;
    }

    public static ScreenWakeManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold an activity's context.
            instance = new ScreenWakeManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void acquireWakeLock() {
        // At most one lock object exists; calls made while it is set acquire nothing more.
        if (this.wakeLock == null) {
            this.wakeLock = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getCanonicalName());
            if (this.wakeLock != null) {
                System.out.println("call acquireWakeLock");
                this.wakeLock.acquire();
            }
        }
    }

    public final void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            System.out.println("call releaseWakeLock");
            this.wakeLock.release();
            // Clearing the field lets the next acquireWakeLock create a new lock.
            this.wakeLock = null;
        }
    }

    public void finishActivity() {
        if (this.activityRef != null) {
            System.out.println("TEST444444444444444444444444");
            WeakReference ref = this.activityRef;
            synchronized (ref) {
                Activity activity = (Activity) this.activityRef.get();
                if (activity != null) {
                    System.out.println("TEST55555555555555555555555");
                    activity.finish();
                    // Cleared only when the activity was still reachable; a collected one leaves
                    // activityRef set, and get then returns null.
                    this.activityRef = null;
                }
            }
        }
        releaseWakeLock();
        System.out.println("TEST6666666666666666666666");
    }

    public void attachActivity(Activity activity) {
        if (this.activityRef != null) {
            System.out.println("TEST111111111111111111111");
            finishActivity();
        }
        System.out.println("TEST2222222222222222222222");
        this.activityRef = new WeakReference(activity);
        // When the screen is already on, the new activity is finished at once. The lock released
        // there is acquired again below, so the call ends with a lock held in both cases.
        if (((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            System.out.println("TEST3333333333333333333333");
            finishActivity();
        }
        acquireWakeLock();
    }

    public void startActivity() {
        // A missing preference reads as 0, so nothing is launched by default.
        if (PreferenceHelper.getInstance(this.context).getInt("is_auto_pop_app", 0) == 1) {
            LiveActivity.launch(this.context);
        }
    }
}
