/*
 * Holds two tests of the doorbell do-not-disturb screen. The first turns the feature and its alarm
 * on, saves, and expects a reopened screen to show both on, with the holiday switch still off. The
 * second picks a start hour in StartEndTimeSetActivity and hands that activity's result to the
 * do-not-disturb screen with receiveResult, because the two activities are built separately. It
 * then presses back and expects the screen to stay open.
 */
package com.sydevia.devset.idr.nodisturb;

import android.content.Intent;
import android.widget.TimePicker;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.StartEndTimeSetActivity;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoDisturbActivityTest {

    @Test
    public void theDoorbellsDoNotDisturbIsStoredOnItAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("quietann", R.id.idrmain_set_activity_08a1, NoDisturbActivity.class);
        NoDisturbActivity screen = DoorDevices.open(NoDisturbActivity.class, intent);
        // A new doorbell has do-not-disturb off; it is switched on, and so is its alarm.
        assertEquals(0, screen.enableItem.getRightValue());
        screen.enableItem.rightImage.performClick();
        // alarmItem is switched on in the same save. holidayItem is not touched and must read 0 on
        // reopening.
        screen.alarmItem.rightImage.performClick();
        ((XTitleBar) screen.findViewById(R.id.dev_set_title)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        NoDisturbActivity again = DoorDevices.open(NoDisturbActivity.class, intent);
        assertEquals(1, again.enableItem.getRightValue());
        assertEquals(1, again.alarmItem.getRightValue());
        assertEquals(0, again.holidayItem.getRightValue());
    }

    /** A time range picked and not saved yet: the back arrow asks to save instead of closing the screen. */
    @Test
    public void backAfterPickingATimeRangeAsksToSave() {
        Intent intent = DoorDevices.doorbellRow("quietbea", R.id.idrmain_set_activity_08a1, NoDisturbActivity.class);
        NoDisturbActivity screen = DoorDevices.open(NoDisturbActivity.class, intent);
        // Tapping the time-range row starts StartEndTimeSetActivity. The Intent returned by
        // started() is used both to open that activity and as the request for the result.
        screen.timeRangeItem.performClick();
        Intent request = DoorDevices.started(screen, StartEndTimeSetActivity.class);
        StartEndTimeSetActivity hours = DoorDevices.open(StartEndTimeSetActivity.class, request);
        ((TimePicker) hours.findViewById(R.id.start_time_picker)).setHour(23);
        // right_tv sets the result code and Intent that are read on the next line.
        hours.findViewById(R.id.right_tv).performClick();
        // The screen gets the picker's result paired with the original request Intent.
        shadowOf(screen).receiveResult(request, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());

        ((XTitleBar) screen.findViewById(R.id.dev_set_title)).getLeftBtn().performClick();
        // Back with an unsaved range leaves the screen open. The save prompt itself is not
        // asserted.
        assertFalse(screen.isFinishing());
    }
}
