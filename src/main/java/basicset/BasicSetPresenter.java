package basicset;

import com.lib.sdk.struct.SDK_TitleDot;

import base.BasePresenter;

/**
 * A door lock's basic settings: its name (with the rendered title dots), the wake duration in
 * seconds and the two switches of its FbExtraStateCtrl config (status light, voice tip), 0 or 1.
 */
public interface BasicSetPresenter extends BasePresenter {
    void loadConfig(String devId, int channel);

    void saveConfig(String devId, int channel, String name, int duration, SDK_TitleDot titleDot,
                    int first, int second);
}
