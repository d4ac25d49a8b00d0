/*
 * View contract adding one call to show the push switch state.
 */
package app.doorlock;

import base.BaseView;

public interface PushAuthView extends BaseView {
    void showPushEnabled(boolean isEnabled);
}
