/*
 * View contract that receives each device setting through its own setter, as an int or a boolean
 * with one method per option, plus clearSettings.
 */
package app.devconfig2;

import base.BaseView;

public interface DeviceSettingsListener extends BaseView {
    void setMainQuality(int value);
    void setSnapQuality(int value);
    void setCapturePriorityType(int value);
    void setVideoEnabled(boolean enabled);
    void setLowBatteryPushEnabled(boolean enabled);
    void setRecordLatch(int value);
    void setRecordMode(int value);
    void setStorageSpace(int value);
    void setWifiWakeupMode(int value);
    void setNotifyLightEnabled(boolean enabled);
    void setChargeNoShutdownEnabled(boolean enabled);
    void setShutDownMode(int value);
    void setPushInterval(int value);
    void setSnapEnabled(boolean enabled);

    void clearSettings();

}
