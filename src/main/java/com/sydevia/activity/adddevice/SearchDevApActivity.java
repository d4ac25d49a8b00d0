/*
 * Finds a device's own Wi-Fi hotspot, joins it, and registers the device reached there before
 * opening the live monitor screen. A scan on a worker thread fills the shared Wi-Fi list shown by
 * the adapter. Tapping an entry, or finding a device hotspot already joined, starts a delayed
 * device search. SDK replies then drive a chain through OnFunSDKResult: broadcast 5126 yields a
 * serial number, 5150 yields login credentials, addDeviceByIp requests SystemInfo, and reply 5128
 * supplies the device type before saveDeviceAndOpenMonitor stores it. The fields searching,
 * newDevInfo, devSerialNo and serialNo carry state between these asynchronous steps.
 */
package com.sydevia.activity.adddevice;

import app.adapter.WifiListAdapter;

import app.account.IntEventListener;

import common.CommonUtils;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.APBaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.lib.sdk.bean.SystemInfoBean;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.DeviceListSync;
import app.util.FileCache;
import app.util.WifiHelper;

import com.sydevia.manager.DeviceManager;

import error.ErrorReporter;

import threadpool.ThreadPoolManager;

/**
 * Receives list taps through OnItemClickListener and SDK replies through OnFunSDKResult, while
 * network changes arrive through the base class callbacks onConnectivity and onNetworkState.
 */
public class SearchDevApActivity extends APBaseActivity implements AdapterView.OnItemClickListener {

    public WifiHelper wifiManager;

    public ListView gv_wifiList;
    public ImageView iv_scan;

    public RotateAnimation scanAnimation;

    public WifiListAdapter adapter;

    /**
     * Counts scans that came back empty and is never reset here, so a rescan is offered only once
     * per activity: the first empty scan makes it 1 and offers a rescan, and the second makes it 2
     * and sends the user to the system Wi-Fi settings.
     */
    public int retryCount = 0;

    public boolean connectedOnce = false; // 避免第一次打开页面时，已经有WiFi连接上，所以第一次不处理，只接第二次时才需要弹出询问框。

    public Disposable disposable; // 记录本次查询任务。

    public XTitleBar titleBar;

    /**
     * The caller's simple class name from the intent. Null selects the plain add-device path, and
     * the APConfigNetWorkTip name selects the router-setup path in the SDK reply cases.
     */
    public String fromActivity = null;

    public SDBDeviceInfo newDevInfo; // 用于保存接收到的新设备信息。

    public String selectedSsid; // 记录用户点击的ssid

    /**
     * Decides how a 5126 broadcast is handled. True, set by startDelayedSearch, makes the next
     * matching broadcast start the random-user request. False makes it save the device using
     * serialNo and the broadcast's device type.
     */
    public boolean searching;

    /**
     * Taken from the broadcast and later passed to DecDevRandomUserInfo when the 5150 reply
     * arrives, so it must be set before that request goes out.
     */
    public String devSerialNo; // 用于记录搜索到的设备序列号。

    public HandleConfigData configData;

    public String loginName; // 记录搜索到的登录用户名

    public String loginPsw; // 记录搜索到的登录密码

    /**
     * Set only when SystemInfo leaves the device type at 0; the follow-up broadcast then saves the
     * device under this serial.
     */
    public String serialNo;

    /**
     * Scratch holder for the persisted temporary device list: saveDeviceAndOpenMonitor fills it
     * from the file cache, appends to it, writes it back and nulls it again.
     */
    public List tempDevList;

    @Override
    public boolean shouldAttachDelegate() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentView(R.layout.activity_search_dev_ap);

        fromActivity = getIntent().getStringExtra("fromActivity");

        playAlertSound(R.raw.guide_dev_ap, FunSDK.TS("Choose_wifi"), "Select device hotspot");

        gv_wifiList = findViewById(R.id.lv_device_ap);
        iv_scan = findViewById(R.id.iv_scan);
        titleBar = findViewById(R.id.search_ap_title);

