/*
 * Robolectric test of the record settings screen. It waits for recordParam, changes record mode,
 * audio, quality and packet length, saves through the title bar, and checks that a reopened screen
 * reads every change back.
 */
package com.sydevia.devset;

import com.sydevia.MainScreen;
import com.sydevia.activity.alarm.AlarmFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevRecordSettingActivityTest extends DevSettings {

    @Test
    public void recordModeQualityAudioAndPacketLengthAreSavedAndShownAgain() throws Exception {
        DevSettingActivity settings = DevSettings.open("rory");
        DevRecordSettingActivity record = DevSettings.tap(settings, R.id.lsi_record_settings, DevRecordSettingActivity.class);
        // Rows are read only after recordParam is set.
        MainScreen.waitFor(() -> record.configHolder.recordParam);
        assertEquals(1, record.recordModeItem.getRightValue());
        assertEquals("60minute", record.packetLengthItem.getRightText());

        // Record mode and audio are 0/1 rows; one click each turns mode from 1 to 0 and leaves
        // audio at 0 on the reopened screen.
        record.recordModeItem.performClick();
        record.audioItem.performClick();
        assertEquals("Good", record.qualityItem.getRightText());
        record.qualityItem.performClick();
        // The sixth choice is "Best", which its row shows at once.
        AlarmFlow.layOut(record.qualitySpinner.recyclerView).getChildAt(5).findViewById(R.id.lsi_extra_spinner).performClick();
        assertEquals("Best", record.qualityItem.getRightText());
        // Progress 25 is set on the bar rather than a length in minutes, and the reopened screen
        // shows it as 30minute.
        record.packetLengthSeekBar.setProgress(25);
        record.titleBar.findViewById(R.id.right_tv).performClick();
        MainScreen.waitFor(record::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());

        DevRecordSettingActivity again = DevSettings.tap(settings, R.id.lsi_record_settings, DevRecordSettingActivity.class);
        MainScreen.waitFor(() -> again.configHolder.recordParam);
        assertEquals(0, again.recordModeItem.getRightValue());
        assertEquals(0, again.audioItem.getRightValue());
        // The sixth choice, at index 5, carries the value 6.
        assertEquals(6, again.qualitySpinner.getSelectedValue());
        assertEquals("30minute", again.packetLengthItem.getRightText());
    }
}
