/*
 * Presenter contract for checking a master account, loading a device's users and saving a user for
 * a device.
 */
package deviceuser;

import base.BasePresenter;

public interface DevicePresenter extends BasePresenter {
    boolean isMasterAccount(String loginName);

    void loadDeviceUsers(String devId);

    void saveUser(String devId, DeviceUserInfo info);
}
