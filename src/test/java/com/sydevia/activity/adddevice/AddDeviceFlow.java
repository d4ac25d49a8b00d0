package com.sydevia.activity.adddevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.fragment.device.DeviceFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the add-device tests share: the device tab's "+", the screens it opens, the result. */
final class AddDeviceFlow {
    private AddDeviceFlow() {
    }

    /** Logs in, opens the main screen and taps the device tab's "+". */
    static AddDevicePreActivity tapPlus(String account) {
        MainScreen.logInWithOneCamera(account);
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        devices.titleBar.findViewById(R.id.right_ib).performClick();
        return next(main, AddDevicePreActivity.class);
    }

    /** Opens the screen of that class that the activity started last (waiting for it). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = MainScreen.waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && (started.getComponent() == null || !type.getName().equals(started.getComponent().getClassName()))) {
                started = shadowOf(from).getNextStartedActivity();
            }
            return started;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper on for the given time, for the delays that the screens post. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device list of the logged-in account in the SDK stand-in. */
    static SDBDeviceInfo inAccount(String sn) {
        SDBDeviceInfo[] found = new SDBDeviceInfo[1];
        boolean[] answered = new boolean[1];
        int user = FunSDK.RegUser((Message msg, MsgContent content) -> {
            answered[0] = true;
            byte[] data = content.pData == null ? new byte[0] : content.pData;
            SDBDeviceInfo[] list = new SDBDeviceInfo[msg.arg2];
            for (int i = 0; i < list.length; i++) {
                list[i] = new SDBDeviceInfo();
            }
            G.BytesToObj(list, data);
            for (SDBDeviceInfo info : list) {
                if (sn.equals(info.getSN())) {
                    found[0] = info;
                }
            }
            return 0;
        });
        FunSDK.SysGetCurrentUserDevList(user, 0);
        MainScreen.waitFor(() -> answered[0]);
        FunSDK.UnRegUser(user);
        return found[0];
    }

    /** The main screen the flow returns to lists the device on its device tab. */
    static void mainScreenLists(Activity from, String sn) {
        MainActivity main = next(from, MainActivity.class);
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        ShadowLooper.idleMainLooper();
        boolean listed = false;
        for (int i = 0; i < devices.listAdapter.getCount(); i++) {
            listed |= sn.equals(((SDBDeviceInfo) devices.listAdapter.getItem(i)).getSN());
        }
        assertEquals("the device tab lists " + sn, true, listed);
        assertNotNull("the account holds " + sn, inAccount(sn));
    }
}
