/*
 * Configures a device's network on this screen and then registers the device with the account. It
 * starts configuration either through startWifiConfig (AP config mode) or through startApConfig
 * with a QR code dialog, and runs a 180 second countdown. When the device reports its network
 * settings (the 5106 or 5127 reply, or onNetworkAvailable), the screen asks for a random login,
 * builds deviceInfo in addDevice and checks SystemFunction and General.AppBindFlag. It then adds
 * or binds the device and reads SystemInfo to choose the next screen. Every SDK reply arrives in
 * OnFunSDKResult, whose branches send the next request, so the order of steps follows the message
 * codes. timerHandler owns the countdown, showConnectFailed ends a failed attempt, and initData
 * must run initViews before readIntentExtras.
 */
package com.sydevia.activity.adddevice;

import error.ErrorReporter;

import common.CommonUtils;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import dialog.PtzDirectionDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.DevAppBindFlagBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.APBaseActivity;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.controls.rectloadingview.RectLoadingView;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.adddevice.guide.view.AfterAddDevGuideActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevNetWorkSettingActivity;

import devicetype.DeviceTypeUtils;
import ability.DeviceAbilityUtils;
import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;
import config.ConfigHelper;
import threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons registered with setOnClickListener(this) are handled by view id in onViewClicked, and
 * SDK replies come in through OnFunSDKResult.
 */
public class QuickConfigResultActivity extends APBaseActivity implements PtzDirectionDialog {
    public BtnColorBK apTipButton;
    public AnimatorSet animatorSet;
    public BtnColorBK closeButton;
    public ConfigHelper configHelper;
    public XTitleBar titleBar;
    public QRCodeConfigDialog qrCodeDialog;
    public RectLoadingView loadingView;
    public AlertDialog troubleDialog;
    public LoadingDialog loadingDialog;
    public TextView statusTv;
    public AlertDialog waitDialog;
    public BtnColorBK startButton;
    public BtnColorBK retryButton;
    public TextView timerTv;
    /**
     * Network config parsed from the device's reply in the 5106 and 5127 branches and also stored
     * in DeviceManager. Its serial number is used to request and decode the random login.
     */
    public SDK_CONFIG_NET_COMMON_V2 netConfig;
    public View troubleView;
    public BtnColorBK troubleOkButton;
    public ImageView troubleCloseIv;
    public TextView troubleTitleTv;
    public TextView troubleTip1Tv;
    public TextView troubleTip2Tv;
    public TextView troubleTip3Tv;
    public TextView tipTv;
    public AnimationDrawable loadingAnim;
    /**
     * The ticks count down in the message's arg1 rather than in this field, so every start or
     * resume begins again from the full length.
     */
    public int countdownSeconds = 180;
    /**
     * Set to true after the ok button starts AP config, and back to false in resetQuickConfigUi.
     */
    public boolean qrCodeShown = false;
    /**
     * When true, pressing ok in the wait dialog starts AP config before the QR code dialog is
     * shown, then clears itself.
     */
    public boolean pendingApConfig = false;
    /**
     * Read from the intent. When true, configuration goes through startWifiConfig and no QR code
     * dialog is created; when false, startApConfig runs and readIntentExtras prepares the QR code
     * dialog.
     */
    public boolean apConfigMode = false;
    public String fromActivity = null;
    public ScanResult scanResult;
    public DhcpInfo dhcpInfo;
    public String wifiPassword;
    public String ssid;
    public int encryptType;
    public String wifiName = "";
    /**
     * Chooses, in startWifiConfig, between configuring over the device's fixed local address and
     * configuring by the current device serial.
     */
    public boolean linkDeviceByAP = true;
    /**
     * Reused to parse the SystemInfo reply in OnFunSDKResult.
     */
    public HandleConfigData configData = new HandleConfigData<>();
    /**
     * Drives the countdown. Each message with what 1 carries the seconds left in arg1 and queues
     * the next one a second later; reaching zero reports failure.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 belongs to the countdown; any other message is dropped.
            if (msg.what != 1) {
                return;
            }
            if (msg.arg1 >= 0) {
                QuickConfigResultActivity.this.timerTv.setText(msg.arg1 + "'");
                if (QuickConfigResultActivity.this.qrCodeDialog != null && !QuickConfigResultActivity.this.isFinishing()) {
                    QuickConfigResultActivity.this.tipTv.setText(msg.arg1 + "'");
                }
                // Clears every other pending tick so at most one chain runs, even if
                // startCountdown or resumeCountdown has queued its own first message.
                removeCallbacksAndMessages(null);
                // Example: the message with arg1 179 shows 179' and queues 178 a second later. The
                // message with arg1 0 arrives 180 seconds after startCountdown, shows 0' and then
                // calls showConnectFailed.
                if (msg.arg1 > 0) {
                    Message newMsg = Message.obtain();
                    newMsg.what = 1;
                    newMsg.arg1 = msg.arg1 - 1;
                    sendMessageDelayed(newMsg, 1000L);
                    return;
                }
                QuickConfigResultActivity.this.showConnectFailed();
                return;
            }
            // A negative arg1 stops the countdown at once and reports failure.
            removeCallbacksAndMessages(null);
            QuickConfigResultActivity.this.showConnectFailed();
        }
    };
    /**
     * Random login name and password taken from the GetRandomUser reply in the 5150 branch. When
     * both are set, they replace the default login in addDevice and steer the 5128, 6001 and
     * SystemInfo branches.
     */
    public String randomUser;
    public String randomPwd;
    /**
     * Set once an add result counts as success; onDestroy then posts MessageEvent 7 for
     * deviceInfo.
     */
    public boolean deviceAdded = false;
    /**
     * Built by addDevice. While it is null, onResume restarts the countdown, and every branch that
     * reads its serial relies on addDevice having run first.
     */
    public SDBDeviceInfo deviceInfo;
    /**
     * Set by generateDeviceName: it holds the base name first and the numbered, unique name once
     * the loop ends.
     */
    public String deviceName;

