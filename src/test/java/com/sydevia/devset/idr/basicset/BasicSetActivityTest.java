/*
 * Opens the peephole's basic settings through its settings button and a row of the doorbell
 * settings. The sleep time is changed from the first entry to the second and saved. A reopened
 * screen must show the second entry.
 */
package com.sydevia.devset.idr.basicset;

import android.content.Intent;

import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.devset.idr.IDRMainSetActivity;
import com.sydevia.fragment.device.DeviceFragment;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BasicSetActivityTest {

    @Test
    public void thePeepholesSleepTimeIsStoredOnItAndShownOnReopening() {
        DoorDevices.logIn("doorbob");
        MainActivity main = MainScreen.open();
        // The peephole's settings button wakes it and opens the doorbell settings.
        DoorDevices.tapSettings((DeviceFragment) main.deviceFragment, DoorDevices.peepholeSn);
        // started returns the Intent that main launched for IDRMainSetActivity, and open builds
        // that screen from it.
        IDRMainSetActivity settings = DoorDevices.open(IDRMainSetActivity.class, DoorDevices.started(main, IDRMainSetActivity.class));
        settings.findViewById(R.id.idrmain_set_activity_00eb).performClick();
        // The Intent is kept so the second screen opens exactly as the first one did.
        Intent basic = DoorDevices.started(settings, BasicSetActivity.class);
        BasicSetActivity screen = DoorDevices.open(BasicSetActivity.class, basic);
        // A new peephole sleeps after 15 s; 30 s is chosen.
        MainScreen.waitFor(() -> screen.sleepSpinnerItem.isEnabled());
        // Position 0 is the 15 s default.
        assertEquals(0, screen.sleepSpinnerItem.getSelectedItemPosition());
        screen.sleepSpinnerItem.setSelection(1);
        ((XTitleBar) screen.findViewById(R.id.xtitlebar)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        BasicSetActivity again = DoorDevices.open(BasicSetActivity.class, basic);
        MainScreen.waitFor(() -> again.sleepSpinnerItem.isEnabled());
        // Position 1 is the 30 s entry chosen above.
        assertEquals(1, again.sleepSpinnerItem.getSelectedItemPosition());
    }
}
