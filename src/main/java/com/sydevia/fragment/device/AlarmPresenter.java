/*
 * Tracks each device's motion-detection alarm setting ("Detect.MotionDetect") and reports an
 * on/off state for each device to an AlarmView. requestAlarmConfig asks FunSDK for the setting,
 * using devId.hashCode() as the sequence number. OnFunSDKResult maps replies back to a device
 * through seqToDevice, and onAlarmConfigReceived caches each parsed AlarmInfoBean in alarmInfoMap.
 * applyMotionAlarm writes the setting from that cache; with no cache it records a pending request,
 * and the DeviceInfoLoader refresh, onLoadResult, requestAlarmConfig and onAlarmConfigReceived
 * chain replays it. The constructor registers with EventBus, so release must be called to
 * unregister it and free the FunSDK handle.
 */
package com.sydevia.fragment.device;

import app.account.PushLinkManager;

import app.devinfo.DeviceInfoLoader;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

import error.ErrorReporter;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import app.alarm.AlarmRecord;

import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import common.PreferenceHelper;

public class AlarmPresenter implements IFunSDKResult,DeviceInfoLoader.DeviceInfoView {
    public AlarmView view;
    /**
     * Keyed by devId.hashCode(), the same value sent as the seq of every FunSDK request, so a
     * reply's msgContent.seq leads back to its device.
     */
    public SparseArray<String> seqToDevice;
    /**
     * Time of the last failed query that returned -11301 for each device; requestAlarmConfig skips
     * fetching for 30 s after it.
     */
    public HashMap<String,Long> lastQueryTime;
    public DeviceInfoLoader loaderHelper;
    public HashMap<String,AlarmInfoBean> alarmInfoMap;
    /**
     * Zero until requestAlarmConfig obtains it from FunSDK.GetId; release passes it to UnRegUser.
     */
    public int msgHandle;//消息的id
    public PushLinkManager alarmHelper;
    /**
     * Set together with motionEnabled and pendingDevId by applyMotionAlarm, and cleared after the
     * replay in onAlarmConfigReceived or when the load or fetch fails for pendingDevId.
     */
    public boolean hasPendingSet;//有未应用的状态
    public boolean motionEnabled;//想要设置的状态
    public String pendingDevId;//未应用状态的设备


    /**
     * The view must be non-null here, because its context is read at once for the PushLinkManager.
     */
    public AlarmPresenter(AlarmView view) {
        this.view = view;
        seqToDevice = new SparseArray<>();
        alarmInfoMap = new HashMap<>();
        lastQueryTime = new HashMap<>();
        loaderHelper = new DeviceInfoLoader(this);
        alarmHelper = new PushLinkManager(view.getContext(), null);
        EventBus.getDefault().register(this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Replies whose seq was never registered by requestAlarmConfig are ignored.
        String devId = seqToDevice.get(msgContent.seq);
        if (devId == null) return 0;
        switch (msg.what){
            case 5128:
                if (msg.arg1 < 0){
                    // A failed fetch for the pending device drops the pending switch, since no
                    // config will arrive to replay it.
                    if (devId.equals(pendingDevId)) {
                        hasPendingSet = false;
                    }
                    if (msg.arg1 == -11301) {
                        lastQueryTime.put(devId, System.currentTimeMillis());
                    }
                } else {
                    String pData = BasicUtils.bytesToString(msgContent.pData);
                    onAlarmConfigReceived(pData,devId);
                }
                break;
            // The bean already holds the value applyMotionAlarm asked for. Enable true with
            // success gives true; Enable true with failure gives false; Enable false with failure
            // gives true.
            case 5129: //设置报警概述的
                if (msg.arg1 < 0){
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false, null);
                }
                AlarmInfoBean bean = alarmInfoMap.get(devId);
                boolean isAlarm = false;
                if (bean != null){
                    isAlarm = (msg.arg1 >= 0) == bean.Enable;
                    bean.Enable = isAlarm;//成功时保留设置的值，失败时恢复
                }
                if (view != null){
                    view.onAlarmStateChanged(devId, isAlarm);
                }
                break;
        }
        return 0;
    }

    /**
     * Looks only at Enable; push messages and the device link are not considered.
     */
    public boolean isAlarmEnabled(String devId){
        if (alarmInfoMap != null && alarmInfoMap.containsKey(devId)){
            AlarmInfoBean bean = alarmInfoMap.get(devId);
            if (bean != null){
                return bean.Enable;
            }
        }
        return false;
    }

