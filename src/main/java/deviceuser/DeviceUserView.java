/*
 * View contract that shows a device's user list and is told when a save has finished.
 */
package deviceuser;

import java.util.List;

import base.BaseView;

public interface DeviceUserView extends BaseView {

    void onFinish();

    void showUsers(List<DeviceUserInfo> users);
}
