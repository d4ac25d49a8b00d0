/*
 * Stores the device's channel title list on the presenter and shows the title at the chosen
 * channel, falling back to the device's stored name when that title is empty.
 */
package app.devconfig3;

import android.text.TextUtils;
import android.util.Log;

import com.basic.BasicUtils;
import com.lib.sdk.struct.SDBDeviceInfo;

import com.sydevia.manager.DeviceManager;

import java.util.List;

public class ChannelTitleCallback extends ChannelSettingsPresenter.LoadCallback {
    private final ChannelSettingsPresenter presenter;
    private final int channelIndex;
    private final String devId;

    public ChannelTitleCallback(ChannelSettingsPresenter presenter, int channelIndex, String devId) {
        presenter.super();
        this.presenter = presenter;
        this.channelIndex = channelIndex;
        this.devId = devId;
    }

    @Override
    public void onSuccess(Object obj) {
        // Counts this reply toward the presenter's pending loads before using the list.
        super.onSuccess(obj);
        List list = (List) obj;
        Log.d("cfg", "\u83b7\u53d6ChannelTitle\u6210\u529f\uff0csize = " + list.size()
                + ";str = " + (String) list.get(this.channelIndex));
        // Kept so the save step can compare and rewrite the entry at this same channel index.
        this.presenter.channelTitles = list;
        // An empty title shows the name decoded from DeviceManager's device info bytes instead;
        // without that info the view gets no name at all.
        if (TextUtils.isEmpty((String) list.get(this.channelIndex))) {
            SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(this.devId);
            if (info != null) {
                this.presenter.view.setChannelName(BasicUtils.bytesToString(info.st_1_Devname));
            }
            return;
        }
        this.presenter.view.setChannelName((String) list.get(this.channelIndex));
    }
}
