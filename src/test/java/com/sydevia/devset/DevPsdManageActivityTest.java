package com.sydevia.devset;

import com.lib.FunSDK;
import com.sydevia.MainScreen;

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
        DevPsdManageActivity screen = change(settings, "", "Kq7#mZp2", "Kq7#mZp2");
        MainScreen.waitFor(screen::isFinishing);
        assertEquals("Modify_pwd_success", ShadowToast.getTextOfLatestToast());

        // The device now takes the new password, and only it.
        assertEquals("Kq7#mZp2", FunSDK.DevGetLocalPwd(MainScreen.DEVICE_SN));
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        FunSDK.DevSetLocalPwd(MainScreen.DEVICE_SN, "admin", "");
        DevBasicSettingActivity refused = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(refused::isFinishing);
        assertEquals("Analyze_Config_Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordOrAMismatchIsRefused() throws Exception {
        DevSettingActivity settings = DevSettings.open("percy");
        DevPsdManageActivity mismatch = change(settings, "", "Kq7#mZp2", "Kq7#mZp3");
        assertEquals("New_Psd_Same", ShadowToast.getTextOfLatestToast());
        assertFalse(mismatch.isFinishing());

        DevPsdManageActivity wrong = change(settings, "guess", "Kq7#mZp2", "Kq7#mZp2");
        DevSettings.waitForDialog("operator_failed(-11301)");
        assertFalse(wrong.isFinishing());
        assertEquals("", FunSDK.DevGetLocalPwd(MainScreen.DEVICE_SN));
    }
}
