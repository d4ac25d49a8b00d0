package com.sydevia.activity.alarm;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.alarm.view.AlarmPicShowActivity;
import com.sydevia.fragment.device.DeviceFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Steps the alarm tests share: a logged-in camera without alarms, the device row, started screens. */
public final class AlarmFlow {
    private AlarmFlow() {
    }

    /**
     * The state that logging in with one camera leaves (the login screen also sets the media
     * folders); the camera is as new, has raised no alarm and no phone is linked to it yet.
     */
    public static void logInWithOneCamera(String name) {
        MainScreen.logInWithOneCamera(name);
        MyApplication.getInstance().initLocalPath();
    }

    /** The next activity that the screen starts, once it is of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        return MainScreen.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** Presses and releases a control that reacts to touches (the device row's buttons). */
    public static void touch(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static View cameraRow(MainActivity main) {
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        return devices.listView.getChildAt(devices.listView.getHeaderViewsCount());
    }

    /** The list as the screen lays it out, with its rows. */
    public static <T extends View> T layOut(T list) {
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** From the main screen: the camera row's alarm button, then the pictures of the one day listed. */
    public static AlarmPicShowActivity dayPictures(MainActivity main) {
        touch(cameraRow(main).findViewById(R.id.myst));
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, started(main, AlarmMessActivity.class)).setup().get();
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
        alarms.listView.performItemClick(alarms.listView.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(AlarmPicShowActivity.class, started(alarms, AlarmPicShowActivity.class)).setup().get();
    }
}
