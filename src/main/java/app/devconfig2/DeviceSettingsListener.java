package app.devconfig2;

import base.BaseView;

/**
 * View contract with one setter per device setting; int values are passed through as given, with
 * no range stated here.
 */
public interface DeviceSettingsListener extends BaseView {
    void setBrightness(int value);
    void setContrast(int value);
    void setSensitivity(int value);
    void setVideoEnabled(boolean enabled);
    void setAudioEnabled(boolean enabled);
    void setVolume(int value);
    void setResolution(int value);
    void setFrameRate(int value);
    void setQuality(int value);
    void setMotionEnabled(boolean enabled);
    void setLightEnabled(boolean enabled);
    void setIrMode(int value);
    void setCaptureMode(int value);
    void setRecordEnabled(boolean enabled);

    void clearSettings();

}
