/*
 * Declares the two presenter entry points: load one channel's settings for a device, and save the
 * edited values back.
 */
package app.devconfig3;

import com.lib.sdk.struct.SDK_TitleDot;

import base.BasePresenter;

public interface ChannelSettingsController extends BasePresenter {
    void loadSettings(String devId, int channelIndex);

    void saveSettings(String devId, int channelIndex, String name, int shutdownMode,
                      SDK_TitleDot titleDot, int onState, int titleIndex);
}