    public void applyMotionAlarm(String devId, boolean enable) {
        if (devId == null) {
            return;
        }
        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        if (devInfo == null) {
            return;
        }
        int type = devInfo.st_7_nType;
        // Low-power devices are never configured here.
        if (DeviceTypeUtils.isLowPower(type)) {
            return;
        }
        String ownerAccount = BasicUtils.bytesToString(devInfo.st_1_Devname);
        // Recorded before the cache check, so that if the cache is empty, onAlarmConfigReceived
        // can replay this call with the wanted value after the refresh.
        motionEnabled = enable;
        hasPendingSet = true;
        pendingDevId = devId;
        if (alarmInfoMap != null && alarmInfoMap.containsKey(devId)) {
            AlarmInfoBean bean = alarmInfoMap.get(devId);
            if (enable) {//是否需要打开
                // The push link is set up before the config is sent, and the preferences are
                // written only when a new link is made.
                if (!PushLinkManager.isDeviceLinked(devId)) {//先是否和设备链接上
                    alarmHelper.linkDeviceEx(devId, ownerAccount, -1);//链接上设备
                    PreferenceHelper.getInstance(view.getContext()).putBoolean("device_push_" + devId, true);//是否接收外来的推送
                    PreferenceHelper.getInstance(view.getContext()).putInt("device_subscribe_status_" + devId, 2);
                }
                // The device is written only when Enable or MessageEnable is still off; the set
                // reply then reaches the view through OnFunSDKResult.
                if (bean != null && (!bean.Enable || !bean.EventHandler.MessageEnable)) {//如果报警或消息推送未打开，就下发配置
                    bean.Enable = true;
                    bean.EventHandler.MessageEnable = true;
                    FunSDK.DevSetConfigByJson(msgHandle, devId, "Detect.MotionDetect",
                            HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", bean), 0, 8000, devId.hashCode());
                } else {//已经打开，直接更新界面
                    if (view != null) {
                        view.onAlarmStateChanged(devId, enable);
                    }
                }
            } else {//检查是否不需要打开
                // Turning off clears only Enable; MessageEnable and the push link stay as they
                // are.
                if (bean != null) {
                    bean.Enable = false;
                    FunSDK.DevSetConfigByJson(msgHandle, devId, "Detect.MotionDetect",
                            HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", bean), 0, 8000, devId.hashCode());
                }
            }
        } else {//没有报警信息就刷新数据
            // The refresh ends in onLoadResult, which fetches the config and so leads back here
            // through onAlarmConfigReceived.
            loaderHelper.refresh(devId, false);
        }
    }

    /**
     * Parses the fetched JSON into the cache and reports a combined state. For example, Enable and
     * MessageEnable both true but no push link gives false.
     */
    public final void onAlarmConfigReceived(String pData, String devId) {
        HandleConfigData<AlarmInfoBean> halarm = new HandleConfigData<>();
        if (halarm.getDataObj(pData,AlarmInfoBean.class)){
            AlarmInfoBean info = halarm.getObj();
            if (info != null && alarmInfoMap != null){
                alarmInfoMap.put(devId, info);
                //原始信息
                boolean enable = info.Enable;
                boolean message = info.EventHandler.MessageEnable;
                boolean deviceLinked = PushLinkManager.isDeviceLinked(devId);
                boolean status = enable && message && deviceLinked;//都为真才为真
                if (!hasPendingSet) motionEnabled = status;//记录设备当前的状态
                if (view != null){
                    view.onAlarmStateChanged(devId,status);
                }
            }
        }
        // This runs even if parsing failed, so a pending switch is always retried once.
        if (hasPendingSet && devId.equals(pendingDevId)){
            applyMotionAlarm(devId, motionEnabled);
            // Must come after the call, because applyMotionAlarm sets hasPendingSet back to true.
            hasPendingSet = false;
        }
    }

    @Override
    public void setLoading(boolean show) {
        view.showLoading(show);
    }

    @Override
    public void onLoadResult(String devId, boolean success, int code) {
        view.showLoading(false);
        if (success){
            requestAlarmConfig(devId);
        } else if (devId != null && devId.equals(pendingDevId)) {
            hasPendingSet = false;
        }
    }

    /**
     * 向设备请求该设备的报警信息
     */
    public void requestAlarmConfig(String devId){
        if (devId == null){
            return;
        }
        if (!DeviceManager.getInstance().isLoggedIn(getContext())){
            return ;
        }
        //获取设备
        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        if (deviceInfo == null){
            return ;
        }
        int type = deviceInfo.st_7_nType;
        if (DeviceTypeUtils.isLowPower(type)) {
            return;
        }
        //加入请求列表
        msgHandle = FunSDK.GetId(msgHandle,this);//先给AlarmPresenter生成一个id
        if (seqToDevice != null){//然后把消息id和devId关联起来
            // Only the first devId for a given hash is stored; later ones with the same hash keep
            // that entry.
            if (seqToDevice.get(devId.hashCode()) == null){
                seqToDevice.append(devId.hashCode(), devId);
            }
        }

        // A cached device is never fetched again; the cache changes only through replies and
        // AlarmRecord events.
        if (alarmInfoMap != null && !alarmInfoMap.containsKey(devId)){//本地缓存没有信息
            long last = 0L;
            if (lastQueryTime.containsKey(devId)){
                last = lastQueryTime.get(devId);
            }
            //上次查询返回-11301后30秒内不再查询
            if (System.currentTimeMillis() - last >= 30000L){
                FunSDK.DevGetConfigByJson(msgHandle, devId,
                        "Detect.MotionDetect",
                        1024, 0, 8000, devId.hashCode());
            }
        }
    }

    /**
     * Delivered on the main thread. It replaces the cached bean for that device and reports Enable
     * alone, not the combined state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAlarmInfoChange(AlarmRecord alarmRecord) {
        if (alarmRecord != null && alarmRecord.getInfo() != null && alarmInfoMap != null) {
            AlarmInfoBean bean = alarmRecord.getInfo();
            alarmInfoMap.put(alarmRecord.getDeviceId(), bean);
            if (view != null) {
                view.onAlarmStateChanged(alarmRecord.getDeviceId(), bean.Enable);
            }
        }
    }

    /**
     * Returns false when the device is unknown or has no cached bean.
     */
    public boolean checkAlarmEnabled(String devId) {
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        if (info == null) {
            return false;
        }
        boolean flag = false;
        // This is stricter than isAlarmEnabled, which looks only at Enable. It also overwrites
        // motionEnabled, unless a switch is still to be applied.
        if (alarmInfoMap != null && alarmInfoMap.containsKey(devId)) {
            AlarmInfoBean bean = alarmInfoMap.get(devId);
            if (bean != null) {
                boolean enable = bean.Enable;
                boolean message = bean.EventHandler.MessageEnable;
                boolean linked = PushLinkManager.isDeviceLinked(devId);
                flag = enable && message && linked;
                if (!hasPendingSet) motionEnabled = flag;
            }
        }
        return flag;
    }

    /**
     * lastQueryTime is not cleared here.
     */
    public void release(){
        EventBus.getDefault().unregister(this);
        if (seqToDevice != null){
            seqToDevice.clear();
        }
        if (alarmInfoMap != null){
            alarmInfoMap.clear();
        }
        FunSDK.UnRegUser(msgHandle);
    }

    /**
     * True only when the device maps to a non-null bean, not just when it has a key.
     */
    public final boolean hasAlarmInfo(String devId){
        return alarmInfoMap != null && alarmInfoMap.containsKey(devId) && alarmInfoMap.get(devId) != null;
    }

    /**
     * True only for a non-empty devId with cached info, not low-power, with Enable off, and whose
     * tip has not been dismissed; the preference defaults to true.
     */
    public boolean shouldShowAlarmTips(Context context, String devId){
        if (!StringUtils.isStringNULL(devId) && hasAlarmInfo(devId)){
            int type = DeviceManager.getInstance().getDeviceType(devId);
            if (DeviceTypeUtils.isLowPower(type)){
                return false;
            }
            if (!isAlarmEnabled(devId)){
                return PreferenceHelper.getInstance(context).getBoolean
                        ("is_show_alarm_not_open_tips" + devId, true);
            }
        }
        return false;
    }

    /**
     * Writes false to the same preference key that shouldShowAlarmTips reads, so the tip stays
     * hidden for that device.
     */
    public void dismissAlarmTips(Context context, String  devId){
        if (context != null && devId != null){
            PreferenceHelper.getInstance(context).putBoolean("is_show_alarm_not_open_tips" + devId, false);
        }
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    /**
     * Implemented by the screen; onAlarmStateChanged receives either the combined state or the
     * bare Enable value, depending on the caller.
     */
    public interface AlarmView{
        Context getContext();
        void showLoading(boolean state);
        void onAlarmStateChanged(String devId,boolean state);
    }

}
