/*
 * Presenter calls for loading a device channel's door locks and saving a temporary password.
 */
package app.doorlock2;

import com.lib.sdk.bean.doorlock.DoorLockBean;

import base.BasePresenter;

public interface TempPasswordPresenter extends BasePresenter {

    // 获取门锁数据
    void loadDoorLocks(String devSn,int chnId);

    //配置临时密码
    void saveTempPasswd(String devSn,int chnId,DoorLockBean.TempPasswdBean tmpPasswd);
}
