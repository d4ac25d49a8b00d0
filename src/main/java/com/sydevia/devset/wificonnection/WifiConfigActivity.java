/*
 * Collects the Wi-Fi password for an SSID passed in by the launching screen, then hands the SSID,
 * the password and the device serial to WifiConfigResultActivity. initData binds the views, and
 * initViews fills them from the intent extras and from the password stored for that SSID. Pressing
 * the connect button only requests fine location permission; the handoff in connectWifi runs from
 * onPermissionGranted. The typed password is saved under the SSID before moving on, so the next
 * visit prefills it.
 */
package com.sydevia.devset.wificonnection;

import app.account.PasswordCipher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.R;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;

import permission.PermissionResult;

import app.util.WifiHelper;

public class WifiConfigActivity extends BasePermissionActivity {

    @BindView(R.id.title)
    XTitleBar mTitle;

    @BindView(R.id.txt_wifiname)
    TextView mTxtWifi;

    @BindView(R.id.img_wifi_drop)
    ImageView mImgWifiDrop;

    @BindView(R.id.bc_psd_show)
    ButtonCheck mBcPsdShow;

    @BindView(R.id.btn_conncet_wifi)
    BtnColorBK mBtnWifiConfig;

    @BindView(R.id.et_wifi_password)
    EditText mEtWifiPsd;

    @BindView(R.id.tv_connected_que)
    TextView mConnectQue;

    /**
     * Read from the "current_sn" extra and forwarded unchanged to the result screen.
     */
    public String serialNumber;


    /**
     * Read from the "WIFI_SSID" extra; also the key under which the password is stored and looked
     * up.
     */
    public String ssid;
    /**
     * Prefilled from the stored value, then overwritten with the edit text content when
     * connecting.
     */
    public String password;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // ids in it; initViews relies on the bound fields being non-null.
        setContentView(R.layout.activity_wifi_configurate);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // No SDK messages are handled on this screen; the method returns 0 for every message.
        return 0;
    }

    public final void initViews() {

        playAlertSound(com.mobile.main.R.raw.alert_enter_password, FunSDK.TS("input_psd_en"),"");

        ssid = getIntent().getStringExtra("WIFI_SSID");
        serialNumber = getIntent().getStringExtra("current_sn");
        // The lookup uses the ssid read just above, so the extras must be read first.
        password = PasswordCipher.getInstance(this).getWifiPassword(this, ssid);

        mTxtWifi.setText(ssid);
        mEtWifiPsd.setText(password);

        mConnectQue.setVisibility(View.GONE);
        mImgWifiDrop.setVisibility(View.GONE);

        // Clicks on the connect button are dispatched to onViewClicked with the button's id.
        mBtnWifiConfig.setOnClickListener(this);
        mBcPsdShow.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck view, boolean checkState) {
                togglePasswordVisible(R.id.et_wifi_password);
                return true;
            }
        });


        mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

    }

    private void connectWifi() {
        // Any loading dialog is closed first, on both the toast path and the leave path.
        LoadingDialog.getInstance(this).dismiss();
        int freq = WifiHelper.getInstance(this).getWifiInfo().getFrequency();
        // 不支持 5G 频段
        if (freq > 4900 && freq < 5900) {
            Toast.makeText(this, FunSDK.TS("Frequency_support"), Toast.LENGTH_SHORT).show();
        } else {
            // The text is read now, so edits made after the prefill are what gets saved and sent.
            password = mEtWifiPsd.getText().toString();
            PasswordCipher cipher = PasswordCipher.getInstance(this);
            cipher.saveWifiPassword(this, password, ssid);
            WifiConfigResultActivity.startActivity(this, serialNumber, ssid, password);
            // Finishing removes this screen, so back from the result screen does not return here.
            finish();
        }
    }

    @Override
    public void onViewClicked(int resId) {
        if (resId == R.id.btn_conncet_wifi) {
            // No connection is attempted here; connectWifi runs only once the permission callback
            // reports a grant.
            checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"), android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * The extra keys must match those read in initViews.
     */
    public static void startActivity(Activity activity, String wifiSSID, String currentSN) {
        Intent intent = new Intent(activity, WifiConfigActivity.class);
        intent.putExtra("WIFI_SSID", wifiSSID);
        intent.putExtra("current_sn", currentSN);
        activity.startActivity(intent);
    }

    @Override
    public void onPermissionGranted(PermissionResult permissionResult) {
        connectWifi();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onPermissionDialogResult(boolean isOK, PermissionResult permissionResult) {
        // On API level TIRAMISU and above, a location-permission dialog result chains a second
        // request for NEARBY_WIFI_DEVICES; on lower levels nothing further happens.
        if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionResult.permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"), android.Manifest.permission.NEARBY_WIFI_DEVICES);
        }
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult permissionResult) {
    }

}
