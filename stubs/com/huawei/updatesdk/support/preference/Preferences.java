// Stand-in for the Huawei update SDK's preference store, kept in SharedPreferences. Secret
// strings are stored as given: there is no key store here.
package com.huawei.updatesdk.support.preference;

import android.content.SharedPreferences;

public class Preferences {
    private final SharedPreferences prefs;

    Preferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getSecretString(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putSecretString(String key, String value) {
        putString(key, value);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }
}
