/*
 * Runs login for the screen. It reads saved credentials and settings, then starts account,
 * third-party, local or device-hotspot login through the SDK, always under the one id obtained in
 * initData. Replies come back into OnFunSDKResult, which routes them by message id to handlers
 * that save credentials, load the device list and tell the view to open the main screen. Whichever
 * login method ran last sets isLoginByOtherWay, and dealWithLoginResult uses it to pick which
 * credentials to save. initAccountLogin must run before loginByXMAccount, because it creates the
 * countryCodeManager that method reads without a null check.
 */
package com.sydevia.activity.account.login.presetner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import common.CommonUtils;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.define.IdrDefine;
import com.sydevia.activity.account.CountryFlagBean;
import com.sydevia.activity.account.login.contract.LoginPageContract;
import com.sydevia.manager.CheckNetworkManager;
import app.account.PushLinkManager;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;
import app.util.DeviceListSync;
import com.sydevia.utils.DeviceWifiManager;
import com.sydevia.utils.FileUtils;
import app.util.FeatureSwitch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class LoginPagePresenter implements LoginPageContract.ILoginPagePresenter {

    private LoginPageContract.ILoginPageView iLoginPageView;
    /**
     * Starts at 0 and is replaced in initData by FunSDK.GetId, which is passed this presenter.
     * Every SDK request below is sent with this id.
     */
    private int userId;
    /**
     * True after a WeChat, Facebook or stored third-party login, and false after account or local
     * login. dealWithLoginResult reads it to choose between the two credential sets.
     */
    private boolean isLoginByOtherWay = false;
    private String userName = "";
    private String passworld = "";
    /**
     * Snapshot of every key in the Users preferences file, taken once in initData. Names saved
     * later by dealWithLoginResult don't appear here until a new presenter is built.
     */
    private String[] usersInfo;
    private boolean isShowAutoLoginBtn;
    private boolean isAutoLogin;
    private CountryCodeManager countryCodeManager;
    private CountryFlagBean aeraCodeInfo;
    /**
     * Maps user name to password. Account login results write to it, and getPasswordBySelOtherUser
     * reads from it.
     */
    private SharedPreferences spUserInfo;
    private CheckNetworkManager checkNetworkManager;
    /**
     * Handle of the loginByLocal stream, disposed as soon as its first value arrives.
     */
    private Disposable disposable;
    /**
     * File name joined to the media path. Local login, hotspot login, copyLocalDevList and
     * deleteOldLocalDBData all use the same database file.
     */
    private static final String AP_LOCAL_DB_PATH = "CSFile.db";
    /**
     * Fallback device address, used when the hotspot search reply carries no configs.
     */
    private static final String AP_IP = "192.168.10.1";
    private DeviceWifiManager deviceWifiManager;

    public LoginPagePresenter(LoginPageContract.ILoginPageView iLoginPageView) {
        this.iLoginPageView = iLoginPageView;
        initData();
    }

    /**
     * Returns early without a context, which leaves the managers, spUserInfo and userId unset;
     * only getPasswordBySelOtherUser checks for that.
     */
    private void initData() {
        final Context context = iLoginPageView.getContext();
        if (context == null) {
            return;
        }

        checkNetworkManager = new CheckNetworkManager(iLoginPageView.getContext());
        deviceWifiManager = checkNetworkManager.getDevWifiManager();

        // The current id (still 0 here) is handed over together with this presenter as the result
        // receiver.
        userId = FunSDK.GetId(userId, this);
        spUserInfo = iLoginPageView.getContext().getSharedPreferences("Users",
                Context.MODE_PRIVATE);
        Map<String, ?> usersMap = spUserInfo.getAll();
        // An empty preferences file gives an empty array rather than null.
        usersInfo = usersMap.keySet().toArray(new String[0]);

        passworld = PreferenceHelper.getInstance(context).getString("user_password", "");
        userName = PreferenceHelper.getInstance(context).getString("user_username", "");
    }

    @Override
    public boolean isXMDevApConnect() {
        return checkNetworkManager.isXMDevApConnect();
    }

    @Override
    public String getCurConnectAp() {
        return deviceWifiManager.getSSID();
    }

    @Override
    public void initAccountLogin() {
        Context context = iLoginPageView.getContext();
        if (context == null) {
            return;
        }

        // Sets up SDK networking with a fixed server list and port before any account request is
        // made.
        FunSDK.SysInitNet("203.0.113.1;203.0.113.2;203.0.113.3", 15010);

        // The auto-login checkbox is shown by default, while auto login itself stays off until a
        // successful login saves the checkbox state.
        isShowAutoLoginBtn = PreferenceHelper.getInstance(context).getBoolean("user_is_checked_auto_login", true);
        isAutoLogin = PreferenceHelper.getInstance(context).getBoolean("user_is_auto_login", false);

        countryCodeManager = CountryCodeManager.getInstance(context);

        // With the feature on, the view waits for the area code list, and the default entry
        // becomes aeraCodeInfo for phone-number prefixing. Otherwise the view gets two nulls and
        // aeraCodeInfo stays unset.
        if (FeatureSwitch.isEnabled(context, "SUPPORT_GLOBAL_TEL")) {
            LoadingDialog.getInstance(context).show(FunSDK.TS("TR_Initializing"));
            countryCodeManager.getSupportAeraCodeList(((aeraCodeInfos, defualtInfo) -> {
                LoadingDialog.getInstance(context).dismiss();
                iLoginPageView.onInitLoginResult(aeraCodeInfos, defualtInfo);
                aeraCodeInfo = defualtInfo;
            }));
        } else {
            iLoginPageView.onInitLoginResult(null, null);
        }

        // Runs right away, without waiting for the area code callback above.
        checkNetwork();
    }

    @Override
    public boolean isRememberPwd() {
        // Defaults to true when nothing has been saved yet.
        return PreferenceHelper.getInstance(iLoginPageView.getContext()).getBoolean("user_is_remember_pwd", true);
    }

    @Override
    public void setRememberPwd(boolean state) {
        PreferenceHelper.getInstance(iLoginPageView.getContext()).putBoolean("user_is_remember_pwd", state);
    }

    @Override
    public String getPassword() {
        // setPassword may store null, so null is turned into an empty string here.
        return passworld == null ? "" : passworld;
    }

    @Override
    public void setPassword(String passworld) {
        this.passworld = passworld;
        PreferenceHelper.getInstance(iLoginPageView.getContext()).putString("user_password", passworld);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String username) {
        userName = username;
        PreferenceHelper.getInstance(iLoginPageView.getContext()).putString("user_username", username);
    }

    @Override
    public boolean isShowAutoLogin() {
        return isShowAutoLoginBtn;
    }

    @Override
    public void setShowAutoLogin(boolean state) {
        isShowAutoLoginBtn = state;
        PreferenceHelper.getInstance(iLoginPageView.getContext()).putBoolean("user_is_checked_auto_login", state);
    }

    @Override
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    @Override
    public void setAutoLogin(boolean isAutoLogin) {
        // Only changes memory; the stored flag is written after a successful login in
        // dealWithLoginResult.
        this.isAutoLogin = isAutoLogin;
    }

    @Override
    public String[] getUserInfos() {
        return usersInfo;
    }

    @Override
    public String getPasswordBySelOtherUser(String user) {
        // Gives an empty string when initData returned early or the user isn't stored.
        return spUserInfo != null ? spUserInfo.getString(user, "") : "";
    }

    @Override
    public boolean isLoginByOtherWay() {
        return isLoginByOtherWay;
    }

    @Override
    public void setLoginByOtherWay(boolean isLoginByOtherWay) {
        this.isLoginByOtherWay = isLoginByOtherWay;
    }

    @Override
    public void setAeraCodeInfo(CountryFlagBean aeraCodeInfo) {
        this.aeraCodeInfo = aeraCodeInfo;
    }

    @Override
    public void checkNetwork() {

        // Only a failed check is reported, as a long toast; the initId argument is not used.
        checkNetworkManager.check(iLoginPageView.getContext(), new CheckNetworkManager.OnCheckNetworkListener() {
            @Override
            public void onCheckNetworkResult(int initId, boolean result) {
                if (!result) {
                    Toast.makeText(iLoginPageView.getContext(), FunSDK.TS("TR_Have_No_Internet_Init_More_Time"),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void loginByLocal() {
        // Does the SDK database setup on a new thread. It emits 0 when the phone is on a device
        // hotspot and 1 otherwise. The main-thread consumer then starts a device search for 0, or
        // a device list fetch with empty credentials for 1.
        disposable = Observable.<Integer>create(emitter -> {
            try {
                String path = CommonUtils.getMediaPath(iLoginPageView.getContext()) + File.separator
                        + AP_LOCAL_DB_PATH;
                boolean isMatchDev = checkNetworkManager.isXMDevApConnect();
                if (isMatchDev) {
                    BaseActivity.clearCookies();
                    PushLinkManager.stopPushService(iLoginPageView.getContext());

                    // Hotspot mode is type 3 and plain local login is type 2. dealWithLoginResult
                    // copies the local device list only for type 2.
                    DataCenter.getInstance().setLoginSType(3);
                    DataCenter.getInstance().clearDevList();
                    FunSDK.SysInitAsAPModle(path);
                    emitter.onNext(0);
                } else {
                    // Cleared so the coming device list reply is not parsed as a third-party
                    // login.
                    isLoginByOtherWay = false;
                    DataCenter.getInstance().setLoginSType(2);
                    DataCenter.getInstance().setCurrentLoginUser("local_login_user");
                    // This block runs on a worker thread, so the dialog is posted to the main
                    // thread.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> LoadingDialog.getInstance(iLoginPageView.getContext()).show());
                    PushLinkManager.stopPushService(iLoginPageView.getContext());
                    FunSDK.SysInitLocal(path);
                    emitter.onNext(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Drops the result once the screen is gone, so no SDK request is started
                        // for a finished activity.
                        if (iLoginPageView.isActivityFinish()) {
                            return;
                        }
                        // The source emits once and never completes, so the stream is disposed
                        // here after its first value.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }

                        if (integer == 0) { // AP本地登录
                            FunSDK.DevSearchDevice(userId, 0, 0);
                        } else if (integer == 1) { // 本地登录
                            FunSDK.SysGetDevList(userId, "", "", 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors close the dialog that the local branch may have opened, then show
                        // a short toast.
                        if (iLoginPageView.isActivityFinish()) {
                            return;
                        }
                        LoadingDialog.getInstance(iLoginPageView.getContext()).dismiss();
                        Toast.makeText(iLoginPageView.getContext(), FunSDK.TS("Data_exception"),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills in the login name and the current SSID as the device name, records the device in
     * DataCenter and adds it to the SDK. The 5004 reply then opens the main screen. A null device
     * goes straight to the main screen.
     */
    private void addApDevToLocal(SDBDeviceInfo data) {
        if (data != null) {
            G.SetValue(data.st_4_loginName, "admin");
            G.SetValue(data.st_1_Devname, deviceWifiManager.getSSID());
            DataCenter.getInstance().addDevInfo(data);
            FunSDK.SysAddDevice(userId, G.ObjToBytes(data), "", "", 0);
        } else {
            iLoginPageView.onTurnToMainActivity();
        }
    }

    @Override
    public void loginByApConnect() {
        loginByLocal();
    }

    @Override
    public void loginByXMAccount(String username, String pwd) {
        Context context = iLoginPageView.getContext();
        if (context == null) {
            return;
        }

        // For example, with an area entry whose country number is 86 and whose rule matches
        // 5551234, the name sent becomes "86:5551234" and 86 is stored as the login country code.
        // A name that fails the rule, such as an email, is sent unchanged and the stored code is
        // cleared.
        if (countryCodeManager.isSupport() && aeraCodeInfo != null
                && CommonUtils.matchesPhoneRule(username, aeraCodeInfo.getPhoneNumberRule())) {
            username = String.format("%s:%s", aeraCodeInfo.getCountryNum(), username);
            DataCenter.getInstance().setLoginCountryCode(aeraCodeInfo.getCountryNum());
        } else {
            DataCenter.getInstance().setLoginCountryCode(null);
        }

        isLoginByOtherWay = false;
        LoadingDialog.getInstance(context).show();
        LoadingDialog.getInstance(context).setCanceledOnTouchOutside(false);
        // The user name is URL-encoded and the password is sent as given. The reply arrives as
        // message 5000.
        FunSDK.SysGetDevList(userId, G.ToURLString(username), pwd, 0);
        // The login type is set right after the request is sent; dealWithLoginResult reads it when
        // the reply comes.
        DataCenter.getInstance().setLoginSType(1);
    }

    @Override
    public boolean loginByOtherAccount() {
        Context context = iLoginPageView.getContext();
        if (context == null) {
            return false;
        }

        // 获取最后一次其它方式登录的平台类型
        int type = PreferenceHelper.getInstance(context).getInt("last_login_type", 0);

        // Only tried when auto login is on and DataCenter reports a third-party login. The
        // credentials come from the keys that dealWithLoginResult fills after such a login.
        if (isAutoLogin && DataCenter.getInstance().isLoginByOtherAccount(context)) {
            // 获取其它帐号登录
            String username = PreferenceHelper.getInstance(context)
                    .getString("user_username_wechat", "");
            String pwd = PreferenceHelper.getInstance(context)
                    .getString("user_password_wechat", "");
            if (!StringUtils.isStringNULL(username) && !StringUtils.isStringNULL(pwd)) {
                isLoginByOtherWay = true;
                LoadingDialog.getInstance(context).show();
                LoadingDialog.getInstance(context).setCanceledOnTouchOutside(false);
                FunSDK.SysGetDevList(userId, username, pwd, 0);
                // Restores the type saved by the last successful login, defaulting to 0 when none
                // was saved.
                DataCenter.getInstance().setLoginSType(type);
                return true;
            }
        }

        return false;
    }

    @Override
    public void loginByWeChat(String data) {
        FunSDK.SysGetDevListEx(userId, data, "wx", 1, 0);
        // Marks the reply to be parsed as a third-party login, whose key=value string replaces the
        // saved account credentials.
        isLoginByOtherWay = true;
    }

    @Override
    public void loginByFacebook(String id, String token) {
        // The token is sent with an "fb_" prefix.
        FunSDK.SysGetDevListEx(userId, id, "fb_" + token, 4, 100);
        isLoginByOtherWay = true;
    }

    @Override
    public boolean isSupportPhoneNum() {
        // False before initAccountLogin has created the manager.
        return countryCodeManager != null && countryCodeManager.isSupport();
    }

    @Override
    public void bindAccount() {
        FunSDK.SysBindingAccount(userId, "", "", 0);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        Context context = iLoginPageView.getContext();
        if (context == null) {
            return 0;
        }

        // Checked before the generic error branch, so this code gets its own dismissal and toast
        // and skips the view's error hook.
        if ((message.arg1 == -213630)) {
            LoadingDialog.getInstance(context).dismiss();
            Toast.makeText(context, FunSDK.TS("EE_CLOUD_AUTHENTICATION_FAILURE"), Toast.LENGTH_LONG).show();
            return 0;
        }

        if (message.arg1 < 0) {
            // The view may claim the error by returning true; otherwise ErrorManager shows it.
            if (!iLoginPageView.onLoginErrorResult(message.arg1)) {
                ErrorManager.Instance().ShowError(message.what, message.arg1, msgContent.str, false);
            }
            return 0;
        }

        switch (message.what) {
            case 5000: // 登录获取设备列表
                dealWithLoginResult(msgContent.str, msgContent.pData);
                break;
            case 5126: { // AP模式下搜索到的设备
                SDBDeviceInfo data = new SDBDeviceInfo();
                // arg2 is the number of configs in pData, and only the first one's serial and type
                // are used. For example, arg2 = 2 builds two empty structs, fills both from pData,
                // then reads confnet[0].
                if (message.arg2 > 0) {
                    SDK_CONFIG_NET_COMMON_V2[] confnet = new SDK_CONFIG_NET_COMMON_V2[message.arg2];
                    for (int i = 0; i < message.arg2; i++) {
                        confnet[i] = new SDK_CONFIG_NET_COMMON_V2();
                    }

                    G.BytesToObj(confnet, msgContent.pData);
                    G.SetValue(data.st_0_Devmac, confnet[0].st_14_sSn);
                    data.st_7_nType = confnet[0].st_15_DeviceType;
                } else {
                    // With no config, the device is addressed by the fallback address and port
                    // 34567.
                    G.SetValue(data.st_0_Devmac, AP_IP + ":34567");
                }

                addApDevToLocal(data);
                break;
            }
            case 5004: { // 添加设备完成
                iLoginPageView.onTurnToMainActivity();
                break;
            }
            case 5060: { // 将返回的设备数据插入设备列表
                // Only a positive count is handled; zero leaves the screen as it is.
                if (message.arg1 > 0) {
                    Toast.makeText(context, FunSDK.TS("Local_Login_Alarm_Msg_Tip"),
                            Toast.LENGTH_LONG).show();
                    BaseActivity.clearCookies();
                    DataCenter.getInstance().insertData(msgContent.pData);
                    iLoginPageView.onTurnToMainActivity();
                    // The old database file is removed once its devices have been inserted into
                    // DataCenter.
                    deleteOldLocalDBData(context);
                }
                break;
            }
            case 8504: // 其它方式登录
                // The view receives the stored login type and decides how to continue.
                iLoginPageView.loginByOtherAccount(
                        DataCenter.getInstance().getLoginSType(context));
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Deletes on a separate thread and ignores the result, so the UI thread never waits on file
     * I/O.
     */
    private void deleteOldLocalDBData(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = CommonUtils.getMediaPath(context) + File.separator
                        + AP_LOCAL_DB_PATH;
                FileUtils.deleteFile(path);
            }
        }).start();
    }

    /**
     * Handles the device list reply. For an account login it saves credentials for the login kind,
     * loads the list, restarts push, syncs devices, stores the auto-login flag and last type, then
     * opens the main screen. For local login (type 2) it imports devices from the database file
     * instead.
     */
    private void dealWithLoginResult(String sTr, byte[] pBytes) {
        Context context = iLoginPageView.getContext();
        if (context == null) {
            return;
        }

        if (DataCenter.getInstance().isLoginByAccount(context)) {
            if (isLoginByOtherWay) {
                if (sTr == null) {
                    Toast.makeText(context, FunSDK.TS("Data_exception"),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Clears the saved account credentials; the third-party ones are stored below
                // under their own keys.
                PreferenceHelper.getInstance(context).putString(
                        "user_username", "");
                PreferenceHelper.getInstance(context).putString(
                        "user_password", "");
                // 解析以分号分隔的 key=value 内容
                String[] strings = sTr.split("\\;");
                String uaes = "";
                String paes = "";
                String name = "";
                String sysUserName = "";
                for (int i = 0; i < strings.length; i++) {
                    String value = strings[i];
                    if (value == null) {
                        continue;
                    }
                    if (value.contains("name")) {
                        name = value.substring(value.indexOf("=") + 1, value.length());
                    } else if (value.contains("uaes")) {
                        uaes = value.substring(value.indexOf("=") + 1, value.length());
                    } else if (value.contains("paes")) {
                        paes = value.substring(value.indexOf("=") + 1, value.length());
                    } else if (value.contains("sysUserName")) {
                        sysUserName = value.substring(value.indexOf("=") + 1, value.length());
                    }
                }
                IdrDefine.putName(context, uaes, "");

                PreferenceHelper.getInstance(context).putString("user_username_wechat", uaes);
                PreferenceHelper.getInstance(context).putString("user_password_wechat", paes);
                PreferenceHelper.getInstance(context).putString("nick_name", name);
                DataCenter.getInstance().setCurrentLoginUser(uaes);
                DataCenter.getInstance().setCurrentUserPassword(paes);
                // Saved unless sysUserName both equals uaes and is longer than 128 characters.
                if (!sysUserName.equals(uaes) || sysUserName.length() <= 128) {
                    PreferenceHelper.getInstance(context).putString("user_sys_username_wechat", sysUserName);
                }
            } else {
                IdrDefine.putName(context, userName, "");
                PreferenceHelper.getInstance(context).putString("user_username", userName);
                PreferenceHelper.getInstance(context).putString("user_password", passworld);

                // commit() writes synchronously, so this name and password pair is in Users before
                // the screen changes.
                spUserInfo.edit().putString(userName, passworld).commit();

                DataCenter.getInstance().setCurrentLoginUser(userName);
                DataCenter.getInstance().setCurrentUserPassword(passworld);
            }

            DataCenter.getInstance().updateData(pBytes);
            PushLinkManager.stopPushService(context);
            // Push is stopped and then started again after the current user has been set in
            // DataCenter above.
            PushLinkManager.startPushService(context, new Intent());
            DeviceListSync.syncDeviceList(context);
            PreferenceHelper.getInstance(context).putBoolean("user_is_auto_login",
                    iLoginPageView.isAutoLoginChecked());
            // loginByOtherAccount reads this key on the next start to restore the login type.
            PreferenceHelper.getInstance(context).putInt("last_login_type",
                    DataCenter.getInstance().getLoginSType(context));
            iLoginPageView.onTurnToMainActivity();
        } else if (DataCenter.getInstance().getLoginSType(context) == 2) {
            copyLocalDevList(context, pBytes);
        }
    }

    private void copyLocalDevList(Context context, byte[] data) {
        // 将本地登陆的数据库文件中的设备列表添加至设备列表
        String filePath = CommonUtils.getMediaPath(context) + File.separator
                + AP_LOCAL_DB_PATH;
        // Only when nothing was added (a count of 0 or less) does it load the reply's list and
        // open the main screen. A positive count returns without further action here.
        int addNum = FunSDK.SysAddDevByFile(userId, filePath, 0);
        if (addNum <= 0) {
            Toast.makeText(context, FunSDK.TS("Local_Login_Alarm_Msg_Tip"), Toast.LENGTH_LONG).show();
            BaseActivity.clearCookies();
            DataCenter.getInstance().updateData(data);
            iLoginPageView.onTurnToMainActivity();
        }
    }
}
