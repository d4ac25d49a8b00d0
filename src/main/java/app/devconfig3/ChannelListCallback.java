/*
 * Fills the channel list once the multi-language request answers. It stores the names in the
 * presenter and hands FunSDK.TS versions of them, with their positions as ids, to the view. It
 * then asks for the current language so ChannelSelectCallback can mark it.
 */
package app.devconfig3;

import com.lib.FunSDK;

import java.util.List;

public class ChannelListCallback extends ChannelSettingsPresenter.LoadCallback {
    final ChannelSettingsPresenter presenter;
    private final String devId;

    public ChannelListCallback(ChannelSettingsPresenter presenter, String devId) {
        presenter.super();
        this.presenter = presenter;
        this.devId = devId;
    }

    @Override
    public void onSuccess(Object obj) {
        // Counts this reply toward the presenter's pending loads before anything else, so the
        // count drops even when the list is empty.
        super.onSuccess(obj);
        List list = (List) obj;
        if (list != null && list.size() > 0) {
            int[] optionIds = new int[list.size()];
            this.presenter.channelNames = new String[list.size()];
            // toArray fills the presized array, so channelNames keeps the raw names that
            // ChannelSelectCallback compares and the save step sends by index.
            this.presenter.channelNames = (String[]) list.toArray(this.presenter.channelNames);
            String[] optionNames = new String[list.size()];
            // Option ids are the positions, e.g. names [A, B] give ids [0, 1], so a chosen id
            // indexes channelNames directly.
            for (int i = 0; i < list.size(); i++) {
                optionIds[i] = i;
                optionNames[i] = FunSDK.TS(this.presenter.channelNames[i]);
            }
            this.presenter.view.setChannelOptions(optionNames, optionIds);
        }
        // Runs even when the list is null or empty, in which case channelNames keeps whatever
        // value it had before.
        this.presenter.configApi.getLanguage(this.devId, -1, new ChannelSelectCallback(this));
    }
}
