/*
 * Supplies device identifiers: the Android ID, lowercase hex SHA-1 or MD5 digests of strings, and
 * comma-joined digests of the telephony identifier of each phone slot. The telephony path runs
 * only when READ_PHONE_STATE is granted. Each outcome is reported as a DeviceID analytics event
 * with the algorithm, the permission state and whether an ID was collected. A lazily created
 * singleton sets up the shared uid store cache.
 */
package app.deviceid;

import common.AppContext;

import app.analytics.ReportEvent;

import util.PermissionUtils;
import app.util.Logger;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;

public class DeviceIdHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile DeviceIdHelper instance;
    /**
     * Static, but reassigned by every constructor call, so it refers to the store made by the most
     * recently built helper.
     */
    public static UidStoreHolder cache;
    public static final Object LOCK = new Object();
    public static final String TAG = "e";
    public PtzDirectionDialog listener = new PtzDirectionDialog() {};
    public DeviceIdHelper() {
        cache = new UidStoreHolder();
    }

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the secure setting first and falls back to the system setting when that is null.
     * Returns an empty string without a context or when the lookup throws, and null if both
     * settings are null.
     */
    public static String getAndroidId() {
        String androidId = "";
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (androidId == null) {
                    androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                }
            } catch (Exception e) {}
        }
        return androidId;
    }

    public static String sha1Hash(String input) {
        if (TextUtils.isEmpty(input)) {
            // Null or empty input gives this fixed marker instead of a digest, so a missing
            // Android ID still yields a non-null string.
            return "TEST_EMULATOR";
        }
        return hashString(input, "SHA-1");
    }

    public static String md5Hash(String input) {
        if (TextUtils.isEmpty(input)) {
            return "TEST_EMULATOR";
        }
        return hashString(input, "MD5");
    }

    /**
     * Returns lowercase hex, or null when the algorithm is unavailable or input is null. getBytes
     * uses the platform default charset.
     */
    public static String hashString(String input, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(input.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Adding 256 forces three hex digits, and substring(1) drops the leading 1,
                // leaving two zero-padded digits per byte. For example, byte 0x0A becomes 0x10A,
                // then "10a", then "0a".
                stringBuffer.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static void logPublisherDeviceId() {
        try {
            Logger.d(TAG, "Publisher device Id is " + sha1Hash(getAndroidId()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public static String getVersion() {
        return "1";
    }

    public static DeviceIdRecord getDefaultRecord() {
        return null;
    }

    /**
     * Hashes the first slot's IMEI (API 26 and up) or device ID, then appends a comma and the hash
     * of each further slot, skipping slots whose hash is null. If only the first hash is null, the
     * result starts with a comma. idCollected is reported true whenever the string is non-empty.
     */
    public static String buildDeviceIdHash(TelephonyManager tm, String hashAlgorithm) {
        StringBuilder hash;
        String firstHash = hashString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? tm.getImei()
                : tm.getDeviceId(), hashAlgorithm);
        hash = new StringBuilder(firstHash != null ? firstHash : "");
        if (tm.getPhoneCount() > 0) {
            for (int i = 1; i < tm.getPhoneCount(); i++) {
                String hashHex = hashString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? tm.getImei(i)
                        : tm.getDeviceId(i), hashAlgorithm);
                if (hashHex != null) {
                    hash.append(",");
                    hash.append(hashHex);
                }
            }
        }
        // This path is reached only with the permission granted, so both flags are true.
        reportDeviceId(hashAlgorithm, true, true, hash.length() != 0);
        return hash.toString();
    }


    /**
     * Returns null and reports the missing permission when READ_PHONE_STATE is not granted to the
     * "root" caller.
     */
    public static String getSha1DeviceId(Context context) {
        if (PermissionUtils.hasPermission(context, "root", "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return buildDeviceIdHash(tm, "SHA-1");
        }
        reportDeviceId("SHA-1", true, false, false);
        return null;
    }

    public static String getMd5DeviceId(Context context) {
        if (PermissionUtils.hasPermission(context, "root", "android.permission.READ_PHONE_STATE")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return buildDeviceIdHash(tm, "MD5");
        }
        reportDeviceId("MD5", true, false, false);
        return null;
    }

    /**
     * permissionPresent is sent only when configEnabled is true, and every caller here passes
     * true.
     */
    public static void reportDeviceId(String algorithm, boolean configEnabled, boolean hasPermissions, boolean deviceIdAssigned) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hashing", algorithm);
        params.put("configEnabled", configEnabled);
        if (configEnabled) {
            params.put("permissionPresent", hasPermissions);
        }
        params.put("idCollected", deviceIdAssigned);

        ReportEvent.getInstance();
        ReportEvent.report("root", "DeviceID", params);
    }
}
