/*
 * Robolectric test of the network settings screen. The camera, on the Office Wi-Fi, is given the
 * phone's Home network and a password, and the confirm button opens the joining screen straight
 * away. Once that screen finishes with RESULT_OK and a Save_Success toast, the simulated device
 * must be on Home.
 */
package com.sydevia.devset;

import android.app.Activity;
import android.widget.EditText;

import com.lib.NearbyDevices;
import com.sydevia.MainScreen;
import com.sydevia.activity.adddevice.AddDeviceFlow;
import com.sydevia.activity.adddevice.QuickConfigResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevNetWorkSettingActivityTest extends DevSettings {

    /** The camera, on another Wi-Fi, is sent the phone's; the joining screen starts at once. */
    @Test
    public void theCameraJoinsThePhonesWifi() throws Exception {
        DevSettingActivity settings = DevSettings.openOnWifi("wendy", 0, "Office");
        AddDeviceFlow.phoneOnWifi("Home");
        DevNetWorkSettingActivity network = DevSettings.tap(settings, R.id.lsi_wlan, DevNetWorkSettingActivity.class);
        ((EditText) network.findViewById(R.id.dev_network_password)).setText("homepass1");
        QuickConfigResultActivity joining = DevSettings.tap(network, R.id.dev_network_confirm, QuickConfigResultActivity.class);

        // The joining screen closes itself when it is done, so the checks wait for that.
        MainScreen.waitFor(joining::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(joining).getResultCode());
        assertEquals("Home", NearbyDevices.wifiOf(MainScreen.DEVICE_SN));
    }
}
