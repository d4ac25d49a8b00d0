package app.contract;

import android.content.Context;

/**
 * Lists, sets and moves to the PTZ presets of the screen that shows them.
 */
public interface PresetContract {
    void onAttach(Context context);

    void loadPresets();

    void gotoPreset(int presetId);

    void setPreset(int presetId);

    /** The preset was picked for editing. */
    void onSelected(int presetId);

    /** Whether the device names its presets. */
    boolean isNamed();

    void onDestroy();
}
