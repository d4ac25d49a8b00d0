package com.sydevia.activity.doorlock;

import android.content.Intent;
import android.view.View;

import com.lib.DoorDevice;
import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.devset.doorlock.DoorlockUnlockDialog;
import com.sydevia.fragment.device.DeviceFragment;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoorLockMonitorActivityTest {

    @Test
    public void theLockIsWokenShownLiveAndUnlockedWithAUsersPassword() {
        DoorDevices.logIn("lou");
        DoorDevice.enrol(DoorDevices.LOCK_SN, "PassWdManger", "Admin", "Lou", "246810");
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;

        DoorDevices.tap(devices, DoorDevices.LOCK_SN);
        Intent live = DoorDevices.started(main, DoorLockMonitorActivity.class);
        DoorLockMonitorActivity monitor = Robolectric.buildActivity(DoorLockMonitorActivity.class, live).setup().get();
        // The lock sleeps; the screen wakes it, then shows the lock's panel.
        MainScreen.waitFor(() -> monitor.doorLockFragment != null && monitor.doorLockFragment.isAdded());

        monitor.doorLockFragment.unlockImage.performClick();
        ShadowLooper.idleMainLooper();
        DoorlockUnlockDialog unlock = monitor.doorLockFragment.unlockDialog;
        // A complete password unlocks at once.
        unlock.passwordView.setPassword("246810");
        MainScreen.waitFor(() -> "Unlock_Succeed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DoorDevice.lockStatus(DoorDevices.LOCK_SN));
        assertTrue(DoorDevice.records(DoorDevices.LOCK_SN).contains("RemoteUnlock"));
    }
}
