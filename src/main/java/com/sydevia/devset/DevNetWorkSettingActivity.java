/*
 * Shows the name of the phone's current Wi-Fi network. On confirm it checks, in order, that the
 * phone is connected, is not on a 5 GHz band, has a password typed in and sees the network in the
 * last scan; the first failed check shows a toast and stops. Only when all four pass does it start
 * QuickConfigResultActivity with the network's name, scan result, DHCP info and password. The
 * label is filled once at start, but startConfig reads the SSID again, so a connection that
 * changed meanwhile is the one used.
 */
package com.sydevia.devset;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.activity.adddevice.QuickConfigResultActivity;
import com.ui.controls.XTitleBar;

/**
 * Moves the device onto the Wi-Fi the phone is connected to: the phone's network and its password
 * go to QuickConfigResultActivity, which closes with RESULT_OK once the device has joined.
 */
public class DevNetWorkSettingActivity extends BaseActivity {
    private static final int REQUEST_CONFIG = 1;

    private TextView ssidText;
    private EditText passwordEdit;
    private WifiManager wifiManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_network_setting);
        XTitleBar titleBar = findViewById(R.id.dev_network_title);
        titleBar.setTitleText(FunSDK.TS("TR_Switch_WiFi"));
        titleBar.setLeftClick(this::finish);
        ssidText = findViewById(R.id.dev_network_ssid);
        passwordEdit = findViewById(R.id.dev_network_password);
        findViewById(R.id.dev_network_confirm).setOnClickListener(v -> startConfig());
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ssidText.setText(currentSsid());
    }

    private String currentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Gives "" when there is no connection info, no SSID or the platform's unknown-SSID
        // placeholder, and startConfig treats "" as not connected.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Android reports a UTF-8 SSID wrapped in double quotes, so "\"Home\"" becomes Home. The
        // length check leaves a lone quote character as it is, since substring(1, 0) would throw.
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    private void startConfig() {
        String ssid = currentSsid();
        if (ssid.isEmpty()) {
            Toast.makeText(this, FunSDK.TS("Wifi_disconnected"), Toast.LENGTH_SHORT).show();
            return;
        }
        // getFrequency is in MHz: 5180 falls inside the range and stops here, while 2437 passes.
        int freq = wifiManager.getConnectionInfo().getFrequency();
        // The device joins 2.4 GHz networks only.
        if (freq > 4900 && freq < 5900) {
            Toast.makeText(this, FunSDK.TS("Frequency_support"), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (password.isEmpty()) {
            Toast.makeText(this, FunSDK.TS("TR_WiFi_Pwd_Is_Empty_Tips"), Toast.LENGTH_SHORT).show();
            return;
        }
        ScanResult network = null;
        // The unquoted name is compared exactly with each ScanResult.SSID, and the first match is
        // kept. If nothing matches, a new scan is requested and the user must tap again later,
        // because the scan result is not awaited here.
        for (ScanResult result : wifiManager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                network = result;
                break;
            }
        }
        if (network == null) {
            Toast.makeText(this, FunSDK.TS("Scanning_WiFi"), Toast.LENGTH_SHORT).show();
            wifiManager.startScan();
            return;
        }
        Intent intent = new Intent(this, QuickConfigResultActivity.class);
        intent.putExtra("WifiName", ssid);
        intent.putExtra("wifiResult", network);
        intent.putExtra("wifiDhcp", wifiManager.getDhcpInfo());
        intent.putExtra("password", password);
        intent.putExtra("fromActivity", DevNetWorkSettingActivity.class.getSimpleName());
        // The listed device is told the network by its serial number, not through its own hotspot.
        intent.putExtra("AP_CONFIG_NETWORK_MODE", true);
        intent.putExtra("linkDeviceByAP", false);
        // The request code is the one onActivityResult checks to close this screen after a
        // successful setup.
        startActivityForResult(intent, REQUEST_CONFIG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the setup screen, keeps this screen open so
        // the user can retry.
        if (requestCode == REQUEST_CONFIG && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
