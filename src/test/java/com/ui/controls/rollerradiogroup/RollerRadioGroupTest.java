/*
 * Checks that RollerRadioGroup reports only options the user taps, giving the new position and the
 * one selected before. Selecting a value from code changes the selection silently. The listener
 * records each report as the option's text followed by the old position.
 */
package com.ui.controls.rollerradiogroup;

import android.app.Application;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollerRadioGroupTest {

    @Test
    public void onlyATappedOptionIsReportedWithTheOneSelectedBefore() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RollerRadioGroup modes = new RollerRadioGroup(screen);
        screen.setContentView(modes);
        List<String> reported = new ArrayList<>();
        modes.setOnRollerListener((group, position, oldPosition) -> reported.add(group.getData().get(position) + " after " + oldPosition));
        // Options get positions 0, 1 and 2 in this order.
        modes.setData(Arrays.asList("Auto", "KeepOpen", "Close"), 0);

        // Showing the device's mode selects it without reporting it back.
        modes.setSelectedId("KeepOpen", true);
        // "KeepOpen" is at position 1, and selecting it from code must not reach the listener.
        assertEquals(1, modes.getSelectedId());
        assertTrue(reported.isEmpty());

        ((ViewGroup) modes.getChildAt(0)).getChildAt(2).performClick();

        // The tap on the third option (position 2, "Close") is expected to give one report whose
        // old position is the 1 chosen from code.
        assertEquals(2, modes.getSelectedId());
        assertEquals(Arrays.asList("Close after 1"), reported);
    }
}
