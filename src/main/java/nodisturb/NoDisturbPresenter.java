package nodisturb;

import base.BasePresenter;

/**
 * Loads and saves a device's no-disturb settings; the times are "yyyy-MM-dd HH:mm:ss", or empty
 * when no range is set.
 */
public interface NoDisturbPresenter extends BasePresenter {
    void loadConfig(String devId, int channel);

    void saveConfig(String devId, boolean enable, boolean repeat, boolean weekend, boolean holiday,
                    boolean alarm, String beginTime, String endTime);
}