        iv_scan.setOnClickListener(this);
        gv_wifiList.setOnItemClickListener(this);

        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        wifiManager = WifiHelper.getInstance(this);

        // The shared list is cleared first, so the adapter is built from what the manager returns
        // after the reset rather than from a list left by an earlier scan.
        DeviceManager.getInstance().setWifiList(null);

        adapter = new WifiListAdapter(DeviceManager.getInstance().getWifiList(), this);
        gv_wifiList.setAdapter(adapter);

        super.attachDelegate();
        configData = new HandleConfigData(); // 实例化配置管理对象
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getLoadingDialog().showWithMessage(FunSDK.TS("Connecting_wifi"));
        ScanResult scanResult = (ScanResult) adapter.getItem(position);
        selectedSsid = scanResult.SSID;
        connectToWifi(selectedSsid);
    }

    /**
     * Works off the main thread on the shared pool. If the phone is already on a device hotspot
     * with the same SSID, connecting is skipped and the search starts at once. Otherwise the
     * delegate is asked to connect, and a result of zero or less falls back to the
     * manual-connection dialog.
     */
    public void connectToWifi(final String ssid) {
        ThreadPoolManager.getInstance().execute(new Thread(){
            @Override
            public void run() {
                super.run();
                if (WifiHelper.isDeviceAp(getSettingsManager().getSsid())) {
                    if (StringUtils.contrast(getSettingsManager().getSsid(), ssid)) { // 如果wifi已经连接了这个热点
                        startDelayedSearch();
                        return;
                    }
                }
                if (getDelegate().connectWifi(ssid, false) <= 0) {
                    showWifiPasswordDialog(ssid);
                }
            }
        },4);
    }

    /**
     * The one-second delay runs on the main looper, and searching is raised only when it fires, so
     * a broadcast arriving earlier is handled by the non-searching branch of OnFunSDKResult.
     */
    public final void startDelayedSearch() {
        getLoadingDialog().show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searching = true; // 通知接收callback时处理设备查询。
                FunSDK.DevSearchDevice(allocateFunSdkUserId(), 0, 0);
            }
        }, 1000);
    }

    /**
     * Can be called from the pool thread, so the dialog itself is posted to the main looper. A
     * null or empty SSID only dismisses the loading dialog. The second button opens a further OK
     * dialog built from TR_Dev_WiFi_Pwd and the SSID, and only that dialog's OK opens the system
     * Wi-Fi settings.
     */
    public final void showWifiPasswordDialog(final String ssid) {
        getLoadingDialog().dismiss();

        if (StringUtils.isStringNULL(ssid)) {
            return;
        }

        final String message = String.format(FunSDK.TS("TR_Switch_WiFi_F"), ssid);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showCustomButtonCancelableDialog(SearchDevApActivity.this, message,
                        FunSDK.TS("cancel"), FunSDK.TS("System_wifi_setting"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showOkDialog(SearchDevApActivity.this, String.format(FunSDK.TS("TR_Dev_WiFi_Pwd"), ssid), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                    }
                }, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonUtils.isLocationEnabled(this)) {
            if (checkWifiAndScan()) {
                startScan();
            }
            return;
        }
        DialogHelper.showCustomButtonDialog(this, FunSDK.TS("System_SDK_INT_Tip"), FunSDK.TS("cancel"),
                FunSDK.TS("confirm"), null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true when a scan is still needed. False means the formatted current SSID is a device
     * hotspot and the search has already been started.
     */
    public final boolean checkWifiAndScan() {
        if (WifiHelper.isDeviceAp(CommonUtils.formatSsid(wifiManager.getSsid()))) {
            // 当前有WIFI链接
            startDelayedSearch();
            return false;
        }

        return true;
    }

    public final void startScan() {
        // The source runs on a new thread because the subscribeOn nearest the source wins.
        // doOnSubscribe runs on the main thread because of the later subscribeOn, which lets it
        // start the animation and show the dialog.
        disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                getSettingsManager().startScan(1,3000);

                ArrayList<ScanResult> list = (ArrayList<ScanResult>) getSettingsManager().getScanResults();
                // An empty result emits 1 and leaves the list alone. Otherwise a cloned list is
                // stored, so the manager holds its own ArrayList instance.
                if (list.size() <= 0) {
                    e.onNext(1);    //no data
                    return;
                }

                // 调用系统搜索到的wifi列表
                DeviceManager.getInstance().setWifiList((ArrayList<ScanResult>) list.clone());
                e.onNext(0);    //ok
            }
        })
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {

                        //开始扫描前若没有打开wifi 设置wifi打开后返回应用在刷新一下
                        if (!getSettingsManager().isWifiEnabled()) {
                            getSettingsManager().openWifi();
                        }
                        iv_scan.startAnimation(getOrCreateScanAnimation());
                        getLoadingDialog().showWithMessage(FunSDK.TS("Scanning_WiFi"));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // The source never completes, so the subscriber disposes the subscription
                        // itself on the first value and clears the field that onDestroy also
                        // checks.
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }

                        switch (integer) {
                            case 0:    //ok
                                adapter.setList(DeviceManager.getInstance().getWifiList());
                                getLoadingDialog().dismiss();
                                getOrCreateScanAnimation().cancel();
                                break;

                            case 1:    //no data
                                getLoadingDialog().dismiss();
                                getOrCreateScanAnimation().cancel();
                                // With location off, the empty list is put down to that setting
                                // and retryCount is left unchanged.
                                if (!CommonUtils.isLocationEnabled(SearchDevApActivity.this)) {
                                    DialogHelper.showCustomButtonDialog(SearchDevApActivity.this, FunSDK.TS("System_SDK_INT_Tip"), FunSDK.TS("cancel"),
                                            FunSDK.TS("confirm"), null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                }
                                // Only the first counted empty scan (count becomes 1) offers a
                                // rescan; later ones go straight to the not-found dialog.
                                retryCount++;
                                if (retryCount < 2) {
                                    DialogHelper.showCustomButtonDialog(SearchDevApActivity.this, FunSDK.TS("no_data"), FunSDK.TS("cancel"),
                                            FunSDK.TS("confirm"), null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startScan();
                                        }
                                    });
                                    break;
                                }
                                DialogHelper.showOkDialog(SearchDevApActivity.this, FunSDK.TS("TR_Not_Find_Dev_WiFi"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    }
                                });
                                break;

                        }
                    }
                });
    }

    /**
     * Builds one rotation around the view's centre, one full turn per second, repeating without
     * end. It is synchronized so lazy creation yields a single instance, which both scan result
     * branches cancel.
     */
    private synchronized Animation getOrCreateScanAnimation() {
        if (scanAnimation == null) {
            scanAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scanAnimation.setRepeatCount(Animation.INFINITE);
            scanAnimation.setFillAfter(false);
            scanAnimation.setDuration(1000);
        }
        return scanAnimation;
    }

    @Override
    public void onConnectivity(boolean bConnected) {

    }

    @Override
    public void onNetworkState(NetworkInfo.DetailedState detailedState, int networkType, String ssid, String bssid) {
        switch (detailedState) {
            case DISCONNECTED:
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    getLoadingDialog().showWithMessage(FunSDK.TS("Wifi_disconnected"));
                }
                break;
            case CONNECTED:
                // Only the second and later Wi-Fi CONNECTED events act. A device hotspot
                // starts the search, and any other network reopens the prompt for selectedSsid.
                if (connectedOnce) {
                    if (networkType == ConnectivityManager.TYPE_WIFI) {
                        String realSsid = CommonUtils.formatSsid(ssid);
                        if (WifiHelper.isDeviceAp(realSsid)) {
                            getLoadingDialog().showWithMessage(FunSDK.TS("Wifi_connected"));
                            startDelayedSearch();
                        } else {
                            showWifiPasswordDialog(selectedSsid);
                        }
                    }
                } else {
                    connectedOnce = true;
                }
                break;
            default:
        }
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.iv_scan) {
            getLoadingDialog().show();
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128: {
                // A negative arg1 is an error. Two codes reopen credential entry through
                // showPasswordErrorDialog, and each retry sends a new SystemInfo request to the
                // address stored in newDevInfo, so its reply returns through this same case.
                if (msg.arg1 < 0) {
                    getLoadingDialog().dismiss();
                    if (msg.arg1 == -11301) { //密码错误
                        DialogHelper.showPasswordErrorDialog(AppContext.getContext(), newDevInfo, msg.what, FunSDK.TS("input_device_psd"), 2, true, new IntEventListener() {
                            @Override
                            public void onEvent(int value) {
                                getLoadingDialog().show();
                                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),
                                        BasicUtils.bytesToString(newDevInfo.st_0_Devmac),
                                        "SystemInfo", 1024,
                                        -1, 8000, 0);
                            }
                        }, true);
                        return 0;
                    }
                    if (msg.arg1 == -11302) {
                        DialogHelper.showPasswordErrorDialog(AppContext.getContext(), newDevInfo, msg.what, FunSDK.TS("TR_Dlg_User_Exit_Title"), 1, true, new IntEventListener() {
                            @Override
                            public void onEvent(int value) {
                                getLoadingDialog().show();
                                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),
                                        BasicUtils.bytesToString(newDevInfo.st_0_Devmac),
                                        "SystemInfo", 1024,
                                        -1, 8000, 0);
                            }
                        }, true);
                        return 0;
                    }

                    // Any other error code is reported, and the chain stops here.
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);  //上报错误接口
                    return 0;
                } else {
                    // With no fromActivity, the SystemInfo reply supplies the device type. The
                    // APConfigNetWorkTip caller instead goes on to router setup in AP mode. Any
                    // other fromActivity value only dismisses the dialog.
                    if (fromActivity == null) {
                        if (msgContent.pData != null && msgContent.str.equals("SystemInfo")) {
                            if (configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                                SystemInfoBean info = (SystemInfoBean) configData.getObj();

                                int deviceType = info.getDeviceType();

                                // When SystemInfo reports 0, the type is taken from the
                                // wifiHelper SSID instead.
                                if (deviceType == 0) {
                                    deviceType = WifiHelper.getDeviceTypeBySsid(wifiHelper.getSsid());
                                }
                                // The type is still 0 after both sources, so the serial is kept
                                // and a fresh search is sent with searching false. The next
                                // matching broadcast then saves the device with the broadcast's
                                // own type.
                                if (deviceType == 0) {
                                    serialNo = info.getSerialNo();
                                    FunSDK.DevSearchDevice(allocateFunSdkUserId(), 0, 0);
                                    searching = false;
                                } else {
                                    saveDeviceAndOpenMonitor(info.getSerialNo(), deviceType);
                                }
                            }
                        }
                    } else {
                        if (StringUtils.contrast(APConfigNetWorkTip.class.getSimpleName(), fromActivity)) {
                            Intent intent = new Intent(SearchDevApActivity.this, RouteSettingActivity.class);
                            intent.putExtra("AP_CONFIG_NETWORK_MODE", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
            getLoadingDialog().dismiss();
            break;
            // a successful reply ends here and does not reach the search result handling below
            case 5126: { // 收到设备广播时触发
                // This block runs only for device broadcasts.
                getLoadingDialog().dismiss();
                int deviceNum = msg.arg2; // 收到的个数
                // The array is sized from arg2 and filled with empty structs before bytesToObjects
                // copies the raw payload into them.
                SDK_CONFIG_NET_COMMON_V2[] netConfigs = new SDK_CONFIG_NET_COMMON_V2[deviceNum];
                for (int i = 0; i < netConfigs.length; i++) {
                    netConfigs[i] = new SDK_CONFIG_NET_COMMON_V2();
                }
                BasicUtils.bytesToObjects(netConfigs, msgContent.pData);
                for (int i = 0; i < netConfigs.length; i++) {
                    SDK_CONFIG_NET_COMMON_V2 deviceInfo = netConfigs[i];
                    // Only an entry whose host IP is the fixed hotspot address counts. The break
                    // leaves the loop, so a later matching entry in the same broadcast is ignored.
                    if (StringUtils.contrast(deviceInfo.st_01_HostIP.getIp(), "192.168.10.1")) {
                        if (searching) {
                            devSerialNo = BasicUtils.bytesToString(deviceInfo.st_14_sSn);
                            searching = false;
                            FunSDK.DevConfigJsonNotLogin(allocateFunSdkUserId(),
                                    devSerialNo,
                                    "GetRandomUser", null,
                                    1660, -1, 0, 8000, 0);
                        } else {
                            // Outside a search, a broadcast acts only once addDeviceByIp has
                            // created newDevInfo. Its type is then overwritten with the
                            // broadcast's device type before saving.
                            if (newDevInfo != null) {
                                newDevInfo.st_7_nType = deviceInfo.st_15_DeviceType;
                                saveDeviceAndOpenMonitor(serialNo, newDevInfo.st_7_nType);
                            }
                        }
                        break;
                    }
                }
            }
            break;
            case 5150: {
                // Credentials are optional here. If the JSON, the GetRandomUser object, the
                // decrypted text or the split fails a check, loginName and loginPsw keep their
                // previous values, and addDeviceByIp falls back to fixed credentials when either
                // is empty.
                String json = BasicUtils.bytesToString(msgContent.pData);
                if (!CommonUtils.isEmpty(json)) { // 非空
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        JSONObject randomUserJson = jsonObject.getJSONObject("GetRandomUser");
                        if (randomUserJson != null) {
                            String encode = randomUserJson.getString("Info");
                            String userPw = FunSDK.DecDevRandomUserInfo(devSerialNo, encode);
                            if (!CommonUtils.isEmpty(userPw)) {
                                String userPwInfo[] = userPw.split(":");
                                if (userPwInfo.length >= 3) {
                                    // Keeps the first 4 characters of the second field and the
                                    // first 6 of the third. For a decrypted text shaped like
                                    // a:abcdxy:123456zz, the split gives three parts, so the name
                                    // is abcd and the password 123456.
                                    loginName = userPwInfo[1].substring(0, 4);
                                    loginPsw = userPwInfo[2].substring(0, 6);
                                    if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(loginPsw)) {
                                        FunSDK.DevSetLocalPwd(devSerialNo, loginName, loginPsw);
                                    }
                                }
                            }
                        }
                    }
                }

                // With no caller, the address with the port is used, matching the TCP port set in
                // addDeviceByIp. The APConfigNetWorkTip path passes the bare address, and any
                // other caller adds nothing.
                if (fromActivity == null) {
                    addDeviceByIp("192.168.10.1:34567"); // WIFI版本设备的tcp端口为34567
                } else {
                    if (StringUtils.contrast(APConfigNetWorkTip.class.getSimpleName(), fromActivity)) {
                        addDeviceByIp("192.168.10.1");
                    }
                }
            }
            break;

        }

        return 0;
    }

    /**
     * Replaces newDevInfo with a fresh record keyed by the given address and named after the
     * current SSID. It picks credentials and passes them to DevSetLocalPwd for that address, then
     * asks for SystemInfo, whose reply arrives as case 5128 of OnFunSDKResult.
     */
    public final void addDeviceByIp(String deviceIp) {
        getLoadingDialog().show();
        newDevInfo = new SDBDeviceInfo();
        BasicUtils.copyStringToBytes(newDevInfo.st_0_Devmac, deviceIp); // WiFi版本固定IP地址。
        BasicUtils.copyStringToBytes(newDevInfo.st_1_Devname, wifiManager.getSsid()); // WiFi名作为设备名称，方便用户分辨不同的设备...
        // An empty field means the 5150 step produced nothing usable, so the fixed admin account
        // with an empty password is stored instead.
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginPsw)) {
            BasicUtils.copyStringToBytes(newDevInfo.st_4_loginName, "admin");  // 用户名
            BasicUtils.copyStringToBytes(newDevInfo.st_5_loginPsw, "");  // 密码
            FunSDK.DevSetLocalPwd(deviceIp, "admin", "");
        } else {
            BasicUtils.copyStringToBytes(newDevInfo.st_4_loginName, loginName);  // 用户名
            BasicUtils.copyStringToBytes(newDevInfo.st_5_loginPsw, loginPsw);  // 密码
            FunSDK.DevSetLocalPwd(deviceIp, loginName, loginPsw);
        }
        // WiFi版本通道数未知，这里要根据产品型号来判断通道数。
        newDevInfo.st_7_nType = WifiHelper.getDeviceTypeBySsid(wifiHelper.getSsid());
        newDevInfo.st_6_nDMZTcpPort = 34567;
        newDevInfo.isOnline = true;

        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(),
                deviceIp,
                "SystemInfo", 1024,
                -1, 8000, 0); // 请求通道数
    }

    /**
     * Looks for a saved device whose st_0_Devmac equals the serial; a match only gets its type
     * updated. Otherwise newDevInfo is re-keyed from the address to the serial, added to
     * DeviceManager and appended to the cached temporary list. Exceptions are printed, and the
     * monitor screen opens regardless.
     */
    public final void saveDeviceAndOpenMonitor(final String sn, final int deviceType) {
        try {
            boolean hasSavedDev = false;
            for (Object aList : DeviceManager.getInstance().getDevList()) {
                SDBDeviceInfo dev = (SDBDeviceInfo) aList;
                if (BasicUtils.bytesToString(dev.st_0_Devmac).equals(sn)) {
                    dev.st_7_nType = deviceType;
                    hasSavedDev = true;
                    break;
                }
            }
            if (!hasSavedDev) {
                // 设备列表中没有序列号匹配的记录，新增一条设备配置信息
                newDevInfo.st_7_nType = deviceType;
                BasicUtils.copyStringToBytes(newDevInfo.st_0_Devmac, sn);
                // 将新增的设备信息暂存到列表数据集合中
                DeviceManager.getInstance().addDevice(newDevInfo);
                // 存储暂存的设备信息 到文件
                if (FileCache.hasCache(this, DeviceListSync.getTempDeviceListKey(this))) {
                    // Reads the existing cached list, so the new device is appended to earlier
                    // entries rather than replacing them.
                    tempDevList = (List<SDBDeviceInfo>) FileCache.readSerializable(this,
                            DeviceListSync.getTempDeviceListKey(this));
                }
                if (tempDevList == null) {
                    tempDevList = new ArrayList<SDBDeviceInfo>();
                }
                tempDevList.add(newDevInfo);

                FileCache.writeSerializable(this, (Serializable) tempDevList,
                        DeviceListSync.getTempDeviceListKey(this));

                // Cleared so the next call starts again from the cache instead of from a stale
                // list.
                tempDevList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DeviceManager.getInstance().setCurrentDevId(sn);
        Intent intent = new Intent(SearchDevApActivity.this, MonitorActivity.class);
        // NEW_TASK with CLEAR_TASK removes the whole setup flow from the back stack. The extras
        // pass single-element arrays describing this one device.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("devIds", new String[]{sn});
        intent.putExtra("devTypes", new int[]{deviceType});
        intent.putExtra("fromActivity", SearchDevApActivity.class.getSimpleName());
        DeviceManager.getInstance().setLoginType(3);
        finish();
        startActivity(intent);
    }

}
