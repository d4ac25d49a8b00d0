package callback;

import app.callback2.ActionCallback;

/**
 * The device list screen: besides the state of the list (ActionCallback), the actions offered on
 * a device's channel and a device's alarm switch.
 */
public interface DeviceActionListener extends ActionCallback {
    void onAlarm(int channel);

    void onCloud(int channel);

    void onSetting(int channel);

    void onAlarmStateChanged(String devId, boolean enabled);
}
