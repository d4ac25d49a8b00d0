/*
 * Stores each preset's picture path as a preference string under a key for one device and channel.
 * Saving and updating both overwrite that key, and removal deletes the picture file and then the
 * key.
 */
package app.storage;

import android.content.Context;

import app.contract.PresetStore;
import common.PreferenceHelper;
import com.sydevia.utils.FileUtils;

/**
 * Preset pictures of one device channel, kept in the preferences as "preset_img_<devId>_<channel>_<id>".
 */
public class PresetImageStore implements PresetStore {
    private final PreferenceHelper preferences;
    private final String keyPrefix;

    public PresetImageStore(Context context, String devId, int channel) {
        preferences = PreferenceHelper.getInstance(context);
        // With devId cam1 and channel 0, preset 3 is stored under preset_img_cam1_0_3.
        keyPrefix = "preset_img_" + devId + "_" + channel + "_";
    }

    @Override
    public String getImagePath(int presetId) {
        return preferences.getString(keyPrefix + presetId, null);
    }

    @Override
    public void savePreset(int presetId, String imagePath) {
        preferences.putString(keyPrefix + presetId, imagePath);
    }

    @Override
    public void updatePreset(int presetId, String imagePath) {
        savePreset(presetId, imagePath);
    }

    @Override
    public void removePreset(int presetId) {
        String imagePath = getImagePath(presetId);
        // With no saved path there is no file to delete, but the key is still removed.
        if (imagePath != null) {
            FileUtils.deleteFile(imagePath);
        }
        preferences.remove(keyPrefix + presetId);
    }
}
