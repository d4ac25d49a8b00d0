package config;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.sydevia.manager.DeviceManager;

import app.util.WifiHelper;
import dialog.PtzDirectionDialog;

/**
 * Looks on the LAN for the device that quick config sent to the router. The config param is the
 * BSSID of the router the phone is on (the QR code's "B:" field). Each start runs one search a few
 * seconds later; a device whose serial is not yet in the device list counts as found and becomes
 * the current net config. The activity, when it is a PtzDirectionDialog, hears the outcome.
 */
public class ConfigHelper implements IFunSDKResult {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int userId;
    private boolean running;

    public ConfigHelper(Activity activity) {
        this.activity = activity;
    }

    public String getConfigParam() {
        WifiInfo info = WifiHelper.getInstance(activity.getApplicationContext()).getWifiInfo();
        return info == null ? "" : info.getBSSID();
    }

    public void start(String bssid) {
        running = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // Off the router the device was sent to, nothing can be found there.
            if (bssid == null || !bssid.equals(getConfigParam())) {
                report(false);
            } else {
                userId = FunSDK.GetId(userId, this);
                FunSDK.DevSearchDevice(userId, 5000, 0);
            }
        }, 3000L);
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (userId != 0) {
            FunSDK.UnRegUser(userId);
            userId = 0;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what != 5126 || !running) {
            return 0;
        }
        SDK_CONFIG_NET_COMMON_V2 found = null;
        if (msg.arg1 >= 0 && msg.arg2 > 0 && ex.pData != null) {
            SDK_CONFIG_NET_COMMON_V2[] devices = new SDK_CONFIG_NET_COMMON_V2[msg.arg2];
            for (int i = 0; i < devices.length; i++) {
                devices[i] = new SDK_CONFIG_NET_COMMON_V2();
            }
            BasicUtils.bytesToObjects(devices, ex.pData);
            for (SDK_CONFIG_NET_COMMON_V2 device : devices) {
                if (!DeviceManager.getInstance().hasDevice(BasicUtils.bytesToString(device.st_14_sSn))) {
                    found = device;
                    break;
                }
            }
        }
        if (found != null) {
            DeviceManager.getInstance().setCurNetConfig(found);
        }
        report(found != null);
        return 0;
    }

    private void report(boolean available) {
        running = false;
        if (activity instanceof PtzDirectionDialog) {
            ((PtzDirectionDialog) activity).onNetworkAvailable(available);
        }
    }
}
