/*
 * Contract for toggling a push-authorization bean's enabled flag and saving it for a device.
 */
package app.doorlock;

import com.lib.sdk.bean.doorlock.MessagePushAuthBean;
import base.BasePresenter;

public interface PushAuthPresenter extends BasePresenter {

    void setAuthBean(MessagePushAuthBean bean);

    void setPushEnabled(boolean isEnabled);

    void savePushAuth(String devId);
}
