/*
 * Walks the doorbell's interval-wake screen through each editor it offers: the switch, an interval
 * list fragment, a time-picker dialog and a call-mode fragment. Each editor is confirmed by its
 * own title-bar button before the screen's own save. A second screen opened from the same Intent
 * must then show all four choices. Idling the main looper after each tap runs posted work, so a
 * fragment or dialog exists before the test reaches into its fields.
 */
package com.sydevia.devset.idr.intervalmanager;

import android.content.Intent;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IntervalManagerActivityTest {

    @Test
    public void theDoorbellsIntervalWakeIsStoredOnItAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("wakeida", R.id.idrmain_set_activity_041f, IntervalManagerActivity.class);
        IntervalManagerActivity screen = DoorDevices.open(IntervalManagerActivity.class, intent);
        // A new doorbell does not wake at intervals; when on, it wakes every 30 minutes and pushes.
        assertEquals(0, screen.enableItem.getRightValue());
        assertEquals("30minute", screen.intervalItem.getRightText());
        // This one tap turns interval wake on, and the reopened screen must read 1.
        screen.enableItem.rightImage.performClick();

        screen.intervalItem.performClick();
        // intervalTimeSetFragment can only be read once the main looper has idled after the tap.
        ShadowLooper.idleMainLooper();
        IntervalTimeSetFragment every = screen.intervalTimeSetFragment;
        // Position 4 of the interval list is expected to read back as "2hour".
        every.listView.performItemClick(null, 4, 0);
        ((XTitleBar) every.getView().findViewById(R.id.interval_choose_xtb)).getRightBtn().performClick();
        ShadowLooper.idleMainLooper();

        screen.setTimeItem.performClick();
        ShadowLooper.idleMainLooper();
        // The pickers are set directly to 7 and 30. The reopened screen must show "07:30", so a
        // one-digit hour is shown zero-padded.
        screen.timePickDialog.hourPicker.setValue(7);
        screen.timePickDialog.minutePicker.setValue(30);
        screen.timePickDialog.okButton.performClick();

        screen.modeItem.performClick();
        ShadowLooper.idleMainLooper();
        // Turning on the bell option makes the mode read back as "Bell/Alarm_message_push".
        screen.callModeFragment.bellItem.rightImage.performClick();
        ((XTitleBar) screen.callModeFragment.getView().findViewById(R.id.title_bar)).getRightBtn().performClick();
        ShadowLooper.idleMainLooper();

        ((XTitleBar) screen.findViewById(R.id.interval_xtb)).getRightBtn().performClick();
        // This wait follows the screen-level save, the last of the four confirmations.
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        // The reopened values are asserted at once, with no wait for loading.
        IntervalManagerActivity again = DoorDevices.open(IntervalManagerActivity.class, intent);
        assertEquals(1, again.enableItem.getRightValue());
        assertEquals("2hour", again.intervalItem.getRightText());
        assertEquals("07:30", again.setTimeItem.getRightText());
        assertEquals("Bell/Alarm_message_push", again.modeItem.getRightText());
    }
}
