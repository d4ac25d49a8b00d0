/*
 * Presents a device's temporary door-lock password. loadDoorLocks fetches the lock list through
 * DataManager, keeps it, and shows the first lock's first temporary password. saveTempPasswd sends
 * a one-entry password list for that first lock. It depends on a successful loadDoorLocks, since
 * it reads the stored list.
 */
package app.doorlock2;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.doorlock.DoorLockBean;

import base.ResultCallback;
import app.doorlock.ui.DataManager;
import app.doorlock.ui.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TempPasswordPresenterImpl implements TempPasswordPresenter {

    /**
     * Set only by a successful loadDoorLocks; while it is null, saveTempPasswd reports
     * Save_Failed.
     */
    private List doorLocks;
    private DataManager lockRepository; //门锁配置数据访问
    private TempPasswordView view;
    private Context context;

    public TempPasswordPresenterImpl(Context context,TempPasswordView view){
        this.view = view;
        this.context = context;
        lockRepository = DataManager.getInstance();
    }

    @Override
    public void loadDoorLocks(String devSn, int chnId) {
        view.showLoading(true,null);
        lockRepository.getAllDevList(devSn, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleDoorLocks((List)object);
            }

            private void handleDoorLocks(List locks){
                //如果门锁没有获取正确，不能进入当前界面
                if (locks == null || locks.size() == 0){
                    // A null or empty list throws inside the success callback instead of being
                    // reported through the view.
                    throw new RuntimeException("没有获取到门锁信息，说明该设备上无门锁，肯定不会进入该界面,检查代码错误");
                }
                doorLocks = locks;
                view.hideLoading();
                //取第一个门锁的临时密码
                if (locks.size() >= 1 && ((DoorLockBean)locks.get(0)).TempPasswd != null
                        && !((DoorLockBean)locks.get(0)).TempPasswd.isEmpty()) {
                    view.showTempPassword(((DoorLockBean)locks.get(0)).TempPasswd.get(0));
                }else{
                    view.showTempPassword(null);
                }
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String json) {
                view.hideLoading();
                view.showError(msg,msgContent,json);
            }
        });
    }

    @Override
    public void saveTempPasswd(String devSn, int chnId, DoorLockBean.TempPasswdBean tmpPwd) {
        //检查时间字符串格式是否合法
        if (!DateTimeUtils.isValidDateTime(tmpPwd.StartTime) ||!DateTimeUtils.isValidDateTime(tmpPwd.EndTime)){
            // Both times must pass isValidDateTime; otherwise this throws before any loading
            // indicator or request.
            throw new RuntimeException("时间字符串= "+tmpPwd.StartTime+";"+tmpPwd.EndTime+"；格式不是1970-01-01 00:00:00");

        }
        if (doorLocks == null){
            view.showError(null,null, FunSDK.TS("Save_Failed"));
            return;
        }
        view.showLoading(true,FunSDK.TS("Saving"));
        final List passwdList = new ArrayList();
        passwdList.add(tmpPwd);
        // The list sent holds only tmpPwd and targets the first lock's DoorLockID.
        lockRepository.setTmpPasswd(devSn, ((DoorLockBean) doorLocks.get(0)).DoorLockID, passwdList, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                //更新成功保存到缓存
                ((DoorLockBean) doorLocks.get(0)).TempPasswd = passwdList;
                view.hideLoading();
                view.onSaveSuccess();
            }

            @Override
            public void onFailed(Message msg, MsgContent msgContent, String json) {
                view.hideLoading();
                // Error -10000 is shown as a long toast instead of through the view.
                if (msg.arg1 == -10000){
                    Toast.makeText(context, FunSDK.TS("Temp_Password_Config_Failed"), Toast.LENGTH_LONG).show();
                }else{
                    view.showError(msg,msgContent,json);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Releases the DataManager obtained in the constructor.
        lockRepository.release();
    }
}
