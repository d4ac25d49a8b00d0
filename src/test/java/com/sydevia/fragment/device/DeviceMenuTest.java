/*
 * Covers the delete, unbind and rename entries of a device row's menu. Each test logs in with one
 * camera and reaches the entry with DeviceList.tapInMenu. It answers the dialog that follows,
 * through AccountFlow for confirmations or the rename dialog directly. It then checks both the
 * list on screen and the account as DeviceList.inTheAccount reads it from FunSDK. Delete and
 * unbind share removeThroughMenu, and the two rename tests share rename.
 */
package com.sydevia.fragment.device;

import android.app.Dialog;
import android.widget.EditText;

import com.lib.FunSDK;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.account.AccountFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {

    /**
     * Starts the vendor server before every test.
     */
    @Before
    public void sharesServer() {
        VendorServer.start();
    }

    @Test
    public void deletingFromTheRowMenuRemovesTheDeviceFromTheListAndTheAccount() {
        MainScreen.logInWithOneCamera("menudel");
        removeThroughMenu(R.id.tv_delete_device);
    }

    @Test
    public void unbindingFromTheRowMenuTakesTheDeviceOffTheListAndTheAccount() {
        MainScreen.logInWithOneCamera("menuunb");
        // The menu offers unbinding while the camera is not armed.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "Detect.MotionDetect",
                "{\"Name\":\"Detect.MotionDetect.[0]\",\"Detect.MotionDetect.[0]\":{\"Enable\":false,\"EventHandler\":{\"MessageEnable\":false}}}", 0, 8000, 0);
        removeThroughMenu(R.id.tv_unbind_device);
    }

    @Test
    public void aDeleteThatTheAccountRefusesLeavesTheRowAndSaysWhy() {
        MainScreen.logInWithOneCamera("menugone");
        DeviceFragment devices = DeviceList.open(MainScreen.open());
        // The device leaves the account after the list has drawn it, so the row is still there
        // when its delete is asked for.
        FunSDK.SysDeleteDev(0, MainScreen.DEVICE_SN, "", "", 0);

        DeviceList.tapInMenu(devices, 0, R.id.tv_delete_device);
        // The left button of the message dialog confirms.
        AccountFlow.tapInDialog(R.id.dialog_message_left);

        assertEquals(1, devices.listAdapter.getCount());
        // The dialog text must carry -604118, and the text is the failure message.
        assertTrue(AccountFlow.dialogText(), AccountFlow.dialogText().contains("-604118"));
    }

    @Test
    public void renamingFromTheRowMenuShowsTheNewNameInTheListAndTheAccount() {
        MainScreen.logInWithOneCamera("menuren");
        DeviceFragment devices = DeviceList.open(MainScreen.open());

        rename(devices, "Garden");

        assertTrue(DeviceList.shows(devices.listView, "Garden"));
        assertEquals("Garden", DeviceList.inTheAccount().get(MainScreen.DEVICE_SN));
    }

    @Test
    public void anEmptyNewNameKeepsTheOldOne() {
        MainScreen.logInWithOneCamera("menuempty");
        DeviceFragment devices = DeviceList.open(MainScreen.open());

        // An empty name is typed and confirmed like any other.
        rename(devices, "");

        assertTrue(DeviceList.shows(devices.listView, MainScreen.DEVICE_NAME));
        assertEquals(MainScreen.DEVICE_NAME, DeviceList.inTheAccount().get(MainScreen.DEVICE_SN));
    }

    /** Taps the menu entry on the first row, confirms, and finds the device gone from the list and the account. */
    private static void removeThroughMenu(int entryId) {
        // Opens the main screen itself, so the caller logs in first and may change the camera's
        // config beforehand.
        DeviceFragment devices = DeviceList.open(MainScreen.open());

        DeviceList.tapInMenu(devices, 0, entryId);
        // The confirmation names the device that will go.
        assertTrue(AccountFlow.dialogText(), AccountFlow.dialogText().contains(MainScreen.DEVICE_NAME));
        AccountFlow.tapInDialog(R.id.dialog_message_left);

        // The row leaves the list, and the device leaves the account as well.
        assertEquals(0, devices.listAdapter.getCount());
        assertFalse(DeviceList.inTheAccount().containsKey(MainScreen.DEVICE_SN));
    }

    /** Types the name into the rename dialog of the first row's menu and confirms it. */
    private static void rename(DeviceFragment devices, String name) {
        DeviceList.tapInMenu(devices, 0, R.id.tv_rename);
        // The rename entry leaves its dialog as the latest one shown.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dev_name)).setText(name);
        rename.findViewById(R.id.modify_ok).performClick();
        // Lets the rename reach the list and the account before the checks.
        ShadowLooper.idleMainLooper();
    }
}
