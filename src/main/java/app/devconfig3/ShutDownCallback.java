/*
 * Stores the loaded shutdown config on the presenter and shows its mode in the view.
 */
package app.devconfig3;

import android.util.Log;

import com.lib.sdk.bean.SystemManageShutDown;

public class ShutDownCallback extends ChannelSettingsPresenter.LoadCallback {
    private final ChannelSettingsPresenter presenter;

    public ShutDownCallback(ChannelSettingsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        SystemManageShutDown config = (SystemManageShutDown) obj;
        Log.d("cfg", "\u83b7\u53d6SystemManageShutDown\u6210\u529f\uff0ctime = " + config.ShutDownMode);
        // The save step compares this ShutDownMode with the new mode and writes only on a
        // difference; saving is refused while this stays null.
        this.presenter.shutDown = config;
        this.presenter.view.setShutDownMode(config.ShutDownMode);
    }
}
