/*
 * Dialog that sends a Wi-Fi network's name and password to a device through FunSDK. The
 * constructor builds the dialog, binds the views, registers with FunSDK for replies and fills in
 * the password saved for this SSID. Clicking connect looks the SSID up in the scan results,
 * rejects missing or 5 GHz networks, saves the typed password and calls sendWifiConfig. That
 * method builds the NetWork.Wifi settings from the scan's capabilities, and OnFunSDKResult then
 * either opens MainActivity or shows the error.
 */
package alarm.dialog;

import app.account.PasswordCipher;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkWiFiBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.sydevia.MainActivity;
import com.sydevia.dialog.WifiDialogBase;

import common.AppContext;

import app.util.WifiHelper;

public class WifiConfigDialog extends WifiDialogBase{
    public int requestId;
    public HandleConfigData configData;
    public String ssid;
    public String password;
    public String deviceId;
    public BtnColorBK connectButton;

    public TextView ssidText;
    public EditText passwordInput;
    public ButtonCheck showPasswordCheck;
    public View dialogView;

    public Activity activity;

    public ScanResult scanResult;
    public NetWorkWiFiBean wifiBean;
    public WifiHelper wifiScanner;
    public DhcpInfo dhcpInfo;
    public WifiInfo wifiInfo;
    public int keyType;

    public WifiConfigDialog(Activity activity, WifiHelper wifiScanner, String ssid, String deviceId){
        this.activity = activity;
        this.wifiScanner =wifiScanner;
        this.ssid = ssid;
        this.deviceId = deviceId;
        initViews();
    }

    private void initViews(){
        dialog = new Dialog(activity, R.style.mystyle);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.wifi_data, null);
        BaseActivity.translateViewTexts(findContainer(dialogView));
        dialog.setContentView(dialogView);
        adjustDialog((ViewGroup) dialogView);
        connectButton = dialogView.findViewById(R.id.wifi_login);
        ssidText = dialogView.findViewById(R.id.wifi_ssid);
        passwordInput = dialogView.findViewById(R.id.wifi_password);
        showPasswordCheck = dialogView.findViewById(R.id.dialog_show_pwd_check);
        initData();
    }

    private void initData(){
        configData = new HandleConfigData();
        // RegUser ties this object to requestId, and the config request is sent with that id so
        // its reply reaches OnFunSDKResult.
        requestId = FunSDK.RegUser(this);
        password = PasswordCipher.getInstance(activity).getWifiPassword(activity, ssid);
        ssidText.setText(ssid);
        passwordInput.setText(password);
        connectButton.setOnClickListener(this);
        showPasswordCheck.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck view, boolean ischeck) {
                // Each click calls togglePasswordVisibility whatever the checked state, and the
                // listener always reports the click as handled.
                togglePasswordVisibility(dialogView, R.id.wifi_password);
                return true;
            }
        });
    }

    private void sendWifiConfig(){
        // onClick sets scanResult before calling this method and only calls it when the result is
        // non-null.
        keyType = CommonUtils.getEncryptType(scanResult.capabilities);
        // Only when the encryption type code is 3 and the password is 10 or 26 characters long is
        // it converted with convertWepPassword; other passwords are sent as typed.
        if (keyType == 3 && (password.length() == 10 || password.length() == 26))
            password = CommonUtils.convertWepPassword(password);

        // 解析加密方式，结果保存在 security / cipher 中
        parseSecurity(scanResult.capabilities);
        // security and cipher are read below only after parseSecurity has set them, so this order
        // must stay.
        wifiBean = DeviceManager.getInstance().getNetWorkWiFiBean();
        // The bean comes from DeviceManager and is overwritten field by field, so any field not
        // set here keeps the value it already held.
        wifiBean.setAuth(security);
        wifiBean.setEncrypType(cipher);
        wifiBean.setKeys(password);
        wifiBean.setSsid(ssid);
        wifiBean.setKeyType(keyType);

        // The loading indicator stays up until OnFunSDKResult handles the 5129 reply.
        AppContext.showLoading();
        FunSDK.DevSetConfigByJson(requestId, deviceId,
                "NetWork.Wifi",
                configData.getSendData("NetWork.Wifi", wifiBean), -1, 8000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5129 is handled, and an arg1 of zero or more counts as success.
        if(msg.what==5129){
            AppContext.hideLoading();
            if(msg.arg1>=0){
                Toast.makeText(activity, FunSDK.TS("search_config_success"), Toast.LENGTH_SHORT).show();
                // On success the dialog closes, MainActivity starts and the current activity
                // finishes. On failure the dialog stays open so the password can be edited and
                // sent again.
                close();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }else{
                ErrorReporter.getInstance().showError(msg.what,msg.arg1,msgContent.str,false);
            }
        }
        return 0;
    }

    public void close() {
        dialog.dismiss();
    }

    public void open(){
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_login:
                scanResult = wifiScanner.findScanResult(ssid);
                if (scanResult != null) {
                    int freq = scanResult.frequency;
                    // ScanResult.frequency is in MHz, so this range rejects 5 GHz networks: 5180
                    // is refused and 2437 passes.
                    if (freq > 4900 && freq < 5900) {
                        Toast.makeText(activity, FunSDK.TS("Frequency_support"), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // An SSID missing from the scan only shows the open_gps message, and nothing is
                // sent.
                if (scanResult == null) {
                    Toast.makeText(activity, FunSDK.TS("open_gps"), Toast.LENGTH_LONG).show();
                } else {
                    dhcpInfo = wifiScanner.getDhcpInfo();
                    wifiInfo = wifiScanner.getWifiInfo();
                    // The typed password replaces the stored one and is saved for this SSID before
                    // sending, even if the device later rejects it.
                    password = passwordInput.getText().toString();
                    PasswordCipher.getInstance(activity).saveWifiPassword(activity, password, ssid);
                    sendWifiConfig();
                }
                break;
        }
    }

}
