/*
 * Robolectric tests of the basic settings screen, where each visit waits for systemInfo before
 * rows are read. One test renames the device, changes flip, mirror, voice tip and volume, and
 * saves through the title bar. It then checks that a reopened screen and the device list show
 * every change. The other loads a camera whose MultiLanguage config is an empty list and checks
 * that the screen still shows the name and saves.
 */
package com.sydevia.devset;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.sydevia.MainScreen;
import com.sydevia.manager.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevBasicSettingActivityTest extends DevSettings {

    @Test
    public void theNameFlipMirrorVolumeAndVoiceTipsAreSavedAndShownAgain() throws Exception {
        DevSettingActivity settings = DevSettings.open("basil");
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        assertEquals(MainScreen.DEVICE_NAME, basic.devNameItem.getRightText());

        basic.devNameItem.performClick();
        // The rename dialog is a fragment, and idling commits it so it can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment rename = (DialogFragment) basic.getSupportFragmentManager().findFragmentByTag("onShowEditDialog");
        ((EditText) rename.getDialog().findViewById(R.id.input_edittext)).setText("Garden");
        rename.getDialog().findViewById(R.id.tv_ok).performClick();
        // Each click flips its 0/1 row; the reopened screen shows flip and mirror at 1 and voice
        // tip at 0, so voice tip started at 1.
        basic.flipItem.performClick();
        basic.mirrorItem.performClick();
        basic.voiceTipItem.performClick();
        // A seek bar progress of 35 is what the volume row later shows as "35".
        basic.volumeItem.getExtraSeekbar().setProgress(35);
        basic.titleBar.getRightBtn().performClick();
        MainScreen.waitFor(basic::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        // Saving also renames the device in DeviceManager, and the next visit shows that name in
        // the video widget's channel title.
        assertEquals("Garden", DeviceManager.getInstance().getDeviceInfo(MainScreen.DEVICE_SN).getDevName());

        DevBasicSettingActivity again = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> again.systemInfo);
        assertEquals("Garden", again.devNameItem.getRightText());
        assertEquals("Garden", again.videoWidget.getChannelTitle().getName());
        assertEquals(1, again.flipItem.getRightValue());
        assertEquals(1, again.mirrorItem.getRightValue());
        assertEquals(0, again.voiceTipItem.getRightValue());
        assertEquals("35", again.volumeItem.getRightText());
        assertTrue(again.statusLedItem.isShown());
    }

    @Test
    public void aCameraWithoutLanguagesShowsItsNameAndSavesItsFlip() throws Exception {
        // With the MultiLanguage config an empty list, the screen must still load the name and
        // save the flip.
        DevSettingActivity settings = DevSettings.open("basia", "MultiLanguage", "[]");
        DevBasicSettingActivity basic = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> basic.systemInfo);
        assertEquals(MainScreen.DEVICE_NAME, basic.devNameItem.getRightText());

        basic.flipItem.performClick();
        basic.titleBar.getRightBtn().performClick();
        MainScreen.waitFor(basic::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());

        DevBasicSettingActivity again = DevSettings.tap(settings, R.id.lsi_device_basic_setting, DevBasicSettingActivity.class);
        MainScreen.waitFor(() -> again.systemInfo);
        assertEquals(1, again.flipItem.getRightValue());
    }
}
