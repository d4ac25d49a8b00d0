/*
 * Tracks and toggles each device's motion-detection alarm switch through the SDK's JSON config
 * calls. updateAlarmState requests the "Detect.MotionDetect" config and tags the request with the
 * device id's hash code, so OnFunSDKResult can map the reply back through devIds. Parsed configs
 * are cached in alarmInfos and reported to the listener. changeAlarmSwitch writes at once when a
 * config is cached; otherwise it records a pending change and has CheckDevLoginManager check the
 * login, and the fetch that follows a successful login completes the write in dealWithGetResult.
 * Alarm-info events from EventBus also refresh the cache, so release must be called to unregister.
 */
package com.sydevia.fragment.device;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.xm.device.idr.define.IdrDefine;
import com.sydevia.devset.alarm.eventbus.EBAlarmInfoResult;
import com.sydevia.manager.device.CheckDevLoginManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 目前只用到报警开关，其它的有使用需求再加。
public class DevAlarmManager implements IFunSDKResult,
        CheckDevLoginManager.CheckDevLoginListener {
    /**
     * Minimum wait, in milliseconds, before a device whose fetch failed with -11301 is queried
     * again.
     */
    private static final long DELAY_TIME = 30 * 1000;

    private OnDevAlarmStateListener devAlarmStateListener;
    private int userId;
    /**
     * Pending-change state: set by changeAlarmSwitch and consumed once the config for needSetDevId
     * arrives; only one device can be pending at a time.
     */
    private boolean isNeedSet;
    private boolean isAlarmOpen;
    private String needSetDevId;
    /**
     * Maps devId.hashCode(), which is also sent as the request seq, back to the device id; the
     * first id stored under a hash keeps that slot.
     */
    private SparseArray<String> devIds;
    private HashMap<String, AlarmInfoBean> alarmInfos;
    /**
     * Time of the last -11301 fetch failure for each device; the entry is overwritten on each such
     * failure and never removed here.
     */
    private HashMap<String, Long> delayGetAlarmInfos;
    private CheckDevLoginManager checkDevLoginManager;

    public DevAlarmManager(OnDevAlarmStateListener alarmStateListener) {
        this.devAlarmStateListener = alarmStateListener;

        devIds = new SparseArray<>();
        alarmInfos = new HashMap<>();
        delayGetAlarmInfos = new HashMap<>();

        checkDevLoginManager = new CheckDevLoginManager(this);

        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        if (devIds != null) {
            devIds.clear();
        }
        if (alarmInfos != null) {
            alarmInfos.clear();
        }
        FunSDK.UnRegUser(userId);
    }

    /**
     * 更新设备“报警.报警配置”信息
     *
     * @param devId
     */
    public void updateAlarmState(String devId) {
        if (devId == null
                || !DataCenter.getInstance().isLoginByAccount(getContext())) {
            return;
        }

        SDBDeviceInfo info = DataCenter.getInstance().getDBDeviceInfo(devId);
        if (info == null) {
            return;
        }
        // IDR-type devices are not queried, so they never get a cached config from this method.
        if (IdrDefine.isIDR(info.st_7_nType)) {
            return;
        }

        // 更新设备信息
        userId = FunSDK.GetId(userId, this);
        if (devIds != null && devIds.get(devId.hashCode()) == null) {
            devIds.append(devId.hashCode(), devId);
        }

        // 通过Json协议获取配置
        if (alarmInfos != null && !alarmInfos.containsKey(devId)) {
            // Defaults to 0, so a device with no recorded failure always passes the 30 s check
            // below.
            Long delayTime = 0L;
            if (delayGetAlarmInfos.containsKey(devId)) {
                // 防止多次获取
                delayTime = delayGetAlarmInfos.get(devId);
            }
            // Example: a failure recorded at 100000 ms blocks a call at 120000 (difference 20000)
            // but allows one at 130000 (difference 30000).
            if (System.currentTimeMillis() - delayTime >= DELAY_TIME) {
                FunSDK.DevGetConfigByJson(userId, devId,
                        "Detect.MotionDetect", 1024, 0,
                        5000 + 3000, devId.hashCode());
            }
        }
    }

    private boolean isGetAlarmConfig(String devId) {
        return alarmInfos != null && alarmInfos.containsKey(devId)
                && alarmInfos.get(devId) != null;
    }

    /**
     * Returns false both when no config is cached and when the alarm is disabled; isGetAlarmConfig
     * tells these cases apart.
     */
    public boolean isAlarmOpen(String devId) {
        if (alarmInfos != null && alarmInfos.containsKey(devId)) {
            AlarmInfoBean infoBean = alarmInfos.get(devId);
            if (infoBean != null) {
                return infoBean.Enable;
            }
        }
        return false;
    }

    /**
     * 切换设备报警开关
     *
     * @param devId
     */
    public void changeAlarmSwitch(String devId, boolean isOpen) {
        if (devId == null) {
            return;
        }

        SDBDeviceInfo info = DataCenter.getInstance().getDBDeviceInfo(devId);
        if (info == null) {
            return;
        }
        if (IdrDefine.isIDR(info.st_7_nType)) {
            return;
        }

        // Kept so the same change can be repeated after the config has been fetched.
        this.isAlarmOpen = isOpen;

        this.isNeedSet = true;
        this.needSetDevId = devId;

        if (alarmInfos != null && alarmInfos.containsKey(devId)) {
            //先获取了设备的报警配置
            AlarmInfoBean infoBean = alarmInfos.get(devId);
            if (infoBean != null) {
                // The cached bean is changed before the device replies; the 5129 branch of
                // OnFunSDKResult reverts it if the write fails.
                infoBean.Enable = this.isAlarmOpen;
                String sendData = HandleConfigData.getSendData(
                        HandleConfigData.getFullName("Detect.MotionDetect", 0),
                        "0x08", infoBean);
                FunSDK.DevSetConfigByJson(userId, devId, "Detect.MotionDetect", sendData, 0,
                        5000 + 3000, devId.hashCode());
            }
        } else {
            // With no config cached, a successful login check leads to a fetch, and
            // dealWithGetResult then calls this method again.
            checkDevLoginManager.checkDevLogin(devId, false);
        }
    }

    /**
     * 是否需要提示报警未开启
     *
     * @param context
     * @param devId
     * @return
     */
    public boolean isNeedShowAlarmNotOpenTips(Context context, String devId) {
        // Returns true only when a config is cached, the device is not IDR, the alarm is off, and
        // the per-device tip flag (default true) has not been cleared by
        // setNeverShowAlarmNotOpenTips.
        if (!StringUtils.isStringNULL(devId) && isGetAlarmConfig(devId)) {
            // 存在设备的报警配置信息
            if (IdrDefine.isIDR(DataCenter.getInstance().getDeviceType(devId))) {
                return false;
            }
            if (!isAlarmOpen(devId)) {
                // 设备报警未开启
                boolean isShow = PreferenceHelper.getInstance(context).getBoolean("is_show_alarm_not_open_tips" + devId, true);
                return isShow;
            }
        }
        return false;
    }

    public void setNeverShowAlarmNotOpenTips(Context context, String devId) {
        if (context == null || devId == null) {
            return;
        }
        PreferenceHelper.getInstance(context).putBoolean("is_show_alarm_not_open_tips" + devId, false);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Replies whose seq does not match a stored device hash are ignored.
        String devId = devIds.get(msgContent.seq);
        if (devId == null) {
            return 0;
        }

        switch (msg.what) {
            // 获取配置结果
            case 5128: {
                if (msg.arg1 < 0) {
                    // A failed fetch cancels the pending change for this device, because
                    // dealWithGetResult will not run for it.
                    if (devId.equals(needSetDevId)) {
                        isNeedSet = false;
                    }
                    if (msg.arg1 == -11301) {
                        // 30秒后才可重新获取该配置
                        delayGetAlarmInfos.put(devId, System.currentTimeMillis());
                    }
                } else {
                    String json = G.ToString(msgContent.pData);
                    dealWithGetResult(json, devId);
                }
                break;
            }
            // 设置配置结果
            case 5129: {
                // Negative values mean failure; the error is shown, but the listener is still
                // notified below.
                int act = msg.arg1;
                if (act < 0) {
                    // 失败
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1,
                            msgContent.str, false, null);
                }

                boolean isOpen = false;
                AlarmInfoBean infoBean = alarmInfos.get(devId);
                if (infoBean != null) {
                    boolean alarmOpen = infoBean.Enable;
                    // Enable already holds the requested value, so success keeps it and failure
                    // flips it; e.g. requested true: success gives true == true → true, failure
                    // gives false == true → false.
                    infoBean.Enable = ((act >= 0) == alarmOpen);
                    isOpen = infoBean.Enable;
                }

                if (devAlarmStateListener != null) {
                    devAlarmStateListener.onDevAlarmState(devId, isOpen);
                }
            }
            default:
                break;
        }
        return 0;
    }

    private void dealWithGetResult(String json, String devId) {
        HandleConfigData<AlarmInfoBean> infos = new HandleConfigData<>();
        if (infos.getDataObj(json, AlarmInfoBean.class)) {
            AlarmInfoBean infoBean = infos.getObj();
            if (infoBean != null && alarmInfos != null) {
                alarmInfos.put(devId, infoBean);
                if (devAlarmStateListener != null) {
                    devAlarmStateListener.onDevAlarmState(devId, infoBean.Enable);
                }
            }
        }

        // 需要对设备进行报警操作
        if (isNeedSet && devId.equals(needSetDevId)) {
            // isNeedSet is cleared after this call, because changeAlarmSwitch sets it back to
            // true.
            changeAlarmSwitch(devId, isAlarmOpen);
            isNeedSet = false;
        }
    }

    /**
     * Runs on the main thread; a posted config replaces the cached one and is reported just like a
     * fetched one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAlarmInfoChange(EBAlarmInfoResult result) {
        if (result == null || result.getAlarmInfoBean() == null) {
            return;
        }
        if (alarmInfos != null) {
            alarmInfos.put(result.getDevId(), result.getAlarmInfoBean());
            if (devAlarmStateListener != null) {
                AlarmInfoBean infoBean = result.getAlarmInfoBean();
                devAlarmStateListener.onDevAlarmState(result.getDevId(), infoBean.Enable);
            }
        }
    }

    public interface OnDevAlarmStateListener {
        void onDevAlarmState(String devId, boolean isOpen);

        void onDevAlarmFailed(String devId);

        Context getContext();

        void showWaiting(boolean isShow);
    }

    /**
     * This method and showWaiting serve CheckDevLoginManager by delegating to the listener, so a
     * non-null listener is required.
     */
    @Override
    public Context getContext() {
        return devAlarmStateListener.getContext();
    }

    @Override
    public void showWaiting(boolean isShow) {
        devAlarmStateListener.showWaiting(isShow);
    }

    @Override
    public void onDevLoginResult(String devId, boolean isLoginSuccess, int errId) {
        // 隐藏等待框
        devAlarmStateListener.showWaiting(false);
        if (isLoginSuccess) {
            // Starts the fetch whose result completes any pending switch change for this device.
            updateAlarmState(devId);
        } else if (devId != null && devId.equals(needSetDevId)) {
            isNeedSet = false;
        }
    }
}
