// Stand-in for the devices near the phone that are on no account yet, as the camera SDK (native in
// the original) reaches them: on the LAN, on the device's own hotspot (it is 192.168.10.1 there),
// and by network set-up (quick config, or the device joining a Wi-Fi sent to it). A test or the
// start places each one with place(): serial, type, random user and password (its GetRandomUser
// config), and the Wi-Fi it has joined, or none while it waits to be set up with its hotspot open.
// The phone's own Wi-Fi is the one Android reports as connected. A listed camera that is sent a
// Wi-Fi from afar (P2P) is kept here too from then on, on the Wi-Fi it joined.
package com.lib;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.basic.G;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NearbyDevices {
    /** The address of a device on its own hotspot. */
    public static final String AP_IP = "192.168.10.1";
    /** The prefix of a device hotspot's name. */
    public static final String HOTSPOT_PREFIX = "bullet_";

    // Replies: the quick config found its device; the device joined the Wi-Fi sent to it.
    static final int QUICK_CONFIG = 5106;
    static final int WIFI_CONFIG = 5127;
    static final int WIFI_CONFIG_JOINED = 244;

    private static final class Nearby {
        String sn;
        int type;
        String user;
        String password;
        String hotspot;
        /** The Wi-Fi the device has joined; null while it waits to be set up. */
        String wifi;
        int host;
    }

    private static final Map<String, Nearby> nearby = new LinkedHashMap<>();

    private NearbyDevices() {
    }

    /**
     * Places a device near the phone. With wifi null it waits to be set up, its hotspot
     * ("bullet_" and the serial's last six characters) open; otherwise it is on that Wi-Fi.
     */
    public static void place(String sn, int type, String user, String password, String wifi) {
        synchronized (FunSDK.class) {
            keep(sn, type, user, password, wifi);
            Map<String, byte[]> configs = new HashMap<>();
            try {
                configs.put("SystemInfo", config("SystemInfo", new JSONObject().put("SerialNo", sn)
                        .put("DeviceType", type).put("HardWare", "IPC").put("SoftWareVersion", "V1.0")));
                String info = "RandomUser:" + user + ":" + password;
                configs.put("GetRandomUser", config("GetRandomUser", new JSONObject().put("Info",
                        Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            FunSDK.placeDevice(sn, user, password, configs);
            DoorDevice.added(sn, type);
        }
    }

    private static Nearby keep(String sn, int type, String user, String password, String wifi) {
        Nearby d = new Nearby();
        d.sn = sn;
        d.type = type;
        d.user = user;
        d.password = password;
        d.hotspot = HOTSPOT_PREFIX + sn.substring(Math.max(0, sn.length() - 6));
        d.wifi = wifi;
        d.host = 100 + nearby.size();
        nearby.put(sn, d);
        return d;
    }

    /** The hotspot that a placed device opens while it waits to be set up. */
    public static String hotspotOf(String sn) {
        synchronized (FunSDK.class) {
            Nearby d = nearby.get(sn);
            return d == null ? null : d.hotspot;
        }
    }

    /** The Wi-Fi that a placed device has joined, or null. */
    public static String wifiOf(String sn) {
        synchronized (FunSDK.class) {
            Nearby d = nearby.get(sn);
            return d == null ? null : d.wifi;
        }
    }

    private static byte[] config(String name, JSONObject data) throws JSONException {
        return new JSONObject().put("Name", name).put(name, data).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The Wi-Fi that Android reports the phone connected to, "" when none. */
    private static String phoneWifi() {
        Application app = ActivityThread.currentApplication();
        WifiManager wifi = app == null ? null : (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** The device whose hotspot the phone is on, when it still waits to be set up. */
    private static Nearby onHotspot() {
        String ssid = phoneWifi();
        for (Nearby d : nearby.values()) {
            if (d.wifi == null && d.hotspot.equals(ssid)) {
                return d;
            }
        }
        return null;
    }

    private static Nearby find(String devId) {
        if (devId == null) {
            return null;
        }
        if (devId.equals(AP_IP) || devId.startsWith(AP_IP + ":")) {
            return onHotspot();
        }
        return nearby.get(devId);
    }

    /** The serial of the device that devId names: a serial, or 192.168.10.1 on a device hotspot. */
    static String serialOf(String devId) {
        Nearby d = find(devId);
        return d == null ? devId : d.sn;
    }

    /** A device the phone reaches without an account: on the phone's hotspot, or on a network. */
    static boolean reachable(String devId) {
        Nearby d = find(devId);
        return d != null && (d.wifi != null || d == onHotspot());
    }

    /** How the phone reaches a device: 2 directly by IP when the LAN search finds it, else 0 through P2P. */
    static int connectType(String devId) {
        return isSearched(devId, null) == 1 ? 2 : 0;
    }

    /** The type of a placed device, -1 for other serials. */
    static int typeOf(String sn) {
        Nearby d = nearby.get(sn);
        return d == null ? -1 : d.type;
    }

    private static SDK_CONFIG_NET_COMMON_V2 netConfig(Nearby d) {
        int[] ip = d.wifi == null ? new int[]{192, 168, 10, 1} : new int[]{192, 168, 1, d.host};
        SDK_CONFIG_NET_COMMON_V2 cfg = new SDK_CONFIG_NET_COMMON_V2();
        G.SetValue(cfg.st_00_HostName, d.sn);
        for (int i = 0; i < 4; i++) {
            cfg.st_01_HostIP.st_0_ip[i] = (byte) ip[i];
        }
        G.SetValue(cfg.st_14_sSn, d.sn);
        cfg.st_15_DeviceType = d.type;
        G.SetValue(cfg.st_18_sRandomUser, d.user);
        G.SetValue(cfg.st_19_sRandomPwd, d.password);
        return cfg;
    }

    /** The LAN search: the devices on the phone's network (on a hotspot, its one device). */
    static void search(int user) {
        synchronized (FunSDK.class) {
            List<byte[]> found = new ArrayList<>();
            Nearby hotspot = onHotspot();
            String ssid = phoneWifi();
            for (Nearby d : nearby.values()) {
                if (d == hotspot || hotspot == null && d.wifi != null && d.wifi.equals(ssid)) {
                    found.add(G.ObjToBytes(netConfig(d)));
                }
            }
            byte[] all = new byte[found.stream().mapToInt(b -> b.length).sum()];
            int pos = 0;
            for (byte[] b : found) {
                System.arraycopy(b, 0, all, pos, b.length);
                pos += b.length;
            }
            FunSDK.post(user, EUIMSG.DEV_SEARCH_DEVICE, found.size(), found.size(), 0, null, all, 0, user);
        }
    }

    /** 1 when the LAN search finds the device; its network config goes into netConfig. */
    static int isSearched(String devId, byte[] netConfig) {
        synchronized (FunSDK.class) {
            Nearby d = find(devId);
            String ssid = phoneWifi();
            if (d == null || !(d == onHotspot() || d.wifi != null && d.wifi.equals(ssid))) {
                return 0;
            }
            if (netConfig != null) {
                byte[] b = G.ObjToBytes(netConfig(d));
                System.arraycopy(b, 0, netConfig, 0, Math.min(b.length, netConfig.length));
            }
            return 1;
        }
    }

    /**
     * Quick config: the Wi-Fi name and password go out over the air, and the first device that
     * waits to be set up joins that Wi-Fi and reports its network config.
     */
    static void quickConfig(int user, String ssid) {
        synchronized (FunSDK.class) {
            for (Nearby d : nearby.values()) {
                if (d.wifi == null) {
                    d.wifi = ssid;
                    FunSDK.post(user, QUICK_CONFIG, 0, 0, 0, d.sn, G.ObjToBytes(netConfig(d)), 0, user);
                    return;
                }
            }
        }
    }

    /**
     * The device that devId names (on the phone's hotspot, a placed one, or one of the list, whose
     * type is given) joins the Wi-Fi and reports its network config. A listed device that is not
     * near the phone (reached by P2P) is kept from then on as on that Wi-Fi, with no random login.
     */
    static void joinWifi(int user, String devId, String ssid, int listedType) {
        synchronized (FunSDK.class) {
            Nearby d = find(devId);
            if (d == null && listedType >= 0) {
                d = keep(devId, listedType, "", "", ssid);
            }
            if (d != null && reachable(devId)) {
                d.wifi = ssid;
                FunSDK.post(user, WIFI_CONFIG, WIFI_CONFIG_JOINED, 0, 0, d.sn, G.ObjToBytes(netConfig(d)), 0, user);
            } else {
                FunSDK.post(user, WIFI_CONFIG, FunSDK.ERR_DEV_UNKNOWN, 0, 0, devId, null, 0, user);
            }
        }
    }
}
