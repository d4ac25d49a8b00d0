/*
 * Marks the view's selected channel once the current language name arrives, by matching it against
 * the names ChannelListCallback stored.
 */
package app.devconfig3;

public class ChannelSelectCallback extends ChannelSettingsPresenter.LoadCallback {
    private final ChannelListCallback listCallback;

    public ChannelSelectCallback(ChannelListCallback listCallback) {
        listCallback.presenter.super();
        this.listCallback = listCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // Decrements the presenter's pending-load count before matching.
        super.onSuccess(obj);
        String channelName = (String) obj;
        if (this.listCallback.presenter.channelNames == null) {
            return;
        }
        // The first exact match wins; if no stored name equals the value, the selection is left as
        // it was.
        for (int i = 0; i < this.listCallback.presenter.channelNames.length; i++) {
            if (this.listCallback.presenter.channelNames[i].equals(channelName)) {
                this.listCallback.presenter.view.setSelectedChannel(i);
                return;
            }
        }
    }
}
