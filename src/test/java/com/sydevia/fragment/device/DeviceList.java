package com.sydevia.fragment.device;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.robolectric.shadows.ShadowLooper;

import com.sydevia.manager.DeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Steps the device tab's tests share: the tab itself, a row's buttons, and the account's list in the SDK stand-in. */
final class DeviceList {
    private DeviceList() {
    }

    static DeviceFragment open(MainActivity main) {
        return (DeviceFragment) main.deviceFragment;
    }

    /** The visible row of the list at that position. */
    static View row(DeviceFragment devices, int position) {
        View row = devices.listView.findViewWithTag(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " on screen");
        }
        return row;
    }

    /** A finger down and up on the view, as the row's touch buttons take a tap. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger drawn down the list from its top, as a pull to refresh. */
    static void pullDown(DeviceFragment devices) {
        long now = SystemClock.uptimeMillis();
        float[] fingerAt = {20, 60, 200, 400, 600};
        devices.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, fingerAt[0], 0));
        for (float y : fingerAt) {
            devices.listView.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        devices.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 600, 0));
    }

    /** Taps an entry of the row menu that the row's "more" button opens. */
    static void tapInMenu(DeviceFragment devices, int position, int entryId) {
        tap(row(devices, position).findViewById(R.id.my_tab_more));
        MainScreen.waitFor(() -> devices.functionDialog.isAdded());
        View entry = devices.functionDialog.contentView.findViewById(entryId);
        if (!entry.isShown()) {
            throw new AssertionError("the menu does not show that entry");
        }
        entry.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits, with the main looper's clock running, for replies that come through other threads (the share server's). */
    static void waitFor(Supplier<Boolean> condition) {
        MainScreen.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.get();
        });
    }

    /** True when a text view in the view or below it shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A camera (on line) added to the account in the stand-in and in the list the login left behind. */
    static void addCamera(String sn, String name) {
        FunSDK.makeDevice(sn, 0, "");
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, sn);
        G.SetValue(camera.st_1_Devname, name);
        FunSDK.SysAddDevice(0, G.ObjToBytes(camera), "", "", 0);
        ShadowLooper.idleMainLooper();
        DeviceManager.getInstance().getDevList().add(camera);
    }

    /** Serial numbers in the order the list shows them. */
    static List<String> order(DeviceFragment devices) {
        List<String> sns = new ArrayList<>();
        for (int i = 0; i < devices.listAdapter.getCount(); i++) {
            sns.add(((SDBDeviceInfo) devices.listAdapter.getItem(i)).getSN());
        }
        return sns;
    }

    /** Serial number to name of each device in the logged-in account, as the stand-in keeps them. */
    static Map<String, String> inTheAccount() {
        Map<String, String> names = new LinkedHashMap<>();
        int size = G.ObjToBytes(new SDBDeviceInfo()).length;
        int user = FunSDK.RegUser((Message msg, MsgContent content) -> {
            for (int at = 0; content.pData != null && at + size <= content.pData.length; at += size) {
                byte[] one = new byte[size];
                System.arraycopy(content.pData, at, one, 0, size);
                SDBDeviceInfo info = new SDBDeviceInfo();
                G.BytesToObj(info, one);
                names.put(info.getSN(), info.getDevName());
            }
            return 0;
        });
        FunSDK.SysGetCurrentUserDevList(user, 0);
        ShadowLooper.idleMainLooper();
        FunSDK.UnRegUser(user);
        return names;
    }
}
