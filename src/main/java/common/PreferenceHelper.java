package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and small per-user, per-device values, kept in one SharedPreferences file.
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "app_settings";
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every stored key that contains one of the given parts (per-device keys are the
     * device id joined with a fixed part).
     */
    public void removeKeys(String... parts) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            for (String part : parts) {
                if (key.contains(part)) {
                    editor.remove(key);
                    break;
                }
            }
        }
        editor.apply();
    }

    public boolean loadEditMode() {
        return getBoolean("device_list_edit_mode", false);
    }

    public void saveEditMode(boolean editMode) {
        putBoolean("device_list_edit_mode", editMode);
    }

    /** True only the first time the device list asks, so its guide is shown once. */
    public boolean isGuideNeeded() {
        return firstTime("guide_device_list");
    }

    /** True only the first time cloud playback asks, so its guide is shown once. */
    public boolean isShowGuide() {
        return firstTime("guide_cloud_playback");
    }

    /** True only the first time playback asks, so its guide is shown once. */
    public boolean isFirstTimeUsePlayBack() {
        return firstTime("guide_playback");
    }

    private boolean firstTime(String key) {
        if (getBoolean(key, false)) {
            return false;
        }
        putBoolean(key, true);
        return true;
    }
}
