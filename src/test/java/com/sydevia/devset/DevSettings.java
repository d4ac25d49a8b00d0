package com.sydevia.devset;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.lib.sdk.bean.HandleConfigData;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.adddevice.AddDeviceFlow;
import com.sydevia.fragment.device.DeviceFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Steps the device settings tests share: the settings of the account's camera, and the screens they open. */
public class DevSettings {
    /** The main screen that the settings were opened from. */
    public static MainActivity main;

    /**
     * As open, with the camera, of that type, on the phone's Wi-Fi: the LAN search finds it there,
     * so the phone reaches it directly.
     */
    public static DevSettingActivity openOnWifi(String account, int type, String wifi) throws ReflectiveOperationException {
        NearbyDevices.place(MainScreen.DEVICE_SN, type, "admin", "", wifi);
        AddDeviceFlow.phoneOnWifi(wifi);
        MainScreen.logInWithOneCamera(account);
        main = MainScreen.open();
        return tapSettings();
    }

    /**
     * Logs in with a new camera, sets on it the configs given as name and JSON pairs, and taps the
     * settings button of its row in the device list.
     */
    public static DevSettingActivity open(String account, String... configs) throws ReflectiveOperationException {
        MainScreen.logInWithOneCamera(account);
        for (int i = 0; i < configs.length; i += 2) {
            FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, configs[i], HandleConfigData.getSendData(configs[i], JSON.parse(configs[i + 1])), -1, 0, 0);
        }
        main = MainScreen.open();
        return tapSettings();
    }

    /** Taps the settings button of the camera's row on the main screen. */
    public static DevSettingActivity tapSettings() {
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        View button = devices.listView.findViewWithTag("setting:" + MainScreen.DEVICE_SN);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        return started(main, DevSettingActivity.class);
    }

    /** Taps the view with that id and opens the screen it starts. */
    public static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        return started(from, screen);
    }

    /** Taps the view with that id and waits for the screen it starts. */
    public static Intent startedIntentAfter(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        return startedIntent(from, screen);
    }

    /** Opens the next screen that "from" started, which must be of that class. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = startedIntent(from, screen);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    public static Intent startedIntent(Activity from, Class<? extends Activity> screen) {
        return MainScreen.waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
                throw new AssertionError("opened " + started.getComponent().getClassName());
            }
            return started;
        });
    }

    /** Taps the confirm button of the two-button dialog in front. */
    public static void confirm() {
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.dialog_message_left) != null)
                .reduce((first, last) -> last).get().findViewById(R.id.dialog_message_left).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until a dialog that is showing holds the text. */
    public static void waitForDialog(String text) {
        MainScreen.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text)));
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
