package app.devconfig;

import base.BaseView;

/**
 * Several setters name their parameter differently from the method, e.g. setThreshold takes
 * pirSensitivity and setTimeout takes timerCover.
 */
public interface AdvancedSettingsView extends BaseView {


    void setMotionEnabled(boolean motionEnable);

    void setVolumeLevel(int volumeLevel);

    void resetSettings();

    void setBrightness(int brightness);

    void setSensitivity(int sensitivity);

    void setDelay(int delay);

    void setDuration(int duration);

    void setNightMode(boolean nightVision);

    void setRecordEnabled(boolean recordEnable);

    void setThreshold(int pirSensitivity);

    void setInterval(int switchInterval);

    void setTimeout(int timerCover);

}
