package com.sydevia.devset.doorlock.message;

import android.widget.TextView;

import com.lib.DoorDevice;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DoorLockMsgActivityTest {

    @Test
    public void theLockListsTodaysOpeningsAndVisits() {
        DoorDevices.logIn("doorivo");
        String serial = DoorDevice.enrol(DoorDevices.lockSn, "FingerManger", "Admin", "Ivo", null);
        // Three times Ivo opens the door with his finger and later someone rings.
        for (int i = 0; i < 3; i++) {
            DoorDevice.openedAtLock(DoorDevices.lockSn, serial);
            DoorDevice.rung(DoorDevices.lockSn);
        }
        MainActivity main = MainScreen.open();
        // Its messages are read once the lock is awake: it is woken by watching it live.
        DoorDevices.openLock(main);

        DoorLockMsgActivity messages = DoorDevices.openLockMessages(main);

        MainScreen.waitFor(() -> messages.alarmInfos.size() >= 6);
        ShadowLooper.idleMainLooper();
        // Six messages, six rows: the first load of the lock's info also links it for pushes, and the list loads once.
        assertEquals(6, messages.adapter.getCount());
        // Newest first: the ring, then Ivo's opening with his fingerprint.
        assertEquals("DoorLockCall", messages.alarmInfos.get(0).getEvent());
        assertEquals("FingerPrint", messages.alarmInfos.get(1).getLinkCenterExt().getMsgType());
        assertEquals("Ivo", messages.alarmInfos.get(1).getLinkCenterExt().getMsg());
    }

    /** With a cloud plan the lock's messages page back through seven days; the empty last page ends the list. */
    @Test
    public void withACloudPlanTheLockPagesItsMessagesWithoutANotFoundTip() {
        DoorDevices.logIn("doorlea");
        VendorServer.takesCloudPlans(DoorDevices.lockSn);
        VendorServer.buyPlan(DoorDevices.lockSn, "xmc.css", 30);
        String serial = DoorDevice.enrol(DoorDevices.lockSn, "FingerManger", "Admin", "Lea", null);
        DoorDevice.openedAtLock(DoorDevices.lockSn, serial);
        DoorDevice.rung(DoorDevices.lockSn);
        MainActivity main = MainScreen.open();
        DoorDevices.openLock(main);

        DoorLockMsgActivity messages = DoorDevices.openLockMessages(main);

        MainScreen.waitFor(() -> messages.adapter.getCount() == 2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, messages.adapter.getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
