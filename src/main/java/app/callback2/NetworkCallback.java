/*
 * Network callback for connectivity and detailed state changes, given with a type name or with
 * SSID and BSSID; onLevelChanged defaults to a no-op, so implementers may skip it.
 */
package app.callback2;

import android.net.NetworkInfo;

public interface NetworkCallback {
    void onConnectivity(boolean isConnected);

    void onStateChanged(NetworkInfo.DetailedState state, int type, String typeName);

    void onNetworkState(NetworkInfo.DetailedState state, int type, String ssid, String bssid);

    default void onLevelChanged(int level) {
    }
}
