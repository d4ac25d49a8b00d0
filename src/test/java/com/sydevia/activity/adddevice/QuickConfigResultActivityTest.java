package com.sydevia.activity.adddevice;

import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.sydevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuickConfigResultActivityTest {

    /**
     * Wi-Fi quick config from the "+": light and voice guides, the router's Wi-Fi and password,
     * then the waiting device joins it; its random login is replaced, then it is named.
     */
    @Test
    public void quickConfigAddsTheDeviceThatJoinsTheWifi() {
        String sn = "d2a0000000000003";
        NearbyDevices.place(sn, 0, "ab12", "cd3456", null);
        AddDeviceFlow.phoneOnWifi("Home");

        AddDevicePreActivity pre = AddDeviceFlow.tapPlus("dave");
        AddDeviceFlow.click(pre, R.id.pre_iv_add_dev_help);
        LEDStateRemindActivity led = AddDeviceFlow.next(pre, LEDStateRemindActivity.class);
        AddDeviceFlow.click(led, R.id.btn_audio);
        VoiceRemindActivity voice = AddDeviceFlow.next(led, VoiceRemindActivity.class);
        AddDeviceFlow.click(voice, R.id.linkButton);
        RouteSettingActivity route = AddDeviceFlow.next(voice, RouteSettingActivity.class);
        assertEquals("Home", route.ssidText.getText().toString());
        route.passwordInput.setText("homepass1");
        AddDeviceFlow.click(route, R.id.device_btn_add_Next);
        AddDeviceFlow.confirmDialog();

        QuickConfigResultActivity quick = AddDeviceFlow.next(route, QuickConfigResultActivity.class);
        SetDevNameActivity name = AddDeviceFlow.setLoginAndPassword(quick, "owner1", "Cam2024ok");
        assertEquals("Home", NearbyDevices.wifiOf(sn));
        name.et.setText("Porch");
        AddDeviceFlow.click(name, R.id.btn_device_add_save);

        AddDeviceFlow.mainScreenLists(name, sn);
        assertEquals("owner1", FunSDK.DevGetLocalUserName(sn));
        assertEquals("Porch", AddDeviceFlow.inAccount(sn).getDevName());
    }
}
