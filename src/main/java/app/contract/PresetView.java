package app.contract;

import com.lib.sdk.bean.PresetBean;

import java.util.List;

/**
 * The screen that shows the PTZ presets over live video.
 */
public interface PresetView {
    boolean isViewActive();

    boolean isPlaying();

    void onPresetsLoaded(List presets);

    /** Returns false when the preset was not taken into the list. */
    boolean onPresetAdded(PresetBean preset);

    void onEditPreset(int presetId);

    /** A null reason shows the general failure text. */
    void onFailed(String reason);
}
