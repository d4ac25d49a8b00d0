/*
 * Drives sign-in for a login screen through the FunSDK native layer: it starts account, phone,
 * WeChat, Facebook, local and AP-mode logins and takes the SDK's replies in OnFunSDKResult,
 * branching on message.what. The constructor's init registers this object with FunSDK to obtain
 * handle and loads saved credentials; initLogin then reads the auto-login preferences, loads the
 * country list and starts the network check. Successful login replies go to handleLoginResult,
 * which stores credentials and calls view.onLoginDone. searchDevices picks AP search or local
 * login on a background thread, and the replies 5126 and 5150 fill deviceInfo before addDevice
 * registers it. thirdPartyLogin is shared state, set by the login entry points and read when
 * replies arrive.
 */
package app.login;

import app.account.PasswordCipher;
import app.account.PushLinkManager;
import app.account.NetworkHelper;

import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import error.ErrorReporter;

import common.PreferenceHelper;
import common.CommonUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.sydevia.activity.account.CountryFlagBean;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NET_COMMON_V2;
import com.mobile.base.BaseActivity;
import com.ui.controls.dialog.LoadingDialog;

import country.view.CountryFlagView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import app.util.WifiHelper;
import app.util.FileUtils2;
import app.util.DeviceListSync;
import app.util.FeatureSwitch;

import com.sydevia.manager.DeviceManager;

/**
 * 登录主导类
 */
public class LoginManager implements IFunSDKResult {
    /**
     * Account password used by the account branch of handleLoginResult; loaded from PasswordCipher
     * in init and replaced through setPassword.
     */
    public String password = "";
    /**
     * Chooses which branch handleLoginResult takes and whether a -604000 error clears the stored
     * WeChat credentials; the WeChat and Facebook logins set it, and phone and local logins clear
     * it.
     */
    public boolean thirdPartyLogin = false;
    public String username = "";
    public CountryFlagView view;
    public boolean rememberAutoLogin;
    public boolean autoLogin;
    public NetworkHelper networkChecker;
    public CountryFlagBean selectedCountry;
    public CountryCodeManager countryManager;
    public String[] savedAccounts;

    public WifiHelper wifiHelper;
    /**
     * 设备信息
     */
    public SDBDeviceInfo deviceInfo;

    /**
     * FunSDK id returned by GetId in init; passing it to later SDK calls is how their replies
     * reach OnFunSDKResult here.
     */
    public int handle;
    /**
     * Holds the searchDevices pipeline until its first accepted result disposes it.
     */
    public Disposable subscription;

    /**
     * Short credentials cut from the device's random-user reply in case 5150; they stay set
     * between replies.
     */
    public String randomUser;
    public String randomPassword;

    public LoginManager(CountryFlagView view) {
        this.view = view;
        init();
    }

    private void init() {
        final Context context = view.getContext();
        // With no context, every field set below keeps its default. Later calls that use
        // networkChecker, wifiHelper or handle depend on this init having run.
        if (context == null)
            return;
        networkChecker = new NetworkHelper(view.getContext());
        wifiHelper = networkChecker.getWifiHelper();
        // Registers this object as the listener for SDK results, starting from the field's default
        // of 0.
        handle = FunSDK.GetId(handle, this);
        savedAccounts = PasswordCipher.getInstance(context).getUserNames(context);
        password = PasswordCipher.getInstance(context).getPassword(context);
        username = PreferenceHelper.getInstance(context).getString("user_username", "");
    }

    public void loginFacebook(String id, String token) {
        // The reply arrives later as case 5000, by which time the flag below is set, so the
        // third-party branch of handleLoginResult is taken.
        FunSDK.SysGetDevListEx(handle, id, "fb_" + token, 4, 100);
        thirdPartyLogin = true;
    }

