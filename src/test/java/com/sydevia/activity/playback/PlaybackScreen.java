package com.sydevia.activity.playback;

import android.content.Intent;

import com.lib.SDCard;
import com.mobile.main.MyApplication;
import com.sydevia.MainScreen;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.activity.monitor.view.MonitorActivityTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Steps the playback tests share: a camera whose SD card holds two of today's recordings, its live view and playback screen. */
public final class PlaybackScreen {
    private PlaybackScreen() {
    }

    public static Calendar today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Logs in with the camera, puts a recording at 9:20 (10 min) and an alarm recording at 14:00 (2 min) on its card. */
    public static void cameraWithRecordings(String account) {
        MainScreen.logInWithOneCamera(account);
        // The login sets the app's media folders.
        MyApplication.getInstance().initLocalPath();
        SDCard.format(MainScreen.DEVICE_SN);
        Calendar twenty = today(9);
        twenty.add(Calendar.MINUTE, 20);
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.NORMAL, twenty, 600);
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.ALARM, today(14), 120);
    }

    /** Opens the camera's live view from the device tab and taps an entry of its bottom panel's menu. */
    public static MonitorActivity tapInLiveView(int entry) {
        MonitorActivity monitor = MonitorActivityTest.openLiveView(MainScreen.open());
        MainScreen.waitFor(monitor::isPlaying);
        MonitorActivityTest.tapInPanelMenu(monitor, entry);
        return monitor;
    }

    /** The screen that an entry of the live view's menu starts. */
    public static Intent fromLiveView(int entry) {
        return shadowOf(tapInLiveView(entry)).getNextStartedActivity();
    }

    /** A finger held on the middle of the view past the long-press time, then lifted. */
    public static void longPress(android.view.View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The camera's playback screen, opened from its live view. */
    public static PlayBackActivity open(String account) {
        cameraWithRecordings(account);
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, fromLiveView(R.id.imageViewP)).setup().get();
        ShadowLooper.idleMainLooper();
        return playback;
    }
}
