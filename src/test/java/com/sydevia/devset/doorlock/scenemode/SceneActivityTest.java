/*
 * Pairs a lock at the account's camera and opens the pass mode page from the camera's settings. It
 * sets the page's start and end times, saves, and reopens the screen to check that pass mode is
 * marked in place of normal and the times read back as set. pickTime opens the picker for one time
 * row and confirms it, so it runs only while the pass page is shown.
 */
package com.sydevia.devset.doorlock.scenemode;

import android.view.View;

import com.lib.DoorDevice;
import com.sydevia.MainScreen;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.DevSettings;
import com.sydevia.dialog.TimePickBottomDialog;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest extends DevSettings {

    @Test
    public void thePassModeChosenIsStoredOnTheLockAndShownOnReopening() throws Exception {
        MainScreen.logInWithOneCamera("scenesam");
        // A lock is paired at the account's camera: the camera's settings show the lock's entries.
        DoorDevice.pairLock(MainScreen.DEVICE_SN, 0);
        // tapSettings works from this static main screen, so it is set first.
        DevSettings.main = MainScreen.open();
        DevSettingActivity settings = DevSettings.tapSettings();
        MainScreen.waitFor(() -> settings.findViewById(R.id.lsi_family_member).getVisibility() == View.VISIBLE);

        SceneActivity scene = DevSettings.tap(settings, R.id.lsi_family_member, SceneActivity.class);
        // Normal mode is marked at the start; the wait also holds the test until the screen has
        // loaded.
        MainScreen.waitFor(() -> scene.normalItem.getRightValue() == 1);
        scene.passItem.performClick();
        ShadowLooper.idleMainLooper();
        // The window runs from 22:00 to 6:30, across midnight.
        pickTime(scene, R.id.start_time_input, 22, 0);
        pickTime(scene, R.id.end_time_input, 6, 30);
        ((XTitleBar) scene.passFragment.getView().findViewById(R.id.title_bar)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        SceneActivity again = DevSettings.tap(settings, R.id.lsi_family_member, SceneActivity.class);
        MainScreen.waitFor(() -> again.passItem.getRightValue() == 1);
        // One mode is marked at a time: choosing pass leaves normal unmarked.
        assertEquals(0, again.normalItem.getRightValue());
        again.passItem.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("22:00", ((ListSelectItem) again.passFragment.getView().findViewById(R.id.start_time_input)).getRightText());
        // Hours read back with two digits, so 6 shows as 06.
        assertEquals("06:30", ((ListSelectItem) again.passFragment.getView().findViewById(R.id.end_time_input)).getRightText());
    }

    /** Taps a time row of the mode's page and picks the time in the picker it opens. */
    private static void pickTime(SceneActivity scene, int row, int hour, int minute) {
        // The row click shows a TimePickBottomDialog tagged sceneTime; idling lets the fragment
        // transaction finish so findFragmentByTag can find it.
        scene.passFragment.getView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        TimePickBottomDialog picker = (TimePickBottomDialog) scene.getSupportFragmentManager().findFragmentByTag("sceneTime");
        picker.hourPicker.setValue(hour);
        picker.minutePicker.setValue(minute);
        picker.okButton.performClick();
        ShadowLooper.idleMainLooper();
    }
}
