/*
 * Declares how a view asks to load or save the short-press and long-press key settings for a
 * device.
 */
package app.keyswitch;

import base.BasePresenter;

public interface KeySwitchPresenter extends BasePresenter {
    void loadConfig(String uuid, int channel);

    void saveConfig(String uuid, int channel,
                    boolean shortValue, boolean[] shortCheckValue,
                    boolean longValue, boolean[] longCheckValue);

}
