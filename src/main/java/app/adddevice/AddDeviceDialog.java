/*
 * Shows a dialog that searches the local network for devices, lists them, and takes a tapped
 * device through a chain of SDK requests that adds it. Showing the dialog runs initData, which
 * registers this object with FunSDK to get loginId and starts a search. Every SDK reply then
 * arrives in OnFunSDKResult, which dispatches on msg.what and, for config replies, on the config
 * name in msgContent.str. onItemClick fills the shared deviceInfo, userName and password fields
 * that the later handlers read, so a device has to be tapped before any add-stage reply is
 * handled. The chain runs SystemFunction, then optionally General.AppBindFlag, then either
 * SystemInfo, which opens the password screen, or SysAddDevice; the 5004 handler stores the
 * device, syncs its clock and may then fetch NetWork.Wifi.
 */
package app.adddevice;

import app.adapter.DeviceListAdapter4;

import alarm.dialog.WifiConfigDialog;

import app.account.IntEventListener;

import org.greenrobot.eventbus.EventBus;

import common.CommonUtils;
import common.PreferenceHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.DevAppBindFlagBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkWiFiBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.lib.sdk.struct.SDK_TimeZone;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.adddevice.SetDevPsdActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.WifiDialogBase;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.NetworkState;
import app.util.WifiHelper;

import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import common.AppContext;

public class AddDeviceDialog extends WifiDialogBase implements MyListView.XListViewListener, AdapterView.OnItemClickListener, IntEventListener {
    public LoadingDialog loadingDialog;
    public MyListView deviceList;
    public DeviceListAdapter4 deviceAdapter;
    /**
     * Raw list of SDK_CONFIG_NET_COMMON_V2 results. It is created in initData and kept across
     * refreshes, so a pull-to-refresh only appends devices that contains() does not already find.
     */
    public List searchResults;
    public XTitleBar titleBar;
    public Button confirmButton;
    /**
     * The device being added, built fresh on each item tap. The 5004 and 5128 handlers read its
     * st_0_Devmac, which is filled from the serial number, as the device id.
     */
    public SDBDeviceInfo deviceInfo;
    public HandleConfigData configData;
    /**
     * Handle from FunSDK.RegUser(this), set each time the dialog is shown. It is passed to the
     * search, config and add requests.
     */
    public int loginId;
    public Activity activity;

    public String deviceName;
    /**
     * Random credentials reported by the tapped device. If either is empty, the add fork skips
     * SystemInfo and calls SysAddDevice directly.
     */
    public String userName;
    public String password;

    public WifiHelper wifiHelper;
    /**
     * SSID of the phone's current Wi-Fi, read once at construction. It is compared with the SSID
     * in the device's NetWork.Wifi reply to decide between WifiConfigDialog and MainActivity.
     */
    public String wifiSsid;

    /**
     * initDialogView must run first, because bindListeners and initAdapter use the dialog, title
     * bar and list that it creates.
     */
    public AddDeviceDialog(Activity activity) {
        this.activity = activity;
        initDialogView();
        bindListeners();
        initAdapter();
    }


