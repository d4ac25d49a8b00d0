/*
 * Checks the device media screen's list of pictures on the camera's card and the picture viewer it
 * opens. PlaybackScreen.cameraWithRecordings logs in a camera, and SDCard.addPicture puts alarm
 * pictures at given hours today on its card. Each test opens the list from the live view's
 * all-media button, waits until fileList has the expected size, clicks the first row after the
 * header views and builds the viewer from the intent the list started. The second test first
 * writes a file under MyApplication.PATH_PHOTO with the name RecordFileName builds, so the viewer
 * finds the picture already on the phone.
 */
package com.sydevia.activity;

import android.content.Intent;

import com.lib.SDCard;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.main.MyApplication;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.playback.PlaybackScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.RecordFileName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceMediaActivityTest {

    @Test
    public void theDaysPicturesOpenAndSaveToThePhone() {
        PlaybackScreen.cameraWithRecordings("deb");
        SDCard.addPicture(MainScreen.DEVICE_SN, SDCard.ALARM, PlaybackScreen.today(8));
        // Pictures at 8 and 15 o'clock; newest first puts the 15 o'clock one at index 0.
        SDCard.addPicture(MainScreen.DEVICE_SN, SDCard.ALARM, PlaybackScreen.today(15));

        DeviceMediaActivity media = Robolectric.buildActivity(DeviceMediaActivity.class, PlaybackScreen.fromLiveView(R.id.imageViewAll)).setup().get();
        // Only the pictures are listed, the newest first.
        MainScreen.waitFor(() -> media.fileList.size() == 2);
        // One more looper pass so the list's rows catch up with fileList before a row is clicked.
        ShadowLooper.idleMainLooper();
        assertEquals(15, ((H264_DVR_FILE_DATA) media.fileList.get(0)).st_3_beginTime.st_4_hour);

        // Offsetting by getHeaderViewsCount clicks the first picture rather than a header.
        media.listView.performItemClick(null, media.listView.getHeaderViewsCount(), 0);
        Intent open = shadowOf(media).getNextStartedActivity();
        DeviceMediaViewActivity picture = Robolectric.buildActivity(DeviceMediaViewActivity.class, open).setup().get();
        // Runs main-looper work due within two seconds, after which Save must be on.
        shadowOf(picture.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(picture.findViewById(R.id.text_save).isEnabled());

        picture.findViewById(R.id.text_save).performClick();
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(picture.savePath).length() > 0);
        // PATH_PHOTO is set again by the app when it starts, so the saved file must land under it.
        assertTrue(picture.savePath.startsWith(MyApplication.PATH_PHOTO));
    }

    /** A picture saved to the phone before has no download to copy from, so Save is off. */
    @Test
    public void aPictureAlreadyOnThePhoneIsShownWithSaveOff() throws IOException {
        PlaybackScreen.cameraWithRecordings("dee");
        SDCard.addPicture(MainScreen.DEVICE_SN, SDCard.ALARM, PlaybackScreen.today(8));
        DeviceMediaActivity media = Robolectric.buildActivity(DeviceMediaActivity.class, PlaybackScreen.fromLiveView(R.id.imageViewAll)).setup().get();
        MainScreen.waitFor(() -> media.fileList.size() == 1);
        ShadowLooper.idleMainLooper();

        media.listView.performItemClick(null, media.listView.getHeaderViewsCount(), 0);
        Intent open = shadowOf(media).getNextStartedActivity();
        H264_DVR_FILE_DATA picture = (H264_DVR_FILE_DATA) open.getSerializableExtra("fileData");
        // The same file data and name builder as the viewer, so the file sits where it looks for a
        // saved picture.
        File saved = new File(MyApplication.PATH_PHOTO, RecordFileName.buildFileName(picture, 1, false));
        // The photo folder may not exist yet in a new test, so it is created before the write.
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1, 2, 3});
        }

        DeviceMediaViewActivity view = Robolectric.buildActivity(DeviceMediaViewActivity.class, open).setup().get();
        shadowOf(view.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(view.findViewById(R.id.text_save).isEnabled());
    }
}
