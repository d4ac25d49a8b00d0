/*
 * Loads a device's door lock user data through the DataManager singleton, caches the first
 * returned bean in userInfo and passes its user list to the view. getData returns that cache,
 * which stays null until a load yields a non-empty list.
 */
package app.doorlock;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import app.doorlock.ui.DataManager;
import base.ResultCallback;

import java.util.List;

public class UserAuthPresenterImpl implements UserAuthPresenter {

    public UserListView view;
    public DataManager manager;
    public DoorLockAuthManageBean userInfo;

    public UserAuthPresenterImpl(UserListView view) {
        this.view = view;
        this.manager = DataManager.getInstance();
    }

    @Override
    public void loadUsers(String devId) {
        view.showLoading(true,FunSDK.TS("Waiting2"));
        manager.getUsrInfo(devId, new ResultCallback() {
            // Helper on the anonymous callback, reached only from onSuccess; an empty or null list
            // hides the loading indicator without updating the user list.
            public void onUsersLoaded(List response) {
                if(response != null && !response.isEmpty()) {
                    userInfo = (DoorLockAuthManageBean) response.get(0);
                    if(userInfo != null) {
                        view.showUsers(userInfo.getAllUserInfo());
                    }
                }
                view.hideLoading();
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String what) {
                view.hideLoading();
                view.showError(msg,msgContent,what);
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast to List; any other type throws ClassCastException.
                onUsersLoaded((List) response);
            }

        });
    }

    @Override
    public void onDestroy() {
        this.manager.release();
    }

    @Override
    public DoorLockAuthManageBean getData() {
        return userInfo;
    }
}
