/*
 * Stores the loaded video widget on the presenter without updating the view.
 */
package app.devconfig3;

import android.util.Log;

import com.lib.sdk.bean.VideoWidgetBean;

public class VideoWidgetCallback extends ChannelSettingsPresenter.LoadCallback {
    private final ChannelSettingsPresenter presenter;

    public VideoWidgetCallback(ChannelSettingsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        VideoWidgetBean bean = (VideoWidgetBean) obj;
        Log.d("cfg", "\u83b7\u53d6VideoWidgetBean\u6210\u529f\uff0ctitle = " + bean.getChannelTitle().getName());
        // saveSettings refuses to run while this is null, and the save step compares its channel
        // title name to decide whether to resend it.
        this.presenter.videoWidget = bean;
    }
}