    /**
     * Make the SDK Init use the branch thread.
     */
    public void searchDevices() {
        final LoginManager loginManager = this;
        // initSdkAsync runs on a fresh thread and its emitted value is handled on the main thread,
        // where UI and SDK requests follow.
        this.subscription = Observable.create(loginManager::initSdkAsync)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    public void onInitResult(Integer value) {
                        // While the view reports loading flags the value is ignored and the
                        // subscription is left in place.
                        if (LoginManager.this.view.isLoadingFlags()) {
                            return;
                        }
                        // Disposing after the first handled value means only one initialization
                        // result is ever acted on.
                        if (LoginManager.this.subscription != null && !LoginManager.this.subscription.isDisposed()) {
                            LoginManager.this.subscription.dispose();
                            LoginManager.this.subscription = null;
                        }

                        // 0 is emitted by the AP branch of initSdkAsync, so a device search
                        // starts; 1 comes from the local branch, so the device list is requested
                        // with empty credentials.
                        if (value == 0) {
                            FunSDK.DevSearchDevice(LoginManager.this.handle, 0, 0);
                        } else if (value == 1) {
                            FunSDK.SysGetDevList(LoginManager.this.handle, "", "", 0);
                        }
                    }

                    @Override
                    public void accept(Integer o) {
                        onInitResult(o);
                    }
                }, throwable -> {
                    // Failure path of initSdkAsync; it dismisses the loading dialog that the local
                    // branch may have shown.
                    Context context = LoginManager.this.view.getContext();
                    if (context == null) return;
                    LoadingDialog.getInstance(context).dismiss();
                    Toast.makeText(context, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Returns true only when autoLogin is set, DeviceManager reports a WeChat login and a stored
     * WeChat username exists; the request is then sent with the stored WeChat password.
     */
    public boolean tryWechatAutoLogin() {
        Context context = view.getContext();
        if (context == null) return false;
        int preLoginType = PreferenceHelper.getInstance(context).getInt("last_login_type", 0);// 上次登录模式
        if (autoLogin) {
            if (DeviceManager.getInstance().isWechatLogin(context)) {
                String username = PreferenceHelper.getInstance(context)
                        .getString("user_username_wechat", "");// 微信用户名
                String password = PasswordCipher.getInstance(context).getWechatPassword(context);
                if (!StringUtils.isStringNULL(username)) {
                    thirdPartyLogin = true;
                    LoadingDialog.getInstance(context).show();
                    LoadingDialog.getInstance(context).setCancelable(false);
                    FunSDK.SysGetDevList(handle, username, CommonUtils.encodePassword(password), 0);
                    // Restores the login type saved by the last successful login, read above
                    // before any request.
                    DeviceManager.getInstance().setLoginType(preLoginType);
                    return true;
                }
            }
        }
        return false;
    }

    public void loginWechat(String openId) {
        FunSDK.SysGetDevListEx(handle, openId, "wx", 1, 0);
        thirdPartyLogin = true;
    }

    /**
     * Precondition: initLogin has run, since countryManager is only assigned there.
     */
    public void loginPhone(String aUsername, String aPassword) {
        Context context = view.getContext();
        if (context == null) return;
        String phoneNumber = aUsername;
        if (countryManager.isSupport()) {// 存在国家码
            // Example: with a selected country number 86 and a username matching its phone rule,
            // the account sent is "86:<username>" before normalizePhone; otherwise the bare
            // username is sent and no country number is recorded.
            if (selectedCountry != null && CommonUtils.matchesPhoneRule(aUsername, selectedCountry.getPhoneNumberRule())) {
                phoneNumber = String.format("%s:%s", selectedCountry.getCountryNum(), aUsername);
                DeviceManager.getInstance().setCountryNum(selectedCountry.getCountryNum());
            } else {
                DeviceManager.getInstance().setCountryNum(null);
            }
        } else {// 不存在国家码
            DeviceManager.getInstance().setCountryNum(null);
        }
        thirdPartyLogin = false;
        LoadingDialog.getInstance(context).show();
        LoadingDialog.getInstance(context).setCancelable(false);
        FunSDK.SysGetDevList(handle, BasicUtils.normalizePhone(phoneNumber), CommonUtils.encodePassword(aPassword), 0);
        // Phone logins are recorded as type 1, which handleLoginResult later saves as the last
        // login type.
        DeviceManager.getInstance().setLoginType(1);
    }

    public void setSelectedCountry(CountryFlagBean selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public String getPassword() {
        // Null maps to an empty string so callers can use the result directly.
        return password == null ? "" : password;
    }

    public String decryptPassword(String username) {
        // Looks up the stored password for one of the saved account names.
        return PasswordCipher.getInstance(view.getContext())
                .getAccountPassword(view.getContext(), username);
    }

    public String[] getSavedAccounts() {
        return savedAccounts;
    }

    public void setPassword(String password) {
        // The field and the stored account password are updated together so a later
        // handleLoginResult saves the same value.
        this.password = password;
        PasswordCipher.getInstance(view.getContext())
                .saveAccountPassword(view.getContext(), password);
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Initialize locale login parameters, Country List and Network State
     */
    public void initLogin() {
        final Context context = view.getContext();
        if (context == null) return;
        FunSDK.SysInitNet("", 0);

        rememberAutoLogin = PreferenceHelper.getInstance(context)
                .getBoolean("user_is_checked_auto_login", true);// 是否选中-自动登录
        autoLogin = PreferenceHelper.getInstance(context)
                .getBoolean("user_is_auto_login", false);
        countryManager = CountryCodeManager.getInstance(context);

        // 加载国家列表
        if (FeatureSwitch.isEnabled(context, "SUPPORT_GLOBAL_TEL")) {
            LoadingDialog.getInstance(context).setMessage(FunSDK.TS("TR_Initializing"));
            final LoginManager loginManager = this;
            countryManager.getSupportAeraCodeList((countryFlagBeans, defaultCountry)
                    -> loginManager.onCountriesLoaded(context, countryFlagBeans, defaultCountry));
        } else {
            view.setCountryFlags(null, null);
        }
        initNetwork();
    }

    /**
     * 初始化网络
     */
    public void initNetwork() {
        // Only a missing Wi-Fi connection produces feedback, a long toast suggesting another try.
        networkChecker.init(this.view.getContext(), new NetworkHelper.InitCallback() {
            @Override
            public void onResult(int count, boolean isConnectedWifi) {
                if (!isConnectedWifi) {
                    Toast.makeText(LoginManager.this.view.getContext(),
                            FunSDK.TS("TR_Have_No_Internet_Init_More_Time"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void bindAccount() {
        FunSDK.SysBindingAccount(handle, "", "", 0);
    }

    /**
     * Only when SysAddDevByFile returns zero or less does this finish login here, saving localData
     * and calling onLoginDone; a positive return does nothing further in this method.
     */
    public final void loginWithLocalDbFile(Context context, byte[] localData) {
        String filePath = CommonUtils.getMediaPath(context) + File.separator + "CSFile.db";
        if (FunSDK.SysAddDevByFile(handle, filePath, 0) <= 0) {
            Toast.makeText(context, FunSDK.TS("Local_Login_Alarm_Msg_Tip"), Toast.LENGTH_LONG).show();
            BaseActivity.clearCookies();
            DeviceManager.getInstance().saveLocalData(localData);
            this.view.onLoginDone();
        }
    }

    /**
     * Runs for reply 5000; a login counts as successful when DeviceManager reports the user logged
     * in, otherwise only local login type 2 falls back to the local database file.
     */
    public final void handleLoginResult(String response, byte[] localData) {
        Context context = view.getContext();
        if (context == null) return;
        if (DeviceManager.getInstance().isLoggedIn(context)) {// 登录成功
            if (thirdPartyLogin) {// 第三方登录
                if (response == null) {
                    Toast.makeText(context, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                    return;
                }
                PreferenceHelper.getInstance(context).putString("user_username", "");// 清空用户名
                PasswordCipher.getInstance(context).saveAccountPassword(context, "");// 清空密码
                // The third-party response is semicolon-separated key=value parts; the text after
                // the first "=" is the value, and a part with no "=" yields the whole part.
                String[] parts = response.split("\\;");

                String username = "";
                String password = "";
                String nickName = "";
                String sys_username = "";
                for (int i = 0; i < parts.length; i++) {
                    String tmp = parts[i];
                    if (tmp == null) {
                        continue;
                    }
                    // Order and case matter: contains is case-sensitive, so "sysUserName=..."
                    // holds "Name" but not "name" and reaches its own branch. Example:
                    // "name=Tom;uaes=u1;paes=p1" gives nickName Tom, username u1, password p1.
                    if (tmp.contains("name")) {
                        nickName = tmp.substring(tmp.indexOf("=") + 1, tmp.length());
                    } else if (tmp.contains("uaes")) {
                        username = tmp.substring(tmp.indexOf("=") + 1, tmp.length());
                    } else if (tmp.contains("paes")) {
                        password = tmp.substring(tmp.indexOf("=") + 1, tmp.length());
                    } else if (tmp.contains("sysUserName")) {
                        sys_username = tmp.substring(tmp.indexOf("=") + 1, tmp.length());
                    }
                }
                PasswordCipher.getInstance(context).saveUserPassword(context, username, "");// 记录新用户信息
                PreferenceHelper.getInstance(context).putString("user_username_wechat", username);// 记录用户名
                PasswordCipher.getInstance(context).saveWechatPassword(context, password);// 微信登录，保存用户密码
                PreferenceHelper.getInstance(context).putString("nick_name", nickName);// 记录昵称
                DeviceManager.getInstance().setUserName(username);// 记录当前用户名
                DeviceManager.getInstance().setPassword(password);// 记录密码
                // The system username is skipped only when it equals username and is longer than
                // 128 characters; any differing value, or one of 128 characters or fewer, is
                // stored.
                if (!sys_username.equals(username) || sys_username.length() <= 128) {
                    PreferenceHelper.getInstance(context).putString("user_sys_username_wechat", sys_username);// 微信返回的系统用户名
                }
            } else {// 账号登录
                // Account logins save the username and password fields, not the response, which is
                // unused on this branch.
                PasswordCipher.getInstance(context).saveUserPassword(context, username, "");// 记录新用户信息
                PreferenceHelper.getInstance(context).putString("user_username", username);// 记录用户名
                PasswordCipher.getInstance(context).saveAccountPassword(context, password);// 保存用户密码
                PasswordCipher.getInstance(context).saveUserPassword(context, username, password);// 保存用户名和密码
                DeviceManager.getInstance().setUserName(username);// 记录当前用户名
                DeviceManager.getInstance().setPassword(password);
            }
            DeviceManager.getInstance().saveLocalData(localData);// 记录返回的设备信息

            // 重启推送服务
            PushLinkManager.stopPushService(context);
            PushLinkManager.startPushService(context, new Intent());

            //同步设备列表
            DeviceListSync.syncDeviceList(context);

            // 自动登录设置
            PreferenceHelper.getInstance(context).putBoolean("user_is_auto_login", view.isFlagListEmpty());

            // Saved so tryWechatAutoLogin can restore the same login type next time.
            PreferenceHelper.getInstance(context).putInt("last_login_type", DeviceManager.getInstance().getLoginType(context));// 记录当前登录模式

            this.view.onLoginDone();
        } else {
            if (DeviceManager.getInstance().getLoginType(context) == 2)// 本地登录
                loginWithLocalDbFile(context, localData);
        }
    }

    public final void cleanLocalDbAsync(Context context) {
        // Deletes CSFile.db, the same path used by loginWithLocalDbFile and initSdkAsync, off the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = CommonUtils.getMediaPath(context) + File.separator + "CSFile.db";
                FileUtils2.deleteFile(filePath);
            }
        }).start();
    }

    /**
     * FunSDK 事件处理
     */
    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // Every path returns 0; negative arg1 values are errors and are handled before the switch
        // on what.
        final Context context = this.view.getContext();
        if (context == null) return 0;
        // This authentication failure code is checked before all others and ends handling without
        // reporting.
        if (message.arg1 == -213630) {
            LoadingDialog.getInstance(context).dismiss();
            Toast.makeText(context, FunSDK.TS("EE_CLOUD_AUTHENTICATION_FAILURE"), Toast.LENGTH_LONG)
                    .show();
            return 0;
        }

        if (message.arg1 < 0) {
            // A failed random-user request still registers the device found in 5126, falling back
            // to admin with an empty password.
            if (message.what == 5150) {
                BasicUtils.setValue(deviceInfo.st_4_loginName, "admin");
                FunSDK.DevSetLocalPwd(deviceInfo.getSN(), "admin", "");
                addDevice(deviceInfo);
            } else if (message.arg1 == -604000 && thirdPartyLogin) {
                DeviceManager.getInstance().setLoginType(0);// 微信登录失败，登录模式要改回默认
                PreferenceHelper.getInstance(context).putString("user_username_wechat", "");// 清掉记录的信息
                PasswordCipher.getInstance(context).saveWechatPassword(context, "");
                Toast.makeText(context, FunSDK.TS("XM_LOGIN_ACCOUNT_INVALID_OR_TOKEN_DISABLED"), Toast.LENGTH_SHORT).show();
            }
            // Errors are reported unless the view has a flag selected for this error code.
            if (!this.view.isFlagSelected(message.arg1))
                ErrorReporter.getInstance().showError(message.what, message.arg1, msgContent.str, false);// 上报错误信息
            return 0;
        }
        switch (message.what) {
            case 5000: {
                handleLoginResult(msgContent.str, msgContent.pData);
                break;
            }
            case 5004: {
                this.view.onLoginDone();
                break;
            }
            // Device reply to the GetRandomUser request sent in case 5126; deviceInfo must already
            // hold that device.
            case 5150: {// 获取随机用户名密码
                try {
                    String json = BasicUtils.getCharEncode(msgContent.pData);
                    if (!CommonUtils.isEmpty(json)) {
                        com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                        if (object != null) {
                            com.alibaba.fastjson.JSONObject randomuser_object = object.getJSONObject("GetRandomUser");
                            if (randomuser_object != null) {
                                String info = randomuser_object.getString("Info");
                                if (!CommonUtils.isEmpty(info)) {
                                    String user = FunSDK.DecDevRandomUserInfo(deviceInfo.getSN(), info);
                                    if (!CommonUtils.isEmpty(user)) {
                                        // The decoded text needs at least three colon-separated
                                        // parts. Example: "x:abcdefg:1234567890" gives user "abcd"
                                        // and password "123456"; shorter parts make substring
                                        // throw, which the catch below turns into the admin
                                        // fallback.
                                        String[] array = user.split(":");
                                        if (array.length >= 3) {
                                            this.randomUser = array[1].substring(0, 4);
                                            this.randomPassword = array[2].substring(0, 6);
                                        }
                                        if (!TextUtils.isEmpty(randomUser) && !TextUtils.isEmpty(randomPassword)) {
                                            BasicUtils.setValue(deviceInfo.st_4_loginName, randomUser);// 用户名
                                            BasicUtils.setValue(deviceInfo.st_5_loginPsw, randomPassword);// 密码
                                            FunSDK.DevSetLocalPwd(deviceInfo.getSN(), randomUser, CommonUtils.encodePassword(randomPassword));
                                        } else {
                                            BasicUtils.setValue(deviceInfo.st_4_loginName, "admin");
                                            FunSDK.DevSetLocalPwd(deviceInfo.getSN(), "admin", "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BasicUtils.setValue(deviceInfo.st_4_loginName, "admin");
                    FunSDK.DevSetLocalPwd(deviceInfo.getSN(), "admin", "");
                }
                // Reached whether or not credentials were parsed, so the device is always added
                // after this reply.
                addDevice(deviceInfo);
                break;
            }
            case 5126: // 搜索设备
                deviceInfo = new SDBDeviceInfo();
                // arg2 is the number of devices found; pData is copied into that many structs and
                // only the first one's serial and type are used.
                if (message.arg2 > 0) {
                    SDK_CONFIG_NET_COMMON_V2[] result = new SDK_CONFIG_NET_COMMON_V2[message.arg2];
                    for (int i = 0; i < message.arg2; i++) {
                        result[i] = new SDK_CONFIG_NET_COMMON_V2();
                    }
                    BasicUtils.copyFromBytes(result, msgContent.pData);
                    BasicUtils.setString(deviceInfo.st_0_Devmac, result[0].st_14_sSn);
                    deviceInfo.st_7_nType = result[0].st_15_DeviceType;// 设备类型

                    // Returning here defers addDevice until the random-user reply arrives as case
                    // 5150.
                    FunSDK.DevConfigJsonNotLogin(handle, deviceInfo.getSN(), "GetRandomUser", null, 0x67c, -1, 0, 8000, 0);
                    return 0;
                } else {
                    // With no device found, a default address and the admin user are registered.
                    BasicUtils.setValue(deviceInfo.st_0_Devmac, "192.168.10.1:34567");//设备默认连接IP
                    BasicUtils.setValue(deviceInfo.st_4_loginName, "admin");
                    addDevice(deviceInfo);
                }
                break;
            case 5060:// 本地设备配置加载成功
                // A positive result finishes login with the returned data, then deletes the local
                // database file in the background.
                if (message.arg1 > 0) {
                    Toast.makeText(context, FunSDK.TS("Local_Login_Alarm_Msg_Tip"), Toast.LENGTH_LONG).show();
                    BaseActivity.clearCookies();
                    DeviceManager.getInstance().saveLocalData(msgContent.pData);
                    this.view.onLoginDone();
                    cleanLocalDbAsync(context);
                }
                break;
            case 8504:
                // Selects the view flag matching the current login type.
                this.view.selectFlag(DeviceManager.getInstance().getLoginType(context));// 按登录模式选中
                break;
        }
        return 0;
    }

    public final void addDevice(SDBDeviceInfo deviceInfo) {
        // The device is named after the current Wi-Fi SSID, added to DeviceManager and then sent
        // to the SDK; a null device just ends login.
        if (deviceInfo != null) {
            BasicUtils.setValue(deviceInfo.st_1_Devname, wifiHelper.getSsid());
            DeviceManager.getInstance().addDevice(deviceInfo);
            FunSDK.SysAddDevice(handle, BasicUtils.toDeviceString(deviceInfo), "", "", 0);
        } else {
            this.view.onLoginDone();
        }
    }

    public boolean isRememberPwd() {
        // Defaults to true when the preference was never written.
        return PreferenceHelper.getInstance(this.view.getContext())
                .getBoolean("user_is_remember_pwd", true);
    }

    public boolean isRememberAutoLogin() {
        return rememberAutoLogin;
    }

    public void setRememberAutoLogin(boolean rememberAutoLogin) {
        this.rememberAutoLogin = rememberAutoLogin;
        // The field and the stored preference are kept in step.
        PreferenceHelper.getInstance(this.view.getContext())
                .putBoolean("user_is_checked_auto_login", rememberAutoLogin);
    }

    public void setUsername(String aUsername) {
        this.username = aUsername;
        // Stored under the same key that init reads and handleLoginResult writes.
        PreferenceHelper.getInstance(this.view.getContext())
                .putString("user_username", aUsername);
    }

    public boolean isCountryReady() {
        // False until initLogin has assigned countryManager.
        return countryManager != null && countryManager.isSupport();
    }

    public String getDeviceName() {
        return wifiHelper.getSsid();
    }

    public boolean isApMode() {
        // Same readiness test that sends initSdkAsync down the AP branch.
        return networkChecker.isReady();
    }

    public final void onCountriesLoaded(Context context, List countryFlagBeans, CountryFlagBean defaultCountry) {
        LoadingDialog.getInstance(context).dismiss();
        this.view.setCountryFlags(countryFlagBeans, defaultCountry);
        // The default country becomes the selection used by loginPhone until setSelectedCountry
        // replaces it.
        this.selectedCountry = defaultCountry;
    }

    /**
     * Runs on the thread chosen by searchDevices and emits exactly one value, 0 for AP mode or 1
     * for local mode, or an error.
     */
    public final void initSdkAsync(ObservableEmitter<Integer> emitter) {
        try {
            String filePath = CommonUtils.getMediaPath(this.view.getContext()) + File.separator + "CSFile.db";

            // AP mode clears cookies, push, the device list and login state and records type 3
            // before initializing the SDK from the database file.
            if (this.networkChecker.isReady()) {//SoftAp
                BaseActivity.clearCookies();
                PushLinkManager.stopPushService(this.view.getContext());
                DeviceManager.getInstance().setLoginType(3);
                DeviceManager.getInstance().clear();
                FunSDK.SysInitAsAPModle(filePath);
                emitter.onNext(0);
            } else {//Local Device
                // Local mode records type 2 under a fixed local user name, so a failed 5000 reply
                // falls back to the local database file.
                thirdPartyLogin = false;
                DeviceManager.getInstance().setLoginType(2);
                DeviceManager.getInstance().setUserName("local_login_user");
                // The dialog must be shown on the main thread because this method runs on a
                // background thread.
                AndroidSchedulers.mainThread().scheduleDirect(() -> LoadingDialog.getInstance(this.view.getContext()).show());
                PushLinkManager.stopPushService(this.view.getContext());
                FunSDK.SysInitLocal(filePath);
                emitter.onNext(1);
            }
        } catch (Exception e) {
            // Any failure goes to the subscriber's error handler, which dismisses the dialog and
            // shows a data-exception toast.
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
