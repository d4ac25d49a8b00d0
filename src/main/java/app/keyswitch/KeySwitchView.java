/*
 * Shows loaded press settings, using the presenter's flag-array order, and reacts to a finished
 * save.
 */
package app.keyswitch;

import base.BaseView;

public interface KeySwitchView extends BaseView {

    void showConfig(boolean shortValue, boolean[] shortCheckValue,
                    boolean longValue, boolean[] longCheckValue);

    void onSaveDone();
}
