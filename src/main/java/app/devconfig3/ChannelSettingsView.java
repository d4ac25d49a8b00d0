/*
 * Callbacks the presenter uses to push loaded channel values into the screen and to report a
 * completed save.
 */
package app.devconfig3;

import base.BaseView;

public interface ChannelSettingsView extends BaseView {
    void setChannelName(String name);

    void setOnState(int state);

    void setShutDownMode(int mode);

    void setChannelOptions(String[] titles, int[] values);

    void setSelectedChannel(int index);

    void onFinished();
}
