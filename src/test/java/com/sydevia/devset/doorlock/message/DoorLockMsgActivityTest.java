package com.sydevia.devset.doorlock.message;

import android.widget.TextView;

import com.lib.DoorDevice;
import com.sydevia.DoorDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoorLockMsgActivityTest {

    @Test
    public void theLockListsTodaysOpeningsAndVisits() {
        DoorDevices.logIn("doorivo");
        String serial = DoorDevice.enrol(DoorDevices.lockSn, "FingerManger", "Admin", "Ivo", null);
        // Ivo opens the door with his finger; later someone rings.
        DoorDevice.openedAtLock(DoorDevices.lockSn, serial);
        DoorDevice.rung(DoorDevices.lockSn);
        MainActivity main = MainScreen.open();
        // Its messages are read once the lock is awake: it is woken by watching it live.
        DoorDevices.openLock(main);

        DoorLockMsgActivity messages = DoorDevices.openLockMessages(main);

        MainScreen.waitFor(() -> messages.alarmInfos.size() >= 2);
        // Newest first: the ring, then Ivo's opening with his fingerprint.
        assertEquals("DoorLockCall", messages.alarmInfos.get(0).getEvent());
        assertEquals("FingerPrint", messages.alarmInfos.get(1).getLinkCenterExt().getMsgType());
        assertEquals("Ivo", messages.alarmInfos.get(1).getLinkCenterExt().getMsg());
    }
}
