/*
 * Robolectric tests of changing the device login from device settings. change() fills the old, new
 * and repeated password, taps OK without waiting, and leaves each test to check the outcome. The
 * outcomes are a saved password the app then uses, a refused mismatch or wrong old password, and,
 * on the device's hotspot, a new user and password set through SetDevPsdActivity. Each success is
 * checked by opening basic settings, which loads from the device with the stored login.
 */
package com.sydevia.devset;

import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.adddevice.AddDeviceFlow;
import com.sydevia.activity.adddevice.SetDevPsdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DevPsdManageActivityTest extends DevSettings {

    private static DevPsdManageActivity change(DevSettingActivity settings, String old, String password, String again) {
        DevPsdManageActivity screen = DevSettings.tap(settings, R.id.lsi_dev_userpwd, DevPsdManageActivity.class);
        screen.oldPwdEdit.getEditView().setText(old);
        screen.newPwdEdit.getEditView().setText(password);
        screen.confirmPwdEdit.getEditView().setText(again);
        screen.okButton.performClick();
        return screen;
    }

    @Test
    public void theNewPasswordIsTheOneTheAppLogsInWith() throws Exception {
        DevSettingActivity settings = DevSettings.open("penny");
        // The old password is empty because the device starts with an empty one, as the refusal
        // test confirms.
        DevPsdManageActivity screen = change(settings, "", "Kq7#mZp2", "Kq7#mZp2");
        MainScreen.waitFor(screen::isFinishing);
        assertEquals("Modify_pwd_success", ShadowToast.getTextOfLatestToast());

        // The device now takes the new password, and only it.
        assertEquals("Kq7#mZp2", FunSDK.DevGetLocalPwd(MainScreen.DEVICE_SN));
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        // Putting the app's stored login back to admin with an empty password makes the next basic
        // settings load fail.
        FunSDK.DevSetLocalPwd(MainScreen.DEVICE_SN, "admin", "");
        DevBasicSettingActivity refused = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(refused::isFinishing);
        assertEquals("Analyze_Config_Failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * On the hotspot of a device that still has its random user (login type 3), the password row
     * replaces that user and password; the app then logs in to the device with the new ones.
     */
    @Test
    public void onTheDevicesHotspotTheRandomUserIsReplaced() throws Exception {
        // The device is placed with user ruse and password rpw123 before the fresh process starts,
        // so the new process finds it from the start.
        NearbyDevices.place(MainScreen.DEVICE_SN, 0, "ruse", "rpw123", null);
        FreshProcess.start();
        AccountFlow.noAutoLogin();
        // The phone joins the device's own hotspot before the login screen opens.
        AddDeviceFlow.phoneOnWifi(NearbyDevices.hotspotOf(MainScreen.DEVICE_SN));
        LoginPageActivity login = AccountFlow.openLogin();
        // Tapping ap_login_check before agreeing leads the login screen to start MainActivity,
        // which becomes the main screen that tapSettings uses.
        login.findViewById(R.id.ap_login_check).performClick();
        AccountFlow.agree();
        DevSettings.main = DevSettings.started(login, MainActivity.class);
        DevSettingActivity settings = DevSettings.tapSettings();

        // On this path the password row opens SetDevPsdActivity, which also sets a user name,
        // instead of DevPsdManageActivity.
        SetDevPsdActivity screen = DevSettings.tap(settings, R.id.lsi_dev_userpwd, SetDevPsdActivity.class);
        screen.userNameEd.setEditText("owner4");
        screen.et_dev_pwd.setEditText("Cam2024ok");
        screen.et_dev_pwd_confirm.setEditText("Cam2024ok");
        screen.btn_save.performClick();
        MainScreen.waitFor(screen::isFinishing);
        assertEquals("Modify_pwd_success", ShadowToast.getTextOfLatestToast());

        // The app now stores owner4 as the device user, and basic settings must load with those
        // credentials.
        assertEquals("owner4", FunSDK.DevGetLocalUserName(MainScreen.DEVICE_SN));
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchIsRefused() throws Exception {
        DevSettingActivity settings = DevSettings.open("percy");
        // The two new entries differ, so the screen refuses them with New_Psd_Same and stays open.
        DevPsdManageActivity mismatch = change(settings, "", "Kq7#mZp2", "Kq7#mZp3");
        assertEquals("New_Psd_Same", ShadowToast.getTextOfLatestToast());
        assertFalse(mismatch.isFinishing());

        // A wrong old password is refused with error -11301 in a dialog, and the stored password
        // stays empty.
        DevPsdManageActivity wrong = change(settings, "guess", "Kq7#mZp2", "Kq7#mZp2");
        DevSettings.waitForDialog("operator_failed(-11301)");
        assertFalse(wrong.isFinishing());
        assertEquals("", FunSDK.DevGetLocalPwd(MainScreen.DEVICE_SN));
    }
}
