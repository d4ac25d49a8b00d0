/*
 * Keeps the account's device list in step with the SDK and drives the list screen through
 * DeviceListView status codes. Every SDK request carries the id from FunSDK.RegUser, so replies
 * arrive in OnFunSDKResult and are routed by message number. A list fetch (5093) reloads the list
 * and shared devices, then refreshDevices asks for all online states (5009) and counts replies
 * until every device has answered. Rename (5005), delete (5006), re-add of cached pending devices
 * (5004) and the cloud-alarm lookup (6017) follow the same request-then-reply pattern. Refresh
 * state lives in refreshing, checkCount and lastRefreshTime, which all refresh paths share.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.EventBusPushInfo;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaDatesBean;
import com.lib.sdk.bean.doorlock.DoorLockAdded;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;
import com.ui.controls.dialog.LoadingDialog;
import com.basic.BasicUtils;
import org.greenrobot.eventbus.EventBus;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;
import error.ErrorReporter;
import app.doorlock.ui.DataManager;
import common.AppContext;
import common.PreferenceHelper;
import app.util.Logger;
import app.util.FileCache;
import app.util.DeviceListSync;
import app.util.FeatureSwitch;
import app.util.DeviceCacheManager;
import base.ResultCallback;
import app.device.cache.DeviceAbilityCache;
import app.share2.ShareDevUserView;
import com.sydevia.activity.share.presenter.OtherShareManagerPresenter;
import app.callback2.ActionCallback;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceListPresenter implements IFunSDKResult, IntEventListener {

    /**
     * Status codes reach the view from this class as follows: 0 after a rename reply, 1 from
     * handler message 256, 2 from finishRefresh, 3 after a successful delete, 4 from the share
     * manager's refreshing and loading hooks, and 5 after shared devices are merged.
     */
    public interface DeviceListView {
        /**
         * 更改视图相关状态回调
         *
         * @param code:0:更新设备列表显示 1:停止刷新状态     2:结束刷新     3:删除设备后更新设备列表显示
         *                               4:分享相关状态（index 1:刷新 2:加载，data 为 boolean） 5:分享设备已更新
         */
        void onStatusChanged(int code, int index, Object data);

        /**
         * 启用/禁用下拉刷新
         */
        void setPullEnabled(boolean enable);
    }

    public Activity activity;
    /**
     * Id returned by FunSDK.RegUser. Each FunSDK request here passes it so the reply is delivered
     * to OnFunSDKResult, and onDestroy unregisters it.
     */
    public int sdkUserId;
    /**
     * Starts as the list DeviceManager returns and is replaced by the parsed list on a 5093 reply
     * or by reloadDeviceList. Positions passed into the public methods index into this list.
     */
    public List<SDBDeviceInfo> deviceList;
    public DeviceListView viewCallback;
    public ActionCallback deviceStatusListener;
    public OtherShareManagerPresenter shareManager;
    /**
     * Position of the device being renamed. restoreDevice writes pendingDevice there in
     * DeviceManager's list and then sets this to -1, so a later 5005 reply does not write it
     * again.
     */
    public int pendingDeviceIndex;
    public SDBDeviceInfo pendingDevice;

    //刷新设备列表
    public boolean refreshing;
    /**
     * Number of 5009 state replies counted in the current refresh round; single-device queries
     * sent with seq Integer.MAX_VALUE are not counted. The round ends when this equals
     * deviceList.size(), so resetCheckCount runs at the start of each round.
     */
    public int checkCount = 0;
    /**
     * Time in milliseconds of the last state refresh actually sent. Both refreshDevices and
     * onPullRefresh refuse a new one until more than 5000 ms have passed, and the starting value
     * of 0 lets the first refresh through.
     */
    public long lastRefreshTime = 0;
    /**
     * Devices read from the temporary file cache for re-adding. Each successful 5004 reply with
     * seq 4096 or more removes the entry with the same MAC, and the remainder is written back to
     * the cache.
     */
    public List<SDBDeviceInfo> pendingDevices;
    //以设备 SN 为键缓存 SystemFunctionBean，用于判断门锁支持
    public Map<String, SystemFunctionBean> systemFunctionCache = new HashMap<>();
    /**
     * Message 256 marks the end of a state refresh: it notifies deviceStatusListener and tells the
     * view to stop refreshing (code 1). Round replies reschedule it 500 ms ahead, so it fires once
     * replies stop for that long; a single-device reply fires it at once.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 256) {
                if (deviceStatusListener != null) {
                    deviceStatusListener.onDone();
                }
                if (null != viewCallback) {
                    viewCallback.onStatusChanged(1, 0, null);
                }
            }
        }
    };

    public DeviceListPresenter(Activity activity) {
        this.activity = activity;
        // Registration has to happen before any request, since each FunSDK call below passes
        // sdkUserId.
        this.sdkUserId = FunSDK.RegUser(this);
        this.deviceList = DeviceManager.getInstance().getDevList();
        // The share manager is created only when the new-share feature is on. Otherwise
        // shareManager stays null and the share-dependent paths fall back to refreshDevices.
        initShareManager();
    }

    /**
     * 接受当前设备的分享
     *
     * @param position 设备索引
     */
    public void acceptShare(int position) {
        // Does nothing when sharing is off, the list is missing, the position is past the end, or
        // the device carries no share record.
        if (shareManager != null && deviceList != null && position < deviceList.size()) {
            SDBDeviceInfo info = deviceList.get(position);
            if (info != null && info.getOtherShareDevUserBean() != null) {
                OtherShareDevUserBean shareDevUserBean = info.getOtherShareDevUserBean();
                shareManager.accpetShare(shareDevUserBean);
            }
        }
    }

    /**
     * 删除设备
     *
     * @param position 索引
     */
    public void deleteDevice(int position) {
        // Unlike getDeviceInfo, this indexes the list directly, so the position must be in range.
        final SDBDeviceInfo sbInfo = deviceList.get(position);
        if (sbInfo == null) {
            Toast.makeText(activity, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.getInstance(activity).show(FunSDK.TS("Waiting2"));
        OtherShareDevUserBean bean = sbInfo.getOtherShareDevUserBean();

        // There are three paths. A device shared to this user is removed by rejecting the share.
        // With the push service running, the device is first unlinked from push and deleted in the
        // unlink callback. Otherwise it is deleted directly if DeviceManager still knows it. The
        // delete goes out with seq = position, and the 5006 reply looks the device up by that seq.
        if (bean != null && shareManager != null) {
            shareManager.rejectShare(bean);

            // 推送服务开启时先将设备与推送服务解绑，解绑后再删除设备；否则直接删除设备
        } else if (PushLinkManager.isPushServiceRunning(activity)) {
            EventBus.getDefault().post(new EventBusPushInfo(sbInfo.getSN(), EventBusPushInfo.PUSH_OPERATION.UNLINK, succ -> unlinkDevice(sbInfo, position, succ)));
        } else if (DeviceManager.getInstance().hasDevice(sbInfo.getSN())) {
            FunSDK.SysDeleteDev(sdkUserId, BasicUtils.bytesToString(sbInfo.st_0_Devmac), "", "",
                    position);
        }
    }

    /**
     * 获取报警设备,查询报警设备最后一次报警时间
     *
     * @param sn 设备SN
     */
    public void searchAlarmLastTime(String sn) {
        AppContext.showLoading();
        // The reply arrives as 6017, which hides the loading indicator and opens cloud playback at
        // the returned time.
        MpsClient.SearchAlarmLastTimeByType(sdkUserId, sn, "Main", "VIDEO", 0, 0);
    }

    public void setDeviceStatusListener(ActionCallback listener) {
        this.deviceStatusListener = listener;
    }

    /**
     * 设置监听
     */
    public void setViewCallback(DeviceListView callback) {
        this.viewCallback = callback;
    }

    /**
     * 结束刷新
     */
    public void finishRefresh() {
        refreshing = false;
        // The view is called without a null check, so setViewCallback must run before any refresh
        // or 5009 reply reaches here.
        viewCallback.onStatusChanged(2, 0, 0);
    }

    /**
     * 重新加载所有的设备
     */
    public void reloadShares() {
        // With sharing on, the share list is fetched first and its showDevUsers callback then runs
        // refreshDevices. Without sharing, the state refresh runs at once.
        if (shareManager != null) {
            shareManager.getOtherShareDevList();
        } else {
            refreshDevices();
        }
    }

    /**
     * 刷新列表
     */
    public void reloadDeviceList() {
        // Picks up DeviceManager's current list; no request is sent.
        deviceList = DeviceManager.getInstance().getDevList();
    }

    /**
     * 通过网络请求设备列表
     */
    public final void requestDeviceList() {
        // Asynchronous: the reply arrives as 5093 and replaces deviceList.
        FunSDK.SysGetCurrentUserDevList(sdkUserId, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        int ret = -1;
        switch (msg.what) {
            case 5004:
                // Only replies to the re-adds sent at the end of a refresh round are handled here.
                // Those use seq 4096 + index, so a lower seq belongs to some other add. The
                // returned pData, as a string, is compared with each pending entry's MAC string.
                if (msg.arg1 >= 0 && msgContent.seq >= 4096 && msgContent.pData != null) {
                    // 已添加成功的设备从临时缓存中移除
                    if (pendingDevices != null && pendingDevices.size() > 0) {
                        Iterator<SDBDeviceInfo> iterator = pendingDevices.iterator();
                        while (iterator.hasNext()) {
                            SDBDeviceInfo deviceInfo = iterator.next();
                            if (deviceInfo != null
                                    && BasicUtils.bytesToString(deviceInfo.st_0_Devmac).equals(BasicUtils.bytesToString(msgContent.pData))) {
                                iterator.remove();
                            }
                        }
                    }
                    // Persists the remaining entries under the temporary list key, so the next
                    // refresh round re-adds only devices not yet confirmed.
                    FileCache.writeSerializable(activity, (Serializable) pendingDevices,
                            DeviceListSync.getTempDeviceListKey(activity));
                }
                break;
            case 5005:
                // A non-negative result confirms the rename sent by renameDevice, which
                // restoreDevice then applies to the list.
                ret = msg.arg1;
                if (ret >= 0) {
                    restoreDevice(msg, msgContent);
                }
                break;
            case 5006:
                // On success, the push and subscription preference keys of the device found by seq
                // (the list position sent with the delete) are removed. The device is then dropped
                // and the view redraws with code 3.
                LoadingDialog.getInstance(activity).dismiss();
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                } else {
                    SDBDeviceInfo info = DeviceManager.getInstance().getDevInfo(msgContent.seq);
                    if (info != null) {
                        String sn = BasicUtils.bytesToString(info.st_0_Devmac);
                        PreferenceHelper.getInstance(activity).remove("device_push_" + sn);
                        PreferenceHelper.getInstance(activity).remove("device_subscribe_status_" + sn);
                    }
                    handleDeleteResult(msg, msgContent);
                    viewCallback.onStatusChanged(3, 0, 0);
                }

                break;

            case 5009:
                // Login type 0 skips state handling entirely, matching refreshDevices and
                // refreshDeviceState, which send no state request in that case.
                if (DeviceManager.getInstance().getLoginType(activity) == 0) {
                    return 0;
                }
                LoadingDialog.getInstance(activity).dismiss();
                // Only round replies are counted; seq Integer.MAX_VALUE comes from
                // refreshDeviceState for a single device.
                if (msgContent.seq != Integer.MAX_VALUE)
                    checkCount++;

                if (msg.arg1 < 0) {
                    // A failed single-device query is dropped with no effect.
                    if (msgContent.seq == Integer.MAX_VALUE) return 0;
                    // A failed round reply still counts. The error is shown, and the refresh
                    // ended, only when it is the last expected reply, so a run of failures
                    // produces one message.
                    if (deviceList.size() != 0 && checkCount == deviceList.size()) {
                        checkCount = 0;
                        finishRefresh();
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                    }
                    return 0;
                }
                // Finds the device whose MAC string equals msgContent.str; a positive arg1 means
                // online and zero means offline.
                for (SDBDeviceInfo deviceInfo : deviceList) {
                    if (!BasicUtils.bytesToString(deviceInfo.st_0_Devmac).equals(msgContent.str))
                        continue;
                    boolean isOnline = (msg.arg1 > 0);
                    if (isOnline != deviceInfo.isOnline) {
                        deviceInfo.isOnline = isOnline;
                    }
                    // Low-power devices are also reported to deviceStatusListener with their SN
                    // and code 10003.
                    if (DeviceTypeUtils.isLowPower(deviceInfo.st_7_nType)) {
                        if (deviceStatusListener != null) {
                            deviceStatusListener.onResult(msgContent.str, 10003);
                        }
                    }

                    // 收到指定的回复，立即停止动画
                    // 500ms未收到其他回调，也表示刷新设备结束
                    if (msgContent.seq == Integer.MAX_VALUE) {
                        // A single-device reply ends the wait at once: any pending 256 is replaced
                        // by an immediate one, and returning here keeps the reply out of the
                        // round-count check.
                        Logger.log(activity, String.format("Dev[%s] is online status:%s", msgContent.str, deviceInfo.isOnline));
                        handler.removeMessages(256);
                        handler.sendEmptyMessage(256);
                        return 0;
                    }
                    // Each round reply pushes the end-of-refresh signal 500 ms further out. For
                    // example, replies at 0, 200 and 450 ms make it fire at 950 ms.
                    handler.removeMessages(256);
                    handler.sendEmptyMessageDelayed(256, 500);
                    break;
                }

                // When every device has answered, the round ends and any cached pending devices
                // are re-added, each with seq 4096 + i so their 5004 replies can be told apart
                // from other adds.
                if (checkCount == deviceList.size()) {

                    checkCount = 0;
                    finishRefresh();
                    // 有临时缓存的设备列表时，重新添加这些设备
                    if (FileCache.hasCache(activity, DeviceListSync.getTempDeviceListKey(activity))) {
                        pendingDevices = (List) FileCache.readSerializable(activity,
                                DeviceListSync.getTempDeviceListKey(activity));
                        if (pendingDevices != null && pendingDevices.size() > 0) {
                            for (int i = 0; i < pendingDevices.size(); i++) {
                                FunSDK.SysAddDevice(sdkUserId, BasicUtils.toBytes(
                                        pendingDevices.get(i)),
                                        "", "", i + 4096);
                            }
                        }
                    }
                }
                break;

            case 6017:
                AppContext.hideLoading();
                boolean result = false;
                // A failed or empty reply, an empty date list or an unparsable time all fall
                // through to the no-cloud-video toast.
                if (msg.arg1 >= 0 && !StringUtils.isStringNULL(msgContent.str)) {
                    CloudMediaDatesBean cloudMediaDatesBean = new CloudMediaDatesBean();
                    List<CloudMediaDatesBean.CloudDate> cloudDateList = cloudMediaDatesBean.parseJsonV2(msgContent.str);
                    if (cloudDateList != null && !cloudDateList.isEmpty()) {
                        String cloudTime = cloudDateList.get(0).getTime();
                        if (!StringUtils.isStringNULL(cloudTime)) {
                            // Only the first date entry is used, and its time must match
                            // yyyy-MM-dd HH:mm:ss.
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = null;
                            try {
                                date = df.parse(cloudTime);
                                result = true;
                                Intent in = new Intent(activity, CloudPlayBackActivity.class);
                                // Date.getYear counts from 1900, so 1900 is added to get the full
                                // year. getMonth is zero-based and is passed on unadjusted.
                                in.putExtra("year", date.getYear() + 1900);
                                in.putExtra("month", date.getMonth());
                                in.putExtra("day", date.getDate());
                                in.putExtra("hour", date.getHours());
                                in.putExtra("min", date.getMinutes());
                                in.putExtra("sec", date.getSeconds());
                                in.putExtra("devId", DeviceManager.getInstance().getCurrentDevId());
                                in.putExtra("devType", DeviceManager.getInstance().getDeviceType(DeviceManager.getInstance().getCurrentDevId()));
                                activity.startActivity(in);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (!result) {
                    Toast.makeText(activity, FunSDK.TS("Have_No_Cloud_Video"), Toast.LENGTH_LONG).show();
                }
                break;
            case 5093:
                // Only a successful reply replaces deviceList. The parsed devices are split into
                // local and remote ones, and each is announced with event 11 or 12 plus its SN and
                // type. An exception is only printed.
                try {
                    if (msg.arg1 >= 0) {
                        List<SDBDeviceInfo> localDevList = new ArrayList<>();
                        List<SDBDeviceInfo> remoteDevList = new ArrayList<>();
                        deviceList = DeviceManager.getInstance().parseDeviceList(msgContent.pData, localDevList, remoteDevList);
                        for (SDBDeviceInfo item : localDevList) {
                            EventBus.getDefault().post(new MessageEvent(11, item.getSN(), item.st_7_nType));
                        }

                        for (SDBDeviceInfo item : remoteDevList) {
                            EventBus.getDefault().post(new MessageEvent(12, item.getSN(), item.st_7_nType));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Whatever the outcome, the refresh continues. With sharing on, shared devices are
                // cleared and fetched again, and showDevUsers then calls refreshDevices; otherwise
                // the state refresh starts now.
                if (shareManager != null) {
                    DeviceManager.getInstance().clearSharedDevices();
                    shareManager.getOtherShareDevList();
                } else {
                    refreshDevices();
                }
                break;

            default:
                break;
        }
        return 0;
    }

    @Override
    public void onEvent(int mlType) {

    }

    /**
     * 删除当前dev用户分享权限
     *
     * @param position 设备索引
     */
    public void rejectShare(int position) {
        // Has the same guards as acceptShare: sharing off, a missing list, an out-of-range
        // position or no share record all do nothing.
        if (shareManager != null && deviceList != null && position < deviceList.size()) {
            SDBDeviceInfo info = deviceList.get(position);
            if (info != null && info.getOtherShareDevUserBean() != null) {
                OtherShareDevUserBean shareDevUserBean = info.getOtherShareDevUserBean();
                shareManager.rejectShare(shareDevUserBean);
            }
        }
    }

    /**
     * Reports through callback a Pair of (is a door-lock device, added lock SN or null). A
     * non-lock device is answered at once. Otherwise the answer waits on isDoorLockAdded, and the
     * first DoorLockID entry is used when ADD is true. A null callback does nothing.
     */
    public final void checkDoorLock(boolean isLock, String devId, ResultCallback callback) {
        if (callback == null) return;
        if (!isLock) {
            //不支持门锁返回,false，不是门锁设备
            callback.onSuccess(new Pair<>(false, null));
            return;
        }
        DataManager.getInstance().isDoorLockAdded(devId, new ResultCallback<DoorLockAdded>() {
            @Override
            public void onSuccess(DoorLockAdded result) {
                if (result.ADD && result.DoorLockID != null) {
                    //是门锁设备，返回已添加门锁SN
                    callback.onSuccess(new Pair<>(true, result.DoorLockID.get(0)));
                } else {
                    //是门锁设备，没有添加门锁，返回null
                    callback.onSuccess(new Pair<>(true, null));
                }
            }

            @Override
            public void onFailed(Message message, MsgContent msgContent, String errInfo) {
                LoadingDialog.getInstance(activity).dismiss();
                // On failure the loading dialog is closed and the error shown before the failure
                // is passed on.
                ErrorReporter.getInstance().showError(message.what, message.arg1, msgContent.str, false);
                callback.onFailed(message, msgContent, errInfo);
            }
        });
    }

    /**
     * Decides lock support from three sources in order: the SystemFunctionBean cached for devId,
     * the SDK's stored ability when non-negative, and finally a SystemFunction request whose
     * result is cached for next time. An ability of 1 means supported, other non-negative values
     * mean not, and a negative value triggers the request.
     */
    public void checkDoorLockSupport(String devId, ResultCallback callback) {
        if (systemFunctionCache.get(devId) != null) {
            checkDoorLock(systemFunctionCache.get(devId).OtherFunction.SupportDoorLock, devId, callback);
        } else {
            if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoorLock") >= 0) {
                checkDoorLock(FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoorLock") == 1 ? true : false, devId, callback);
            } else {
                DataManager.getInstance().getSystemFunction(devId, new ResultCallback<SystemFunctionBean>() {
                    @Override
                    public void onSuccess(SystemFunctionBean result) {
                        systemFunctionCache.put(devId, result);
                        checkDoorLock(result.OtherFunction.SupportDoorLock, devId, callback);
                    }

                    @Override
                    public void onFailed(Message message, MsgContent msgContent, String errInfo) {
                        LoadingDialog.getInstance(activity).dismiss();
                        if (callback != null) {
                            callback.onFailed(message, msgContent, errInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * 清空刷新设备状态的计数
     */
    public final void resetCheckCount() {
        checkCount = 0;
    }

    /**
     * Looks the device up by msgContent.seq, the list position sent with the delete. SN, name and
     * type are read before removeDevice because the event posted afterward needs them.
     */
    public final void handleDeleteResult(Message msg, MsgContent msgContent) {
        // 获取要删除的设备
        SDBDeviceInfo info = DeviceManager.getInstance().getDevInfo(msgContent.seq);
        if (info != null) {
            // 删除设备后发送删除事件
            String sn = BasicUtils.bytesToString(info.st_0_Devmac);
            String devName = info.getDevName();
            DeviceManager.getInstance().removeDevice(msgContent.seq);
            // Event 6 announces the removed device with its SN, type and name.
            MessageEvent messageEvent = new MessageEvent(6,
                    sn, info.st_7_nType);
            messageEvent.setDevName(devName);
            EventBus.getDefault().post(messageEvent);
            // 删除该设备的缓存数据
            if (null != DeviceCacheManager.getInstance().getFishEyeFrame(sn)) {
                // Cached data is deleted only when a fish-eye frame is cached for the SN.
                DeviceCacheManager.getInstance().delete(sn);
            }

            // Records push as off and subscription status 0 for the removed SN.
            PreferenceHelper.getInstance(activity).putBoolean("device_push_" + sn, false);
            PreferenceHelper.getInstance(activity).putInt("device_subscribe_status_" + sn, 0);
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, FunSDK.TS("Delete_dev_s"), 0).show();
        }
    }

    /**
     * 获取设备信息
     *
     * @param position 索引
     */
    public SDBDeviceInfo getDeviceInfo(int position) {
        // Negative or out-of-range positions and a missing list give null rather than throwing.
        if (position < 0)
            return null;
        if (deviceList != null && position < deviceList.size())
            return deviceList.get(position);
        return null;

    }

    /**
     * 获取设备列表
     */

    public List<SDBDeviceInfo> getDeviceList() {
        // Falls back to DeviceManager's list when none is held.
        if (deviceList == null) {
            deviceList = DeviceManager.getInstance().getDevList();
        }
        return deviceList;
    }

    /**
     *  查看共享者账户
     *
     * @param position 索引
     */

    public String getShareAccount(int position) {
        // Returns an empty string when the position has no share record; getShareState returns -1
        // in the same case.
        if (deviceList != null && position < deviceList.size()) {
            SDBDeviceInfo info = deviceList.get(position);
            if (info != null && info.getOtherShareDevUserBean() != null) {
                return info.getOtherShareDevUserBean().getAccount();
            }
        }
        return "";
    }

    /**
     * 获得设备分享状态
     *
     * @param position 索引
     */
    public int getShareState(int position) {
        if (deviceList != null && position < deviceList.size()) {
            SDBDeviceInfo info = deviceList.get(position);
            if (info != null && info.getOtherShareDevUserBean() != null) {
                return info.getOtherShareDevUserBean().getShareState();
            }
        }
        return -1;
    }

    public final void initShareManager() {
        // With the feature off, no share manager exists and every share action here does nothing.
        if (!FeatureSwitch.isEnabled(activity, "SUPPORT_NEW_SHARE")) {
            return;
        }
        this.shareManager = new OtherShareManagerPresenter(new ShareDevUserView() {
            @Override
            public void onDevUserInfo(int retCode, OtherShareDevUserBean bean) {
                // 收到回复，如果是待确认状态，弹窗提示
                if (bean != null && bean.getShareState() == 0) {
                    // A share still awaiting confirmation (state 0) opens a dialog whose buttons
                    // reject or accept it; each button shows the global loading indicator first.
                    DialogHelper.showCustomButtonDialog(getContext(), FunSDK.TS("TR_Is_Accpet_Or_Reject"), FunSDK.TS("TR_Reject"), FunSDK.TS("TR_Accpet"), view -> onRejectClick(bean, view), view -> onAcceptClick(bean, view));
                }
            }

            private void onRejectClick(OtherShareDevUserBean bean, View view) {
                AppContext.showLoading();
                shareManager.rejectShare(bean);
            }

            private void onAcceptClick(OtherShareDevUserBean bean, View view) {
                AppContext.showLoading();
                shareManager.accpetShare(bean);
            }

            @Override
            public void showDevUsers(List<OtherShareDevUserBean> list) {
                // 将分享给当前用户的设备加入设备管理
                if (list != null) {
                    // Shared devices are added to DeviceManager, the view is told with code 5, and
                    // then device states are refreshed.
                    for (OtherShareDevUserBean bean : list) {
                        DeviceManager.getInstance().addSharedDevice(activity, bean);
                    }
                }

                // 更新界面显示
                if (viewCallback != null) {
                    viewCallback.onStatusChanged(5, 0, 0);
                }

                refreshDevices();
            }

            @Override
            public void setRefreshing(boolean refresh) {
                if (viewCallback != null) {
                    viewCallback.onStatusChanged(4, 1, refresh);
                }
            }

            @Override
            public void setLoading(boolean loading) {
                if (viewCallback != null) {
                    viewCallback.onStatusChanged(4, 2, loading);
                }
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
    }

    public boolean isDeviceListEmpty() {
        return deviceList == null || deviceList.isEmpty();
    }

    public boolean hasMultipleDevices() {
        return deviceList != null && deviceList.size() > 1;
    }

    public final void unlinkDevice(SDBDeviceInfo sbInfo, int position, boolean succ) {
        // Runs from the push-unlink callback. The unlink outcome succ is not consulted, so the
        // delete is sent whenever the device is still known, with seq = position as in
        // deleteDevice.
        if (DeviceManager.getInstance().hasDevice(sbInfo.getSN())) {
            FunSDK.SysDeleteDev(sdkUserId, BasicUtils.bytesToString(sbInfo.st_0_Devmac), "", "",
                    position);
        }
    }

    /**
     * 修改设备名称: the renamed copy waits as the pending device until the 5005 reply puts it in
     * the list.
     */
    public void renameDevice(int position, String name) {
        SDBDeviceInfo info = getDeviceInfo(position);
        if (info == null) {
            return;
        }
        // Works on a clone, so the shown entry keeps its old name until the 5005 reply confirms
        // the change.
        pendingDevice = (SDBDeviceInfo) info.clone();
        BasicUtils.setValue(pendingDevice.st_1_Devname, name);
        pendingDeviceIndex = position;
        // seq is the position, but the reply is applied through pendingDeviceIndex rather than
        // this seq.
        FunSDK.SysChangeDevInfo(sdkUserId, BasicUtils.toBytes(pendingDevice), "", "", position);
    }

    public final void restoreDevice(Message msg, MsgContent msgContent) {

        // Writes the renamed copy into DeviceManager's list at the saved position and redraws with
        // code 0. Resetting the index to -1 keeps a repeated reply from applying it twice.
        if (pendingDeviceIndex >= 0) {
            DeviceManager.getInstance().getDevList().set(pendingDeviceIndex, pendingDevice);
            viewCallback.onStatusChanged(0, 0, 0);
            pendingDeviceIndex = -1;
        }
    }

    /**
     * 销毁事件
     */
    public void onDestroy() {
        // Pairs with RegUser in the constructor; the share manager is released too when one was
        // created.
        FunSDK.UnRegUser(sdkUserId);
        if (shareManager != null) {
            shareManager.release();
        }
    }

    public final void refreshDevices() {
        // An empty list ends the refresh immediately, since no state replies would ever arrive to
        // complete the round.
        if (deviceList == null || deviceList.isEmpty()) {
            finishRefresh();
            return;
        }

        // The count is reset before the throttle check, so a throttled call also clears any
        // partial count.
        resetCheckCount();
        // 2次刷新间隔要大于5S
        long now = System.currentTimeMillis();
        // Example: with lastRefreshTime 10000, a call at 14000 is only 4000 ms later and just ends
        // the refresh, while a call at 15001 sends a new request.
        if (now - lastRefreshTime > 5000) {
            LoadingDialog.getInstance(activity).show(FunSDK.TS("refresh_device_list"));
            refreshing = true;
            // Builds one semicolon-separated MAC list, e.g. A;B; for two devices. One request with
            // seq 0 then covers every device, and each device answers with its own 5009 reply.
            StringBuilder sn = new StringBuilder();
            for (int i = 0; i < deviceList.size(); i++) {
                sn.append(BasicUtils.bytesToString(deviceList.get(i).st_0_Devmac) + ";");
            }
            // Login type 0 sends no request, so the dialog is closed and the refresh ended here;
            // lastRefreshTime is still updated.
            if (DeviceManager.getInstance().getLoginType(activity) != 0) {
                FunSDK.SysGetDevState(sdkUserId, sn.toString(), 0);
            } else {
                LoadingDialog.getInstance(activity).dismiss();
                finishRefresh();
            }
            lastRefreshTime = now;
            //同时刷新所有设备的能力集
            DeviceAbilityCache.getInstance().refreshAllDevices(activity);
        } else {
            finishRefresh();
        }
    }

    /**
     * 下拉刷新
     */
    public void onPullRefresh() {
        // A pull during a running refresh disables further pulls instead of starting another.
        if (refreshing) {
            viewCallback.setPullEnabled(false);
        } else {
            long now = System.currentTimeMillis();
            // Shares the 5000 ms throttle with refreshDevices; too-frequent pulls show a prompt
            // and end the refresh.
            if (now - lastRefreshTime > 5000) {
                // A logged-in user clears cached abilities and fetches the list again, and the
                // 5093 reply leads to the state refresh. Otherwise only states are refreshed.
                if (DeviceManager.getInstance().isLoggedIn(activity)) {
                    // 清空能力集缓存后重新请求设备列表
                    DeviceAbilityCache.getInstance().clearAbilities();
                    requestDeviceList();
                } else {
                    refreshDevices();
                }
            } else {
                Toast.makeText(activity, FunSDK.TS("xlistview_header_pull_prompt_often"), Toast.LENGTH_LONG).show();
                finishRefresh();
            }

        }
    }

    public void refreshDeviceState(String sn) {
        // Queries one SN with seq Integer.MAX_VALUE, which the 5009 handler keeps outside the
        // round count. An empty SN or login type 0 sends nothing.
        if (!TextUtils.isEmpty(sn)) {
            int deviceType = DeviceManager.getInstance().getLoginType(activity);
            if (deviceType != 0) {
                FunSDK.SysGetDevState(sdkUserId, sn, Integer.MAX_VALUE);
            }
        }
    }
}
