package app.contract;

import com.lib.sdk.bean.PresetBean;

import java.util.List;

/**
 * The screen that edits one PTZ preset and its linked sensor.
 */
public interface LinkView {
    boolean isActive();

    /** sensors holds SensorDevCfgList entries. */
    boolean onSensorsLoaded(List sensors);

    boolean updatePreset(PresetBean preset);

    boolean removePreset(int presetId);

    void onFailed();
}
