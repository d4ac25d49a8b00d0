/*
 * After a log-in with a single camera, the main screen's device tab must be visible. Its adapter
 * must hold only that camera, matched by serial number, with the camera's name shown in the list
 * view.
 */
package com.sydevia.fragment.device;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void theDeviceTabListsTheCameraOfTheAccount() {
        MainScreen.logInWithOneCamera("eve");
        MainActivity main = MainScreen.open();

        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        assertTrue(devices.isVisible());
        assertEquals(1, devices.listAdapter.getCount());
        // Adapter items are cast to SDBDeviceInfo to read the serial number.
        SDBDeviceInfo row = (SDBDeviceInfo) devices.listAdapter.getItem(0);
        assertEquals(MainScreen.DEVICE_SN, row.getSN());
        assertTrue("the row shows the camera's name", DeviceList.shows(devices.listView, MainScreen.DEVICE_NAME));
    }
}
