/*
 * Loads a door lock's users through the DataManager singleton and shows each credential kind
 * (password, fingerprint, card) to the view as one flat list. It also writes edited nicknames back
 * to the device. loadUsers must succeed before saveUsers can work: it caches the fetched structure
 * in users, which saveUsers edits in place and then sends whole to changeUsrName. Both paths build
 * the view's lists with flattenUsers, so the lists refreshed after a save line up with the loaded
 * ones.
 */
package doorlock.ui;

import android.os.Message;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;

import base.ResultCallback;

import app.doorlock.ui.DataManager;

import java.util.ArrayList;
import java.util.List;

public class DoorLockUserPresenter implements DoorLockUserView {

    private DoorLockUserListView view;
    private DataManager manager;

    // 保存用户信息
    private List<DoorLockAuthManageBean> users;

    public DoorLockUserPresenter(DoorLockUserListView view) {
        this.view = view;
        this.manager = DataManager.getInstance();
    }

    @Override
    public void loadUsers(String devId) {
        // 获取设备用户信息
        view.showLoading(true, null);
        manager.getUsrInfo(devId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<DoorLockAuthManageBean> userList = (List<DoorLockAuthManageBean>) data;
                // Cached even when null or empty. saveUsers refuses to run while it is null or empty.
                users = userList;
                // 设置用户信息
                if (userList != null && userList.size() >= 1) {
                    // Only the first bean is shown; if two are returned, the second is ignored.
                    view.showUsers(
                            flattenUsers(userList.get(0).PassWdManger),
                            flattenUsers(userList.get(0).FingerManger),
                            flattenUsers(userList.get(0).CardManger));
                } else {
                    view.showUsers(null, null, null);
                }
                view.hideLoading();
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String errName) {
                view.hideLoading();
                // When the failure carries no message details, the view gets empty lists instead
                // of an error, and users keeps its previous value.
                if (msg != null && ex != null) {
                    view.showError(msg, ex, errName);
                } else {
                    view.showUsers(null, null, null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        manager.release();
    }

    @Override
    public void saveUsers(String devId, final int type, List deleteData, List modifyData) {
        // Deletion is not supported, so any non-empty deleteData aborts with an exception before a
        // loading indicator appears.
        if (deleteData != null && deleteData.size() > 0)
            throw new RuntimeException("deletedData size = " + deleteData.size() + ";APP目前无权删除用户，因此目前deletedData应总为空,检查代码错误");

        if (users == null || users.isEmpty()) {
            // Fails without any device call when loadUsers has not produced data yet.
            view.showError(null, null, FunSDK.TS("Save_Failed"));
            return;
        }

        view.showLoading(true, FunSDK.TS("Saving"));

        DoorLockAuthManageBean.UserListBean userListBean = null;
        // Any type other than 0, 1 or 2 leaves userListBean null and goes to the else branch,
        // which still reports a save result.
        switch (type) {
            case 0: // 密码
                userListBean = users.get(0).PassWdManger;
                break;
            case 1: // 指纹
                userListBean = users.get(0).FingerManger;
                break;
            case 2: // 射频卡
                userListBean = users.get(0).CardManger;
                break;
        }

        if (userListBean != null) {
            List<DoorLockAuthManageBean.UserListBean.UserBean> userList =
                    flattenUsers(userListBean);
            // 将修改数据中的昵称合并到本地对应的用户上
            for (int i = 0; i < modifyData.size(); i++) {
                DoorLockAuthManageBean.UserListBean.UserBean item =
                        (DoorLockAuthManageBean.UserListBean.UserBean) modifyData.get(i);
                // Matching relies on UserBean's equals, which is not defined in this class.
                int index = userList.indexOf(item);
                if (index != -1) {
                    // flattenUsers copies references, not users, so this assignment changes the
                    // object inside users that changeUsrName sends below.
                    userList.get(index).NickName = item.NickName;
                }
            }
            // The whole cached structure is sent, so all three credential groups are written, not
            // only the edited type.
            manager.changeUsrName(devId, users, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The lists are rebuilt from the same cached objects, so they show the merged
                    // nicknames.
                    view.showUsers(
                            flattenUsers(users.get(0).PassWdManger),
                            flattenUsers(users.get(0).FingerManger),
                            flattenUsers(users.get(0).CardManger));
                    view.hideLoading();
                    view.showSaveResult(type);
                }

                @Override
                public void onFailed(Message msg, MsgContent ex, String errName) {
                    view.hideLoading();
                    view.showError(msg, ex, errName);
                }
            });
        } else {
            Log.e("ccy", "type = " + type + ";无任何用户数据??");
            view.hideLoading();
            view.showSaveResult(type);
        }
    }

    /**
     * Returns a new list, empty when the group is null, concatenating Admin, General, Guest,
     * Temporary and Force in that order and skipping null groups. For example, 1 admin and 2
     * guests give 3 entries with the admin first.
     */
    private List flattenUsers(DoorLockAuthManageBean.UserListBean userListBean) {
        List<DoorLockAuthManageBean.UserListBean.UserBean> result = new ArrayList<>();
        if (userListBean != null) {
            if (userListBean.Admin != null) {
                result.addAll(userListBean.Admin);
            }
            if (userListBean.General != null) {
                result.addAll(userListBean.General);
            }
            if (userListBean.Guest != null) {
                result.addAll(userListBean.Guest);
            }
            if (userListBean.Temporary != null) {
                result.addAll(userListBean.Temporary);
            }
            if (userListBean.Force != null) {
                result.addAll(userListBean.Force);
            }
        }
        return result;
    }
}
