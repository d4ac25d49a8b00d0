/*
 * View callbacks that show the current temporary password, where null means none, and confirm a
 * save.
 */
package app.doorlock2;

import com.lib.sdk.bean.doorlock.DoorLockBean;

import base.BaseView;

public interface TempPasswordView extends BaseView {
    // 显示当前临时密码
    void showTempPassword(DoorLockBean.TempPasswdBean tempPasswdBean);

    //保存成功
    void onSaveSuccess();
}
