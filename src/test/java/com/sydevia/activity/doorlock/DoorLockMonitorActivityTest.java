package com.sydevia.activity.doorlock;

import com.lib.DoorDevice;
import com.lib.Mps.MpsClient;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.doorlock.DoorlockUnlockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DoorLockMonitorActivityTest {

    @Test
    public void theLockIsWokenShownLiveAndUnlockedWithAUsersPassword() {
        DoorDevices.logIn("doorlou");
        DoorDevice.enrol(DoorDevices.lockSn, "PassWdManger", "Admin", "Lou", "246810");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());

        monitor.doorLockFragment.unlockImage.performClick();
        ShadowLooper.idleMainLooper();
        DoorlockUnlockDialog unlock = monitor.doorLockFragment.unlockDialog;
        // A complete password unlocks at once.
        unlock.passwordView.setPassword("246810");
        MainScreen.waitFor(() -> "Unlock_Succeed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, DoorDevice.lockStatus(DoorDevices.lockSn));
        // The lock reports the opening as a message.
        assertEquals(1, MpsClient.alarmCount(DoorDevices.lockSn));
    }

    @Test
    public void anAccountThatIsNotTheLocksMasterMayNotUnlockIt() {
        DoorDevices.logIn("doormeg");
        // A second account adds meg's lock; meg stays its master.
        DoorDevices.logIn("doornia", "doormeg");
        DoorLockMonitorActivity monitor = DoorDevices.openLock(MainScreen.open());

        monitor.doorLockFragment.unlockImage.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Is_Not_Master_Account_Can_Not_Execute", ShadowToast.getTextOfLatestToast());
        assertNull(monitor.doorLockFragment.unlockDialog);
        assertEquals(0, DoorDevice.lockStatus(DoorDevices.lockSn));
    }
}
