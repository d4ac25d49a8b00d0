package app.contract;

import android.content.Context;

import com.lib.sdk.bean.PresetBean;

/**
 * Edits one PTZ preset and the sensor alarm linked to it.
 */
public interface LinkPresenter {
    void onAttach(Context context);

    void loadAlarm();

    /** Saves the preset; its name is sent too when the device supports names. */
    void applyPreset(PresetBean preset, boolean named);

    void clearPreset(int presetId);

    void onDestroy();
}
