/*
 * Robolectric tests of the device about screen against simulated cameras and servers, opened from
 * device settings for a given account. The about() helper taps the about row and waits for
 * systemInfo before any row is read. Each test drives firmware upgrade, reboot, time sync, factory
 * reset or copying the serial, then checks the rows of a newly opened about screen, so values come
 * back from the device rather than from the screen just acted on. The default time zone is kept
 * per test and restored afterwards because one test changes it.
 */
package com.sydevia.devset;

import android.widget.Button;
import android.widget.ListView;

import app.adapter.FileBrowserAdapter;
import com.lib.FunSDK;
import com.lib.vendorhttp.VendorServer;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.fragment.FileManagerFragment;
import com.sydevia.widget.FileManagerListLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevAboutSettingActivityTest extends DevSettings {
    /**
     * This is the version the upgrade server and the local file offer. It differs from the version
     * the simulated camera starts with in one group only, and the screen treats it as newer.
     */
    private static final String NEW_FIRMWARE = "V5.00.R02.00030002.10010.140400.0000000";
    /**
     * JUnit makes a new instance for each test, so this holds the zone in force when that test
     * began.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void backToThePhoneZone() {
        TimeZone.setDefault(phoneZone);
    }

    private static DevSettingActivity openWithPaths(String account, String... configs) throws ReflectiveOperationException {
        // configs is passed on as config name and JSON pairs, as the time-sync test shows.
        DevSettingActivity settings = DevSettings.open(account, configs);
        // The paths that the login screen sets up.
        MyApplication.getInstance().initLocalPath();
        return settings;
    }

    private static DevAboutSettingActivity about(DevSettingActivity settings) {
        DevAboutSettingActivity about = DevSettings.tap(settings, R.id.lsi_about, DevAboutSettingActivity.class);
        // Every call opens a fresh screen and returns only once its systemInfo is set, so callers
        // never read rows before the load.
        MainScreen.waitFor(() -> about.systemInfo);
        return about;
    }

    @Test
    public void newerFirmwareOnTheUpgradeServerIsInstalledOnline() throws Exception {
        DevSettingActivity settings = openWithPaths("ursula");
        // With nothing on the upgrade server, the first visit shows the starting version and
        // already_latest.
        DevAboutSettingActivity none = about(settings);
        assertEquals("V5.00.R02.00030001.10010.140400.0000000", none.versionItem.getRightText());
        assertEquals("already_latest", none.firmwareStatusText.getText().toString());

        // Registering a newer version for this serial makes the next about screen offer the
        // update.
        VendorServer.putFirmware(MainScreen.DEVICE_SN, "{\"version\":\"" + NEW_FIRMWARE + "\"}");
        DevAboutSettingActivity about = about(settings);
        assertEquals("click_update", about.firmwareStatusText.getText().toString());
        about.findViewById(R.id.fl_firmware_get_ctl).performClick();
        // The prompt's words are on the buttons that act: "now" starts the upgrade.
        Button now = ShadowDialog.getLatestDialog().findViewById(R.id.qmui_confirm_btn);
        assertTrue(now.isShown());
        assertEquals("click_now", now.getText().toString());
        now.performClick();
        MainScreen.waitFor(about.upgradeDialog::isSuccess);
        assertEquals("already_latest", about.firmwareStatusText.getText().toString());

        // A new about screen reads the version back, so the upgrade must have reached the device.
        DevAboutSettingActivity again = about(settings);
        assertEquals(NEW_FIRMWARE, again.versionItem.getRightText());
        assertEquals("already_latest", again.firmwareStatusText.getText().toString());
    }

    /**
     * On the phone's Wi-Fi the camera is reached directly, so a firmware file among the received
     * files can be installed; a reboot then starts the camera's run time again.
     */
    @Test
    public void aFirmwareFileIsInstalledFromThePhoneAndTheRebootStartsTheRunTimeAgain() throws Exception {
        // Device type 0 is on the Wi-Fi named Office and is reached directly from the phone, which
        // is the case where a local file may be installed.
        DevSettingActivity settings = DevSettings.openOnWifi("ulrike", 0, "Office");
        MyApplication.getInstance().initLocalPath();
        File firmware = new File(MyApplication.MEDIA_PATH, "IPC_50X20_" + NEW_FIRMWARE + ".bin");
        // The file sits in the media path where received files are kept, with the new version in
        // its name; its 1024 zero bytes are never checked.
        Files.write(firmware.toPath(), new byte[1024]);
        // 185 minutes of clock time is 3 hours 5 minutes, which the run time row shows as
        // 0day3hour5minute.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(185));
        DevAboutSettingActivity about = about(settings);
        assertEquals("0day3hour5minute", about.runTimeItem.getRightText());
        // The local file status arrives after the load, so the test waits for it rather than
        // asserting at once.
        MainScreen.waitFor(() -> "already_latest_local_update".equals(about.firmwareStatusText.getText().toString()));

        // The phone's shared storage, which the picker asks about.
        ShadowEnvironment.addExternalDir("sdcard");
        about.findViewById(R.id.fl_firmware_get_ctl).performClick();
        ShadowLooper.idleMainLooper();
        FileManagerFragment picker = (FileManagerFragment) about.getSupportFragmentManager().findFragmentById(R.id.fl_file_manager_fm_ctl);
        ListView files = ((FileManagerListLayout) picker.pageLayouts.get(0)).getListView();
        FileBrowserAdapter adapter = (FileBrowserAdapter) files.getAdapter();
        // This finds the picker row whose path is the firmware file; getAsInt throws if the file
        // is not listed, which fails the test.
        int position = IntStream.range(0, adapter.getCount()).filter(i -> firmware.getPath().equals(adapter.getFilePath(i))).findFirst().getAsInt();
        shadowOf(files).performItemClick(position);
        picker.confirmButton.performClick();
        // 100 ms of main-looper time lets the confirm dialog appear before its button is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.qmui_confirm_btn).performClick();
        MainScreen.waitFor(about.upgradeDialog::isSuccess);
        assertEquals(NEW_FIRMWARE, about(settings).versionItem.getRightText());

        DevAboutSettingActivity reboot = about(settings);
        // A reboot needs confirming, after which the app returns to MainActivity with a toast, and
        // a new about screen shows the run time from zero.
        reboot.findViewById(R.id.dev_restart).performClick();
        DevSettings.confirm();
        DevSettings.startedIntent(reboot, MainActivity.class);
        assertEquals("dev_restart", ShadowToast.getTextOfLatestToast());
        assertEquals("0day0hour0minute", about(settings).runTimeItem.getRightText());
    }

    @Test
    public void timeSyncAndFactoryResetChangeWhatTheDeviceHolds() throws Exception {
        // A fixed GMT+8 zone makes the phone's zone differ from the one the device holds, so the
        // sync visibly changes the zone row.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        // The camera starts with PictureFlip at 1, so basic settings show flip on before the reset
        // and off after it.
        DevSettingActivity settings = openWithPaths("tessa", "Camera.Param",
                "[{\"PictureFlip\":\"0x00000001\",\"PictureMirror\":\"0x00000000\",\"DncThr\":30}]");
        DevAboutSettingActivity about = about(settings);
        String factoryZone = about.timeZoneItem.getRightText();
        about.findViewById(R.id.dev_time_setting).performClick();
        DevSettings.confirm();
        MainScreen.waitFor(() -> "Time_Syn_Success".equals(ShadowToast.getTextOfLatestToast()));
        String phoneZone = about.timeZoneItem.getRightText();
        assertTrue(!phoneZone.equals(factoryZone));
        // A new about screen showing the same zone shows that the sync was stored on the device.
        assertEquals(phoneZone, about(settings).timeZoneItem.getRightText());

        DevBasicSettingActivity flipped = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> flipped.systemInfo);
        assertEquals(1, flipped.flipItem.getRightValue());

        DevAboutSettingActivity reset = about(settings);
        // Factory reset must bring back both the device's original zone and its flip value.
        reset.resetButton.performClick();
        DevSettings.confirm();
        DevSettings.startedIntent(reset, MainActivity.class);
        assertEquals("factory_settings_success_restart", ShadowToast.getTextOfLatestToast());
        assertEquals(factoryZone, about(settings).timeZoneItem.getRightText());
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        assertEquals(0, basic.flipItem.getRightValue());
    }

    @Test
    public void copyingTheSerialOfACameraThatWentOffLineLeavesTheScreenOpen() throws Exception {
        DevSettingActivity settings = openWithPaths("oscar");
        // The device goes off line before the about screen opens, so the test taps copy without
        // waiting for systemInfo and expects the screen to stay open.
        FunSDK.setOnline(MainScreen.DEVICE_SN, false);
        DevAboutSettingActivity about = DevSettings.tap(settings, R.id.lsi_about, DevAboutSettingActivity.class);
        about.copySnButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(about.isFinishing());
    }
}
