package app.devconfig;

import base.BaseView;

/**
 * Setters for the door lock's advanced settings screen, one per loaded value.
 */
public interface AdvancedSettingsView extends BaseView {


    void setSnapEnabled(boolean enabled);

    void setPushInterval(int interval);

    void resetSettings();

    void setPushType(int type);

    void setStorageSpace(int totalSpace);

    void setVideoType(int type);

    void setDuration(int duration);

    void setPushEnabled(boolean enabled);

    void setRecordEnabled(boolean recordEnable);

    void setVideoQuality(int quality);

    void setSnapQuality(int quality);

    void setSnapType(int type);

}
