/*
 * Contract the presenter uses to show loaded switch states and save completion on the screen.
 */
package app.device.settings;

import base.BaseView;

public interface SettingsView extends BaseView {
    void setRingControlEnabled(boolean enabled);

    void setForceDismantleEnabled(boolean enabled);

    void onSaveComplete();

    void setSwitchState(boolean pushLinked, boolean alarmListenerEnabled);
}
