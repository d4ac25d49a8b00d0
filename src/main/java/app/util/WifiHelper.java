package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.CommonUtils;

/**
 * The phone's Wi-Fi: the network it is on, scans, and joining a network. A device's own access
 * point (AP) is told apart from other networks by its SSID, which starts with the device kind
 * (e.g. "bullet_"); the app names a device added from its AP after that SSID.
 */
public class WifiHelper {

    public interface ScanCallback {
        /** The scan result for the wanted SSID, or null when the scan did not see it. */
        void onResult(ScanResult result);
    }

    /** SSID prefixes of device APs and the device type each stands for (0: ordinary camera). */
    private static final String[] AP_PREFIXES = {"bullet_"};
    private static final int[] AP_TYPES = {0};

    private static WifiHelper instance;

    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private int lastScanStatus;

    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized WifiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiHelper(context.getApplicationContext());
        }
        return instance;
    }

    // ---- SSID rules ----

    public static boolean isDeviceAp(String ssid) {
        return indexOfPrefix(ssid) >= 0;
    }

    /** The device type that a device AP's SSID names, 0 when the SSID names none. */
    public static int getDeviceTypeBySsid(String ssid) {
        int index = indexOfPrefix(ssid);
        return index < 0 ? 0 : AP_TYPES[index];
    }

    private static int indexOfPrefix(String ssid) {
        String name = CommonUtils.formatSsid(ssid);
        if (name != null) {
            name = name.toLowerCase(Locale.ENGLISH);
            for (int i = 0; i < AP_PREFIXES.length; i++) {
                if (name.startsWith(AP_PREFIXES[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean containsString(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** A hidden network (or none) has no readable SSID. */
    public static boolean isHiddenSsid(String ssid) {
        String name = CommonUtils.formatSsid(ssid);
        return name == null || name.isEmpty() || WifiManager.UNKNOWN_SSID.equals(name) || "0x".equals(name);
    }

    // ---- the current network ----

    public WifiInfo getWifiInfo() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The SSID of the network the phone is on, without quotes; "" when there is none. */
    public String getSsid() {
        WifiInfo info = getWifiInfo();
        return info == null || info.getSSID() == null ? "" : CommonUtils.formatSsid(info.getSSID());
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager == null ? null : wifiManager.getDhcpInfo();
    }

    /** The Wi-Fi network while the phone is connected to one, else null. */
    public NetworkInfo getNetworkInfo() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected() ? info : null;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean openWifi() {
        return wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true));
    }

    // ---- scans (these block; callers run them off the main thread) ----

    /**
     * Asks for a scan and waits waitMs for it, up to tries times while nothing has been found.
     * Returns whether the last request was accepted; getLastScanStatus gives the same as 1 or 0.
     */
    public boolean startScan(int tries, int waitMs) {
        boolean accepted = false;
        for (int i = 0; i < tries && wifiManager != null; i++) {
            accepted = wifiManager.startScan();
            lastScanStatus = accepted ? 1 : 0;
            SystemClock.sleep(waitMs);
            if (!getScanResults().isEmpty()) {
                break;
            }
        }
        return accepted;
    }

    public int getLastScanStatus() {
        return lastScanStatus;
    }

    public ArrayList<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results);
    }

    public ScanResult findScanResult(String ssid) {
        String name = CommonUtils.formatSsid(ssid);
        for (ScanResult result : getScanResults()) {
            if (result.SSID != null && result.SSID.equals(name)) {
                return result;
            }
        }
        return null;
    }

    public void scanNetwork(String ssid, ScanCallback callback) {
        startScan(2, 2000);
        callback.onResult(findScanResult(ssid));
    }

    /**
     * A network in the other band (2.4 / 5 GHz) of the same router: the same name once a
     * "5G" band suffix is taken off, e.g. "Home" for "Home_5G".
     */
    public ScanResult findSameSsidResult(String ssid, int frequency) {
        String base = stripBandSuffix(ssid);
        for (ScanResult result : getScanResults()) {
            if (isFiveGHz(result.frequency) != isFiveGHz(frequency) && result.SSID != null
                    && !result.SSID.isEmpty() && stripBandSuffix(result.SSID).equals(base)) {
                return result;
            }
        }
        return null;
    }

    private static boolean isFiveGHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    private static String stripBandSuffix(String ssid) {
        String name = CommonUtils.formatSsid(ssid);
        String upper = name.toUpperCase(Locale.ENGLISH);
        if (upper.endsWith("5G")) {
            name = name.substring(0, name.length() - 2);
            while (name.endsWith("_") || name.endsWith("-") || name.endsWith(" ")) {
                name = name.substring(0, name.length() - 1);
            }
        }
        return name;
    }

    // ---- joining a network ----

    /** A network to save: WPA with the password, or open when the password is empty. */
    public WifiConfiguration createNetworkConfig(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** The id of the network saved on the phone under this SSID (quoted, as saved), -1 when none. */
    public int getConfiguredNetworkId(String quotedSsid) {
        List<WifiConfiguration> configs = wifiManager == null ? null : wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quotedSsid.equals(config.SSID)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    public boolean connectNetwork(int netId) {
        return wifiManager != null && wifiManager.enableNetwork(netId, true);
    }

    /** Saves the network on the phone and joins it. */
    public boolean applyNetworkConfig(WifiConfiguration config) {
        if (wifiManager == null) {
            return false;
        }
        int netId = wifiManager.addNetwork(config);
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }
}
