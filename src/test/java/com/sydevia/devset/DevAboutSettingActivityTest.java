package com.sydevia.devset;

import com.lib.vendorhttp.VendorServer;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevAboutSettingActivityTest extends DevSettings {
    private static final String NEW_FIRMWARE = "V5.00.R02.00030002.10010.140400.0000000";
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void backToThePhoneZone() {
        TimeZone.setDefault(phoneZone);
    }

    private static DevSettingActivity openWithPaths(String account, String... configs) throws ReflectiveOperationException {
        DevSettingActivity settings = DevSettings.open(account, configs);
        // The paths that the login screen sets up.
        MyApplication.getInstance().initLocalPath();
        return settings;
    }

    private static DevAboutSettingActivity about(DevSettingActivity settings) {
        DevAboutSettingActivity about = DevSettings.tap(settings, R.id.lsi_about, DevAboutSettingActivity.class);
        MainScreen.waitFor(() -> about.systemInfo);
        return about;
    }

    @Test
    public void newerFirmwareOnTheUpgradeServerIsInstalledOnline() throws Exception {
        DevSettingActivity settings = openWithPaths("ursula");
        DevAboutSettingActivity none = about(settings);
        assertEquals("V5.00.R02.00030001.10010.140400.0000000", none.versionItem.getRightText());
        assertEquals("already_latest", none.firmwareStatusText.getText().toString());

        VendorServer.putFirmware(MainScreen.DEVICE_SN, "{\"version\":\"" + NEW_FIRMWARE + "\"}");
        DevAboutSettingActivity about = about(settings);
        assertEquals("click_update", about.firmwareStatusText.getText().toString());
        about.findViewById(R.id.fl_firmware_get_ctl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qmui_confirm_btn).performClick();
        MainScreen.waitFor(about.upgradeDialog::isSuccess);
        assertEquals("already_latest", about.firmwareStatusText.getText().toString());

        DevAboutSettingActivity again = about(settings);
        assertEquals(NEW_FIRMWARE, again.versionItem.getRightText());
        assertEquals("already_latest", again.firmwareStatusText.getText().toString());
    }

    @Test
    public void timeSyncAndFactoryResetChangeWhatTheDeviceHolds() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        DevSettingActivity settings = openWithPaths("tessa", "Camera.Param",
                "[{\"PictureFlip\":\"0x00000001\",\"PictureMirror\":\"0x00000000\",\"DncThr\":30}]");
        DevAboutSettingActivity about = about(settings);
        String factoryZone = about.timeZoneItem.getRightText();
        about.findViewById(R.id.dev_time_setting).performClick();
        DevSettings.confirm();
        MainScreen.waitFor(() -> "Time_Syn_Success".equals(ShadowToast.getTextOfLatestToast()));
        String phoneZone = about.timeZoneItem.getRightText();
        assertTrue(!phoneZone.equals(factoryZone));
        assertEquals(phoneZone, about(settings).timeZoneItem.getRightText());

        DevBasicSettingActivity flipped = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> flipped.systemInfo);
        assertEquals(1, flipped.flipItem.getRightValue());

        DevAboutSettingActivity reset = about(settings);
        reset.resetButton.performClick();
        DevSettings.confirm();
        DevSettings.startedIntent(reset, MainActivity.class);
        assertEquals("factory_settings_success_restart", ShadowToast.getTextOfLatestToast());
        assertEquals(factoryZone, about(settings).timeZoneItem.getRightText());
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        assertEquals(0, basic.flipItem.getRightValue());
    }
}