    /**
     * Must run after initViews, because it changes titleBar and tipTv. Outside AP mode it also
     * prepares the QR code dialog, which needs the scan result, the DHCP info and the password
     * read here.
     */
    private void readIntentExtras() {
        this.scanResult = (ScanResult) getIntent().getParcelableExtra("wifiResult");
        this.dhcpInfo = (DhcpInfo) getIntent().getParcelableExtra("wifiDhcp");
        this.wifiPassword = getIntent().getStringExtra("password");
        this.wifiName = getIntent().getStringExtra("WifiName");
        this.apConfigMode = getIntent().getBooleanExtra("AP_CONFIG_NETWORK_MODE", false);
        this.linkDeviceByAP = getIntent().getBooleanExtra("linkDeviceByAP", true);
        this.fromActivity = getIntent().getStringExtra("fromActivity");
        // configHelper is created before startQRCodeConfig runs, because that method reads its
        // config param; showWaitingDialog, addDevice and onNetworkAvailable also rely on it
        // existing.
        this.configHelper = new ConfigHelper(this);
        if (this.apConfigMode) {
            // In AP mode the right title icon and the top tip are hidden.
            this.titleBar.setViewVisibility(XTitleBar.TitleBarPart.mRightIv, View.GONE);
            this.tipTv.setVisibility(View.GONE);
        } else {
            startQRCodeConfig();
        }
    }

