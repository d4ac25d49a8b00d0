package com.sydevia.activity.adddevice;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.NearbyDevices;
import com.sydevia.R;
import com.sydevia.activity.adddevice.guide.view.AfterAddDevGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterAddDevGuideActivityTest {

    /**
     * A 4G battery camera sleeps when it is added, so it can't give its system info: the guide
     * opens on its alarm page, and done subscribes the camera's alarm messages.
     */
    @Test
    public void theGuideSubscribesTheAlarmsOfTheNewDevice() throws Exception {
        String sn = "d6a0000000000007";
        int batteryCamera = 0x11030002;
        NearbyDevices.place(sn, batteryCamera, "admin", "", "4G");
        SnAddDevActivity add = AddDeviceFlow.openFromPlus("dell", R.id.pre_btn_check_device_sn_type2, SnAddDevActivity.class);
        AddDeviceFlow.scanPicture(add, AddDeviceFlow.qrPicture(FunSDK.EncDevInfo(sn, "admin", "", batteryCamera)));

        AfterAddDevGuideActivity guide = AddDeviceFlow.next(add, AfterAddDevGuideActivity.class);
        assertTrue(guide.alarmSetFragment.isVisible());
        assertEquals("push is on at first", 1, guide.alarmSetFragment.pushSwitch.getRightValue());
        AddDeviceFlow.click(guide, R.id.done_button);

        AddDeviceFlow.mainScreenLists(guide, sn);
        assertEquals(1, MpsClient.GetLinkState(sn));
    }
}
