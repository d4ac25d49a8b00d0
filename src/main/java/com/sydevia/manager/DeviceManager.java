/*
 * Connects the device-list screens to FunSDK and to the shared DataCenter store. An instance built
 * with an Activity registers itself with FunSDK and handles the device-list work. That work covers
 * the online-state refresh, add, delete and rename replies, door-lock checks and accepting or
 * rejecting shared devices. A full refresh runs in this order: updateData or refreshList, then the
 * shared-device list when sharing is switched on, then refreshDevState, then one 5009 reply per
 * device counted in OnFunSDKResult. After the last reply, the cached pending devices are sent
 * again, and those replies come back as 5004. A second, process-wide instance from getInstance
 * holds the login, the current device and values that one screen leaves for another, mostly by
 * reading and writing DataCenter. The refresh and reply methods need the Activity, the FunSDK id
 * and an update listener, which only the public constructor and setOnUpdateUIListener supply.
 */
package com.sydevia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.TimeZoneBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaDatesBean;
import com.lib.sdk.bean.doorlock.DoorLockAdded;
import com.lib.Mps.SMCInitInfo;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.AlarmInfoMapEntity;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.NetWorkWiFiBean;
import com.lib.sdk.bean.PushMsgBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.XMUserInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.sydevia.data.DownloadInfo;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import com.ui.base.APP;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.define.IdrDefine;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.share.contract.OtherShareManagerContract;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.sydevia.activity.share.presenter.OtherShareManagerPresenter;
import com.sydevia.data.MessageEvent;
import app.doorlock.ui.DataManager;
import base.ResultCallback;
import com.sydevia.dialog.XMPromptDlg;
import app.device.cache.DeviceAbilityCache;
import com.lib.sdk.bean.EventBusPushInfo;
import app.account.PushLinkManager;
import app.util.DeviceListSync;
import app.util.FileCache;
import app.util.DeviceCacheManager;
import app.util.Logger;
import app.util.FeatureSwitch;
import devicetype.DeviceTypeUtils;
import common.CommonUtils;
import app.callback2.ActionCallback;
import device.ConnectConfig;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class DeviceManager implements IFunSDKResult, PwdErrorManager.OnRepeatSendMsgListener {
    /**
     * refreshDevState compares the time since the last full request with this value. A second
     * refresh within 5000 ms only stops the refresh indicator and sends no request.
     */
    public static final int DEV_LIST_REFRESH_TIME = 5 * 1000; // 更新设备列表的间隔时间，单位为ms
    private static final String TAG = "zyy-------";
    public static final int DELETE_ID = 3; // delete device
    public static final int REFRESH_ID = 2; // 停止刷新
    public static final int UPDATE_DEV_LIST_ID = 0; //更新设备列表
    public static final int DEV_STATE_ID = 1; //更新设备状态
    /**
     * Sent with event 1 and a Boolean after an accept result, and with event 2 and a Boolean after
     * a reject result.
     */
    public static final int SHARE_STATE_ID = 4;
    /**
     * Sent with event 0 and object 0 once the shared-device list has been merged, just before the
     * state refresh starts.
     */
    public static final int SHATE_DEV_LIST_ID = 5;

    /**
     * Sent as the seq of SysChangeDevInfo and used by modifyDevRep as the index to overwrite. It
     * is set back to -1 once applied, so later 5005 replies are ignored until a caller sets it
     * again.
     */
    public int mCurrentEdit; //正在编辑的设备的位置
    private Activity mActivity;
    /**
     * Counts only the replies that belong to a full refresh. Replies tagged with seq
     * Integer.MAX_VALUE, from refreshState, are never counted. When the count reaches the list
     * size, the round is over.
     */
    private int mDeviceStateCallBackNum = 0; // 设备状态返回数量
    /**
     * The id FunSDK gave the public constructor. Requests sent with it report back to
     * OnFunSDKResult. The getInstance object never registers, so its value stays 0.
     */
    private int mUserId;
    /**
     * Set to the time of the last full state request, and also set when a local login skips the
     * query, so both cases start the 5 s window.
     */
    private long mLastTime = 0;
    /**
     * Set true when a full request goes out and cleared only by stopRefresh. While it is true,
     * refreshList just resets the pull-to-refresh layout.
     */
    public boolean mIsRefresh = false;
    public SDBDeviceInfo mDevInfo;//修改设备Id/密码，修改设备时的设备信息
    /**
     * mDeviceList is whatever DataCenter.getDevList returned at the last getDevList or
     * updateDevList call. tempDeviceCache is loaded from FileCache after a refresh round and
     * written back as 5004 replies remove entries from it.
     */
    private List<SDBDeviceInfo> mDeviceList, tempDeviceCache; // 设备列表；临时设备列表缓存
    /**
     * Holds SystemFunction results by device id. Only the network fallback in checkSupportDoorlock
     * fills it, so later checks for that device skip both the ability lookup and the network.
     * Nothing removes entries.
     */
    private Map<String, SystemFunctionBean> sysFunctionMaps = new HashMap<>();

    /**
     * Every send first removes any pending copy, so at most one of these messages waits in the
     * queue.
     */
    private static final int MESSAGE_SORT_DEVICE_LIST = 0x100;
    private OnUpdateUIListener mOnUpdateUIListener;
    private ActionCallback mDeviceRefreshListener;
    private OtherShareManagerPresenter shareManagerPresenter;

    /**
     * Runs on the main thread, so the listeners get one notification after a burst of 5009 replies
     * rather than one per reply. Each reply pushes the message 500 ms further out.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_SORT_DEVICE_LIST) {
                if (mDeviceRefreshListener != null) {
                    mDeviceRefreshListener.onDone();
                }
                if (mOnUpdateUIListener != null) {
                    mOnUpdateUIListener.onUpdate(DEV_STATE_ID, 0, null);
                }
            }
        }
    };

    /**
     * Registers with FunSDK before anything else, so replies can reach OnFunSDKResult. onDestroy
     * must be called to undo that. mActivity is set first because initShareManager reads it for
     * the feature switch and the share prompts.
     */
    public DeviceManager(Activity activity) {
        mActivity = activity;
        mUserId = FunSDK.RegUser(this);
        mDeviceList = DataCenter.getInstance().getDevList();
        initShareManager();
    }

    /**
     * The app-wide instance that the other screens share: the current device, channel and login,
     * kept in DataCenter, and the few things the screens hand on to each other.
     */
    private static DeviceManager instance;
    /**
     * Empty until set. Both setters also copy the value into DataCenter, so code that reads
     * DataCenter directly sees the same user and password.
     */
    private String userName = "";
    private String password = "";
    private XMUserInfoBean userInfo;
    private int pushType;
    private SMCInitInfo smcInitInfo;
    private SDK_CONFIG_NET_COMMON_V2 curNetConfig;
    /**
     * Final, so every caller gets the same object for the life of the process and changes it in
     * place.
     */
    private final ConnectConfig connectConfig = new ConnectConfig();
    private NetWorkWiFiBean netWorkWiFiBean;
    private List<AlarmInfo> alarmList;
    private List<AlarmInfoMapEntity> alarmInfoMapList;
    /** The download tasks of this run; empty until one is added (indexOfFile reads it first). */
    private List<DownloadInfo> downloadList = new ArrayList<>();
    /**
     * Not created here. getRecordTimeMap returns null until setRecordTimeMap has been called.
     */
    private TreeMap<Integer, Boolean> recordTimeMap;
    private Bitmap qrCodeBitmap;
    private String lastDevName;
    private int linkMode;
    private int mainPageIndex;
    /**
     * Keyed by device id and filled by setSystemInfo. onUpgradeComplete drops the entry for the
     * current device, and getChannelCount reads it.
     */
    private final Map<String, SystemInfoBean> systemInfoMap = new HashMap<>();
    /**
     * Filled by both setChipOemId overloads. getChipOemId returns -1 for a device with no entry.
     */
    private final Map<String, Integer> chipOemIds = new HashMap<>();
    /**
     * Keyed by device id. A later call for the same device replaces the earlier state.
     */
    private final Map<String, Integer> channelStates = new HashMap<>();

    /**
     * Sets no Activity, FunSDK id or device list. This object's own getters and setters work only
     * on its fields and on DataCenter.
     */
    private DeviceManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances. Objects made
     * with the public constructor are separate and share none of these fields.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    // ---- login ----

    public int getLoginType(Context context) {
        return DataCenter.getInstance().getLoginSType(context);
    }

    public void setLoginType(int type) {
        DataCenter.getInstance().setLoginSType(type);
    }

    /** Logged in with a cloud account (not locally and not on a device's access point). */
    public boolean isLoggedIn(Context context) {
        return DataCenter.getInstance().isLoginByAccount(context);
    }

    public boolean isThirdPartyLogin(Context context) {
        return DataCenter.getInstance().isLoginByOtherAccount(context);
    }

    public boolean isWechatLogin(Context context) {
        return getLoginType(context) == 5;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        DataCenter.getInstance().setCurrentLoginUser(userName);
    }

    /** The id this manager was registered with FunSDK under. */
    public int getUserId() {
        return mUserId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        DataCenter.getInstance().setCurrentUserPassword(password);
    }

    public void setCountryNum(String countryNum) {
        DataCenter.getInstance().setLoginCountryCode(countryNum);
    }

    public XMUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(XMUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public SMCInitInfo getSmcInitInfo() {
        return smcInitInfo;
    }

    public void setSmcInitInfo(SMCInitInfo smcInitInfo) {
        this.smcInitInfo = smcInitInfo;
    }

    // ---- devices ----

    public SDBDeviceInfo getDeviceInfo(String devId) {
        return DataCenter.getInstance().getDBDeviceInfo(devId);
    }

    public boolean hasDevice(String devId) {
        return DataCenter.getInstance().haveDevInfo(devId);
    }

    public int getDeviceType(String devId) {
        return DataCenter.getInstance().getDeviceType(devId);
    }

    /**
     * Falls back to the id itself when DataCenter has no record, so an unknown id "abc" is
     * returned as "abc".
     */
    public String getDeviceName(String devId) {
        SDBDeviceInfo info = getDeviceInfo(devId);
        return info == null ? devId : info.getDevName();
    }

    public void addDevice(SDBDeviceInfo info) {
        DataCenter.getInstance().addDevInfo(info);
    }

    public void addSharedDevice(Activity activity, OtherShareDevUserBean bean) {
        DataCenter.getInstance().addOtherSharedDev(activity, bean);
    }

    /** Takes the devices that other accounts share with this one off the list. */
    public void clearSharedDevices() {
        if (getDevList() == null) {
            return;
        }
        for (SDBDeviceInfo info : new ArrayList<>(getDevList())) {
            if (info.isSharedDev()) {
                DataCenter.getInstance().removeOtherShareDev(info.getSN());
            }
        }
    }

    /** seq is the device's position in the list, as sent with the request. */
    public void removeDevice(int seq) {
        DataCenter.getInstance().removeDevInfo(seq);
    }

    /**
     * DataCenter's list is cleared before the loop, so a null list throws only after the old
     * devices have already gone. Each entry goes through addDevInfo, one at a time.
     */
    public void setDevList(List<SDBDeviceInfo> list) {
        DataCenter.getInstance().clearDevList();
        for (SDBDeviceInfo info : list) {
            DataCenter.getInstance().addDevInfo(info);
        }
    }

    public void clear() {
        DataCenter.getInstance().clearDevList();
    }

    /** The device list of a local login. */
    public void saveLocalData(byte[] data) {
        DataCenter.getInstance().updateData(data);
    }

    /**
     * Replaces the list with the one in data; added receives the devices that were not listed
     * before and removed the ones that are gone.
     */
    public List<SDBDeviceInfo> parseDeviceList(byte[] data, List<SDBDeviceInfo> added, List<SDBDeviceInfo> removed) {
        // The snapshot has to be taken before updateData, because afterwards getDevList already
        // holds the new devices.
        List<SDBDeviceInfo> before = getDevList() == null ? new ArrayList<>() : new ArrayList<>(getDevList());
        DataCenter.getInstance().updateData(data);
        for (SDBDeviceInfo info : getDevList()) {
            boolean known = false;
            for (SDBDeviceInfo old : before) {
                // Keeps scanning after a match, and any match at all makes the device known. The
                // work is the new count times the old count.
                known |= old.getSN().equals(info.getSN());
            }
            if (!known) {
                added.add(info);
            }
        }
        for (SDBDeviceInfo old : before) {
            // A device counts as removed when DataCenter no longer has its SN. It is not compared
            // against the new list directly.
            if (!hasDevice(old.getSN())) {
                removed.add(old);
            }
        }
        return getDevList();
    }

    /** True until the device has answered a login in this run of the app. */
    public boolean needQueryInfo(Context context, String devId) {
        return DataCenter.getInstance().isFirstLoginDev(context, devId);
    }

    /** A device of this account (not one shared by another account) becomes its master. */
    public boolean isMasterAccountNeeded(String devId) {
        // A device that DataCenter does not know returns false.
        SDBDeviceInfo info = getDeviceInfo(devId);
        return info != null && !info.isSharedDev();
    }

    /** The current device can be renamed and armed unless another account shares it. */
    public boolean canEdit(Context context) {
        // Only a record marked as shared blocks editing. With no current device record, the result
        // is true.
        SDBDeviceInfo info = getDeviceInfo(getCurrentDevId());
        return info == null || !info.isSharedDev();
    }

    /**
     * The current id is set before DeviceTypeUtils is told, so code reading getCurrentDevId during
     * that call already sees the new device.
     */
    public void onDeviceAdded(String devId) {
        setCurrentDevId(devId);
        DeviceTypeUtils.onDeviceAdded(devId);
    }

    // ---- the current device ----

    public String getCurrentDevId() {
        return DataCenter.getInstance().getCurDevId();
    }

    public void setCurrentDevId(String devId) {
        // Writes DataCenter's field directly, while getCurrentDevId reads through getCurDevId.
        DataCenter.getInstance().strOptDevID = devId;
    }

    /**
     * Only the object used by editDevInfo and modifyDevRep is set; DataCenter is not touched.
     */
    public void setCurrentDevice(SDBDeviceInfo info) {
        mDevInfo = info;
    }

    public int getDeviceType() {
        return DataCenter.getInstance().mDevType;
    }

    public void setCurrentType(int type) {
        DataCenter.getInstance().mDevType = type;
    }

    public int getCurrentChannel() {
        return DataCenter.getInstance().getCurChnId();
    }

    /** The channel count in the current device's SystemInfo, 0 before it is known. */
    public int getChannelCount() {
        // Uses the SystemInfo cached for the current device id. Before setSystemInfo is called, or
        // after onUpgradeComplete, this gives 0.
        SystemInfoBean info = systemInfoMap.get(getCurrentDevId());
        return info == null ? 0 : info.getVideoInChannel();
    }

    public String getCurrentDeviceName() {
        return lastDevName;
    }

    /** The default name last generated for a device being added. */
    public void setLastDevName(String name) {
        lastDevName = name;
    }

    public Map<String, SystemInfoBean> getSystemInfoMap() {
        return systemInfoMap;
    }

    /** A device's SystemInfo reply; it also marks the device as logged in. */
    public void setSystemInfo(String devId, SystemInfoBean info, int arg) {
        // Cached here for getChannelCount and also passed to DataCenter together with arg.
        systemInfoMap.put(devId, info);
        DataCenter.getInstance().updateDeviceInfo(devId, info, arg);
    }

    /** After an upgrade the device's SystemInfo is out of date and is read again. */
    public void onUpgradeComplete(int userId, int seq) {
        // Only the current device's entry is dropped, so getChannelCount returns 0 until
        // setSystemInfo stores a new reply.
        systemInfoMap.remove(getCurrentDevId());
    }

    /** The device's chip OEM id, negative while it is not known. */
    public int getChipOemId(String devId) {
        Integer oemId = chipOemIds.get(devId);
        return oemId == null ? -1 : oemId;
    }

    public void setChipOemId(String devId, int oemId) {
        chipOemIds.put(devId, oemId);
    }

    /** The OEM id as the ability set gives it, in text. */
    public void setChipOemId(String devId, String oemId) {
        // Text that is not numeric is ignored and leaves any earlier value in place. For example,
        // "12" stores 12, while "x1" changes nothing.
        if (CommonUtils.isNumeric(oemId)) {
            setChipOemId(devId, Integer.parseInt(oemId));
        }
    }

    public void setChannelState(String devId, int state) {
        channelStates.put(devId, state);
    }

    public void setMainPageIndex(int index) {
        mainPageIndex = index;
    }

    // ---- handed on between screens ----

    public String getPendingSn() {
        return DataCenter.getInstance().mTurnToAddDevSN;
    }

    public void setPendingSn(String sn) {
        DataCenter.getInstance().mTurnToAddDevSN = sn;
    }

    public PushMsgBean getPendingEvent() {
        return DataCenter.getInstance().mToBeTreatedPushMsg;
    }

    public void setPendingEvent(PushMsgBean msg) {
        DataCenter.getInstance().mToBeTreatedPushMsg = msg;
    }

    public List<ScanResult> getWifiList() {
        return DataCenter.getInstance().mWifiList;
    }

    public void setWifiList(List<ScanResult> list) {
        DataCenter.getInstance().mWifiList = list;
    }

    public SDK_CONFIG_NET_COMMON_V2 getCurNetConfig() {
        return curNetConfig;
    }

    public void setCurNetConfig(SDK_CONFIG_NET_COMMON_V2 config) {
        curNetConfig = config;
        DataCenter.getInstance().setNetCommonV2(config);
    }

    /** How the phone reaches the current device; the settings screen writes the type it learns. */
    public ConnectConfig getConnectConfig() {
        return connectConfig;
    }

    public NetWorkWiFiBean getNetWorkWiFiBean() {
        // Created lazily, so this never returns null, even after updateWifiInfo(null); the next
        // call then makes a fresh bean.
        if (netWorkWiFiBean == null) {
            netWorkWiFiBean = new NetWorkWiFiBean();
        }
        return netWorkWiFiBean;
    }

    public void updateWifiInfo(NetWorkWiFiBean bean) {
        netWorkWiFiBean = bean;
    }

    public AlarmInfoBean getAlarmInfo() {
        return DataCenter.getInstance().mAlarmInfoBean;
    }

    public void setAlarmInfo(AlarmInfoBean info) {
        DataCenter.getInstance().mAlarmInfoBean = info;
    }

    public ConsumerSensorAlarm getConsumerSensorAlarm() {
        return DataCenter.getInstance().sensorAlarmInfo;
    }

    public void setConsumerSensorAlarm(ConsumerSensorAlarm alarm) {
        DataCenter.getInstance().sensorAlarmInfo = alarm;
    }

    public boolean isConsumerSensorSupported() {
        return DataCenter.getInstance().supportSensorAlarm;
    }

    public List<AlarmInfoMapEntity> getAlarmInfoMapList() {
        return alarmInfoMapList;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public List<AlarmInfo> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<AlarmInfo> list) {
        alarmList = list;
    }

    public List<DownloadInfo> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(List<DownloadInfo> list) {
        downloadList = list;
    }

    public TreeMap<Integer, Boolean> getRecordTimeMap() {
        return recordTimeMap;
    }

    public void setRecordTimeMap(TreeMap<Integer, Boolean> map) {
        recordTimeMap = map;
    }

    public Bitmap getQrCodeBitmap() {
        return qrCodeBitmap;
    }

    public void setQrCodeBitmap(Bitmap bitmap) {
        qrCodeBitmap = bitmap;
    }

    /**
     * When the SUPPORT_NEW_SHARE switch is off, shareManagerPresenter stays null. updateData and
     * refreshList then go straight to refreshDevState, and accpetShare and rejectShare return
     * without doing anything.
     */
    private void initShareManager() {
        if (!FeatureSwitch.isEnabled(mActivity, "SUPPORT_NEW_SHARE")) {
            return;
        }
        shareManagerPresenter = new OtherShareManagerPresenter(new OtherShareManagerContract.IOtherShareManagerView() {
            @Override
            public void onGetOtherShareDevListResult(List<OtherShareDevUserBean> evenLis) {
                if (evenLis != null) {
                    for (OtherShareDevUserBean otherShareDevUserBean : evenLis) {
                        DataCenter.getInstance().addOtherSharedDev(mActivity, otherShareDevUserBean);
                    }
                }
                if (mOnUpdateUIListener != null) {
                    mOnUpdateUIListener.onUpdate(SHATE_DEV_LIST_ID, 0, 0);
                }
                refreshDevState();
            }

            @Override
            public void onItemShareDevInfo(int position, OtherShareDevUserBean otherShareDevUserBean) {
                if (otherShareDevUserBean != null) {
                    if (otherShareDevUserBean.getShareState() == 0) { // 分享未接受
                        // The left button rejects and the right one accepts. Both show the wait
                        // indicator, and the presenter's answer arrives in onAccpetResult or
                        // onRejectResult.
                        XMPromptDlg.onShow(getContext(), FunSDK.TS("TR_Is_Accpet_Or_Reject"), FunSDK.TS("TR_Reject"), FunSDK.TS("TR_Accpet"),
                                new View.OnClickListener() { // left
                                    @Override
                                    public void onClick(View arg0) {
                                        APP.ShowWait();
                                        shareManagerPresenter.rejectShare(otherShareDevUserBean); // 拒绝共享设备
                                    }
                                },
                                new View.OnClickListener() { // right
                                    @Override
                                    public void onClick(View arg0) {
                                        APP.ShowWait();
                                        shareManagerPresenter.accpetShare(otherShareDevUserBean); //接受共享设备
                                    }
                                });
                    }
                }
            }

            @Override
            public void onAccpetResult(boolean isAccpet) {
                if (mOnUpdateUIListener != null) {
                    mOnUpdateUIListener.onUpdate(SHARE_STATE_ID, 1, isAccpet);
                }
            }

            @Override
            public void onRejectResult(boolean isReject) {
                if (mOnUpdateUIListener != null) {
                    mOnUpdateUIListener.onUpdate(SHARE_STATE_ID, 2, isReject);
                }
            }

            @Override
            public Context getContext() {
                return mActivity;
            }
        });
    }

    /**
     * 刷新设备状态
     */
    public void updateData() {
        // Both branches end in refreshDevState. With the presenter, that happens in
        // onGetOtherShareDevListResult once the shared list arrives.
        if (shareManagerPresenter != null) {
            shareManagerPresenter.getOtherShareDevList();
        } else {
            refreshDevState();
        }
    }

    /**
     * 刷新在线状态
     */
    public void refreshList() {
        // Needs mDeviceList to be non-null and an update listener to be set. An empty list only
        // ends the refresh.
        if (mDeviceList.size() <= 0) {
            stopRefresh();
            return;
        }
        if (mIsRefresh) //刷新中
        {
            mOnUpdateUIListener.onResetRefreshLayout(false);
            return;
        }
        if (shareManagerPresenter != null) {
            shareManagerPresenter.getOtherShareDevList();
        } else {
            refreshDevState();
        }
    }

    private void refreshDevState() {
        // Gap example: with mLastTime at 10000 ms, a call at 13000 gives 3000, which is not over
        // 5000, so the refresh just stops. A call at 16000 gives 6000 and sends the request.
        if (mDeviceList == null || mDeviceList.isEmpty()) {
            stopRefresh();
            return;
        }
        // The counter is reset before the time check, so even a call that the interval stops
        // starts the next round's count from zero.
        clearAlarmStateParams(); //清空计数
        long curTime = System.currentTimeMillis();
        if ((curTime - mLastTime) > DEV_LIST_REFRESH_TIME) {
            LoadingDialog.getInstance(mActivity).show(FunSDK.TS("refresh_device_list")); //显示刷新设备列表
            mIsRefresh = true;
            StringBuilder szDevIDs = new StringBuilder(); // 将设备序列号加入
            for (int i = 0; i < mDeviceList.size(); i++) {
                // Each id is followed by ";", so two devices A and B produce "A;B;". The request
                // is sent with seq 0, which means its replies are counted.
                szDevIDs.append(G.ToString(mDeviceList.get(i).st_0_Devmac) + ";");
            }
            // A login type of 0 sends no state query. The dialog is dismissed and the refresh ends
            // at once.
            if (DataCenter.getInstance().getLoginSType(mActivity) != 0) {
                FunSDK.SysGetDevState(mUserId, szDevIDs.toString(), 0);
            } else {
                LoadingDialog.getInstance(mActivity).dismiss();
                stopRefresh();
            }
            mLastTime = curTime;
            // The ability cache is refreshed on every pass that clears the interval, whatever the
            // login type.
            DeviceAbilityCache.getInstance().refreshAllDevices(mActivity);//更新设备能力集
            return;
        } else {
            stopRefresh();
        }
    }

    /**
     * 刷新指定设备的在线状态
     */
    public void refreshState(String devMacs) {
        // Seq Integer.MAX_VALUE marks this as a single-device query. Its 5009 replies are not
        // counted, do not end a full refresh, and post the sort message with no delay. Nothing is
        // sent for an empty string or a login type of 0.
        if (!TextUtils.isEmpty(devMacs) && DataCenter.getInstance().getLoginSType(mActivity) != 0)
            FunSDK.SysGetDevState(mUserId, devMacs, Integer.MAX_VALUE);
    }

    private void clearAlarmStateParams() {
        mDeviceStateCallBackNum = 0;
    }

    /**
     * Calls the update listener without a null check, so setOnUpdateUIListener must have been
     * called before any refresh starts.
     */
    public void stopRefresh() {
        mIsRefresh = false;
        mOnUpdateUIListener.onUpdate(REFRESH_ID, 0, 0);
    }


    /**
     * 检测是否支持门锁，并且获取到依附在该设备上面的门锁 ID
     */
    public void checkSupportDoorlock(String devId, ResultCallback<Pair<Boolean, String>> callback) {
        // Looks in three places, in this order: the cached SystemFunction, the device's ability
        // data in FunSDK, and finally a SystemFunction request that also fills the cache. The
        // callback gets a pair of whether the device supports a lock and the lock id, or null.
        if (sysFunctionMaps.get(devId) != null) { // 本地缓存
            boolean isInvokedDetectAbility = sysFunctionMaps.get(devId).OtherFunction.SupportDoorLock;
            checkDoorlockAdded(isInvokedDetectAbility, devId, callback);
        } else { // 本地没有缓存解析本地Json
            int ability = FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoorLock");
            // A negative value means the ability data gave no answer. Among the other values, only
            // 1 counts as supported.
            if (ability >= 0) {
                checkDoorlockAdded(FunSDK.GetDevAbility(devId, "OtherFunction/SupportDoorLock") == 1, devId, callback);
            } else { //Json 解析不到能力级，获取系统能力集来获取是否支持门锁
                DataManager.getInstance().getSystemFunction(devId, new ResultCallback<SystemFunctionBean>() {
                    @Override
                    public void onSuccess(SystemFunctionBean systemFunction) {
                        sysFunctionMaps.put(devId, systemFunction); // 缓存系统能力级，避免再次获取
                        boolean isInvokedDetectAbility = systemFunction.OtherFunction.SupportDoorLock;
                        checkDoorlockAdded(isInvokedDetectAbility, devId, callback);
                    }

                    @Override
                    public void onFailed(Message msg, MsgContent msgContent, String erroMsg) {
                        // The loading dialog is dismissed before the failure is passed on, so the
                        // caller does not have to close it.
                        LoadingDialog.getInstance(mActivity).dismiss();
                        if (callback != null) {
                            callback.onFailed(msg, msgContent, erroMsg);
                        }
                    }
                });
            }
        }
    }

    private void checkDoorlockAdded(boolean isInvokedDetectAbility, String devId, ResultCallback<Pair<Boolean, String>> callback) {
        // With no callback nothing is done at all, not even the lock query.
        if (callback == null) return;
        if (!isInvokedDetectAbility) {
            // An unsupported device is answered at once, with no network request.
            callback.onSuccess(new Pair<>(false, null));
        } else {
            DataManager.getInstance().isDoorLockAdded(devId, new ResultCallback<DoorLockAdded>() {
                @Override
                public void onSuccess(DoorLockAdded added) {
                    // A lock is reported only when ADD is set and the id list is present, and then
                    // only its first id. Otherwise the answer is (true, null): supported, but no
                    // lock added.
                    if (added.ADD && added.DoorLockID != null) {
                        callback.onSuccess(new Pair<>(true, added.DoorLockID.get(0)));
                    } else {
                        callback.onSuccess(new Pair<>(true, null));
                    }
                }

                @Override
                public void onFailed(Message msg, MsgContent msgContent, String erroMsg) {
                    LoadingDialog.getInstance(mActivity).dismiss();
                    // Shows the SDK error to the user before forwarding the failure, using the
                    // reply's what, arg1 and text.
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                    callback.onFailed(msg, msgContent, erroMsg);
                }
            });
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5004: // 添加设备
                // Only seqs of 4096 and above are handled. Those come from the temp-cache
                // resubmission after a refresh round. For example, if the cache [X, Y] was sent as
                // 4096 and 4097, a success for Y removes Y and writes [X] back to the file.
                if (msg.arg1 >= 0 && msgContent.seq >= 4096 && msgContent.pData != null) {
                    if (msg.arg1 >= 0) {
                        if (tempDeviceCache != null && tempDeviceCache.size() > 0) {
                            Iterator<SDBDeviceInfo> iterator = tempDeviceCache.iterator();
                            while (iterator.hasNext()) {
                                SDBDeviceInfo sdbDeviceInfo = iterator.next();
                                if (sdbDeviceInfo != null && G.ToString(sdbDeviceInfo.st_0_Devmac).equals(G.ToString(msgContent.pData))) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    FileCache.writeSerializable(mActivity, (Serializable) tempDeviceCache, DeviceListSync.getTempDeviceListKey(mActivity));
                }
                break;
            case 5009://获取设备在线状态
                // With a local login (type 0), state replies are ignored before the dialog or the
                // counter are touched.
                if (DataCenter.getInstance().getLoginSType(mActivity) == 0)
                    return 0;
                LoadingDialog.getInstance(mActivity).dismiss();
                if (msgContent.seq != Integer.MAX_VALUE) {
                    ++mDeviceStateCallBackNum;
                }
                // A failed reply ends the round only when it is the last one counted. The error is
                // then shown once. Failures from single-device queries are dropped without notice.
                if (msg.arg1 < 0) {
                    if (msgContent.seq != Integer.MAX_VALUE) {
                        if (mDeviceList.size() != 0) {
                            if (mDeviceStateCallBackNum == mDeviceList.size()) {
                                mDeviceStateCallBackNum = 0;
                                stopRefresh();
                                ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                            }
                        }
                    }
                    return 0;
                }

                // The reply's text is matched against each device id. An arg1 above 0 means online
                // and 0 means offline. Only the first matching device is updated, because of the
                // break further down.
                for (SDBDeviceInfo info : mDeviceList) {
                    if (!G.ToString(info.st_0_Devmac).equals(msgContent.str))
                        continue;
                    boolean isOnline;
                    if (msg.arg1 > 0) {
                        isOnline = true;
                    } else {
                        isOnline = false;
                    }
                    if (isOnline != info.isOnline) {
                        info.isOnline = isOnline;
                    }
                    // For IDR device types, the refresh listener also gets the device id with code
                    // 10003.
                    if (IdrDefine.isIDR(info.st_7_nType)) //idr
                    {
                        if (mDeviceRefreshListener != null) {
                            mDeviceRefreshListener.onResult(msgContent.str, 10003);
                        }
                    }
                    // A single-device query posts the sort message at once and returns, so it
                    // never reaches the round-completion check below.
                    if (msgContent.seq == Integer.MAX_VALUE) {
                        Logger.log(mActivity, String.format("Dev[%s] is online status:%s", msgContent.str, info.isOnline));
                        mHandler.removeMessages(MESSAGE_SORT_DEVICE_LIST);
                        mHandler.sendEmptyMessage(MESSAGE_SORT_DEVICE_LIST);
                        return 0;
                    }
                    // 延迟重新排序设备列表
                    mHandler.removeMessages(MESSAGE_SORT_DEVICE_LIST);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_SORT_DEVICE_LIST, 500);
                    break;
                }
                // Runs after the last counted reply of the round. The cached pending devices are
                // then sent again with seq 4096 + i, so three entries go out as 4096, 4097 and
                // 4098, and their replies are handled at 5004.
                if (mDeviceStateCallBackNum == mDeviceList.size()) {
                    mDeviceStateCallBackNum = 0;
                    stopRefresh();
                    // 添加设备缓存
                    if (FileCache.hasCache(mActivity, DeviceListSync.getTempDeviceListKey(mActivity))) {
                        tempDeviceCache = (List<SDBDeviceInfo>) FileCache.readSerializable(mActivity, DeviceListSync.getTempDeviceListKey(mActivity));
                        if (tempDeviceCache != null && tempDeviceCache.size() > 0) {
                            for (int i = 0; i < tempDeviceCache.size(); i++) {
                                FunSDK.SysAddDevice(mUserId, G.ObjToBytes(tempDeviceCache.get(i)), "", "", 4096 + i);
                            }
                        }
                    }
                }
                break;
            // Reads the first date in the reply as "yyyy-MM-dd HH:mm:ss" and opens cloud playback
            // at that moment for the current device. A failed reply, an empty list, an empty time
            // or a date that won't parse all fall through to the "no cloud video" toast.
            case 6017: { // 最后一次云存储录像时间
                APP.DismissWait();
                if (msg.arg1 >= 0 && !StringUtils.isStringNULL(msgContent.str)) {
                    CloudMediaDatesBean cloudMediaDatesBean = new CloudMediaDatesBean();
                    List<CloudMediaDatesBean.CloudDate> list = cloudMediaDatesBean.parseJsonV2(msgContent.str);
                    if (list != null && !list.isEmpty() && !StringUtils.isStringNULL(list.get(0).getTime())) {
                        String dateStr = list.get(0).getTime();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = df.parse(dateStr);
                            Intent it = new Intent(mActivity, CloudPlayBackActivity.class);
                            // The legacy Date getters count years from 1900 and months from 0, so
                            // the year is corrected here. The month is passed on still zero-based,
                            // which means March is sent as 2.
                            it.putExtra("year", date.getYear() + 1900);
                            it.putExtra("month", date.getMonth());
                            it.putExtra("day", date.getDate());
                            it.putExtra("hour", date.getHours());
                            it.putExtra("min", date.getMinutes());
                            it.putExtra("sec", date.getSeconds());
                            it.putExtra("devId", DataCenter.getInstance().getCurDevId());
                            it.putExtra("devType", DataCenter.getInstance().getDeviceType(DataCenter.getInstance().getCurDevId()));
                            mActivity.startActivity(it);
                            return 0;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Toast.makeText(mActivity, FunSDK.TS("Have_No_Cloud_Video"), Toast.LENGTH_LONG).show();
                break;
            }
            case 5006: // 删除设备
                LoadingDialog.getInstance(mActivity).dismiss();
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
                } else {
                    // msgContent.seq is the list position removeDev sent, so the device is looked
                    // up before deleteDevRep removes it.
                    SDBDeviceInfo pInfo = DataCenter.getInstance().getDevInfo(msgContent.seq);
                    if (pInfo != null) {
                        String devId = G.ToString(pInfo.st_0_Devmac);
                        PreferenceHelper.getInstance(mActivity).remove("device_push_" + devId);
                    }
                    deleteDevRep(msg, msgContent);
                    // Sent after every successful delete reply, even when deleteDevRep found no
                    // device at that position.
                    mOnUpdateUIListener.onUpdate(DELETE_ID, 0, 0);
                }
                break;
            case 5005: // 修改设备信息
                if (msg.arg1 >= 0) {
                    // Only successful replies apply the edit. On a failure, mCurrentEdit and the
                    // list stay as they were.
                    modifyDevRep(msg, msgContent);
                }
                break;
        }
        return 0;
    }

    /**
     * 注销注册
     */
    public void onDestroy() {
        // Undoes the RegUser in the constructor and releases the share presenter, if one was
        // created.
        FunSDK.UnRegUser(mUserId);
        if (shareManagerPresenter != null) {
            shareManagerPresenter.release();
        }
    }

    // 同步时间
    public void onTimeSyn(String szDevId) {
        // 同步设备时间
        TimeZoneBean timeZoneBean = new TimeZoneBean();
        timeZoneBean.timeMin = setTimeZone();
        timeZoneBean.FirstUserTimeZone = 0;
        FunSDK.DevSetConfigByJson(mUserId, szDevId, "System.TimeZone", HandleConfigData.getSendData("System.TimeZone", "0x1", timeZoneBean), -1,
                8000, 0);
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeStr = df.format(cal.getTime());
        FunSDK.DevSetConfigByJson(mUserId, szDevId, "OPTimeSetting", HandleConfigData.getSendData("OPTimeSetting", "0x1", timeStr), -1,
                8000, 0);
    }

    /**
     * Does nothing when no device was set by setCurrentDevice. The new name goes into both the
     * clone that is sent and mDevInfo, so modifyDevRep puts the renamed object into the list.
     * Because the channel is cleared before the clone is taken, the request carries no channel.
     */
    public void editDevInfo(String devName) {
        if (mDevInfo == null)
            return;
        SDBDeviceInfo tempInfo = (SDBDeviceInfo) mDevInfo.clone();
        // Makes sure APP has a current Activity that is not finishing, using this manager's
        // Activity when it has none.
        checkActivityExist();
        // 获取设备物理连接端口
        mDevInfo.st_6_nDMZTcpPort = tempInfo.st_6_nDMZTcpPort;
        mDevInfo.setChannel(null);
        // 如果编辑时修改了Mac地址,传入原设备mac地址交给sdk,区别传入的信息
        mDevInfo.st_0_Devmac = tempInfo.st_0_Devmac;
        SDBDeviceInfo info = (SDBDeviceInfo) mDevInfo.clone();
        G.SetValue(info.st_1_Devname, devName);
        G.SetValue(mDevInfo.st_1_Devname, devName);
        FunSDK.SysChangeDevInfo(mUserId, G.ObjToBytes(info), "", "", mCurrentEdit);
    }

    /**
     * The edited object replaces the list entry at mCurrentEdit in DataCenter's list. The index is
     * then reset to -1, so a second reply cannot overwrite another slot.
     */
    private void modifyDevRep(Message msg, MsgContent msgContent) {
        if (mCurrentEdit >= 0) {
            DataCenter.getInstance().getDevList().set(mCurrentEdit, mDevInfo);
            mOnUpdateUIListener.onUpdate(UPDATE_DEV_LIST_ID, 0, 0);
            mCurrentEdit = -1;
        }
    }

    /**
     * Returns the raw zone offset (without daylight saving) in minutes with the sign flipped.
     * UTC+8: 28800000 ms gives -480. UTC+5:30 gives -330.
     */
    private int setTimeZone() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int nZoneOffset = cal.get(Calendar.ZONE_OFFSET);
        return -(nZoneOffset / 1000 / 60);
    }

    private void deleteDevRep(Message msg, MsgContent msgContent) {
        // The device must be read before removeDevInfo; after that, seq no longer points at it. A
        // position with no device skips every step, including the toast.
        SDBDeviceInfo pInfo = DataCenter.getInstance().getDevInfo(msgContent.seq);
        if (pInfo != null) {
            String eventDevINfo = G.ToString(pInfo.st_0_Devmac);
            String eventDevName = pInfo.getDevName();
            DataCenter.getInstance().removeDevInfo(msgContent.seq);//更新设备列表
            // 通知设备已删除
            MessageEvent event = new MessageEvent(6, eventDevINfo, pInfo.st_7_nType);
            event.setDevName(eventDevName);
            EventBus.getDefault().post(event);
            if (DeviceCacheManager.getInstance().getFishEyeFrame(eventDevINfo) != null) {
                DeviceCacheManager.getInstance().delete(eventDevINfo);
            }
            // Marks the deleted device's push entry with true under "device_push_" plus its id.
            PreferenceHelper.getInstance(mActivity).putBoolean("device_push_" + eventDevINfo, true);
            Toast.makeText(mActivity, FunSDK.TS("Delete_dev_s"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The position indexes mDeviceList and is later sent as the seq that the 5006 reply uses to
     * find the device. A device shared by another account is rejected through the presenter rather
     * than deleted, and that path returns with the loading dialog still open.
     */
    public void removeDev(int position) {
        final SDBDeviceInfo devInfo = mDeviceList.get(position);
        if (devInfo == null) {
            Toast.makeText(mActivity, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.getInstance(mActivity).show(FunSDK.TS("Waiting2"));
        OtherShareDevUserBean otherShareDevUserBean = devInfo.getOtherShareDevUserBean();
        if (otherShareDevUserBean != null && shareManagerPresenter != null) {
            shareManagerPresenter.rejectShare(otherShareDevUserBean);
            return;
        }
        //非推送版本删除设备
        if (!PushLinkManager.isPushServiceRunning(mActivity)) {
            if (DataCenter.getInstance().haveDevInfo(devInfo.getSN())) {
                FunSDK.SysDeleteDev(mUserId, G.ToString(devInfo.st_0_Devmac), "", "", position);
            }
        } else {//推送版本删除设备，先解除推送绑定
            // With the push service, the unlink is requested first through EventBus with a
            // callback. The delete goes out only when the unlink succeeds. A failure shows the
            // delete-failed toast and closes the dialog.
            EventBus.getDefault().post(new EventBusPushInfo(devInfo.getSN(), EventBusPushInfo.PUSH_OPERATION.UNLINK, result -> {
                if (result) {
                    if (DataCenter.getInstance().haveDevInfo(devInfo.getSN())) {
                        FunSDK.SysDeleteDev(mUserId, G.ToString(devInfo.st_0_Devmac), "", "", position);
                    }
                } else {
                    Toast.makeText(mActivity, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                    LoadingDialog.getInstance(mActivity).dismiss();
                }
            }));
        }
    }

    private void checkActivityExist() {
        if (APP.CurActive() == null || APP.CurActive().isFinishing()) {
            APP.SetCurActive(mActivity);
        }
    }

    public void setOnUpdateUIListener(OnUpdateUIListener onUpdateUIListener) {
        mOnUpdateUIListener = onUpdateUIListener;
    }

    public void setDeviceListRefreshListener(ActionCallback deviceListRefreshListener) {
        mDeviceRefreshListener = deviceListRefreshListener;
    }

    /**
     * 搜索最后一次视频录制时间
     */
    public void searchLastCloudVideo(String devId) {
        APP.ShowWait();
        MpsClient.SearchAlarmLastTimeByType(mUserId, devId, "Main", "VIDEO", 0, 0);
    }

    public List<SDBDeviceInfo> getDevList() {
        // Reads DataCenter again on each call, so later code in this class uses the latest list.
        mDeviceList = DataCenter.getInstance().getDevList();
        return mDeviceList;
    }

    public void updateDevList() {
        mDeviceList = DataCenter.getInstance().getDevList();
    }

    public SDBDeviceInfo getDevInfo(int position) {
        // Negative positions and positions past the end, as well as a missing list, give null
        // rather than an exception.
        if (position < 0) {
            return null;
        }
        if (mDeviceList != null && position < mDeviceList.size()) {
            return mDeviceList.get(position);
        } else {
            return null;
        }
    }

    public boolean isDevListEmpty() {
        return mDeviceList == null || mDeviceList.isEmpty();
    }

    public boolean isNeedShowSort() {
        // Sorting only makes sense, and is only offered, when at least two devices are listed.
        return mDeviceList != null && mDeviceList.size() > 1;
    }

    /**
     * 接受共享
     */
    public void accpetShare(int postion) {
        // Each guard returns without feedback: no presenter, a position past the end, or a device
        // with no share data from another account.
        if (shareManagerPresenter == null) return;
        if (mDeviceList == null || postion >= mDeviceList.size()) return;
        SDBDeviceInfo devInfo = mDeviceList.get(postion);
        if (devInfo == null || devInfo.getOtherShareDevUserBean() == null)
            return;
        OtherShareDevUserBean otherShareDevUserBean = devInfo.getOtherShareDevUserBean();
        shareManagerPresenter.accpetShare(otherShareDevUserBean);
    }

    /**
     * 拒绝共享
     */
    public void rejectShare(int postion) {
        if (shareManagerPresenter == null) return;
        if (mDeviceList == null || postion >= mDeviceList.size()) return;
        SDBDeviceInfo devInfo = mDeviceList.get(postion);
        if (devInfo == null || devInfo.getOtherShareDevUserBean() == null)
            return;
        OtherShareDevUserBean otherShareDevUserBean = devInfo.getOtherShareDevUserBean();
        shareManagerPresenter.rejectShare(otherShareDevUserBean);
    }

    public String getOtherAccount(int postion) {
        // Gives "" when the position is past the end or the device has no share data from another
        // account.
        if (mDeviceList == null || postion >= mDeviceList.size()) return "";
        SDBDeviceInfo devInfo = mDeviceList.get(postion);
        if (devInfo == null || devInfo.getOtherShareDevUserBean() == null)
            return "";
        OtherShareDevUserBean otherShareDevUserBean = devInfo.getOtherShareDevUserBean();
        return otherShareDevUserBean.getAccount();
    }

    public int getShareState(int postion) {
        // Gives -1 for a position past the end or a device without share data. Otherwise it
        // returns the share state, where 0 is the not-yet-accepted state that onItemShareDevInfo
        // prompts for.
        if (mDeviceList == null || postion >= mDeviceList.size()) return -1;
        SDBDeviceInfo devInfo = mDeviceList.get(postion);
        if (devInfo == null || devInfo.getOtherShareDevUserBean() == null)
            return -1;
        return devInfo.getOtherShareDevUserBean().getShareState();
    }

    /**
     * id is one of the *_ID constants above, and what event and object carry depends on it.
     * onResetRefreshLayout(false) is called when refreshList finds a refresh already running.
     */
    public interface OnUpdateUIListener {
        void onUpdate(int id, int event, Object object);

        void onResetRefreshLayout(boolean animating);
    }

    /**
     * Needed by PwdErrorManager.OnRepeatSendMsgListener; the error id it receives leads to no
     * action.
     */
    @Override
    public void onSendMsg(int errID) {

    }


}
