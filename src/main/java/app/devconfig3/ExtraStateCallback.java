/*
 * Keeps the loaded extra-state bean on the presenter and shows its on value; the same bean is what
 * the save step later changes and sends back.
 */
package app.devconfig3;

import com.lib.sdk.bean.FbExtraStateCtrlBean;

public class ExtraStateCallback extends ChannelSettingsPresenter.LoadCallback {
    private final ChannelSettingsPresenter presenter;

    public ExtraStateCallback(ChannelSettingsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        FbExtraStateCtrlBean state = (FbExtraStateCtrlBean) obj;
        this.presenter.extraState = state;
        this.presenter.view.setOnState(state.getIson());
    }
}
