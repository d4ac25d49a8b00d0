/*
 * Loads, edits and saves the device's General.TimingSleep config through a ConfigManager, and
 * reports results to the view. getConfig requests the config into the manager's cache. The setter
 * methods then change that cached TimingSleepBean in place, and saveConfig sends the cached config
 * back. The setters do nothing until a successful load has filled the cache, so getConfig must
 * complete before edits take effect. Results arrive through onSuccess and onError, with seq 0 for
 * a load and seq 1 for a save.
 */
package com.sydevia.devset.timingsleep.persenter;

import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.TimingSleepBean;
import com.sydevia.devset.timingsleep.view.ITimingSleepView;
import app.account.ConfigManager;
import app.callback2.ResultListener;

public class TimingSleepPersenter implements ITimingSleepPersenter, ResultListener {

    private ConfigManager mConfigManager;
    private String mDevId;
    private ITimingSleepView mSettingView;


    public TimingSleepPersenter(String devId, ITimingSleepView settingView) {
        this.mDevId = devId;
        this.mSettingView = settingView;
        // Registers this presenter as a listener under its class name; onDestory removes the same
        // key, so it should be called when the screen ends.
        mConfigManager = ConfigManager.getInstanceWithListener(mSettingView.getActivity(), this.getClass().getName(), mDevId, this);

    }

    @Override
    public void getConfig() {
        mConfigManager.requestConfigDefault("General.TimingSleep", 0, TimingSleepBean.class, true);
    }

    @Override
    public void saveConfig() {
        mConfigManager.setConfig("General.TimingSleep",0,true);
    }

    public void onDestory() {
        mConfigManager.removeListener(this.getClass().getName());
    }
    @Override
    public void setSleepSwitch(boolean isChecked) {
        Object s = mConfigManager.getCachedObject("General.TimingSleep");
        if (s != null) {
            TimingSleepBean sleepBean = (TimingSleepBean) s;
            sleepBean.setEnable(isChecked);
            // Any change to the switch also clears the manual wake-up flag in the cached bean.
            sleepBean.setManualWakeUp(false);
        }
    }

    @Override
    public void setSleepTime(int[] startTime, int[] endTime) {
        Object s = mConfigManager.getCachedObject("General.TimingSleep");
        if (s != null) {
            TimingSleepBean sleepBean = (TimingSleepBean) s;
            TimingSleepBean.WorkPeriod mWorkPeriod = sleepBean.getWorkPeriod();
            // Each array is read as [hour, minute]; for example, a startTime of {22, 30} sets the
            // start to 22:30. Both arrays need at least two elements.
            mWorkPeriod.setsHour(startTime[0]);
            mWorkPeriod.setsMinute(startTime[1]);
            mWorkPeriod.seteHour(endTime[0]);
            mWorkPeriod.seteMinute(endTime[1]);
        }
    }
    @Override
    public void setRepeat(boolean isChecked) {
        Object s = mConfigManager.getCachedObject("General.TimingSleep");
        if (s != null) {
            TimingSleepBean sleepBean = (TimingSleepBean) s;
            // Repeat is stored as repeatType 1 when checked and 0 otherwise; onSuccess maps 1 back
            // to true.
            sleepBean.setRepeatType(isChecked ? 1 : 0);
        }
    }

    // seq 0: get config, seq 1: save config
    @Override
    public void onError(String config, int seq) {
        if (seq == 0) {
            Toast.makeText(mSettingView.getActivity(), FunSDK.TS("get_config_f"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(String config, int seq) {
        if (seq == 0) {
            // Only the General.TimingSleep result updates the view.
            if (StringUtils.contrast(config, "General.TimingSleep")) {
                TimingSleepBean  bean = (TimingSleepBean) mConfigManager.getCachedObject(config);
                if (bean != null) {
                    mSettingView.updateSleepSwitch(bean.isEnable());
                    mSettingView.updateSleepTime(bean.getWorkPeriod().getStartTime(), bean.getWorkPeriod().getEndTime());
                    mSettingView.updateSleepRepeat(bean.getRepeatType() == 1 ? true : false);
                }

            }
        } else if (seq == 1) {
            if (StringUtils.contrast(config, "General.TimingSleep")) {
                Toast.makeText(mSettingView.getActivity(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
