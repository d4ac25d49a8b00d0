package app.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.WifiHelper;

/**
 * Network state for the login screen: whether the phone is on a device's own hotspot (AP mode),
 * and whether it has a network at all.
 */
public class NetworkHelper {

    public interface InitCallback {
        void onResult(int count, boolean isConnectedWifi);
    }

    private final WifiHelper wifiHelper;

    public NetworkHelper(Context context) {
        wifiHelper = WifiHelper.getInstance(context);
    }

    public WifiHelper getWifiHelper() {
        return wifiHelper;
    }

    /** True while the Wi-Fi in use is a device's hotspot. */
    public boolean isReady() {
        return WifiHelper.isDeviceAp(wifiHelper.getSsid());
    }

    public void init(Context context, InitCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callback.onResult(1, info != null && info.isConnected());
    }
}
