package com.mobile.main;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;

import com.basic.G;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.PushMsgBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import common.PreferenceHelper;
import com.sydevia.activity.share.data.OtherShareDevUserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The state of the current login, shared by the screens: how the user logged in, the device list
 * the login returned, and the device and channel being worked on.
 * Login types: 1 own account, 2 local (no cloud), 3 a device's own access point, higher values
 * another account (5 WeChat); 0 before any login.
 */
public class DataCenter {
    private static final DataCenter instance = new DataCenter();

    /** Empty until a login returns its device list. */
    private List<SDBDeviceInfo> devList = new ArrayList<>();
    private final Set<String> loggedInDevs = new HashSet<>();
    private String tryLinkWifiSSID = "";
    private String currentLoginUser;
    private String currentUserPassword;
    private String loginCountryCode;
    private SDK_CONFIG_NET_COMMON_V2 netCommonV2;

    public int mLoginSType;
    public String strOptDevID;
    public int nOptChannel;
    public int mDevType;
    public List<ScanResult> mWifiList;
    public AlarmInfoBean mAlarmInfoBean;
    public boolean supportSensorAlarm;
    public ConsumerSensorAlarm sensorAlarmInfo;
    public PushMsgBean mToBeTreatedPushMsg;
    public String mTurnToAddDevSN;

    public static DataCenter getInstance() {
        return instance;
    }

    public static DataCenter Instance() {
        return instance;
    }

    public void setLoginSType(int type) {
        mLoginSType = type;
    }

    public int getmLoginSType() {
        return mLoginSType;
    }

    /**
     * The type of this login; before one in this process, the type of the last login.
     */
    public int getLoginSType(Context context) {
        if (mLoginSType == 0) {
            return PreferenceHelper.getInstance(context).getInt("last_login_type", 0);
        }
        return mLoginSType;
    }

    public boolean isLoginByAccount(Context context) {
        int type = getLoginSType(context);
        return type != 0 && type != 2 && type != 3;
    }

    public boolean isLoginByOtherAccount(Context context) {
        return getLoginSType(context) > 3;
    }

    public void setCurrentLoginUser(String user) {
        currentLoginUser = user;
    }

    public void setCurrentUserPassword(String password) {
        currentUserPassword = password;
    }

    public void setLoginCountryCode(String countryCode) {
        loginCountryCode = countryCode;
    }

    public String getTryLinkWifiSSID() {
        return tryLinkWifiSSID;
    }

    public void setTryLinkWifiSSID(String ssid) {
        tryLinkWifiSSID = ssid == null ? "" : ssid;
    }

    public void setNetCommonV2(SDK_CONFIG_NET_COMMON_V2 netCommonV2) {
        this.netCommonV2 = netCommonV2;
    }

    public String getCurDevId() {
        return strOptDevID;
    }

    public int getCurChnId() {
        return nOptChannel;
    }

    public List<SDBDeviceInfo> getDevList() {
        return devList;
    }

    /**
     * The device list of a login reply: the devices packed one after another.
     */
    public void updateData(byte[] data) {
        devList = new ArrayList<>();
        insertData(data);
    }

    public void insertData(byte[] data) {
        if (devList == null) {
            devList = new ArrayList<>();
        }
        if (data == null) {
            return;
        }
        int size = G.ObjToBytes(new SDBDeviceInfo()).length;
        for (int i = 0; i + size <= data.length; i += size) {
            byte[] part = new byte[size];
            System.arraycopy(data, i, part, 0, size);
            SDBDeviceInfo info = new SDBDeviceInfo();
            G.BytesToObj(info, part);
            addDevInfo(info);
        }
    }

    public void clearDevList() {
        devList = new ArrayList<>();
    }

    /**
     * A device already in the list (same serial number) is replaced.
     */
    public void addDevInfo(SDBDeviceInfo info) {
        if (devList == null) {
            devList = new ArrayList<>();
        }
        for (int i = 0; i < devList.size(); i++) {
            if (devList.get(i).getSN().equals(info.getSN())) {
                devList.set(i, info);
                return;
            }
        }
        devList.add(info);
    }

    /**
     * The device at this index of the list (requests about a device send its index as seq).
     */
    public SDBDeviceInfo getDevInfo(int index) {
        if (devList == null || index < 0 || index >= devList.size()) {
            return null;
        }
        return devList.get(index);
    }

    public void removeDevInfo(int index) {
        if (getDevInfo(index) != null) {
            devList.remove(index);
        }
    }

    public SDBDeviceInfo getDBDeviceInfo(String devId) {
        if (devList == null || devId == null) {
            return null;
        }
        for (SDBDeviceInfo info : devList) {
            if (devId.equals(info.getSN())) {
                return info;
            }
        }
        return null;
    }

    public boolean haveDevInfo(String devId) {
        return getDBDeviceInfo(devId) != null;
    }

    /**
     * The type of a listed device, 0 for a device not in the list.
     */
    public int getDeviceType(String devId) {
        SDBDeviceInfo info = getDBDeviceInfo(devId);
        return info == null ? 0 : info.st_7_nType;
    }

    /**
     * A device another account shares with this one joins the list, once.
     */
    public void addOtherSharedDev(Activity activity, OtherShareDevUserBean bean) {
        if (bean == null || haveDevInfo(bean.getDevId())) {
            return;
        }
        SDBDeviceInfo info = new SDBDeviceInfo();
        G.SetValue(info.st_0_Devmac, bean.getDevId());
        G.SetValue(info.st_1_Devname, bean.getDevName());
        info.setOtherShareDevUserBean(bean);
        addDevInfo(info);
    }

    public void changeOtherShareDev(OtherShareDevUserBean bean) {
        SDBDeviceInfo info = getDBDeviceInfo(bean.getDevId());
        if (info != null) {
            info.setOtherShareDevUserBean(bean);
        }
    }

    public void removeOtherShareDev(String devId) {
        if (devList == null) {
            return;
        }
        Iterator<SDBDeviceInfo> it = devList.iterator();
        while (it.hasNext()) {
            SDBDeviceInfo info = it.next();
            if (info.isSharedDev() && info.getSN().equals(devId)) {
                it.remove();
            }
        }
    }

    /**
     * The device has answered a login (its SystemInfo, or a connection that woke it) since the app started.
     */
    public void updateDeviceInfo(String devId, SystemInfoBean info, int arg) {
        loggedInDevs.add(devId);
    }

    public boolean isFirstLoginDev(Context context, String devId) {
        return !loggedInDevs.contains(devId);
    }
}
