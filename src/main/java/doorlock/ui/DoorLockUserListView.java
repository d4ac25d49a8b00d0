/*
 * Shows door lock users as password, fingerprint and card lists, and reports save results per
 * credential type.
 */
package doorlock.ui;

import base.BaseView;

import java.util.List;

public interface DoorLockUserListView extends BaseView {


    void showUsers(List passsword,
                       List fingerprint,
                       List rfid);

    void showSaveResult(int type);

}
