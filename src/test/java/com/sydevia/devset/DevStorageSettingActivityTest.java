/*
 * Checks the camera's storage settings screen: the card sizes it shows before and after a format,
 * and the recording switches the camera keeps. Each test opens the device settings through
 * DevSettings.open, taps the storage row, and waits until the format button is enabled before
 * reading any value. Reopening the row from the same settings screen reads the values back from
 * the camera.
 */
package com.sydevia.devset;

import com.lib.SDCard;
import com.sydevia.MainScreen;
import com.sydevia.activity.playback.PlaybackScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevStorageSettingActivityTest extends DevSettings {

    @Test
    public void theCardsSpaceShowsAndFormatEmptiesIt() throws Exception {
        DevSettingActivity settings = DevSettings.open("sal");
        // Formatting first leaves the card holding only the recording added next, so the free
        // space depends on that recording alone.
        SDCard.format(MainScreen.DEVICE_SN);
        // 2000 minutes of recording at 8 KB a second take 937 MB of the 32 GB card.
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.NORMAL, PlaybackScreen.today(1), 120000);
        DevStorageSettingActivity storage = DevSettings.tap(settings, R.id.lsi_video_cloud_storage, DevStorageSettingActivity.class);
        MainScreen.waitFor(() -> storage.formatButton.isEnabled());
        assertEquals("32.00GB", storage.totalSpaceItem.getRightText());
        // 937.5 MB is 0.9155 GB, and 32.00 − 0.9155 = 31.0845, which shows rounded as 31.08GB.
        assertEquals("31.08GB", storage.remainSpaceItem.getRightText());

        storage.formatButton.performClick();
        // dialog_message_left is the format dialog's confirm button. After it, the test waits for
        // the format_s toast and for the free space to return to the full 32.00GB.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_left).performClick();
        MainScreen.waitFor(() -> "format_s".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> "32.00GB".equals(storage.remainSpaceItem.getRightText()));
    }

    @Test
    public void stoppingRecordingOnAFullCardIsKeptByTheCamera() throws Exception {
        DevSettingActivity settings = DevSettings.open("sue");
        DevStorageSettingActivity storage = DevSettings.tap(settings, R.id.lsi_video_cloud_storage, DevStorageSettingActivity.class);
        MainScreen.waitFor(() -> storage.formatButton.isEnabled());
        // A new camera overwrites a full card, and the screen opens without an error.
        assertEquals(1, storage.overwriteButton.getBtnValue());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), "operator_failed")));

        storage.stopRecordButton.performClick();
        // Idling the main looper runs the click's queued work before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertNotEquals("Data_exception", ShadowToast.getTextOfLatestToast());

        // The stop-recording value is kept at 1, and overwrite, 1 before, now reads 0. So turning
        // stopping on leaves overwriting off in what the camera holds.
        DevStorageSettingActivity again = DevSettings.tap(settings, R.id.lsi_video_cloud_storage, DevStorageSettingActivity.class);
        MainScreen.waitFor(() -> again.formatButton.isEnabled());
        assertEquals(1, again.stopRecordButton.getBtnValue());
        assertEquals(0, again.overwriteButton.getBtnValue());
    }
}
