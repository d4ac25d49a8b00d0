/*
 * Entry screen for adding a device. It offers serial-number entry in two modes, a search for a
 * device's access point, help pages and a dialog-based AP connector, and onViewClicked dispatches
 * each tap by view id. The location button starts a permission chain: fine location first, then
 * nearby Wi-Fi devices on Android 13 and later. The chain ends in SearchDevApActivity under
 * request code 1. When that activity returns RESULT_OK, requestDevConfig asks the device for
 * SystemInfo, and OnFunSDKResult then either opens RouteSettingActivity in AP config mode or
 * reports the error. A multicast lock and a connectivity receiver are set up when the multicast
 * permission is granted, and they are kept until onDestroy.
 */
package com.sydevia.activity.adddevice;

import app.account.IntEventListener;

import error.ErrorReporter;

import common.CommonUtils;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;

import app.adddevice.AddDeviceDialog;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;

import permission.PermissionResult;

public class AddDevicePreActivity extends BasePermissionActivity {

    public XTitleBar titleBar;
    public ImageView logoImage;
    public Button apTipButton, searchApButton, snType2Button, snType3Button, locationButton;

    /**
     * Created on the first AP search tap and reused on later taps. onDestroy dismisses it and sets
     * it back to null.
     */
    public AddDeviceDialog apConnector;

    /**
     * Acquired in registerConnectivityReceiver and cycled by ConnectivityReceiver on each
     * connectivity broadcast. It stays null if the Wi-Fi service was unavailable or the multicast
     * grant never arrived, and onDestroy releases it only when it is non-null.
     */
    public WifiManager.MulticastLock multicastLock;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Set to true by the type 2 serial button and to false by the location button.
     */
    public boolean locationPending = false;
    /**
     * Serial-entry mode, 2 or 3, set by the two serial buttons and starting at 3. The camera
     * permission callbacks read it to choose the Add_Dev_Type extra.
     */
    public int addDevType = 3;
    /**
     * Posts the delayed error dialog. onDestroy clears its queue so that the dialog cannot appear
     * after the screen is gone.
     */
    private final Handler handler = new Handler();

