package com.sydevia.activity.adddevice;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.NearbyDevices;
import com.sydevia.R;
import com.sydevia.activity.adddevice.guide.view.AfterAddDevGuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterAddDevGuideActivityTest {

    /**
     * A 4G battery camera sleeps when it is added, so it can't give its system info: the guide
     * opens on its alarm page and wakes it; done subscribes the camera's alarm messages and stores
     * its motion detection with messages on.
     */
    @Test
    public void theGuideSubscribesTheAlarmsOfTheNewDevice() throws Exception {
        String sn = "d6a0000000000007";
        AfterAddDevGuideActivity guide = addBatteryCamera("dell", sn);
        assertTrue(guide.alarmSetFragment.isVisible());
        assertEquals("push is on at first", 1, guide.alarmSetFragment.pushSwitch.getRightValue());
        AddDeviceFlow.click(guide, R.id.done_button);

        AddDeviceFlow.mainScreenLists(guide, sn);
        assertEquals(1, MpsClient.GetLinkState(sn));
        JSONObject motion = new JSONObject(new String(stored(sn, "Detect.MotionDetect.[0]"), StandardCharsets.UTF_8));
        JSONObject detect = motion.getJSONObject(motion.getString("Name"));
        assertTrue(detect.getBoolean("Enable"));
        assertTrue(detect.getJSONObject("EventHandler").getBoolean("MessageEnable"));
    }

    /** Switching the alarm messages off asks first; confirmed, the camera's alarms stay unsubscribed. */
    @Test
    public void switchingTheMessagesOffIsConfirmedAndLeavesTheAlarmsUnsubscribed() throws Exception {
        String sn = "d6a0000000000008";
        AfterAddDevGuideActivity guide = addBatteryCamera("della", sn);
        guide.alarmSetFragment.pushSwitch.performClick();
        AddDeviceFlow.click(guide, R.id.done_button);
        AddDeviceFlow.confirmDialog();

        AddDeviceFlow.mainScreenLists(guide, sn);
        assertEquals(0, MpsClient.GetLinkState(sn));
    }

    /** Adds a 4G battery camera, which sleeps, by its QR code; the guide opens. */
    private static AfterAddDevGuideActivity addBatteryCamera(String account, String sn) throws Exception {
        int batteryCamera = 0x11030002;
        NearbyDevices.place(sn, batteryCamera, "admin", "", "4G");
        SnAddDevActivity add = AddDeviceFlow.openFromPlus(account, R.id.pre_btn_check_device_sn_type2, SnAddDevActivity.class);
        AddDeviceFlow.scanPicture(add, AddDeviceFlow.qrPicture(FunSDK.EncDevInfo(sn, "admin", "", batteryCamera)));
        return AddDeviceFlow.next(add, AfterAddDevGuideActivity.class);
    }

    /** The config that the device in the SDK stand-in holds under that name, as set by the app. */
    @SuppressWarnings("unchecked")
    private static byte[] stored(String sn, String name) throws ReflectiveOperationException {
        Field devices = FunSDK.class.getDeclaredField("devices");
        devices.setAccessible(true);
        Object device = ((Map<String, ?>) devices.get(null)).get(sn);
        Field configs = device.getClass().getDeclaredField("configs");
        configs.setAccessible(true);
        byte[] config = ((Map<String, byte[]>) configs.get(device)).get(name);
        assertNotNull(name + " is stored on the device", config);
        return config;
    }
}
