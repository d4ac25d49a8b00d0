/*
 * Keeps device session state for the update SDK in a lazily created singleton, backed by a
 * preferences store named "DeviceSessionUpdateSDK_V1". It holds the salt, IV, client sign, hcrId,
 * language key, store backup URL and three random secret keys. Each key getter reads its stored
 * value once and creates a new one when the stored value is missing or shorter than 32 characters.
 * It then caches the value in a field under KEY_LOCK, so repeated calls return the same string
 * until resetEncryptKey replaces the secret and sign keys. getEncryptKey2 and getSignEncryptKey2
 * RSA-encrypt those keys and Base64-encode the result for sending.
 */
package com.huawei.updatesdk.service.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.updatesdk.sdk.foundation.codec.Base64Utils;
import com.huawei.updatesdk.sdk.foundation.codec.crypto.AesCipher;
import com.huawei.updatesdk.sdk.foundation.codec.crypto.RandomKeyUtils;
import com.huawei.updatesdk.sdk.foundation.codec.crypto.RsaCipher;
import com.huawei.updatesdk.sdk.foundation.support.log.core.Logger;
import com.huawei.updatesdk.sdk.service.context.ContextHolder;
import com.huawei.updatesdk.support.preference.Preferences;
import com.huawei.updatesdk.support.preference.PreferencesFactory;
import com.huawei.updatesdk.support.security.SecurityParams;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;

public final class DeviceSession {

    /**
     * Guards the secret, sign and work key fields, ivCache and keyResetTime, so generating a key
     * and storing it happen as one step.
     */
    private static final byte[] KEY_LOCK = new byte[0];
    private static final String TAG = "DeviceSession";
    private static final String LANGUAGE_KEY = "updatesdk.language.key.param";
    /**
     * Guards creation of the singleton and the salt cache.
     */
    private static final Object LOCK = new Object();
    private static DeviceSession instance;
    /**
     * Kept only in memory and never written to preferences, so it is null until setDeviceId runs
     * in this process.
     */
    private String deviceId;
    private String secretKey = null;
    private String signSecretKey = null;
    private String workSecretKey = null;
    private String saltCache;
    private String ivCache;
    /**
     * Time in milliseconds of the last key generation, used by the two-minute limit in
     * resetEncryptKey. The getters also set it whenever they regenerate a key.
     */
    private long keyResetTime = 0;
    private Preferences preferences;

    private DeviceSession(Context context) {
        preferences = PreferencesFactory
                .create("DeviceSessionUpdateSDK_V1", context);
    }