    /**
     * Shows the loading dialog and then asks the device at a fixed local address for its
     * SystemInfo config, passing a timeout value of 5000. The reply comes back through
     * OnFunSDKResult, which dismisses the dialog.
     */
    private void requestDevConfig() {
        LoadingDialog.getInstance(AddDevicePreActivity.this).show(FunSDK.TS("Try_connecting_device"));
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), "192.168.10.1", "SystemInfo", 1024, -1, 5000, 0);
    }

    /**
     * When the Wi-Fi service is missing nothing is created, so both connectivityReceiver and
     * multicastLock stay null and onDestroy skips them.
     */
    private void registerConnectivityReceiver() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            CommonUtils.registerReceiver(AddDevicePreActivity.this, connectivityReceiver, connectivityFilter);
            multicastLock = wifiManager.createMulticastLock("multicast.test");
            multicastLock.acquire();
        }
    }

    private void bindTitleBar() {
        titleBar.setLeftClick(this::goToMainActivity);
    }

    private void initViews() {
        titleBar = findViewById(R.id.pre_title_bar);
        logoImage = findViewById(R.id.pre_iv_add_dev_help);
        snType3Button = findViewById(R.id.pre_btn_check_device_sn_type3);
        searchApButton = findViewById(R.id.pre_btn_search_ap_device);
        apTipButton = findViewById(R.id.pre_btn_ap_tip);
        locationButton = findViewById(R.id.pre_btn_group_ok);
        snType2Button = findViewById(R.id.pre_btn_check_device_sn_type2);

        apTipButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        snType3Button.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        searchApButton.setOnClickListener(this);
        snType2Button.setOnClickListener(this);
    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }

    @Override
    public void onPermissionGranted(PermissionResult result) {
        // A multicast grant sets up the lock. A fine location grant leads to the nearby-Wi-Fi
        // request on Android 13 and later, and goes straight to the AP search on older versions. A
        // nearby-Wi-Fi grant opens the search, and a camera grant opens serial entry in the
        // current addDevType mode.
        if (result != null && result.permission.equals(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE)) {
            registerConnectivityReceiver();
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(result.permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_ACCESS_NEARBY_WIFI_DEVICES"),
                        Manifest.permission.NEARBY_WIFI_DEVICES);
            } else {
                // onActivityResult checks for request code 1 before it calls requestDevConfig.
                startActivityForResult(new Intent(AddDevicePreActivity.this, SearchDevApActivity.class), 1);
            }
        } else if (Manifest.permission.NEARBY_WIFI_DEVICES.equals(result.permission)) {
            startActivityForResult(new Intent(AddDevicePreActivity.this, SearchDevApActivity.class), 1);
        } else {
            if (result.permission.equals(Manifest.permission.CAMERA)) {
                // Only modes 2 and 3 start SnAddDevActivity. Any other addDevType value does
                // nothing.
                if (addDevType == 2) {
                    Intent intent = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                    intent.putExtra("Add_Dev_Type", 2);
                    startActivity(intent);
                } else if (addDevType == 3) {
                    Intent intent = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                    intent.putExtra("Add_Dev_Type", 3);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPermissionDialogResult(boolean isPositive, PermissionResult result) {
        // A declined dialog still moves on. For the camera it opens serial entry in the current
        // mode, and for any other permission or a null result it opens the AP search anyway. A
        // positive answer does nothing here.
        if (!isPositive) {
            if (result == null || !result.permission.equals(Manifest.permission.CAMERA)) {
                startActivityForResult(new Intent(AddDevicePreActivity.this, SearchDevApActivity.class), 1);
            } else {
                if (addDevType == 2) {
                    Intent intent = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                    intent.putExtra("Add_Dev_Type", 2);
                    startActivity(intent);
                } else if (addDevType == 3) {
                    Intent intent = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                    intent.putExtra("Add_Dev_Type", 3);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any negative arg1 is an error, and handling stops there with a return of 0.
        if (msg.arg1 < 0) {
            // For these two codes the loading dialog stays up for 2 seconds, and the error dialog
            // that follows has a listener that calls requestDevConfig again, which gives the user
            // a retry. Every other code dismisses the dialog at once and shows a plain error.
            if (msg.arg1 == -11301 || msg.arg1 == -11302) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingDialog().dismiss();
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true, new IntEventListener() {
                            @Override
                            public void onEvent(int progress) {
                                requestDevConfig();
                            }
                        });
                    }
                }, 2000);
            } else {
                getLoadingDialog().dismiss();
                ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            }
            return 0;
        }
        // A successful 5128 reply always dismisses the loading dialog. Only when its str is
        // SystemInfo, the key that requestDevConfig asks for, does it open RouteSettingActivity
        // with AP_CONFIG_NETWORK_MODE set to true.
        if (msg.what == 5128) {
            getLoadingDialog().dismiss();
            if ("SystemInfo".equals(msgContent.str)) {
                Intent intent = new Intent(AddDevicePreActivity.this, RouteSettingActivity.class);
                intent.putExtra("AP_CONFIG_NETWORK_MODE", true);
                startActivity(intent);
            }
        }
        return 0;
    }

    /**
     * Starts MainActivity and asks the application to unwind back to it by simple class name. The
     * title bar's back arrow also uses this method.
     */
    public final void goToMainActivity() {
        startActivityByClass(MainActivity.class);
        MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.pre_btn_ap_tip:
                startActivity(new Intent(AddDevicePreActivity.this, APConfigNetWorkTip.class));
                break;

            case R.id.pre_btn_search_ap_device:
                if (apConnector == null) {
                    apConnector = new AddDeviceDialog(AddDevicePreActivity.this);
                }
                apConnector.showDialog();
                break;

            // Type 3 opens serial entry straight away, without a camera permission check.
            case R.id.pre_btn_check_device_sn_type3:
                addDevType = 3;
                Intent intent3 = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                intent3.putExtra("Add_Dev_Type", 3);
                startActivity(intent3);
                break;

            // Type 2 records the mode and sets locationPending before opening serial entry. An
            // exception from starting the activity is printed and otherwise ignored.
            case R.id.pre_btn_check_device_sn_type2:
                try {
                    locationPending = true;
                    addDevType = 2;
                    Intent intent2 = new Intent(AddDevicePreActivity.this, SnAddDevActivity.class);
                    intent2.putExtra("Add_Dev_Type", 2);
                    startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Starts the location permission chain, which onPermissionGranted and
            // onPermissionDialogResult continue.
            case R.id.pre_btn_group_ok:
                try {
                    locationPending = false;
                    checkAndRequestPermissions(FunSDK.TS("No_Permission_ACCESS_FINE_LOCATION"),
                            Manifest.permission.ACCESS_FINE_LOCATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.pre_iv_add_dev_help:
                startActivityByClass(LEDStateRemindActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from SearchDevApActivity under request code 1 starts the config
        // request.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestDevConfig();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed error dialog first. The receiver is unregistered and the lock
        // released only if they were created.
        handler.removeCallbacksAndMessages(null);
        if (apConnector != null) {
            apConnector.dismissDialog();
            apConnector = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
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
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_add_device_pre);
        initViews();
        bindTitleBar();
    }

    /**
     * Static accessor that ConnectivityReceiver uses to reach the lock.
     */
    public static WifiManager.MulticastLock getMulticastLock(AddDevicePreActivity activity) {
        return activity.multicastLock;
    }

    /**
     * Lets code that holds the activity run requestDevConfig again.
     */
    public static void retryDevConfig(AddDevicePreActivity activity) {
        activity.requestDevConfig();
    }

    /**
     * Inner class so that it can reach the enclosing activity's lock. It is registered only for
     * CONNECTIVITY_ACTION, in registerConnectivityReceiver.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        // Re-acquires the multicast lock whenever connectivity changes
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.contrast(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The null check skips the release and acquire cycle when the lock was never
                // created.
                if (AddDevicePreActivity.getMulticastLock(AddDevicePreActivity.this) != null) {
                    AddDevicePreActivity.getMulticastLock(AddDevicePreActivity.this).release();
                    AddDevicePreActivity.getMulticastLock(AddDevicePreActivity.this).acquire();
                }
            }
        }
    }
}
