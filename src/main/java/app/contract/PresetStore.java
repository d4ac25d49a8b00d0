package app.contract;

/**
 * Keeps the picture saved for each preset point of one device channel.
 */
public interface PresetStore {
    /** The picture path of the preset, or null when it has none. */
    String getImagePath(int presetId);

    void savePreset(int presetId, String imagePath);

    void updatePreset(int presetId, String imagePath);

    /** Forgets the preset and deletes its picture. */
    void removePreset(int presetId);
}
