/*
 * Contract for a settings screen's presenter: load a device's settings and save its switch values.
 */
package app.device.settings;

import base.BasePresenter;

public interface SettingsPresenter extends BasePresenter {
    void loadSettings(String deviceId, int channel);

    void saveSettings(String deviceId, boolean linkPush, boolean enableWechatPush,
                      boolean listenEnabled, boolean ringEnabled, boolean forceDismantleEnabled);
}
