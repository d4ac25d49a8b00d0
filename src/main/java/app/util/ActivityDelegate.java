package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

import app.callback2.NetworkCallback;
import common.CommonUtils;

/**
 * Moves the phone to another Wi-Fi network (a device's access point or the router) for a screen,
 * reports the network changes to the screen, and on reset takes the phone back to the network it
 * was on unless the new one was marked as the one to keep.
 */
public class ActivityDelegate {
    private final Context context;
    private final WifiHelper wifiHelper;
    private final WifiManager wifiManager;
    private final int originalNetId;
    private boolean switched;
    private boolean keepNetwork;
    private BroadcastReceiver receiver;

    public ActivityDelegate(Activity activity, WifiHelper wifiHelper) {
        this.context = activity.getApplicationContext();
        this.wifiHelper = wifiHelper;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        this.originalNetId = info == null ? -1 : info.getNetworkId();
    }

    /**
     * Joins a network the phone already knows. Returns its network id, or -1 when the phone has no
     * saved configuration for it (the caller then asks for the password).
     */
    public int connectWifi(String ssid, boolean keepOthers) {
        if (wifiManager == null) {
            return -1;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return -1;
        }
        for (WifiConfiguration config : configs) {
            if (ssid.equals(CommonUtils.formatSsid(config.SSID))) {
                if (wifiManager.enableNetwork(config.networkId, !keepOthers)) {
                    switched = true;
                    return config.networkId;
                }
                return -1;
            }
        }
        return -1;
    }

    public boolean connect(String ssid) {
        return ssid.equals(CommonUtils.formatSsid(wifiHelper.getSsid())) || connectWifi(ssid, false) >= 0;
    }

    /** The network now joined is the one to stay on. */
    public void markConnected() {
        keepNetwork = true;
    }

    /** Takes the phone back to the network it was on before, unless the new one is kept. */
    public void reset() {
        if (switched && !keepNetwork && originalNetId >= 0 && wifiManager != null) {
            wifiManager.enableNetwork(originalNetId, true);
        }
        switched = false;
    }

    /** The callback hears every connectivity and Wi-Fi state change; a new one replaces the last. */
    public void addCallback(NetworkCallback callback) {
        removeCallback();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    callback.onConnectivity(info.isConnected());
                    callback.onStateChanged(info.getDetailedState(), info.getType(), info.getTypeName());
                } else {
                    WifiInfo wifi = wifiManager.getConnectionInfo();
                    callback.onNetworkState(info.getDetailedState(), info.getType(),
                            wifi == null ? "" : wifi.getSSID(), wifi == null ? "" : wifi.getBSSID());
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        CommonUtils.registerReceiver(context, receiver, filter);
    }

    public void removeCallback() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void release() {
        removeCallback();
    }
}