    /**
     * The first call takes the context from ContextHolder and opens the preferences store. Later
     * calls return the same instance whatever the context.
     */
    public static DeviceSession getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new DeviceSession(ContextHolder.getInstance().getContext());
            }
            return instance;
        }
    }

    /**
     * Reads the stored salt on first use. If none is stored, it saves the Base64 form of
     * SecurityParams.getSaltBytes(), so the salt stays the same across restarts.
     */
    public String getSalt() {
        synchronized (LOCK) {
            if (null == saltCache) {
                saltCache = preferences.getString("appstore.seed.salt.param",
                        null);
                if (null == saltCache) {
                    saltCache = Base64Utils.encode(
                            SecurityParams.getSaltBytes());
                    preferences.putString(
                            "appstore.seed.salt.param",
                            saltCache);
                }
            }

            return saltCache;
        }
    }

    /**
     * Returns an empty string, not null, when setClientSign has never stored a value.
     */
    public String getClientSign() {
        return preferences.getString("appstore.client.sign.param",
                "");
    }

    public String getHcrId() {
        return preferences.getString("appstore.client.hcrId.param",
                "");
    }

    public String getLanguageKey() {
        return preferences.getString(LANGUAGE_KEY, "");
    }

    public String getDeviceId() {

        return deviceId;
    }

    /**
     * Writes through putSecretString so that the getters, which read with getSecretString, find
     * the key on the next start. The fresh key is returned for the caller to cache.
     */
    @SuppressLint("TrulyRandom")
    private String generateAndStoreKey(String keyTag) {

        String secretKey = RandomKeyUtils.generateKey();
        this.preferences.putSecretString(keyTag, secretKey);

        return secretKey;
    }

    public void handleEvent(int key, String val) {
        // event 3 carries the store domain used for the backup URL
        if (key == 3) {
            // Any key other than 3 is ignored.
            setStoreUrl(val);
        }
    }

    public void setHcrId(String hcrId) {
        preferences.edit()
                .putString("appstore.client.hcrId.param",
                        hcrId)
                .commit();
    }

    public void setLanguageKey(String languageKey) {
        preferences.edit().putString(LANGUAGE_KEY, languageKey).commit();
    }

    public void setDeviceId(String deviceId) {

        this.deviceId = deviceId;
    }

    public void setStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String defUrl = StoreUrlProvider.DefaultStoreUrl.getUrl();
            String path = new URL(defUrl).getPath();

            URL updateUrl = new URL(url);
            StringBuilder storeUrl = new StringBuilder();
            storeUrl.append(updateUrl.getProtocol()).append("://")
                    .append(updateUrl.getHost());
            int port = updateUrl.getPort();
            // getPort() returns -1 when the URL names no port, so no colon is added in that case.
            if (port > -1) {
                storeUrl.append(':').append(port);
            }
            storeUrl.append(path);
            preferences.edit().putString(
                    "appstore.client.storeBackupUrl.param", storeUrl.toString())
                    .commit();

        } catch (Exception exp) {
            Logger.error(TAG, "setStoreUrl error:" + exp.toString());
        }
    }

    public void setClientSign(String clientSign) {
        preferences.edit().putString(
                "appstore.client.sign.param", clientSign)
                .commit();
    }

    /**
     * Returns the cached sign key, or loads it from preferences on first use.
     */
    @SuppressLint("TrulyRandom")
    public String getSignSecretKey() {
        String key;
        synchronized (KEY_LOCK) {
            if (signSecretKey == null) {
                signSecretKey = this.preferences
                        .getSecretString("appstore.sign.secret.key.param", "");
                if (signSecretKey == null || signSecretKey.length() < 32) {
                    // When the sign key has to be created, the secret key is replaced at the same
                    // time, so both keys are always written together.
                    signSecretKey = generateAndStoreKey("appstore.sign.secret.key.param");
                    secretKey = generateAndStoreKey("appstore.secret.key.param");
                    keyResetTime = System.currentTimeMillis();
                }
            }
            key = signSecretKey;
        }
        return key;
    }

    /**
     * Same pattern as getSignSecretKey, but a missing or short value replaces only the secret key.
     */
    @SuppressLint("TrulyRandom")
    public String getSecretKey() {
        String key;
        synchronized (KEY_LOCK) {
            if (secretKey == null) {
                secretKey = this.preferences
                        .getSecretString("appstore.secret.key.param",
                                "");
                if (secretKey == null || secretKey.length() < 32) {

                    secretKey = generateAndStoreKey("appstore.secret.key.param");
                    keyResetTime = System.currentTimeMillis();
                }
            }
            key = secretKey;
        }
        return key;
    }

    public void resetEncryptKey() {
        try {
            synchronized (KEY_LOCK) {
                // keys are regenerated at most once every two minutes
                long timeNow = System.currentTimeMillis();
                // For example, if a key was made at t=1000 and a reset comes at t=60000, the
                // difference of 59000 is under 120000, so nothing changes. This also skips a reset
                // right after a getter has just created keys.
                if ((timeNow - keyResetTime) < 120000) {
                    return;
                }
                keyResetTime = timeNow;
                secretKey = generateAndStoreKey("appstore.secret.key.param");
                signSecretKey = generateAndStoreKey("appstore.sign.secret.key.param");
            }
        } catch (Exception e) {
            Logger.error(TAG, "resetEncryptKey error: ");
        }
    }

    /**
     * Encodes the sign key as UTF-8 and RSA-encrypts it with the constant hex key string. The
     * result is Base64-encoded. Any failure, including in getSignSecretKey, is logged and gives
     * null.
     */
    public String getSignEncryptKey2() {
        try {
            return Base64Utils.encode(RsaCipher.encrypt(
                    getSignSecretKey().getBytes("UTF-8"),
                    "30820122300D06092A864886F70D01010105000382010F003082"
                            + "010A0282010100BC7FE63C76D3854E930178CE25023738A0F"
                            + "8DFB41B795F8281B69B0E37EF253908A229ECAEAD7F53374F"
                            + "024EFEB8F7A77ABC94BA57F27F6C6886952AF8BEACF6B73A"
                            + "0B1BDB565A505C1BDD9070B4E73A2541174862429AE07071D"
                            + "5D96D37C212F13C323CC263E05E71F8BB1DE112A69CBDE37B"
                            + "042D9C64FC04FD9B69ED3C5D60CF79AA35AE0A544F52CD776"
                            + "2856B930DE7B945ED9DA17559F1E2E0D3172695794FECEFB1"
                            + "FD267F4F89B6A279BB77919312195C91A85974AD9DF74C35B"
                            + "0F068186189806C4FF2A9E238E63BCC7C76B943A0FF6C20C7"
                            + "9889006C55B6D2F740DE1811E28E77C93E57E01D28F627876"
                            + "DB0C42C8834B172A3EB354C779F10E6312CA50203010001"));
        } catch (Exception e) {
            Logger.error(TAG, "getSignEncryptKey() ");
            return null;
        }
    }

    /**
     * Same steps as getSignEncryptKey2, applied to getSecretKey(). On failure it logs the
     * exception text and returns null.
     */
    public String getEncryptKey2() {
        try {
            return Base64Utils.encode(
                    RsaCipher.encrypt(getSecretKey()
                                    .getBytes("UTF-8"),
                            "30820122300D06092A864886F70D01010105000382010F003082"
                                    + "010A0282010100BC7FE63C76D3854E930178CE25023738A0F"
                                    + "8DFB41B795F8281B69B0E37EF253908A229ECAEAD7F53374F"
                                    + "024EFEB8F7A77ABC94BA57F27F6C6886952AF8BEACF6B73A"
                                    + "0B1BDB565A505C1BDD9070B4E73A2541174862429AE07071D"
                                    + "5D96D37C212F13C323CC263E05E71F8BB1DE112A69CBDE37B"
                                    + "042D9C64FC04FD9B69ED3C5D60CF79AA35AE0A544F52CD776"
                                    + "2856B930DE7B945ED9DA17559F1E2E0D3172695794FECEFB1"
                                    + "FD267F4F89B6A279BB77919312195C91A85974AD9DF74C35B"
                                    + "0F068186189806C4FF2A9E238E63BCC7C76B943A0FF6C20C7"
                                    + "9889006C55B6D2F740DE1811E28E77C93E57E01D28F627876"
                                    + "DB0C42C8834B172A3EB354C779F10E6312CA50203010001"));

        } catch (Exception e) {
            Logger.error(
                    TAG,
                    "getEncryptKey() " + e.toString());
            return null;
        }
    }

    /**
     * Same load-or-create pattern as getSalt, but under KEY_LOCK and using the stored key
     * "appstore.aes.iv.param".
     */
    public String getIv() {
        synchronized (KEY_LOCK) {
            if (null == ivCache) {
                ivCache = preferences.getString("appstore.aes.iv.param",
                        null);
                if (null == ivCache) {
                    ivCache = Base64Utils.encode(
                            SecurityParams.getIvBytes());
                    preferences.putString("appstore.aes.iv.param",
                            ivCache);
                }
            }

            return ivCache;
        }
    }

    public String getWorkSecretKey() {
        // the plaintext work key is kept only in memory; preferences hold it encrypted
        synchronized (KEY_LOCK) {
            if (workSecretKey == null) {
                String secretKey = preferences
                        .getString("appstore.work.secret.key.param", null);
                String iv = preferences
                        .getString("appstore.work.iv.key.param", null);
                // Restoring needs both the ciphertext and its IV. The IV is stored in Base64 and
                // decoded before it is passed to the AES decrypt step with the root key.
                if (secretKey != null && iv != null) {
                    workSecretKey = AesCipher
                            .decrypt(secretKey, SecurityParams.getRootKey(),
                                    Base64Utils.decode(iv));
                }

                // generate a new key when none could be restored
                if (workSecretKey == null || workSecretKey.length() < 32) {
                    workSecretKey = RandomKeyUtils.generateKey();
                    // A new IV is made for each new key and stored next to the ciphertext, so a
                    // later decrypt uses the IV that matches it.
                    byte[] iv2 = SecurityParams.getIvBytes();
                    try {
                        secretKey = AesCipher.encrypt(
                                workSecretKey, SecurityParams.getRootKey(), iv2);
                    } catch (GeneralSecurityException e1) {
                        Logger.error(TAG,
                                "getWorkSecretKey AESBaseEncrypt GeneralSecurityException error.");
                    } catch (UnsupportedEncodingException e2) {
                        Logger.error(TAG,
                                "getWorkSecretKey AESBaseEncrypt UnsupportedEncodingException error.");
                    }
                    preferences
                            .putString("appstore.work.secret.key.param", secretKey);
                    preferences.putString("appstore.work.iv.key.param",
                            Base64Utils.encode(iv2));
                }
            }

            return workSecretKey;
        }
    }

    /**
     * Returns an empty string until setStoreUrl has stored a backup URL.
     */
    public String getStoreBackupUrl() {
        return preferences
                .getString("appstore.client.storeBackupUrl.param",
                        "");
    }
}
