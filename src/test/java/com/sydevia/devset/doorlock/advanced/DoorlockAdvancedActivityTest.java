package com.sydevia.devset.doorlock.advanced;

import android.content.Intent;

import com.lib.FunSDK;
import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.devset.doorlock.DoorLockMainSetActivity;
import com.sydevia.fragment.device.DeviceFragment;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoorlockAdvancedActivityTest {

    /** Logs in to the account and taps through to its lock's advanced settings. */
    private static Intent advancedSettings(String account) {
        DoorDevices.logIn(account);
        MainActivity main = MainScreen.open();
        // Once its live view has woken the lock, its settings button opens the lock's own settings.
        DoorDevices.openLock(main).finish();
        DoorDevices.tapSettings((DeviceFragment) main.deviceFragment, DoorDevices.lockSn);
        DoorLockMainSetActivity settings = DoorDevices.open(DoorLockMainSetActivity.class, DoorDevices.started(main, DoorLockMainSetActivity.class));
        return DoorDevices.tapRow(settings, R.id.advanced_item, DoorlockAdvancedActivity.class);
    }

    @Test
    public void theLocksWakeModeAndRecordSwitchAreStoredOnItAndShownOnReopening() {
        Intent intent = advancedSettings("lockava");

        DoorlockAdvancedActivity screen = DoorDevices.open(DoorlockAdvancedActivity.class, intent);
        MainScreen.waitFor(() -> screen.pushTypeItem.isEnabled() && screen.videoEnabledItem.isEnabled());
        // A new lock wakes with the device and records; it is set to wake smartly and not to record.
        assertEquals(0, screen.pushTypeSpinner.getSelectedItemPosition());
        assertEquals(1, screen.videoEnabledItem.getRightValue());
        screen.pushTypeSpinner.setSelection(1);
        screen.videoEnabledItem.rightImage.performClick();
        ((XTitleBar) screen.findViewById(R.id.xtitle)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        DoorlockAdvancedActivity again = DoorDevices.open(DoorlockAdvancedActivity.class, intent);
        MainScreen.waitFor(() -> again.pushTypeItem.isEnabled() && again.videoEnabledItem.isEnabled());
        assertEquals(1, again.pushTypeSpinner.getSelectedItemPosition());
        assertEquals(0, again.videoEnabledItem.getRightValue());
    }

    /** A save made while the lock is out of reach fails; saved again once it is back, the change is stored on it. */
    @Test
    public void aSaveRepeatedAfterAFailedOneIsStoredOnTheLock() {
        Intent intent = advancedSettings("lockretry");

        DoorlockAdvancedActivity screen = DoorDevices.open(DoorlockAdvancedActivity.class, intent);
        MainScreen.waitFor(() -> screen.pushTypeItem.isEnabled());
        screen.pushTypeSpinner.setSelection(1);
        FunSDK.setOnline(DoorDevices.lockSn, false);
        ((XTitleBar) screen.findViewById(R.id.xtitle)).getRightBtn().performClick();
        MainScreen.waitFor(() -> !screen.getLoadingDialog().isShowing());
        FunSDK.setOnline(DoorDevices.lockSn, true);
        ((XTitleBar) screen.findViewById(R.id.xtitle)).getRightBtn().performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        DoorlockAdvancedActivity again = DoorDevices.open(DoorlockAdvancedActivity.class, intent);
        MainScreen.waitFor(() -> again.pushTypeItem.isEnabled());
        assertEquals(1, again.pushTypeSpinner.getSelectedItemPosition());
    }
}
