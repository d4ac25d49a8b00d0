/*
 * Actions a PIR alarm screen can ask for: load and save the config, and edit its two time
 * sections.
 */
package app.alarm4;

import base.BasePresenter;

public interface PirPresenter extends BasePresenter {
    void loadConfig(String devSn, int channel);
    void saveConfig(String devSn, int channel, boolean enable, float pirCheckTime);
    void setSectionOne(boolean enable, String times, int weekMask);
    void setSectionTwo(boolean enable, String times, int weekMask);
}
