package com.sydevia.devset;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.sydevia.MainScreen;
import com.sydevia.activity.adddevice.QuickConfigResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevNetWorkSettingActivityTest extends DevSettings {

    @Test
    public void theCameraJoinsThePhonesWifi() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes(StandardCharsets.UTF_8)).build());
        ScanResult home = new ScanResult();
        home.SSID = "Home";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        home.frequency = 2437;
        shadowOf(wifi).setScanResults(Collections.singletonList(home));

        DevSettingActivity settings = DevSettings.open("wendy");
        DevNetWorkSettingActivity network = DevSettings.tap(settings, R.id.lsi_wlan, DevNetWorkSettingActivity.class);
        ((EditText) network.findViewById(R.id.dev_network_password)).setText("homepass1");
        QuickConfigResultActivity joining = DevSettings.tap(network, R.id.dev_network_confirm, QuickConfigResultActivity.class);
        joining.findViewById(R.id.st_confirm).performClick();
        MainScreen.waitFor(joining::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(joining).getResultCode());
    }
}
