package com.sydevia.devset;

import com.lib.SDCard;
import com.sydevia.MainScreen;
import com.sydevia.activity.playback.PlaybackScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevStorageSettingActivityTest extends DevSettings {

    @Test
    public void theCardsSpaceShowsAndFormatEmptiesIt() throws Exception {
        DevSettingActivity settings = DevSettings.open("sal");
        SDCard.format(MainScreen.DEVICE_SN);
        // 2000 minutes of recording at 8 KB a second take 937 MB of the 32 GB card.
        SDCard.addRecording(MainScreen.DEVICE_SN, SDCard.NORMAL, PlaybackScreen.today(1), 120000);
        DevStorageSettingActivity storage = DevSettings.tap(settings, R.id.lsi_video_cloud_storage, DevStorageSettingActivity.class);
        MainScreen.waitFor(() -> storage.formatButton.isEnabled());
        assertEquals("32.00GB", storage.totalSpaceItem.getRightText());
        assertEquals("31.08GB", storage.remainSpaceItem.getRightText());

        storage.formatButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_left).performClick();
        MainScreen.waitFor(() -> "format_s".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> "32.00GB".equals(storage.remainSpaceItem.getRightText()));
    }
}
