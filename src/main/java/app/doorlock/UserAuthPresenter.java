/*
 * Contract for loading a device's door lock users and returning the loaded bean.
 */
package app.doorlock;

import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import base.BasePresenter;

public interface UserAuthPresenter extends BasePresenter {
    void loadUsers(String devId);
    DoorLockAuthManageBean getData();
}