    /**
     * Looks up every view used later. initTroubleView must run before the trouble title lookup
     * because it creates troubleView.
     */
    private void initViews() {
        // Keeps the screen on during configuration.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.titleBar = (XTitleBar) findViewById(R.id.config_nav);
        this.timerTv = (TextView) findViewById(R.id.countdown_timer);
        this.statusTv = (TextView) findViewById(R.id.quick_st_tv);
        this.startButton = (BtnColorBK) findViewById(R.id.st_confirm);
        this.startButton.setOnClickListener(this);
        this.apTipButton = (BtnColorBK) findViewById(R.id.waite_30s_bt);
        this.apTipButton.setOnClickListener(this);
        this.retryButton = (BtnColorBK) findViewById(R.id.retry_dev_config_btn);
        this.retryButton.setOnClickListener(this);
        this.tipTv = (TextView) findViewById(R.id.top_tip);
        this.closeButton = (BtnColorBK) findViewById(R.id.cancel_quick_config);
        this.closeButton.setOnClickListener(this);
        this.loadingView = (RectLoadingView) findViewById(R.id.rect_loading_view);
        initTroubleView();
        this.troubleTitleTv = (TextView) this.troubleView.findViewById(R.id.tv_tip_trouble_title);
        initAnimator();
        this.loadingDialog = LoadingDialog.getInstance(this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Most branches read the SDK result code from arg1, where a negative value means failure.
        int result = msg.arg1;
        switch (msg.what) {
            // Reply branch for SysAddDevice requests. Failures are resent with seq+1; some codes
            // count as added anyway; and every path that counts as added then goes on to the
            // device setup steps below.
            case 5004:
                // The device id is the serial number that addDevice copied into st_0_Devmac.
                String devID = BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac);
                if (devID != null) {
                    // -604101 is not treated as a failure; it falls through to the already-added
                    // case below.
                    if (result < 0 && result != -604101) {
                        // These two failure codes still mark the device as added: the local
                        // password for the stored user name is cleared and the account is set as
                        // master.
                        if (-200004 == result || -99992 == result) {
                            this.deviceAdded = true;
                            FunSDK.DevSetLocalPwd(devID, FunSDK.DevGetLocalUserName(devID), "");
                            FunSDK.SysSetDevMasterAccount(allocateFunSdkUserId(), devID, FunSDK.GetFunStrAttr(12), 0);
                        } else if (msgContent.seq < 3) {
                            // Login types 1, 5, 6 and 7 add the ma=true&delOth=true options to the
                            // retried request.
                            switch (DeviceManager.getInstance().getLoginType(this)) {
                                case 1:
                                case 5:
                                case 6:
                                case 7:
                                    FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(this.deviceInfo), "ma=true&delOth=true", "", msgContent.seq + 1);
                                    break;
                                default:
                                    FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(this.deviceInfo), "", "", msgContent.seq + 1);
                                    break;
                            }
                            return 0;
                        } else {
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                            return 0;
                        }
                    } else if (result == -604101 || DeviceManager.getInstance().hasDevice(devID)) {
                        this.deviceAdded = true;
                        FunSDK.DevSetLocalPwd(devID, FunSDK.DevGetLocalUserName(devID), "");
                        FunSDK.SysSetDevMasterAccount(allocateFunSdkUserId(), devID, FunSDK.GetFunStrAttr(12), 0);
                    } else {
                        // A fresh success stores deviceInfo in DeviceManager.
                        this.deviceAdded = true;
                        DeviceManager.getInstance().addDevice(this.deviceInfo);
                    }
                    // Every success path then makes the device current, announces it with
                    // MessageEvent 5 and requests SystemInfo, whose name the 5128 branch matches
                    // to choose the next screen. The time zone and time settings are also sent.
                    this.loadingDialog.showLoading(FunSDK.TS("TR_Init_Dev_Config"));
                    DeviceManager.getInstance().setCurrentDevId(devID);
                    DeviceTypeUtils.onDeviceAdded(devID);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(5, devID, this.deviceInfo.st_7_nType));
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devID, "SystemInfo", 1024, -1, 8000, 0);
                    setTimeZoneConfig(allocateFunSdkUserId(), devID);
                    setTimeSettings(allocateFunSdkUserId(), devID);
                }
                break;
            // Repeats the SystemInfo request and the time setup for deviceInfo without changing
            // the device list.
            case 5005:
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                setTimeZoneConfig(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
                setTimeSettings(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
                break;
            // Only on success, announces deviceInfo again with MessageEvent 5.
            case 5069:
                if (msg.arg1 >= 0) {
                    String decDevId = BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(5, decDevId, this.deviceInfo.st_7_nType));
                }
                break;
            // Success means the device reported its network config. The countdown stops, the
            // config is parsed and stored as the current one, AP config is stopped on a pool
            // thread, and the UI is reset.
            case 5106:
                // A parse error is printed and the reply is otherwise ignored, and the countdown
                // stays stopped.
                try {
                    if (msg.arg1 >= 0) {
                        this.timerHandler.removeCallbacksAndMessages(null);
                        this.netConfig = new SDK_CONFIG_NET_COMMON_V2();
                        BasicUtils.bytesToObj(this.netConfig, msgContent.pData);
                        DeviceManager.getInstance().setCurNetConfig(this.netConfig);
                        ThreadPoolManager.getInstance().execute(() -> {
                            FunSDK.DevStopAPConfig();
                        });
                        this.loadingView.stopLoading(false);
                        resetQuickConfigUi();
                        // The random login is requested without logging in. The 5150 branch reads
                        // a GetRandomUser object from its data and then calls addDevice.
                        FunSDK.DevConfigJsonNotLogin(allocateFunSdkUserId(), BasicUtils.bytesToString(this.netConfig.st_14_sSn), "GetRandomUser", null, 1660, -1, 0, 8000, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Handles three outcomes. A negative value shows the error. 1 logs out of the device's
            // local address and opens MainActivity. 244 stores the reported network config and
            // then adds the device or closes the screen. Any other value is ignored.
            case 5127:
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                } else if (msg.arg1 == 1) {
                    this.loadingDialog.showLoading(FunSDK.TS("Connect_router_network"));
                    FunSDK.DevLogout(allocateFunSdkUserId(), "192.168.10.1", 0);
                    startActivityByClass(MainActivity.class);
                } else if (msg.arg1 == 244) {
                    // Same parsing and storing as the 5106 branch, but Wi-Fi config is stopped
                    // here instead of AP config, and the local-address login password is reset.
                    this.timerHandler.removeCallbacksAndMessages(null);
                    this.netConfig = new SDK_CONFIG_NET_COMMON_V2();
                    BasicUtils.bytesToObj(this.netConfig, msgContent.pData);
                    DeviceManager.getInstance().setCurNetConfig(this.netConfig);
                    FunSDK.DevStopWifiConfig();
                    FunSDK.DevSetLocalPwd("192.168.10.1", "admin", "");
                    // When opened from RouteSettingActivity, the device is added after a 2 second
                    // delay. Otherwise a save toast is shown, RESULT_OK is returned and the
                    // screen closes.
                    if (StringUtils.contrast(RouteSettingActivity.class.getSimpleName(), this.fromActivity)) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QuickConfigResultActivity.this.loadingView.stopLoading(false);
                                QuickConfigResultActivity.this.addDevice();
                            }
                        }, 2000L);
                    } else if (StringUtils.contrast(DevNetWorkSettingActivity.class.getSimpleName(), this.fromActivity)) {
                        this.loadingView.stopLoading(false);
                        Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        this.loadingView.stopLoading(false);
                        Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case 5150:
                // Decrypt the random login credentials reported by the device
                String normalMsg = BasicUtils.bytesToString(msgContent.pData);
                if (!CommonUtils.isEmpty(normalMsg)) {
                    try {
                        JSONObject object = JSON.parseObject(normalMsg);
                        if (object != null) {
                            JSONObject randomUser = object.getJSONObject("GetRandomUser");
                            if (randomUser != null) {
                                String randomUserInfo = randomUser.getString("Info");
                                if (!CommonUtils.isEmpty(randomUserInfo)) {
                                    // The serial comes from this.netConfig, which only the 5106
                                    // and 5127 branches assign; any exception on the way is caught
                                    // below.
                                    String decUserInfo = FunSDK.DecDevRandomUserInfo(BasicUtils.bytesToString(this.netConfig.st_14_sSn), randomUserInfo);
                                    if (!CommonUtils.isEmpty(decUserInfo)) {
                                        // Example: a decoded value x:userABCD:pass123456 splits
                                        // into three parts, giving user "user" and password
                                        // "pass12". A part shorter than 4 or 6 characters makes
                                        // substring throw, and the catch prints it.
                                        String[] split = decUserInfo.split(":");
                                        if (split.length >= 3) {
                                            this.randomUser = split[1].substring(0, 4);
                                            this.randomPwd = split[2].substring(0, 6);
                                        }
                                    }
                                    // The credentials become the device's local login only when
                                    // both parts are present.
                                    if (!TextUtils.isEmpty(this.randomUser) && !TextUtils.isEmpty(this.randomPwd)) {
                                        FunSDK.DevSetLocalPwd(BasicUtils.bytesToString(this.netConfig.st_14_sSn), this.randomUser, this.randomPwd);
                                    }
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // addDevice runs even when the data is empty or parsing failed; it then uses the
                // default login unless both random fields are already set.
                addDevice();
                break;
            // Config replies, told apart by the config name in msgContent.str. SystemFunction and
            // General.AppBindFlag decide between binding and adding, and SystemInfo picks the next
            // screen.
            case 5128:
                if ("SystemFunction".equals(msgContent.str)) {
                    HandleConfigData<SystemFunctionBean> modeData = new HandleConfigData<>();
                    // A failed or empty reply leads to UnlinkAllAccountsOfDev, as does a device
                    // without SupportAppBindFlag or a reply that cannot be parsed.
                    if (msg.arg1 < 0 || msgContent.pData == null) {
                        MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), 0);
                    } else if (modeData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemFunctionBean.class)) {
                        SystemFunctionBean systemFunctionBean = modeData.getObj();
                        if (systemFunctionBean != null && systemFunctionBean.OtherFunction.SupportAppBindFlag) {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "General.AppBindFlag", 1024, -1, 8000, 0);
                        } else {
                            MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), 0);
                        }
                    } else {
                        MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), 0);
                    }
                } else if ("General.AppBindFlag".equals(msgContent.str)) {
                    HandleConfigData<DevAppBindFlagBean> modeData2 = new HandleConfigData<>();
                    // For a device not yet marked bound, the flag is written back as bound and
                    // UnlinkAllAccountsOfDev is called. For a bound device, SysAddDevice with seq
                    // 0 is sent when no random login exists, which starts the retry chain in the
                    // 5004 branch; otherwise SystemInfo is requested directly.
                    if (msg.arg1 >= 0 && msgContent.pData != null && modeData2.getDataObj(BasicUtils.bytesToString(msgContent.pData), DevAppBindFlagBean.class)) {
                        DevAppBindFlagBean appBindFlagBean = modeData2.getObj();
                        if (appBindFlagBean != null && !appBindFlagBean.isBeBinded()) {
                            appBindFlagBean.setBeBinded(true);
                            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "General.AppBindFlag", HandleConfigData.getSendData("General.AppBindFlag", "0x08", appBindFlagBean), -1, 8000, 0);
                            MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), 0);
                        } else if (TextUtils.isEmpty(this.randomUser) || TextUtils.isEmpty(this.randomPwd)) {
                            FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(this.deviceInfo), "", "", 0);
                        } else {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                        }
                    } else {
                        MpsClient.UnlinkAllAccountsOfDev(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), 0);
                    }
                } else if ("SystemInfo".equals(msgContent.str)) {
                    this.loadingDialog.dismissLoading();
                    // Routes the result: success goes to SetDevPsdActivity, -11301 or -11318 go to
                    // InputDevicePsdActivity, and any other failure shows a toast and opens
                    // AfterAddDevGuideActivity.
                    if (result >= 0) {
                        if (msgContent.pData != null && this.configData.getDataObj(BasicUtils.bytesToString(msgContent.pData), SystemInfoBean.class)) {
                            SystemInfoBean _infoBean = (SystemInfoBean) this.configData.getObj();
                            // Stores the parsed info under its serial, and saves the hardware and
                            // software strings in preferences under device_hardware or
                            // device_software followed by the serial.
                            DeviceManager.getInstance().setSystemInfo(_infoBean.getSerialNo(), _infoBean, msg.arg2);
                            PreferenceHelper.getInstance(this).putString("device_hardware" + _infoBean.getSerialNo(), _infoBean.getHardWare());
                            PreferenceHelper.getInstance(this).putString("device_software" + _infoBean.getSerialNo(), _infoBean.getSoftWareVersion());
                        }
                        DeviceManager.getInstance().setCurrentDevId(this.deviceInfo.getSN());
                        setTimeZoneConfig(allocateFunSdkUserId(), getCurrentDeviceSn());
                        setTimeSettings(allocateFunSdkUserId(), getCurrentDeviceSn());
                        Intent intent = new Intent(this, SetDevPsdActivity.class);
                        // With a random login, the device reaches here without going through the
                        // 5004 branch, so it is added to the list only if missing.
                        // SetDevPsdActivity is also told to show the login name field.
                        boolean hasRandomCredentials = !TextUtils.isEmpty(this.randomUser) && !TextUtils.isEmpty(this.randomPwd);
                        if (hasRandomCredentials) {
                            if (DeviceManager.getInstance().getDeviceInfo(this.deviceInfo.getSN()) == null) {
                                DeviceManager.getInstance().addDevice(this.deviceInfo);
                            }
                        }
                        intent.putExtra("isShowLoginNameEt", hasRandomCredentials);
                        intent.putExtra("devId", BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
                        startActivity(intent);
                    } else if (result == -11301 || result == -11318) {
                        Intent intent2 = new Intent(this, InputDevicePsdActivity.class);
                        intent2.putExtra("devId", BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
                        startActivity(intent2);
                    } else {
                        Toast.makeText(this, FunSDK.TS("Add_dev_s"), Toast.LENGTH_SHORT).show();
                        Intent intent3 = new Intent(this, AfterAddDevGuideActivity.class);
                        intent3.putExtra("devId", BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
                        intent3.putExtra("isJustShowAlarmSet", true);
                        startActivity(intent3);
                    }
                }
                break;
            // Makes the same choice as the AppBindFlag branch does for a bound device, except that
            // SysAddDevice gets the ma=true&delOth=true options.
            case 6001:
                if (!TextUtils.isEmpty(this.randomUser) && !TextUtils.isEmpty(this.randomPwd)) {
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "SystemInfo", 1024, -1, 8000, 0);
                } else {
                    FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objToBytes(this.deviceInfo), "ma=true&delOth=true", "", 0);
                }
                break;
        }
        return 0;
    }

    /**
     * Builds deviceInfo from the network config stored in DeviceManager and starts the add chain
     * by requesting SystemFunction, which the 5128 branch continues. Without a current network
     * config it only shows a toast.
     */
    public final void addDevice() {
        this.configHelper.stop();
        SDK_CONFIG_NET_COMMON_V2 curNetCfg = DeviceManager.getInstance().getCurNetConfig();
        if (curNetCfg != null) {
            // Abilities are set up for the serial before the device is added.
            DeviceAbilityUtils.initAbility(this, BasicUtils.bytesToString(curNetCfg.st_14_sSn));
            // The loading cannot be cancelled by the user; the SystemInfo branch, onNetworkState
            // or onDestroy dismisses it.
            this.loadingDialog.setLoadingCancelable(false);
            this.loadingDialog.showLoading(FunSDK.TS("Adding_device"));
            this.deviceInfo = new SDBDeviceInfo();
            // The serial from the network config becomes the device id in st_0_Devmac, which every
            // later branch reads back.
            BasicUtils.copyBytes(this.deviceInfo.st_0_Devmac, curNetCfg.st_14_sSn);
            // generateDeviceName also updates deviceName and DeviceManager's last device name as a
            // side effect.
            BasicUtils.setValue(this.deviceInfo.st_1_Devname, generateDeviceName(curNetCfg.st_15_DeviceType));
            // Random credentials are used only when both are present; otherwise the default login
            // is set here and stored as the device's local password.
            if (!TextUtils.isEmpty(this.randomUser) && !TextUtils.isEmpty(this.randomPwd)) {
                BasicUtils.setValue(this.deviceInfo.st_4_loginName, this.randomUser);
                BasicUtils.setValue(this.deviceInfo.st_5_loginPsw, this.randomPwd);
            } else {
                BasicUtils.setValue(this.deviceInfo.st_4_loginName, "admin");
                BasicUtils.setValue(this.deviceInfo.st_5_loginPsw, "");
                FunSDK.DevSetLocalPwd(BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "admin", "");
            }
            this.deviceInfo.st_6_nDMZTcpPort = 34567;
            this.deviceInfo.st_7_nType = curNetCfg.st_15_DeviceType;
            this.deviceInfo.isOnline = true;
            switch (DeviceManager.getInstance().getLoginType(this)) {
                case 1:
                case 5:
                case 6:
                case 7:
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "SystemFunction", 1024, -1, 8000, 0);
                    return;
                default:
                    FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), "SystemFunction", 1024, -1, 8000, 0);
                    return;
            }
        }
        // Reached only when DeviceManager holds no current network config.
        Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog cannot be cancelled; its ok button is routed to onViewClicked. The frame animation
     * starts only on the first build, and showWaitingDialog restarts it on later shows.
     */
    public final AlertDialog createWaitDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_waiting, null);
        BaseActivity.translateViewTexts((ViewGroup) view);
        ImageView animationView = (ImageView) view.findViewById(R.id.wifi_animation_ImageView);
        AlertDialog dlg = new AlertDialog.Builder(this, R.style.MyWaitDlg).setView(view).create();
        view.findViewById(R.id.ok).setOnClickListener(this);
        dlg.setCancelable(false);
        // loadingAnim is kept so onViewClicked can stop the animation when ok is pressed and
        // showWaitingDialog can restart it.
        if (this.loadingAnim == null) {
            this.loadingAnim = (AnimationDrawable) animationView.getBackground();
            this.loadingAnim.start();
        }
        return dlg;
    }

    /**
     * Called when the countdown reaches zero or gets a negative value. AP mode stops Wi-Fi config
     * and shows the start button. Otherwise AP config is stopped on a pool thread, the start and
     * retry buttons appear, a failure sound plays, the trouble dialog opens and the QR code UI is
     * reset.
     */
    public final void showConnectFailed() {
        if (this.apConfigMode) {
            FunSDK.DevStopWifiConfig();
            this.statusTv.setText(FunSDK.TS(""));
            this.loadingView.stopLoading(false);
            this.closeButton.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
            return;
        }
        ThreadPoolManager.getInstance().execute(() -> {
            FunSDK.DevStopAPConfig();
        });
        this.loadingView.stopLoading(false);
        this.statusTv.setText(FunSDK.TS(""));
        this.closeButton.setVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
        this.retryButton.setVisibility(View.VISIBLE);
        playAlertSound(R.raw.connect_failed, FunSDK.TS("connected_failed"), "Connection router failed, please reconnect");
        // The dialog is built once and then shown again, because troubleView is a single inflated
        // view and an Android view can have only one parent.
        if (this.troubleDialog == null) {
            showTroubleDialog();
        } else {
            this.troubleDialog.show();
        }
        resetQuickConfigUi();
    }

    /**
     * Wraps troubleView in a new dialog whose ok button and close icon both dismiss it.
     */
    public final void showTroubleDialog() {
        this.troubleDialog = new AlertDialog.Builder(this).setView(this.troubleView).create();
        this.troubleOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickConfigResultActivity.this.troubleDialog.dismiss();
            }
        });
        this.troubleCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickConfigResultActivity.this.troubleDialog.dismiss();
            }
        });
        this.troubleDialog.show();
    }

    /**
     * Picks a base name, then makes it unique in the device list by adding a number. The result is
     * stored in deviceName and as DeviceManager's last device name.
     */
    public final String generateDeviceName(int type) {
        String _name = null;
        try {
            // Without meta-data, getString fails, the exception is printed, and the type-based
            // name is used.
            _name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("DEFAULT_DEVICE_NAME");
            if (_name != null) {
                _name = _name.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty DEFAULT_DEVICE_NAME from meta-data takes precedence. Otherwise the type
        // picks a translated name: types 6 and 601 share one, and unlisted types use the device
        // key.
        if (_name != null && _name.length() > 0) {
            this.deviceName = _name;
        } else if (type != 6 && type != 601) {
            if (type == 7) {
                this.deviceName = FunSDK.TS("ji_qi_ren");
            } else if (type == 11) {
                this.deviceName = FunSDK.TS("xiao_huang_ren");
            } else if (type == 9) {
                this.deviceName = FunSDK.TS("device_feye");
            } else if (type == 10) {
                this.deviceName = FunSDK.TS("device_fbulb");
            } else if (type == 5) {
                this.deviceName = FunSDK.TS("device_beye");
            } else if (type == 23) {
                this.deviceName = FunSDK.TS("device_drum");
            } else if (type == 21) {
                this.deviceName = FunSDK.TS("Device_door_bell");
            } else if (type == 26) {
                this.deviceName = FunSDK.TS("PEEPHOLE");
            } else if (type == 286457857) {
                this.deviceName = FunSDK.TS("DEV_CZ_IDR");
            } else if (DeviceTypeUtils.isDoorLock(type)) {
                this.deviceName = FunSDK.TS("DEV_DOORLOCK");
            } else if (type == 22) {
                this.deviceName = FunSDK.TS("BULLET_ED");
            } else if (type == 288423984) {
                this.deviceName = FunSDK.TS("BULLET_EB");
            } else if (type == 288423977) {
                this.deviceName = FunSDK.TS("BULLET_EC");
            } else if (type == 288423976) {
                this.deviceName = FunSDK.TS("BULLET_EG");
            } else {
                this.deviceName = FunSDK.TS("device");
            }
        } else {
            this.deviceName = FunSDK.TS("xiao_yu_dian");
        }
        // Without a current network config there is no serial to compare, so the base name is
        // returned without a number.
        SDK_CONFIG_NET_COMMON_V2 curNetCfg = DeviceManager.getInstance().getCurNetConfig();
        if (curNetCfg == null) {
            return this.deviceName;
        }
        String newDevID = BasicUtils.bytesToString(curNetCfg.st_14_sSn);
        String result = this.deviceName;
        int size = DeviceManager.getInstance().getDevList().size();
        boolean repeatName = true;
        // Append the lowest index that no other device uses; keep the existing name if this device is already listed
        for (int index = 1; repeatName && index <= size + 1; index++) {
            result = this.deviceName + index;
            repeatName = false;
            for (int i = 0; i < size; i++) {
                SDBDeviceInfo item = DeviceManager.getInstance().getDevInfo(i);
                if (item != null) {
                    // A listed device with the same serial keeps its stored name. The break leaves
                    // repeatName false, so the outer loop ends as well.
                    if (newDevID.equals(BasicUtils.bytesToString(item.st_0_Devmac))) {
                        result = BasicUtils.bytesToString(item.st_1_Devname);
                        break;
                    } else if (result.equals(BasicUtils.bytesToString(item.st_1_Devname))) {
                        repeatName = true;
                        break;
                    }
                }
            }
        }
        // The loop result is also handed to DeviceManager, so the chosen name is shared beyond
        // this screen.
        this.deviceName = result;
        DeviceManager.getInstance().setLastDevName(this.deviceName);
        return this.deviceName;
    }

    /**
     * Returns brightness to the system setting, fades the top tip out over 250 ms before putting
     * back the quick config tip, clears qrCodeShown and closes the QR code dialog if it is open.
     */
    public final void resetQuickConfigUi() {
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        // -1 is WindowManager's value for no brightness override, which undoes the full brightness
        // set by showWaitingDialog and the ok button.
        lps.screenBrightness = -1.0f;
        getWindow().setAttributes(lps);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(250L);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                QuickConfigResultActivity.this.tipTv.setText(FunSDK.TS("Quick_config_tip"));
            }
        });
        this.tipTv.startAnimation(alpha);
        this.qrCodeShown = false;
        if (this.qrCodeDialog != null && this.qrCodeDialog.isShowing()) {
            this.qrCodeDialog.dismiss();
        }
    }

    public final void initAnimator() {
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(400L);
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public boolean shouldAttachDelegate() {
        return false;
    }

    @Override
    public void onViewClicked(int vId) {
        // Cancel closes the screen. Retry opens the wait dialog. Ok shows the QR code. Confirm
        // starts the countdown. The wait button moves to the AP tip screen.
        switch (vId) {
            case R.id.cancel_quick_config:
                finish();
                return;
            default:
                return;
            case R.id.retry_dev_config_btn:
                showWaitingDialog();
                return;
            case R.id.ok:
                // Only non-AP mode creates qrCodeDialog, so in AP mode the ok button does nothing
                // here.
                if (this.qrCodeDialog != null) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = 1.0f;
                    getWindow().setAttributes(lp);
                    if (this.loadingAnim != null && this.loadingAnim.isRunning()) {
                        this.loadingAnim.stop();
                    }
                    this.waitDialog.dismiss();
                    // AP config starts before the QR code dialog opens, and only once per pending
                    // request.
                    if (this.pendingApConfig) {
                        startApConfig();
                        this.qrCodeShown = true;
                        this.pendingApConfig = false;
                    }
                    this.qrCodeDialog.show(getSupportFragmentManager(), "QRCodeConfig");
                }
                return;
            // Starts the 180 second countdown and the configuration for the current mode.
            case R.id.st_confirm:
                startCountdown();
                return;
            // Opens the AP tip screen, closes this one, and removes RouteSettingActivity and
            // RouteRemindActivity from the task stack by their simple class names.
            case R.id.waite_30s_bt:
                startActivity(new Intent(this, APConfigNetWorkTip.class));
                finish();
                List<String> clzRemove = new ArrayList<>();
                clzRemove.add(RouteSettingActivity.class.getSimpleName());
                clzRemove.add(RouteRemindActivity.class.getSimpleName());
                MyApplication.getInstance().removeActivityFromTaskStack(clzRemove);
                return;
        }
    }

    /**
     * Inflates the trouble layout without a parent so showTroubleDialog can set it on a dialog,
     * and fills in the translated texts.
     */
    public final void initTroubleView() {
        this.troubleView = getLayoutInflater().inflate(R.layout.dialog_trouble, null);
        this.troubleOkButton = (BtnColorBK) this.troubleView.findViewById(R.id.btn_trouble_ok);
        this.troubleCloseIv = (ImageView) this.troubleView.findViewById(R.id.iv_trouble_close);
        this.troubleTip1Tv = (TextView) this.troubleView.findViewById(R.id.tv_trouble_1);
        this.troubleTip2Tv = (TextView) this.troubleView.findViewById(R.id.tv_trouble_2);
        this.troubleTip3Tv = (TextView) this.troubleView.findViewById(R.id.tv_trouble_3);
        this.troubleTitleTv = (TextView) this.troubleView.findViewById(R.id.tv_tip_trouble_title);
        this.troubleTitleTv.setText(FunSDK.TS("remind_trouble_title"));
        this.troubleTip1Tv.setText(FunSDK.TS("remind_trouble_1"));
        this.troubleTip2Tv.setText(FunSDK.TS("remind_trouble_2"));
        this.troubleTip2Tv.setText(FunSDK.TS("remind_trouble_2"));
        this.troubleTip3Tv.setText(FunSDK.TS("remind_trouble_3"));
        this.troubleOkButton.setText(FunSDK.TS("remind_ok"));
    }

    /**
     * The back arrow closes the screen, and the right icon opens the wait dialog; readIntentExtras
     * hides that icon in AP mode.
     */
    public final void setTitleBarListeners() {
        this.titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                QuickConfigResultActivity.this.finish();
            }
        });
        this.titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                QuickConfigResultActivity.this.showWaitingDialog();
            }
        });
    }

    @Override
    public void onNetworkState(NetworkInfo.DetailedState state, int networkType, String extra, String bssid) {
        switch (state) {
            case CONNECTED:
                // extra is expected in quotes, so the first and last characters are dropped:
                // "\"Home\"" gives Home.
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    String ssid = extra.substring(1, extra.length() - 1);
                    // Reaching the network saved as Available_Network_SSID ends the loading. In AP
                    // mode, reaching the Wi-Fi named in the intent starts DevSearchDevice.
                    String availableNetwork_SSID = PreferenceHelper.getInstance(getApplicationContext()).getString("Available_Network_SSID", "");
                    if (availableNetwork_SSID.equals(ssid)) {
                        this.loadingDialog.dismissLoading();
                    }
                    if (this.apConfigMode && StringUtils.contrast(ssid, this.wifiName)) {
                        FunSDK.DevSearchDevice(allocateFunSdkUserId(), 10000, 1);
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Prepares the QR code dialog without showing it; onViewClicked shows it when ok is pressed in
     * the wait dialog. Needs scanResult, dhcpInfo and wifiPassword from the intent, and
     * configHelper.
     */
    public final void startQRCodeConfig() {
        String ssid = CommonUtils.formatSsid(this.wifiName);
        int encryptType = CommonUtils.getEncryptType(this.scanResult.capabilities);
        // Type 3 with a 10 or 26 character key matches the hex key lengths of WEP, so the key goes
        // through convertWepPassword; the converted password is kept in the field for later calls.
        if (encryptType == 3 && (this.wifiPassword.length() == 10 || this.wifiPassword.length() == 26)) {
            this.wifiPassword = CommonUtils.convertWepPassword(this.wifiPassword);
        }
        // Formatter.formatIpAddress reads the int with its lowest byte first, which is the order
        // in which DhcpInfo stores addresses.
        String ip = Formatter.formatIpAddress(this.dhcpInfo.ipAddress);
        // The MAC is passed without colons, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
        String mac = CommonUtils.getMacAddress().replace(":", "");
        this.qrCodeDialog = new QRCodeConfigDialog();
        // Dismissing the QR code dialog resets the top tip and brightness through
        // resetQuickConfigUi.
        this.qrCodeDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                QuickConfigResultActivity.this.resetQuickConfigUi();
            }
        });
        this.qrCodeDialog.setConnectInfo(ssid, this.wifiPassword, encryptType, mac, ip, this.configHelper.getConfigParam());
    }

    /**
     * Shows the full countdown at once; the first tick arrives a second later carrying
     * countdownSeconds - 1.
     */
    public final void startCountdown() {
        this.timerTv.setText("180'");
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = this.countdownSeconds - 1;
        // Earlier ticks are removed so a second start does not run two chains.
        this.timerHandler.removeCallbacksAndMessages(null);
        this.timerHandler.sendMessageDelayed(msg, 1000L);
        this.statusTv.setText(FunSDK.TS("quick_set_tip"));
        this.closeButton.setVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        this.loadingView.startLoading();
        // AP config mode goes through startWifiConfig; otherwise startApConfig is used.
        if (this.apConfigMode) {
            startWifiConfig();
        } else {
            startApConfig();
        }
    }

    /**
     * Sends the SSID and password to the device. It uses the encryptType field rather than the
     * scan result when deciding on the WEP conversion.
     */
    public final void startWifiConfig() {
        this.ssid = CommonUtils.formatSsid(this.wifiName);
        if (this.encryptType == 3 && (this.wifiPassword.length() == 10 || this.wifiPassword.length() == 26)) {
            this.wifiPassword = CommonUtils.convertWepPassword(this.wifiPassword);
        }
        // When linkDeviceByAP is set, configuration goes through the device's fixed local address;
        // otherwise it goes by the current device serial.
        if (this.linkDeviceByAP) {
            FunSDK.DevStartWifiConfigByAPLogin(allocateFunSdkUserId(), "192.168.10.1", this.ssid, this.wifiPassword, -1);
            Log.d("cfg-------", "msg   :ssid  :  " + this.ssid);
            return;
        }
        FunSDK.DevStartWifiConfig(allocateFunSdkUserId(), getCurrentDeviceSn(), this.ssid, this.wifiPassword, -1);
        Log.d("cfg-------", "msg   :  GetCurDevId() :" + getCurrentDeviceSn() + "ssid  :  " + this.ssid);
    }

    /**
     * Sends the Wi-Fi details and the phone's DHCP data through DevStartAPConfig, and stores the
     * encryption type in the field that startWifiConfig reads.
     */
    public void startApConfig() {
        this.ssid = CommonUtils.formatSsid(this.wifiName);
        int encryptType = CommonUtils.getEncryptType(this.scanResult.capabilities);
        this.encryptType = encryptType;
        if (encryptType == 3 && (this.wifiPassword.length() == 10 || this.wifiPassword.length() == 26)) {
            this.wifiPassword = CommonUtils.convertWepPassword(this.wifiPassword);
        }
        // Example: SSID Home, password pass1234 and type 2 give S:HomeP:pass1234T:2, with no
        // separators between the fields.
        StringBuffer data = new StringBuffer();
        data.append("S:");
        data.append(this.ssid);
        data.append("P:");
        data.append(this.wifiPassword);
        data.append("T:");
        data.append(this.encryptType);
        // A netmask of 0 from DHCP is replaced by a /24 mask, while gateway, IP and DNS values are
        // formatted as they are.
        String subMask = this.dhcpInfo.netmask == 0 ? "255.255.255.0" : Formatter.formatIpAddress(this.dhcpInfo.netmask);
        String gateway = Formatter.formatIpAddress(this.dhcpInfo.gateway);
        String ip = Formatter.formatIpAddress(this.dhcpInfo.ipAddress);
        String dns1 = Formatter.formatIpAddress(this.dhcpInfo.dns1);
        String dns2 = Formatter.formatIpAddress(this.dhcpInfo.dns2);
        String mac = CommonUtils.getMacAddress();
        StringBuffer additionMsg = new StringBuffer();
        // Each key:value pair is followed by one space, including the last pair.
        additionMsg.append("gateway:").append(gateway).append(" ").append("ip:").append(ip).append(" ").append("submask:").append(subMask).append(" ").append("dns1:").append(dns1).append(" ").append("dns2:").append(dns2).append(" ").append("mac:").append(mac).append(" ");
        FunSDK.DevStartAPConfig(allocateFunSdkUserId(), 2, this.ssid, data.toString(), additionMsg.toString(), gateway, this.encryptType, 0, mac, -1);
    }

    /**
     * Shows the wait dialog at full brightness. After a 250 ms fade, the top tip shows the current
     * timer text unless the timer reads 0'. configHelper starts 10 seconds later unless the screen
     * has been destroyed.
     */
    public final void showWaitingDialog() {
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutparams);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(250L);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (!StringUtils.contrast(QuickConfigResultActivity.this.timerTv.getText().toString(), "0'")) {
                        QuickConfigResultActivity.this.tipTv.setText(QuickConfigResultActivity.this.timerTv.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.tipTv.startAnimation(alpha);
        // The dialog is created once. Later calls only restart the frame animation that the ok
        // button stopped.
        if (this.waitDialog == null) {
            this.waitDialog = createWaitDialog();
        } else if (this.loadingAnim != null) {
            this.loadingAnim.start();
        }
        this.waitDialog.show();
        // The delayed start checks isDestroyed, so closing the screen within the 10 seconds keeps
        // configHelper from starting.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!QuickConfigResultActivity.this.isDestroyed()) {
                    QuickConfigResultActivity.this.configHelper.start(QuickConfigResultActivity.this.configHelper.getConfigParam());
                }
            }
        }, 10000L);
    }

    /**
     * Like startCountdown, but leaves the timer text, status and buttons unchanged; it always
     * restarts from countdownSeconds - 1.
     */
    public final void resumeCountdown() {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = this.countdownSeconds - 1;
        this.timerHandler.removeCallbacksAndMessages(null);
        this.timerHandler.sendMessageDelayed(msg, 1000L);
        this.loadingView.startLoading();
        if (this.apConfigMode) {
            startWifiConfig();
        } else {
            startApConfig();
        }
    }

    @Override
    public void onConnectivity(boolean connected) {
    }

    @Override
    public void onDestroy() {
        // Only a device counted as added is announced with MessageEvent 7, and low-power types
        // also have their abilities synced.
        if (this.deviceAdded) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(7, BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac), this.deviceInfo.st_7_nType));
            if (DeviceTypeUtils.isLowPower(this.deviceInfo.st_7_nType)) {
                DeviceAbilityUtils.syncAbility(this, BasicUtils.bytesToString(this.deviceInfo.st_0_Devmac));
            }
        }
        DeviceTypeUtils.reset();
        // Pending ticks are removed and the handler is dropped so no countdown tick can call
        // showConnectFailed after destruction.
        if (this.timerHandler != null) {
            this.timerHandler.removeCallbacksAndMessages(null);
            this.timerHandler = null;
        }
        this.loadingView.stopLoading(false);
        // Both configuration modes are stopped on a pool thread, whichever one was started.
        ThreadPoolManager.getInstance().execute(() -> {
            FunSDK.DevStopAPConfig();
            FunSDK.DevStopWifiConfig();
        });
        this.configHelper.stop();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissLoading();
        }
        super.onDestroy();
    }

    /**
     * True takes the same path as a 5106 success, but reads the serial from DeviceManager's
     * current network config, which must already be set. False restarts configHelper only while
     * the loading view is visible.
     */
    @Override
    public void onNetworkAvailable(boolean availabel) {
        if (availabel) {
            this.timerHandler.removeCallbacksAndMessages(null);
            resetQuickConfigUi();
            ThreadPoolManager.getInstance().execute(() -> {
                FunSDK.DevStopAPConfig();
            });
            this.loadingView.stopLoading(false);
            SDK_CONFIG_NET_COMMON_V2 curNetCfg = DeviceManager.getInstance().getCurNetConfig();
            FunSDK.DevConfigJsonNotLogin(allocateFunSdkUserId(), BasicUtils.bytesToString(curNetCfg.st_14_sSn), "GetRandomUser", null, 1660, -1, 0, 8000, 0);
            return;
        }
        if (this.loadingView.isShown()) {
            this.configHelper.start(this.configHelper.getConfigParam());
        }
    }

    /**
     * The layout must be set before initViews looks up views, and readIntentExtras needs titleBar
     * and tipTv from initViews. The connecting sound plays before any of this.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_quickset_result);
        playAlertSound(R.raw.connecting, FunSDK.TS("connecting_en"), "Network is connecting, please wait a moment");
        initViews();
        setTitleBarListeners();
        attachDelegate();
        readIntentExtras();
    }

    /**
     * This runs after initData and on every return to the screen, so each return before a device
     * is being added restarts the countdown and the configuration.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Once addDevice has set deviceInfo, returning to the screen no longer restarts the
        // countdown or the configuration.
        if (this.deviceInfo == null) {
            resumeCountdown();
        }
    }
}
