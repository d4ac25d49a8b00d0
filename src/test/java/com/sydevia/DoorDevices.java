package com.sydevia;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.activity.doorlock.DoorLockMonitorActivity;
import com.sydevia.devset.doorlock.message.DoorLockMsgActivity;
import com.sydevia.devset.doorlock.message.DoorLockMsgPreActivity;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.sydevia.fragment.device.DeviceFragment;
import com.sydevia.manager.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device tab with a doorbell, a peephole and a door lock besides the camera of MainScreen:
 * the stand-in keeps each device's type from the add.
 */
public final class DoorDevices {
    /** The serials of the devices of the last logIn: each home has its own. */
    public static String doorbellSn;
    public static String peepholeSn;
    public static String lockSn;
    public static final int DOORBELL_TYPE = 21;
    public static final int PEEPHOLE_TYPE = 26;
    public static final int LOCK_TYPE = 0x11110001;

    private DoorDevices() {
    }

    /** Logs in as MainScreen does, then adds the three devices of the account's own home. */
    public static void logIn(String name) {
        logIn(name, name);
    }

    /**
     * Logs in as MainScreen does, then adds the three devices of owner's home and takes the new
     * list. Each home has its own serials, which another account adds with the owner's name; the
     * first account to add a device is its master.
     */
    public static void logIn(String name, String owner) {
        // The sleep animations of these rows repeat forever; the looper is run with animations off.
        ValueAnimator.setDurationScale(0);
        MainScreen.logInWithOneCamera(name);
        String home = String.format("%08x", owner.hashCode());
        doorbellSn = home + "d00be110";
        peepholeSn = home + "9ee9401e";
        lockSn = home + "10c410c4";
        byte[][] list = new byte[1][];
        int user = FunSDK.RegUser((Message msg, MsgContent content) -> {
            if (msg.what == 5000 && msg.arg1 >= 0) {
                list[0] = content.pData;
            }
            return 0;
        });
        add(user, doorbellSn, "Doorbell", DOORBELL_TYPE);
        add(user, peepholeSn, "Peephole", PEEPHOLE_TYPE);
        add(user, lockSn, "Lock", LOCK_TYPE);
        FunSDK.SysGetDevList(user, name, "secret123", 0);
        ShadowLooper.idleMainLooper();
        FunSDK.UnRegUser(user);
        DeviceManager.getInstance().parseDeviceList(list[0], new ArrayList<>(), new ArrayList<>());
    }

    private static void add(int user, String sn, String name, int type) {
        SDBDeviceInfo dev = new SDBDeviceInfo();
        G.SetValue(dev.st_0_Devmac, sn);
        G.SetValue(dev.st_1_Devname, name);
        G.SetValue(dev.st_5_loginPsw, "Door2024x");
        dev.st_7_nType = type;
        FunSDK.makeDevice(sn, type, "Door2024x");
        FunSDK.SysAddDevice(user, G.ObjToBytes(dev), "", "", 0);
    }

    /** The position of the device's row in the device tab's list (headers counted). */
    public static int row(DeviceFragment devices, String sn) {
        for (int i = 0; i < devices.listAdapter.getCount(); i++) {
            if (sn.equals(((SDBDeviceInfo) devices.listAdapter.getItem(i)).getSN())) {
                return i + devices.listView.getHeaderViewsCount();
            }
        }
        throw new AssertionError(sn + " is not listed");
    }

    /** Taps the device's row. */
    public static void tap(DeviceFragment devices, String sn) {
        int position = row(devices, sn);
        devices.listView.setSelection(position);
        ShadowLooper.idleMainLooper();
        View view = devices.listView.getChildAt(position - devices.listView.getFirstVisiblePosition());
        devices.listView.performItemClick(view, position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** From the main screen: taps the lock's row and opens its live view, woken, with its lock panel. */
    public static DoorLockMonitorActivity openLock(MainActivity main) {
        tap((DeviceFragment) main.deviceFragment, lockSn);
        Intent live = started(main, DoorLockMonitorActivity.class);
        DoorLockMonitorActivity monitor = Robolectric.buildActivity(DoorLockMonitorActivity.class, live).setup().get();
        MainScreen.waitFor(() -> monitor.doorLockFragment != null && monitor.doorLockFragment.isAdded());
        return monitor;
    }

    /** Touches the device's settings button in its row: the device is woken and its settings open. */
    public static void tapSettings(DeviceFragment devices, String sn) {
        touch(devices, "setting:" + sn, sn);
    }

    /** From the main screen: the doorbell's settings button wakes it and opens its settings. */
    public static IDRMainSetActivity openDoorbellSettings(MainActivity main) {
        tapSettings((DeviceFragment) main.deviceFragment, doorbellSn);
        return open(IDRMainSetActivity.class, started(main, IDRMainSetActivity.class));
    }

    /** From the main screen: the lock's settings button wakes it and opens its settings. */
    public static PeepholeMainSetActivity openLockSettings(MainActivity main) {
        tapSettings((DeviceFragment) main.deviceFragment, lockSn);
        return open(PeepholeMainSetActivity.class, started(main, PeepholeMainSetActivity.class));
    }

    /** Logs in, opens the doorbell's settings and taps the row: the intent of the screen it starts. */
    public static Intent doorbellRow(String name, int rowId, Class<?> screen) {
        logIn(name);
        return tapRow(openDoorbellSettings(MainScreen.open()), rowId, screen);
    }

    /** From the main screen, with the lock awake: its message button, then its lock messages. */
    public static DoorLockMsgActivity openLockMessages(MainActivity main) {
        touch((DeviceFragment) main.deviceFragment, "msg:" + lockSn, lockSn);
        DoorLockMsgPreActivity pre = open(DoorLockMsgPreActivity.class, started(main, DoorLockMsgPreActivity.class));
        pre.findViewById(com.xm.csee.R.id.dl_notify).performClick();
        return open(DoorLockMsgActivity.class, started(pre, DoorLockMsgActivity.class));
    }

    /** Taps a row of a settings screen and returns the intent of the screen it starts. */
    public static Intent tapRow(android.app.Activity settings, int rowId, Class<?> screen) {
        settings.findViewById(rowId).performClick();
        return started(settings, screen);
    }

    /** Touches a button (tagged "name:serial") in the device's row. */
    public static void touch(DeviceFragment devices, String tag, String sn) {
        devices.listView.setSelection(row(devices, sn));
        ShadowLooper.idleMainLooper();
        View button = devices.listView.findViewWithTag(tag);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Starts the screen of the intent and runs it until it has loaded. */
    public static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits for the activity to start the screen, and returns its intent. */
    public static Intent started(android.app.Activity from, Class<?> screen) {
        return MainScreen.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }
}
