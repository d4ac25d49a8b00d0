/*
 * Robolectric tests of adding a device by serial number or share code. serialForm opens
 * SnAddDevActivity from the "+" and at once cancels the scanner that the screen starts, which
 * leaves the form for typed or pasted serials. Other tests feed a QR picture through
 * AddDeviceFlow.scanPicture instead. Each successful add ends in AddDeviceFlow.mainScreenLists.
 * Results are then checked in the SDK's local login, in the account's device record or in the
 * device tab's rows.
 */
package com.sydevia.activity.adddevice;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.fragment.device.DeviceFragment;
import com.ui.controls.ButtonCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnAddDevActivityTest {

    /** The "+" opens the scanner first; leaving it by the back key keeps the serial form. */
    private static SnAddDevActivity serialForm(String account) {
        SnAddDevActivity add = AddDeviceFlow.openFromPlus(account, R.id.pre_btn_check_device_sn_type3, SnAddDevActivity.class);
        // The screen starts the scanner for a result as soon as it opens; checking the class of
        // that intent confirms the form comes up this way.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(GoogleScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Returning a cancelled result is what the back key would give, and it leaves the serial
        // form on screen.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        return add;
    }

    @Test
    public void aTypedSerialNumberAddsTheDevice() {
        String sn = "d1a0000000000001";
        NearbyDevices.place(sn, 0, "admin", "", "Home");
        SnAddDevActivity add = serialForm("dora");

        assertTrue("the serial can be typed", add.snEditText.isEnabled());
        add.snEditText.setText(sn);
        AddDeviceFlow.click(add, R.id.id_btn_add);

        AddDeviceFlow.mainScreenLists(add, sn);
    }

    /** A device's share code pasted into the serial field puts its serial there, and the device is added. */
    @Test
    public void aPastedShareCodeAddsTheDevice() {
        String sn = "d1d0000000000004";
        NearbyDevices.place(sn, 0, "admin", "pw1234", "Home");
        SnAddDevActivity add = serialForm("dave");
        ClipboardManager clipboard = (ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the encoded share code, not the serial; the type argument 0 matches
        // the type the device was placed with.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", FunSDK.EncDevInfo(sn, "admin", "pw1234", 0)));

        // Pasting through the text context menu runs the field's paste handling, which replaces
        // the code with the serial it carries.
        add.snEditText.onTextContextMenuItem(android.R.id.paste);
        assertEquals(sn, add.snEditText.getText().toString());
        AddDeviceFlow.click(add, R.id.id_btn_add);

        AddDeviceFlow.mainScreenLists(add, sn);
    }

    /** The scan icon beside the serial field opens the scanner again. */
    @Test
    public void theScanIconOpensTheScanner() {
        SnAddDevActivity add = serialForm("dick");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(add.scanImage.isShown());
        AddDeviceFlow.click(add, R.id.id_device_scan);

        // As in serialForm, the scanner is expected to be started for a result.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(GoogleScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
    }

    /** A device's code that names a login other than admin adds the device under that login. */
    @Test
    public void aCodeWithAnotherLoginAddsTheDeviceUnderThatLogin() throws Exception {
        String sn = "d1c0000000000003";
        NearbyDevices.place(sn, 0, "guest", "pw1234", "Home");
        SnAddDevActivity add = AddDeviceFlow.openFromPlus("dina", R.id.pre_btn_check_device_sn_type3, SnAddDevActivity.class);
        // This test opens the form straight from the "+" without serialForm; the QR picture is
        // handed to the scanner and read from there.
        AddDeviceFlow.scanPicture(add, AddDeviceFlow.qrPicture(FunSDK.EncDevInfo(sn, "guest", "pw1234", 0)));

        AddDeviceFlow.mainScreenLists(add, sn);
        // The login from the code is kept in two places: the SDK's local login and the account's
        // device record, whose login name is read with G.ToString.
        assertEquals("guest", FunSDK.DevGetLocalUserName(sn));
        assertEquals("guest", G.ToString(AddDeviceFlow.inAccount(sn).st_4_loginName));
    }

    /** The account takes a serial that no device has; the device tab lists it off line, beside the camera on line. */
    @Test
    public void aSerialThatNoDeviceAnswersForIsListedOffLine() {
        // No device is placed with this serial, so nothing answers for it.
        String sn = "0badc0ffee123456";
        SnAddDevActivity add = serialForm("dean");
        add.snEditText.setText(sn);
        AddDeviceFlow.click(add, R.id.id_btn_add);

        DeviceFragment devices = (DeviceFragment) AddDeviceFlow.next(add, MainActivity.class).deviceFragment;
        // The account has two rows: the camera that logging in gives it, and the new serial. The
        // wait lasts until both are listed and the camera's row is drawn showing on line (1).
        MainScreen.waitFor(() -> devices.listAdapter.getCount() == 2 && stateShown(devices, MainScreen.DEVICE_SN) == 1);
        // The new device's row shows 0, and the account's record agrees that it is off line.
        assertEquals(0, stateShown(devices, sn));
        assertFalse(AddDeviceFlow.inAccount(sn).isOnline);
    }

    /** The on-line state that the device's row shows (its state button), -1 while the row is not drawn. */
    private static int stateShown(DeviceFragment devices, String sn) {
        // Each drawn row is found by its position tag; a row that is not drawn has no view, so it
        // falls through to -1.
        for (int i = 0; i < devices.listAdapter.getCount(); i++) {
            View row = devices.listView.findViewWithTag(i);
            if (row != null && sn.equals(((SDBDeviceInfo) devices.listAdapter.getItem(i)).getSN())) {
                return ((ButtonCheck) row.findViewById(R.id.btn_check)).getBtnValue();
            }
        }
        return -1;
    }

    @Test
    public void aWrongOrEmptySerialNumberIsRefused() {
        SnAddDevActivity add = serialForm("dirk");

        // With the field left empty, pressing add shows the invalid-serial toast.
        AddDeviceFlow.click(add, R.id.id_btn_add);
        assertEquals(FunSDK.TS("sn_invalid"), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next assertion can only pass on a toast raised by the
        // malformed serial.
        ShadowToast.reset();
        add.snEditText.setText("12ab-34");
        AddDeviceFlow.click(add, R.id.id_btn_add);
        assertEquals(FunSDK.TS("sn_invalid"), ShadowToast.getTextOfLatestToast());
        // Nothing is stored in the account for the refused serial.
        assertNull(AddDeviceFlow.inAccount("12ab-34"));
    }

    /**
     * A 4G device's share code (serial, user, password, type and time), read from a picture chosen
     * in the scanner's album; the new device has no password yet, so one is set, then its name.
     */
    @Test
    public void aShareCodePictureAddsTheDeviceWithPasswordAndName() throws Exception {
        String sn = "d1b0000000000002";
        NearbyDevices.place(sn, 0, "admin", "", "Home");
        // The code carries an empty password, so after the scan the app asks for a new one.
        File picture = AddDeviceFlow.qrPicture(FunSDK.EncDevInfo(sn, "admin", "", 0));

        SnAddDevActivity add = AddDeviceFlow.openFromPlus("dana", R.id.pre_btn_check_device_sn_type2, SnAddDevActivity.class);
        AddDeviceFlow.scanPicture(add, picture);

        // SetDevPsdActivity comes next because the device has no password; the same value goes
        // into both fields.
        SetDevPsdActivity password = AddDeviceFlow.next(add, SetDevPsdActivity.class);
        password.et_dev_pwd.setEditText("Cam2024ok");
        password.et_dev_pwd_confirm.setEditText("Cam2024ok");
        AddDeviceFlow.click(password, R.id.btn_save);
        SetDevNameActivity name = AddDeviceFlow.next(password, SetDevNameActivity.class);
        name.nameEdit.setText("Garage");
        AddDeviceFlow.click(name, R.id.btn_device_add_save);

        AddDeviceFlow.mainScreenLists(name, sn);
        assertEquals("Garage", AddDeviceFlow.inAccount(sn).getDevName());
        // The password set here is the one kept locally for the device, and the typed name becomes
        // the account's device name.
        assertEquals("Cam2024ok", FunSDK.DevGetLocalPwd(sn));
    }

}
