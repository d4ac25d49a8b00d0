/*
 * Robolectric tests of the advanced settings screen reached from device settings. One test toggles
 * smart H.264 and detect-and-track, saves through the title bar, and checks that a reopened screen
 * reads both back as 1. The other sends a bullet camera on another Wi-Fi the phone's network
 * through the Wi-Fi config screens and checks that the simulated device has joined it.
 */
package com.sydevia.devset;

import android.widget.EditText;
import android.widget.TextView;

import com.lib.NearbyDevices;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.activity.adddevice.AddDeviceFlow;
import com.sydevia.devset.wificonnection.WifiConfigActivity;
import com.sydevia.devset.wificonnection.WifiConfigResultActivity;
import com.ui.controls.ListSelectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevAdvancedSettingActivityTest extends DevSettings {

    @Test
    public void smartH264AndDetectAndTrackAreSavedAndShownAgain() throws Exception {
        DevSettingActivity settings = DevSettings.open("adele");
        DevAdvancedSettingActivity advanced = DevSettings.tap(settings, R.id.lsi_net_settings, DevAdvancedSettingActivity.class);
        ListSelectItem smart = advanced.findViewById(R.id.item_smart_h264);
        ListSelectItem track = advanced.findViewById(R.id.item_detect_track);
        // The test waits until the smart row is enabled before reading or clicking any row.
        MainScreen.waitFor(smart::isEnabled);
        assertEquals(0, smart.getRightValue());
        assertEquals(0, track.getRightValue());

        // Each click flips its row between 0 and 1, so both rows go from 0 to 1.
        smart.performClick();
        track.performClick();
        // right_tv saves; saving closes the screen and shows a Save_Success toast.
        advanced.findViewById(R.id.right_tv).performClick();
        MainScreen.waitFor(advanced::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());

        DevAdvancedSettingActivity again = DevSettings.tap(settings, R.id.lsi_net_settings, DevAdvancedSettingActivity.class);
        ListSelectItem smartAgain = again.findViewById(R.id.item_smart_h264);
        // The reopened screen fills its rows later, so the test waits for the value instead of
        // reading it at once.
        MainScreen.waitFor(() -> smartAgain.getRightValue() == 1);
        assertEquals(1, ((ListSelectItem) again.findViewById(R.id.item_detect_track)).getRightValue());
    }

    /** A bullet camera (type 22) on another Wi-Fi is sent the phone's Wi-Fi and joins it. */
    @Test
    public void aBulletCameraJoinsThePhonesWifi() throws Exception {
        DevSettingActivity settings = DevSettings.openOnWifi("adrian", 22, "Office");
        // The phone moves to Home while the camera stays on Office, so the Wi-Fi screen must offer
        // the phone's network.
        AddDeviceFlow.phoneOnWifi("Home");
        DevAdvancedSettingActivity advanced = DevSettings.tap(settings, R.id.lsi_net_settings, DevAdvancedSettingActivity.class);
        WifiConfigActivity wifi = DevSettings.tap(advanced, R.id.item_wifi, WifiConfigActivity.class);
        assertEquals("Home", ((TextView) wifi.findViewById(R.id.txt_wifiname)).getText().toString());

        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("homepass1");
        WifiConfigResultActivity result = DevSettings.tap(wifi, R.id.btn_conncet_wifi, WifiConfigResultActivity.class);
        // One second of main-looper time lets the result screen run its delayed steps until it
        // returns to MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DevSettings.startedIntent(result, MainActivity.class);
        assertEquals("Home", NearbyDevices.wifiOf(MainScreen.DEVICE_SN));
    }
}