    // 设置设备列表适配器、获取WiFi管理器实例、当前连接Wi-Fi的SSID以及加载对话框
    private void initAdapter() {
        // 初始化设备列表适配器
        deviceAdapter = new DeviceListAdapter4(activity);
        // The adapter starts empty and is filled by setDevices when search results arrive.
        deviceList.setAdapter(deviceAdapter);

        // 获取设备的WiFi管理器
        wifiHelper = WifiHelper.getInstance(activity);
        // 获取当前WiFi网络的SSID并处理特殊字符
        wifiSsid = CommonUtils.formatSsid(wifiHelper.getSsid());

        // 初始化加载对话框
        loadingDialog = LoadingDialog.create(activity);
    }
    // 绑定监听器
    private void bindListeners() {
        // 左返回按钮
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Both title bar buttons only close the dialog and send no SDK request.
                dialog.dismiss();
            }
        });

        // 右侧图标按钮
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(this);
        deviceList.setXListViewListener(this);
        deviceList.setOnItemClickListener(this);

        // Loading waits until the dialog is shown. Each show therefore re-registers with FunSDK
        // and starts a fresh searchResults list before searching.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                initData();
            }
        });
    }

    private void initDialogView() {
        dialog = new Dialog(activity, 2131886422);

        View rootView = LayoutInflater.from(activity).inflate(2131427555, null);

        BaseActivity.translateViewTexts(findContainer(rootView));

        dialog.setContentView(rootView);

        adjustDialog((ViewGroup) rootView);

        titleBar = rootView.findViewById(R.id.titleBar);
        deviceList = rootView.findViewById(R.id.list_device);
        confirmButton = rootView.findViewById(R.id.btn_ok);

        deviceList.setDivider(null);
        // Only pull-to-refresh is enabled; it calls onRefresh, which repeats the search.
        deviceList.setPullLoadEnable(false);
        deviceList.setPullRefreshEnable(true);
    }

    @Override
    public int OnFunSDKResult(android.os.Message msg, MsgContent msgContent) {
        // Every reply, whatever its kind, first clears the loading spinner and any refresh
        // animation. The spinner shown on tap therefore disappears after the first step of a
        // multi-step add.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (deviceList != null && deviceList.isPullRefreshing()) {
            deviceList.stopRefresh();
        }

        switch (msg.what) {
            // Search results: arg2 is the device count and pData holds that many packed structs. A
            // count of 0 only shows a toast and leaves the list unchanged.
            case 5126:
                int deviceCount = msg.arg2;
                if (deviceCount == 0) {
                    Toast.makeText(activity, FunSDK.TS("No_device"), Toast.LENGTH_SHORT).show();
                } else {
                    SDK_CONFIG_NET_COMMON_V2[] devices = new SDK_CONFIG_NET_COMMON_V2[deviceCount];
                    for (int i = 0; i < deviceCount; i++) {
                        // parseStructArray fills existing objects, so each slot must hold an empty
                        // struct before parsing.
                        devices[i] = new SDK_CONFIG_NET_COMMON_V2();
                    }

                    // 解析结构体数组
                    BasicUtils.parseStructArray(devices, msgContent.pData);

                    // 将新设备添加到搜索结果列表中
                    for (int i = 0; i < deviceCount; i++) {
                        SDK_CONFIG_NET_COMMON_V2 device = devices[i];
                        // Duplicate filtering relies on the struct's equals(), so devices found
                        // again on refresh are not listed twice.
                        if (!searchResults.contains(device)) {
                            searchResults.add(device);
                        }
                    }

                    // 更新设备列表适配器
                    deviceAdapter.setDevices(searchResults);
                }
                break;

            case 5004: {
                String deviceMac = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);
                // A non-negative arg1 takes the success path. A device that DeviceManager already
                // holds only gets an exit dialog and is not added again.
                if (msg.arg1 >= 0) {
                    if (DeviceManager.getInstance().hasDevice(deviceMac)) {
                        DialogHelper.showFeedbackExitDialog(activity, FunSDK.TS("EE_ADD_DEVICE_EXSIT_ERROR"), false);
                        return 0;
                    }
                    Toast.makeText(activity, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                    DeviceManager.getInstance().addDevice(deviceInfo);
                    // The serial stored as the device id is what receives the time zone and clock.
                    syncDeviceTime(deviceMac);
                    EventBus.getDefault().post(new MessageEvent(5, deviceMac, deviceInfo.st_7_nType));
                    // Devices whose name contains "bullet_", on a non-zero network type and with a
                    // non-hidden phone SSID, go on to a NetWork.Wifi query. All other devices
                    // return straight to MainActivity, which closes this activity.
                    if (WifiHelper.containsString(deviceName, "bullet_") && NetworkState.getNetworkType(activity) != 0 && !WifiHelper.isHiddenSsid(wifiSsid)) {
                        FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "NetWork.Wifi", 1024, -1, 8000, 0);
                    } else {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                } else {
                    // These two error codes also post a type 1 event carrying the device id before
                    // the error is shown.
                    if (msg.arg1 == -604101 || msg.arg1 == -99992) {
                        EventBus.getDefault().post(new MessageEvent(1, deviceMac));
                    }
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                }
                break;
            }

            case 6001: {
                // This is the same fork that ends the SystemFunction and General.AppBindFlag
                // handlers. With both random credentials present it fetches SystemInfo; otherwise
                // it calls SysAddDevice with the credentials already stored in deviceInfo.
                if (!CommonUtils.isEmpty(userName) && !CommonUtils.isEmpty(password)) {
                    FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                } else {
                    FunSDK.SysAddDevice(loginId, BasicUtils.structToBytes(deviceInfo), "", "", 0);
                }
                break;
            }

            case 5128: {
                // Config replies are told apart by the config name in str, and a reply with a null
                // name is ignored.
                if (msgContent.str == null) {
                    break;
                }
                switch (msgContent.str) {
                    case "NetWork.Wifi": {
                        // These codes open a password dialog in mode 2 with this object as its
                        // listener, and onEvent then repeats the NetWork.Wifi query. The -11302
                        // case below does the same but uses mode 1 and a different prompt.
                        if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                            DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(BasicUtils.bytesToString(deviceInfo.st_0_Devmac)), msg.what, FunSDK.TS("input_device_psd"), 2, true, this, true);
                            return 0;
                        }
                        if (msg.arg1 == -11302) {
                            DialogHelper.showPasswordErrorDialog(AppContext.getContext(), DeviceManager.getInstance().getDeviceInfo(BasicUtils.bytesToString(deviceInfo.st_0_Devmac)), msg.what, FunSDK.TS("TR_Dlg_User_Exit_Title"), 1, true, this, true);
                            return 0;
                        }
                        if (msg.arg1 < 0) {
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                            return 0;
                        }

                        NetWorkWiFiBean wifiBean;
                        // If pData is missing or does not parse, the flow falls through to
                        // MainActivity, just as it does when the two SSIDs match.
                        if (msgContent.pData != null && configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), NetWorkWiFiBean.class)) {
                            wifiBean = (NetWorkWiFiBean) configData.getObj();
                            if (wifiBean != null) {
                                DeviceManager.getInstance().updateWifiInfo(wifiBean);
                                Log.d("jqn", wifiSsid + "///" + wifiBean.getSsid());
                                // A device on a different network from the phone gets
                                // WifiConfigDialog and the activity stays open. A matching SSID or
                                // a null bean leads to MainActivity.
                                if (!wifiSsid.equals(wifiBean.getSsid())) {
                                    new WifiConfigDialog(activity, wifiHelper, wifiSsid, BasicUtils.bytesToString(deviceInfo.st_0_Devmac)).open();
                                    return 0;
                                }
                            }
                        }
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        break;
                    }

                    case "SystemFunction": {
                        // When the device reports SupportAppBindFlag, the bind flag is fetched
                        // first and the add fork waits for that reply.
                        if (msgContent.pData != null && configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
                            SystemFunctionBean functionBean = (SystemFunctionBean) configData.getObj();
                            if (functionBean != null && functionBean.OtherFunction.SupportAppBindFlag) {
                                FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "General.AppBindFlag", 1024, -1, 8000, 0);
                                return 0;
                            }
                        }
                        if (!CommonUtils.isEmpty(userName) && !CommonUtils.isEmpty(password)) {
                            FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                        } else {
                            FunSDK.SysAddDevice(loginId, BasicUtils.structToBytes(deviceInfo), "", "", 0);
                        }
                        break;
                    }

                    case "General.AppBindFlag": {
                        if (msgContent.pData != null && configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), DevAppBindFlagBean.class)) {
                            DevAppBindFlagBean bindFlagBean = (DevAppBindFlagBean) configData.getObj();
                            // An unbound device is marked bound with the "0x08" payload,
                            // MpsClient.UnlinkAllAccountsOfDev is called, and the handler returns
                            // at that point. Only an already bound or unparsed flag continues to
                            // the add fork below.
                            if (bindFlagBean != null && !bindFlagBean.isBeBinded()) {
                                bindFlagBean.setBeBinded(true);
                                FunSDK.DevSetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "General.AppBindFlag", HandleConfigData.getSendData("General.AppBindFlag", "0x08", bindFlagBean), -1, 8000, 0);
                                MpsClient.UnlinkAllAccountsOfDev(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), 0);
                                return 0;
                            }
                        }
                        if (!CommonUtils.isEmpty(userName) && !CommonUtils.isEmpty(password)) {
                            FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                        } else {
                            FunSDK.SysAddDevice(loginId, BasicUtils.structToBytes(deviceInfo), "", "", 0);
                        }
                        break;
                    }

                    case "SystemInfo": {
                        loadingDialog.dismiss();
                        if (msg.arg1 < 0) {
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                            return 0;
                        }
                        // A negative arg1 has already returned above, so this check only depends
                        // on whether the bean parses. A parsed bean is stored with arg2 under its
                        // serial and the device is added before SetDevPsdActivity opens.
                        if (msg.arg1 >= 0 && msgContent.pData != null && configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                            SystemInfoBean systemInfoBean = (SystemInfoBean) configData.getObj();
                            DeviceManager.getInstance().setSystemInfo(systemInfoBean.getSerialNo(), systemInfoBean, msg.arg2);
                            DeviceManager.getInstance().addDevice(deviceInfo);
                            // The version keys are the fixed prefix plus the serial, so each
                            // device gets its own entries.
                            PreferenceHelper.getInstance(activity).putString("device_hardware" + systemInfoBean.getSerialNo(), systemInfoBean.getHardWare());
                            PreferenceHelper.getInstance(activity).putString("device_software" + systemInfoBean.getSerialNo(), systemInfoBean.getSoftWareVersion());
                            Intent intent = new Intent(activity, SetDevPsdActivity.class);
                            intent.putExtra("isShowLoginNameEt", !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password));
                            intent.putExtra("devId", BasicUtils.bytesToString(deviceInfo.st_0_Devmac));
                            activity.startActivity(intent);
                        }
                        break;
                    }
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public void onEvent(int progress) {
        // Called back from the password dialog opened in the NetWork.Wifi handler. It retries the
        // same query, and the reply returns through OnFunSDKResult; the progress value is ignored.
        FunSDK.DevGetConfigByJson(loginId, BasicUtils.bytesToString(deviceInfo.st_0_Devmac), "NetWork.Wifi", 1024, -1, 8000, 0);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 获取当前时区相对GMT的西向偏移量（分钟）
     *
     * @return 当前时区的西向偏移量（分钟）
     */
    private int getTimeZoneOffset() {
        // 获取默认区域的日历
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // 获取当前时区的GMT偏移量（毫秒）
        int offsetMilliseconds = calendar.get(Calendar.ZONE_OFFSET);

        // 转换为分钟
        int offsetMinutes = offsetMilliseconds / 60 / 1000;

        // 返回时区偏移量
        return -offsetMinutes;
    }

    /**
     * 同步本地时区和时间到设备
     *
     * @param serialNumber 设备的序列号
     */
    public final void syncDeviceTime(String serialNumber) {
        // 获取本地时区信息
        SDK_TimeZone timeZone = new SDK_TimeZone();
        // The offset ignores daylight saving, because only ZONE_OFFSET is read. UTC+5:30 gives
        // 19800000 ms, which becomes -330 minutes west; UTC-3 gives 180.
        int timeZoneOffset = getTimeZoneOffset();
        timeZone.st_0_minuteswest = timeZoneOffset;

        // 设置设备的时区信息
        FunSDK.DevSetConfig(FunSDK.RegUser(this), serialNumber, ECONFIG.CFG_TIME_ZONE, BasicUtils.structToBytes(timeZone), -1, 8000, 0);

        // 获取当前时间
        Date currentDate = Calendar.getInstance(Locale.getDefault()).getTime();

        // 构造SDK_SYSTEM_TIME对象
        SDK_SYSTEM_TIME systemTime = new SDK_SYSTEM_TIME();
        // Date's deprecated getters are offset: getYear counts from 1900 and getMonth starts at 0,
        // hence the +1900 and +1. getDay gives the weekday with Sunday as 0, and getDate gives the
        // day of the month.
        systemTime.st_0_year = currentDate.getYear() + 1900;
        systemTime.st_1_month = currentDate.getMonth() + 1;
        systemTime.st_2_day = currentDate.getDate();
        systemTime.st_3_wday = currentDate.getDay();
        systemTime.st_4_hour = currentDate.getHours();
        systemTime.st_5_minute = currentDate.getMinutes();
        systemTime.st_6_second = currentDate.getSeconds();

        // 设置设备的系统时间
        FunSDK.DevSetConfig(FunSDK.RegUser(this), serialNumber, ECONFIG.SYS_TIME, BasicUtils.structToBytes(systemTime), -1, 8000, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button only closes the dialog and adds nothing.
            case R.id.btn_ok:
                dialog.dismiss();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (loadingDialog != null) {
            loadingDialog.show(FunSDK.TS("Adding_device"));
        }

        // The empty check guards get(position). A tap builds a new deviceInfo from the chosen
        // result and starts the chain with a SystemFunction query.
        if (!searchResults.isEmpty()) {
            SDK_CONFIG_NET_COMMON_V2 device = (SDK_CONFIG_NET_COMMON_V2) searchResults.get(position);
            deviceName = BasicUtils.bytesToString(device.st_00_HostName);
            deviceInfo = new SDBDeviceInfo();

            // 如果 deviceName 为空，使用 sSn 替代
            if (CommonUtils.isEmpty(deviceName)) {
                // A device without a host name is labelled with its serial number.
                deviceName = BasicUtils.bytesToString(device.st_14_sSn);
            }

            // 获取随机用户名和密码
            userName = BasicUtils.bytesToString(device.st_18_sRandomUser);
            password = BasicUtils.bytesToString(device.st_19_sRandomPwd);

            // 复制设备信息到 deviceInfo
            BasicUtils.copyBytes(deviceInfo.st_0_Devmac, device.st_14_sSn);
            BasicUtils.copyString(deviceInfo.st_1_Devname, deviceName);

            // deviceMac holds the serial copied into st_0_Devmac. It keys the local password and
            // the requests that follow.
            String deviceMac = BasicUtils.bytesToString(deviceInfo.st_0_Devmac);

            // 判断用户名和密码是否为空
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                // 如果为空，设置默认用户名和密码
                BasicUtils.copyString(deviceInfo.st_4_loginName, "admin");
                BasicUtils.copyString(deviceInfo.st_5_loginPsw, "");
                // If either random credential is missing, the login falls back to admin with an
                // empty password. userName and password keep their raw values for the later fork
                // checks.
                FunSDK.DevSetLocalPwd(deviceMac, "admin", "");
            } else {
                // 如果不为空，复制用户名和密码到 deviceInfo，并设置本地密码
                BasicUtils.copyString(deviceInfo.st_4_loginName, userName);
                BasicUtils.copyString(deviceInfo.st_5_loginPsw, password);
                FunSDK.DevSetLocalPwd(deviceMac, userName, password);
            }

            // 设置 deviceInfo 中的其他属性
            deviceInfo.st_6_nDMZTcpPort = 34567;
            deviceInfo.st_7_nType = device.st_15_DeviceType;
            deviceInfo.isOnline = true;

            // 获取网络连接类型
            int networkType = DeviceManager.getInstance().getLoginType(activity);

            // 两个分支都请求 SystemFunction 配置
            if (networkType == 1 || networkType == 5 || networkType == 6 || networkType == 7) {
                FunSDK.DevGetConfigByJson(loginId, deviceMac, "SystemFunction", 1024, -1, 8000, 0);
            } else {
                FunSDK.DevGetConfigByJson(loginId, deviceMac, "SystemFunction", 1024, -1, 8000, 0);
            }
        }

    }

    @Override
    public void onRefresh() {
        // A refresh searches into the same searchResults list, so devices found earlier stay
        // listed.
        searchDevices();
    }

    // 初始化数据
    public final void initData() {
        // 初始化配置数据处理程序
        configData = new HandleConfigData();

        // 注册用户
        loginId = FunSDK.RegUser(this);

        // 初始化设备搜索结果列表
        searchResults = new ArrayList<>();

        // 设置设备列表刷新和搜索
        deviceList.startRefresh();
        // startRefresh shows the refresh header, and OnFunSDKResult stops it when the next reply
        // arrives.
        searchDevices();
    }
    // 搜索设备
    public final void searchDevices() {
        // The search reply arrives in OnFunSDKResult as the 5126 case.
        FunSDK.DevSearchDevice(loginId, 0, 0);
    }

    public void showDialog() {
        // Showing the dialog fires its OnShowListener, which runs initData.
        dialog.show();
    }
}
