/*
 * Presenter contract: submitSettings sends AdvancedSettings for a device id and channel, and
 * requestSettings asks for the same pair.
 */
package app.devconfig2;

import base.BasePresenter;
import com.sydevia.devset.idr.advanced.AdvancedSettings;

public interface ConfigResultCallback extends BasePresenter {

    void submitSettings(String deviceId, int channel, AdvancedSettings settings);

    void requestSettings(String deviceId, int channel);
}
