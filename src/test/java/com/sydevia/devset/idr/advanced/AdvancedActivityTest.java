/*
 * Opens the doorbell's advanced settings from its settings row, changes the wake mode from the
 * first entry to the second, and saves. A new screen built from the same Intent must then show the
 * second entry.
 */
package com.sydevia.devset.idr.advanced;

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
public class AdvancedActivityTest {

    @Test
    public void theDoorbellsWakeModeIsStoredOnItAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("wakewalt", R.id.idrmain_set_activity_008c, AdvancedActivity.class);
        AdvancedActivity screen = DoorDevices.open(AdvancedActivity.class, intent);
        // A new doorbell wakes with the device; smart wake is chosen.
        MainScreen.waitFor(() -> screen.wakeLengthItem.isEnabled() && screen.pirItem.isEnabled());
        assertEquals(0, screen.wakeModeSpinner.getSelectedItemPosition());
        screen.wakeModeSpinner.setSelection(1);
        ((XTitleBar) screen.findViewById(R.id.id_ad_titlebar)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        AdvancedActivity again = DoorDevices.open(AdvancedActivity.class, intent);
        // The same rows are waited on as on the first opening, so the spinner is read at the same
        // point of loading.
        MainScreen.waitFor(() -> again.wakeLengthItem.isEnabled() && again.pirItem.isEnabled());
        // Position 1 is the smart wake entry chosen above.
        assertEquals(1, again.wakeModeSpinner.getSelectedItemPosition());
    }
}
