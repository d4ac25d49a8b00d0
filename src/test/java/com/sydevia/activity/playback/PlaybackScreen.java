package com.sydevia.activity.playback;

import android.content.Intent;

import com.lib.SDCard;
import com.mobile.main.MyApplication;
import com.sydevia.MainScreen;
import com.sydevia.manager.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Steps the playback tests share: a camera whose SD card holds two of today's recordings, and its playback screen. */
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

    /** Logs in with the camera, puts a recording at 9:00 (10 min) and an alarm recording at 14:00 (2 min) on its card. */
    public static void cameraWithRecordings(String account) {
        MainScreen.logInWithOneCamera(account);
        // The login sets the app's media folders.
        MyApplication.getInstance().initLocalPath();
        SDCard.format(MainScreen.DEVICE_SN);
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.NORMAL, today(9), 600);
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.ALARM, today(14), 120);
        DeviceManager.getInstance().setCurrentDevId(MainScreen.DEVICE_SN);
    }

    /** The camera's playback screen, opened as the live view's playback entry opens it. */
    public static PlayBackActivity open(String account) {
        cameraWithRecordings(account);
        Intent intent = new Intent().putExtra("devId", MainScreen.DEVICE_SN).putExtra("devType", 0)
                .putExtra("is_activity_destroy_sleep_dev", false);
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return playback;
    }
}
