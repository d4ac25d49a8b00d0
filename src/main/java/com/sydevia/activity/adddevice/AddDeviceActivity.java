package com.sydevia.activity.adddevice;

import app.account.IntEventListener;
import app.adddevice.AddDeviceDialog;
import common.CommonUtils;
import error.ErrorReporter;
import permission.PermissionResult;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;

import java.util.Locale;

public class AddDeviceActivity extends BasePermissionActivity {
    
    public XTitleBar titleBar;
    public ListSelectItem routeRemindItem;
    public ListSelectItem apConfigItem;
    public ListSelectItem devApItem;
    public ListSelectItem snAddItem;
    public ListSelectItem scanItem;
    public ListSelectItem permissionItem;
    public LinearLayout moreLayout;
    /**
     * Created on the first scan click and reused until onDestroy.
     */
    public AddDeviceDialog wifiHelper;
    public WifiStateReceiver wifiReceiver;
    public WifiManager.MulticastLock multicastLock;
    /**
     * Carries only the delayed error report, so onDestroy can drop it.
     */
    private final Handler handler = new Handler();

    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Renews the lock after each connectivity change, with one release before the acquire
            // so its hold count stays at one.
            if (StringUtils.contrast(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (multicastLock != null) {
                    multicastLock.release();
                    multicastLock.acquire();
                }
            }
        }
    }
    
    private void requestMulticastPermission() {
        checkAndRequestPermissions(FunSDK.TS("TR_CHANGE_WIFI_MULTICAST_STATE"), 
                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
    }
    
    private void setupBackButton() {
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Starts MainActivity, then calls MyApplication.returnToActivity with
                // MainActivity's simple name.
                startActivityByClass(MainActivity.class);
                MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
            }
        });
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        
        // A negative arg1 is handled as an error; any other result falls through to the switch on
        // msg.what.
        if (msg.arg1 < 0) {
            // Errors other than -11301 dismiss the loading dialog and are shown at once, without a
            // retry.
            if (msg.arg1 != -11301) {
                getLoadingDialog().dismiss();
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                return 0;
            }
            // this error is reported after a delay, with a retry callback
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 2000 ms delay runs on handler; if the activity is destroyed first,
                    // onDestroy removes it and nothing is shown.
                    getLoadingDialog().dismiss();
                    ErrorReporter.getInstance().showError(
                        msg.what, msg.arg1, msgContent.str, true,
                        new IntEventListener() {
                            @Override
                            public void onEvent(int event) {
                                // retry the request
                                requestSystemInfo();
                            }
                        }
                    );
                }
            }, 2000L);
            return 0;
        }
        
        switch (msg.what) {
            // A reply with msg.what 5128 always dismisses the loading dialog; only one whose str
            // is SystemInfo opens RouteSettingActivity with AP_CONFIG_NETWORK_MODE set to true.
            case 5128:
                getLoadingDialog().dismiss();
                if ("SystemInfo".equals(msgContent.str)) {
                    Intent configIntent = new Intent(this, RouteSettingActivity.class);
                    configIntent.putExtra("AP_CONFIG_NETWORK_MODE", true);
                    startActivity(configIntent);
                }
                break;
        }
        return 0;
    }
    
    public final void requestSystemInfo() {
        LoadingDialog.getInstance(this).setMessage(FunSDK.TS("Try_connecting_device"));
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), "192.168.10.1", "SystemInfo", 1024, -1, 8000, 0);
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // Three grants lead somewhere: multicast takes the lock, location asks for nearby Wi-Fi on
        // Android 13 and later or else opens the search, and nearby Wi-Fi opens the search; other
        // grants do nothing.
        if (result != null && result.permission.equals(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE)) {
            acquireMulticastLock();
        } else {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(result.permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"), 
                            Manifest.permission.NEARBY_WIFI_DEVICES);
                } else {
                    Intent intent = new Intent(this, SearchDevApActivity.class);
                    // Request code 1 is what onActivityResult checks before querying the device.
                    startActivityForResult(intent, 1);
                }
            } else if (Manifest.permission.NEARBY_WIFI_DEVICES.equals(result.permission)) {
                startActivityForResult(new Intent(this, SearchDevApActivity.class), 1);
            }
        }
    }

    @Override
    public void onPermissionDialogResult(boolean dialogResult, PermissionResult result) {
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {
    }

    public final void acquireMulticastLock() {
        // Uses the application context for the Wi-Fi service; if the service is unavailable,
        // neither the receiver nor the lock is set up.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiReceiver = new WifiStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            CommonUtils.registerReceiver(this, wifiReceiver, filter);
            
            multicastLock = wifiManager.createMulticastLock("multicast.test");
            multicastLock.acquire();
        }
    }

    // true unless the locale is zh-CN
    public final boolean isNonChineseLocale() {
        // Example: en-US or zh-TW gives true; only country CN together with language zh gives
        // false.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        return !(StringUtils.contrast(country, "CN") && StringUtils.contrast(language, "zh"));
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.me_titlebar);
        routeRemindItem = (ListSelectItem) findViewById(R.id.add_dev_routeremind_LiSeIt);
        devApItem = (ListSelectItem) findViewById(R.id.add_dev_ap_LiSeIt);
        apConfigItem = (ListSelectItem) findViewById(R.id.add_dev_ap_config_LiSeIt);
        scanItem = (ListSelectItem) findViewById(R.id.add_dev_scan_LiSeIt);
        snAddItem = (ListSelectItem) findViewById(R.id.add_dev_sn_LiSeIt);
        permissionItem = (ListSelectItem) findViewById(R.id.add_dev_permission_LiSeIt);
        moreLayout = (LinearLayout) findViewById(R.id.add_dev_more_LiLa);
        
        routeRemindItem.setOnClickListener(this);
        scanItem.setOnClickListener(this);
        apConfigItem.setOnClickListener(this);
        devApItem.setOnClickListener(this);
        snAddItem.setOnClickListener(this);
        permissionItem.setOnClickListener(this);

        // The more/hide toggle exists only when isNonChineseLocale returns true; otherwise
        // moreLayout keeps the visibility set in the layout.
        if (isNonChineseLocale()) {
            titleBar.setRightTitleText(FunSDK.TS("more"));
            titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // The current title text acts as the toggle state: the translated "more" shows
                    // the panel and switches the title to Hide, and any other text hides it.
                    if (StringUtils.contrast(titleBar.getRightTitleText(), FunSDK.TS("more"))) {
                        moreLayout.setVisibility(View.VISIBLE);
                        titleBar.setRightTitleText(FunSDK.TS("Hide"));
                    } else {
                        moreLayout.setVisibility(View.GONE);
                        titleBar.setRightTitleText(FunSDK.TS("more"));
                    }
                }
            });
            // The panel starts hidden to match the "more" title.
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        Intent intent;
        switch (viewId) {
            case R.id.add_dev_ap_LiSeIt:
                // The AP item reuses the serial number screen, passing 2 as Add_Dev_Type.
                intent = new Intent(AddDeviceActivity.this, SnAddDevActivity.class);
                intent.putExtra("Add_Dev_Type", 2);
                startActivity(intent);
                break;
                
            case R.id.add_dev_ap_config_LiSeIt:
                startActivityByClass(APConfigNetWorkTip.class);
                break;
                
            case R.id.add_dev_routeremind_LiSeIt:
                startActivityByClass(RouteRemindActivity.class);
                break;
                
            case R.id.add_dev_scan_LiSeIt:
                // The dialog is built once and shown again on later clicks.
                if (wifiHelper == null) {
                    wifiHelper = new AddDeviceDialog(this);
                }
                wifiHelper.showDialog();
                break;
                
            case R.id.add_dev_sn_LiSeIt:
                startActivityByClass(SnAddDevActivity.class);
                break;
                
            case R.id.add_dev_permission_LiSeIt:
                checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"), 
                        Manifest.permission.ACCESS_FINE_LOCATION);
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen started with code 1 leads to the device
        // query.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestSystemInfo();
        }
    }
    
    @Override
    public void onDestroy() {
        // Pending delayed error reports are dropped first, so none runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (wifiHelper != null) {
            wifiHelper.dismissDialog();
            wifiHelper = null;
        }
        if (wifiReceiver != null) {
            // The receiver and the lock are set only after the multicast permission is granted,
            // hence the null checks.
            unregisterReceiver(wifiReceiver);
        }
        if (multicastLock != null) {
            multicastLock.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_device);
        initViews();
        setupBackButton();
        // The permission request runs on each creation; the lock is taken only in
        // onPermissionGranted.
        requestMulticastPermission();
    }
}
