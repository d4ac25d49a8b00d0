/*
 * Presenter contract: loadUsers fetches a device's users, and saveUsers writes edits for one
 * credential type.
 */
package doorlock.ui;

import base.BasePresenter;

import java.util.List;

public interface DoorLockUserView extends BasePresenter{

    void loadUsers(String devId);

    void saveUsers(String devId, int type, List deleteData, List modifyData);

}
