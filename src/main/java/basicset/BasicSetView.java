package basicset;

import base.BaseView;

/**
 * The door lock basic settings screen, filled in by BasicSetPresenter.
 */
public interface BasicSetView extends BaseView {
    void onNameLoaded(String name);

    void onDurationLoaded(int duration);

    void onItemValuesLoaded(int first, int second);

    void onSaveSuccess();
}
