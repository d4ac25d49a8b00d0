/*
 * Drives the doorbell human-detection screen end to end. It opens the screen from a row Intent and
 * checks the new-device values. It then changes the report delay and turns on the first section,
 * and saves through the title bar's right button. Finally it opens a second screen from the same
 * Intent and expects the saved values to be read back.
 */
package com.sydevia.devset.idr.humandetection;

import android.content.Intent;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HumanDetectionActivityTest {

    @Test
    public void theDoorbellsHumanDetectionIsStoredOnItAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("pirpaul", R.id.idrmain_set_activity_03df, HumanDetectionActivity.class);
        HumanDetectionActivity screen = DoorDevices.open(HumanDetectionActivity.class, intent);
        // A new doorbell detects people and reports after 3 s; 15 s and section one are chosen.
        MainScreen.waitFor(() -> screen.delayItem.isEnabled());
        assertEquals(1, screen.pirEnableItem.getRightValue());
        assertEquals("3s", screen.delayItem.getRightText());
        // Progress 11 is expected to read back as "15s" once the screen is reopened.
        screen.delayItem.getExtraSeekbar().setProgress(11);
        // Tapping the right image turns section one on. Section two is left alone and must still
        // read 0.
        screen.period1EnableItem.rightImage.performClick();
        ((XTitleBar) screen.findViewById(R.id.titleBar)).getRightBtn().performClick();
        // Saving is known to be done when the latest toast text is Save_Success, not when the
        // screen closes.
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        // The same Intent opens a fresh screen, so the values asserted next cannot come from the
        // first screen's widgets.
        HumanDetectionActivity again = DoorDevices.open(HumanDetectionActivity.class, intent);
        MainScreen.waitFor(() -> again.delayItem.isEnabled());
        assertEquals("15s", again.delayItem.getRightText());
        assertEquals(1, again.period1EnableItem.getRightValue());
        assertEquals(0, again.period2EnableItem.getRightValue());
    }
}
