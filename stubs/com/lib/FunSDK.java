// Stand-in for the camera device SDK and its account cloud (com.lib.FunSDK, native in the
// original). It contacts no server and no device: accounts, device lists, each device's configs,
// passwords and abilities live in memory, and every call is answered by posting a Message
// (what = EUIMSG id, arg1 = result, >= 0 ok / negative error, obj = MsgContent) on the main
// looper to the IFunSDKResult registered for the caller's user id. Media calls render nothing.
package com.lib;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.basic.G;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.H264_DVR_TIME;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_SearchByTime;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.vendorhttp.VendorServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FunSDK {
    private static final String TAG = "FunSDK";

    // Result codes (arg1). The first ones are codes that the app's handlers test for.
    static final int ERR_ACCOUNT = -604000;          // unknown account or wrong account password
    static final int ERR_DEV_EXISTS = -604101;       // device already in the list
    static final int ERR_DEV_UNKNOWN = -604118;      // device not in the list
    static final int ERR_DEV_PASSWORD = -11301;      // wrong device password
    static final int ERR_CONFIG_NONE = -11406;       // the device holds no such config
    static final int ERR_NO_RECORD = -400010;        // no recording found
    static final int ERR_WX_ALARM_OFF = -604600;     // WeChat alarm push not opened
    static final int ERR_NOT_BOUGHT = -900001;       // cloud storage / cloud service not bought
    static final int ERR_NO_SERVER = -900002;        // needs a server the stand-in does not have
    static final int ERR_NO_MEDIA = -900003;         // no picture or video was received
    static final int ERR_CODE = -900004;             // wrong or missing verification code
    static final int ERR_USER_EXISTS = -900005;      // account name, phone or e-mail taken
    static final int ERR_NOT_LOGGED_IN = -900006;    // no account logged in
    static final int ERR_NO_FIRMWARE = -900007;      // the device takes no firmware upgrade
    static final int ERR_CODE_SENT = -604302;        // a verification code was sent; send it back
    static final int ERR_WX_UNBOUND = -604034;       // WeChat identity not bound to an account
    static final int ERR_FB_UNBOUND = -604042;       // Facebook identity not bound to an account
    static final int ERR_OTHER_UNBOUND = -604044;    // another third-party identity not bound
    static final int ERR_NOT_MASTER = -900010;       // only the device's master account may do this
    static final int ERR_DEV_OFFLINE = -900011;      // no device answers for the listed serial (off line)

    private static final int ATTR_LOGIN_USER_ID = 12;

    private static final Map<Integer, IFunSDKResult> users = new HashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static Handler mainHandler;

    private static final class Account {
        String name;
        String password;
        String email = "";
        String phone = "";
        final String userId = UUID.randomUUID().toString().replace("-", "");
        long passUpdateTime = System.currentTimeMillis() / 1000;
        final Map<String, SDBDeviceInfo> devices = new LinkedHashMap<>();
    }

    private static final class Device {
        String user = "admin";
        String pwdDigest;
        String masterId;
        boolean wxAlarm;
        boolean online = true;
        /** The type of a device that a test or the start made; -1 for one placed near the phone (NearbyDevices knows it). */
        int type = -1;
        final Map<String, byte[]> configs = DeviceDefaults.started();
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Device> devices = new HashMap<>();
    /** Device user and password that the app keeps for each device id. */
    private static final Map<String, String[]> localLogins = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Boolean> verified = new HashMap<>();
    /** The device list of local / AP mode, where no account is used. */
    private static final Account localAccount = new Account();
    private static Account current;
    private static boolean localMode;
    private static final Map<Integer, String> strAttrs = new HashMap<>();
    private static final Map<Integer, Integer> intAttrs = new HashMap<>();
    private static final Map<Integer, Map<Integer, Integer>> playerAttrs = new HashMap<>();
    private static final Map<String, Object> settings = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- replies

    public static synchronized int RegUser(IFunSDKResult result) {
        int id = nextId.getAndIncrement();
        users.put(id, result);
        return id;
    }

    /** Returns id while it is registered, else registers result under a new id. */
    public static synchronized int GetId(int id, IFunSDKResult result) {
        return users.containsKey(id) ? id : RegUser(result);
    }

    public static synchronized void UnRegUser(int id) {
        users.remove(id);
    }

    /** Posts a reply to the handler registered for user; also used by the other stand-in classes. */
    public static void post(int user, int what, int arg1, int arg2, int seq, String str, byte[] data, int arg3, int sender) {
        final MsgContent content = new MsgContent();
        content.sender = sender;
        content.seq = seq;
        content.str = str;
        content.pData = data;
        content.arg3 = arg3;
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = content;
        synchronized (FunSDK.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(() -> {
            IFunSDKResult target;
            synchronized (FunSDK.class) {
                target = users.get(user);
            }
            if (target != null) {
                target.OnFunSDKResult(msg, content);
            }
        });
    }

    private static void reply(int user, int what, int arg1, int seq, String str) {
        post(user, what, arg1, 0, seq, str, null, 0, user);
    }

    private static void reply(int user, int what, int arg1, int seq, String str, byte[] data) {
        post(user, what, arg1, 0, seq, str, data, 0, user);
    }

    private static byte[] utf8(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- set-up and attributes

    public static String TS(String key) {
        return key;
    }

    public static int Init(int flag, byte[] param) {
        settings.put("Init", param);
        return 0;
    }

    public static void UnInit(int flag) {
        settings.remove("Init");
    }

    public static void SetApplication(Object application) {
        settings.put("Application", application);
    }

    public static void InitLanguage(AssetManager assets, String path) {
        settings.put("Language", path);
    }

    /** With the file flag (2), the stand-in writes its log to file, an entry per ">>" line. */
    public static void LogInit(int user, String server, int port, String file, int flags) {
        settings.put("Log", (flags & 2) != 0 ? file : null);
        log("log to " + file + ", server " + server + ":" + port);
    }

    private static void log(String line) {
        Log.i(TAG, line);
        Object file = settings.get("Log");
        if (file == null) {
            return;
        }
        try (java.io.Writer out = new java.io.FileWriter(file.toString(), true)) {
            out.write(">> " + new java.util.Date() + "\n" + line + "\n");
        } catch (java.io.IOException e) {
            Log.w(TAG, "log file " + file + ": " + e);
        }
    }

    public static void SetP2PRegionalScope(int scope) {
        settings.put("P2PRegionalScope", scope);
    }

    public static void SetP2PDataEncryptEnable(int enable) {
        settings.put("P2PDataEncrypt", enable);
    }

    public static int XMCloundPlatformInit(String uuid, String key, String secret, int moveCard) {
        settings.put("CloudPlatform", uuid);
        return 0;
    }

    public static void SysSetServerIPPort(String name, String host, int port) {
        settings.put(name, host + ":" + port);
    }

    /** Network (account) mode. No server is contacted; the address is only recorded. */
    public static synchronized int SysInitNet(String server, int port) {
        settings.put("Server", server + ":" + port);
        localMode = false;
        return 0;
    }

    public static synchronized int SysInitLocal(String path) {
        settings.put("LocalDb", path);
        localMode = true;
        return 0;
    }

    public static synchronized int SysInitAsAPModle(String path) {
        return SysInitLocal(path);
    }

    public static void MyInitNetSDK() {
        settings.put("NetSDK", true);
    }

    public static void MyUnInitNetSDK() {
        settings.put("NetSDK", false);
    }

    public static void MyUnInitNetSDK(String caller) {
        MyUnInitNetSDK();
    }

    public static synchronized void SetFunStrAttr(int attr, String value) {
        strAttrs.put(attr, value);
    }

    public static synchronized String GetFunStrAttr(int attr) {
        if (attr == ATTR_LOGIN_USER_ID) {
            return current == null ? "" : current.userId;
        }
        String value = strAttrs.get(attr);
        return value == null ? "" : value;
    }

    public static synchronized void SetFunIntAttr(int attr, int value) {
        intAttrs.put(attr, value);
    }

    /** Attributes of a player handle (or of a user id). */
    public static synchronized int SetIntAttr(int handle, int attr, int value) {
        playerAttrs.computeIfAbsent(handle, h -> new HashMap<>()).put(attr, value);
        return 0;
    }

    public static synchronized int GetIntAttr(int handle, int attr) {
        Map<Integer, Integer> attrs = playerAttrs.get(handle);
        Integer value = attrs == null ? null : attrs.get(attr);
        return value == null ? 0 : value;
    }

    /** Binary attributes of a player: nothing was decoded, so the buffer is left zeroed. */
    public static int GetAttr(int handle, int attr, byte[] out) {
        return -1;
    }

    // ---------------------------------------------------------------- accounts

    /** "86:13800000000" (URL-encoded or not) and "13800000000" name the same phone. */
    private static String plain(String s) {
        if (s == null) {
            return "";
        }
        try {
            s = URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // keep as given
        }
        s = s.trim();
        int colon = s.lastIndexOf(':');
        return colon >= 0 && !s.contains("@") ? s.substring(colon + 1) : s;
    }

    private static Account find(String who) {
        String key = plain(who);
        if (key.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.name.equals(key) || a.email.equalsIgnoreCase(key) || a.phone.equals(key)) {
                return a;
            }
        }
        return null;
    }

    /** The device list in use: the logged-in account's, or the local one in local / AP mode. */
    private static Account owner() {
        return localMode ? localAccount : current;
    }

    private static void sendCode(String target) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(plain(target), code);
        verified.remove(plain(target));
        // There is no SMS or mail service; the code goes to the log.
        log("verification code for " + plain(target) + ": " + code);
    }

    private static boolean checkCode(String target, String code) {
        String sent = codes.get(plain(target));
        boolean ok = sent != null && sent.equals(code == null ? "" : code.trim());
        if (ok) {
            codes.remove(plain(target));
            verified.put(plain(target), true);
        }
        return ok;
    }

    private static byte[] devListBytes(Account account) {
        List<byte[]> parts = new ArrayList<>();
        int size = 0;
        for (SDBDeviceInfo info : account.devices.values()) {
            info.isOnline = online(info.getSN());
            byte[] b = G.ObjToBytes(info);
            parts.add(b);
            size += b.length;
        }
        byte[] all = new byte[size];
        int pos = 0;
        for (byte[] b : parts) {
            System.arraycopy(b, 0, all, pos, b.length);
            pos += b.length;
        }
        return all;
    }

    /** Logs in (or, in local mode, opens the local list) and answers with the device list. */
    public static synchronized int SysGetDevList(int user, String name, String password, int seq) {
        Account a = localMode ? localAccount : find(name);
        if (!localMode && (a == null || !a.password.equals(password))) {
            reply(user, EUIMSG.SYS_GET_DEV_LIST, ERR_ACCOUNT, seq, null);
            return 0;
        }
        if (!localMode) {
            current = a;
        }
        post(user, EUIMSG.SYS_GET_DEV_LIST, 0, a.devices.size(), seq, a.name, devListBytes(a), 0, user);
        return 0;
    }

    /** Third-party identities ("wx:" or "fb:" + id) and the name of the account each is bound to. */
    private static final Map<String, String> thirdParty = new HashMap<>();
    /** The last third-party identity that logged in unbound; SysBindingAccount binds it. */
    private static String unbound;

    /**
     * Login with a WeChat (type 1) or Facebook (type 4) identity. A bound one logs in to its
     * account and answers "name=;uaes=;paes=;sysUserName=" with the account's name and password;
     * an unbound one answers that it must be bound first.
     */
    public static synchronized int SysGetDevListEx(int user, String id, String token, int type, int seq) {
        String key = (type == 4 ? "fb:" : "wx:") + id;
        Account a = accounts.get(thirdParty.get(key));
        if (a == null) {
            unbound = key;
            reply(user, EUIMSG.SYS_GET_DEV_LIST, type == 4 ? ERR_FB_UNBOUND : type == 1 ? ERR_WX_UNBOUND : ERR_OTHER_UNBOUND, seq, null);
            return 0;
        }
        current = a;
        localMode = false;
        String reply = "name=" + id + ";uaes=" + a.name + ";paes=" + a.password + ";sysUserName=" + a.name;
        post(user, EUIMSG.SYS_GET_DEV_LIST, 0, a.devices.size(), seq, reply, devListBytes(a), 0, user);
        return 0;
    }

    /**
     * Binds the unbound identity to the account name/password, or, with no name, to a new account
     * of its own ("wx_Android_" or "fb_Android_" + id).
     */
    public static synchronized int SysBindingAccount(int user, String name, String password, int seq) {
        Account a = null;
        if (unbound != null && (name == null || name.isEmpty())) {
            a = new Account();
            a.name = (unbound.startsWith("fb:") ? "fb_Android_" : "wx_Android_") + unbound.substring(3);
            a.password = UUID.randomUUID().toString().substring(0, 12);
            accounts.put(a.name, a);
        } else if (unbound != null) {
            a = find(name);
            a = a != null && a.password.equals(password) ? a : null;
        }
        if (a != null) {
            thirdParty.put(unbound, a.name);
            unbound = null;
        }
        reply(user, EUIMSG.SYS_BINDING_ACCOUNT, a == null ? ERR_ACCOUNT : 0, seq, null);
        return 0;
    }

    public static synchronized int SysGetCurrentUserDevList(int user, int seq) {
        Account a = owner();
        if (a == null) {
            reply(user, EUIMSG.SYS_GET_CURRENT_USER_DEV_LIST, ERR_NOT_LOGGED_IN, seq, null);
        } else {
            post(user, EUIMSG.SYS_GET_CURRENT_USER_DEV_LIST, 0, a.devices.size(), seq, a.name, devListBytes(a), 0, user);
        }
        return 0;
    }

    /** Reads a device list saved by the original SDK's local mode; the stand-in has none. */
    public static int SysAddDevByFile(int user, String path, int seq) {
        return 0;
    }

    public static synchronized void SysLogout(int user, int seq) {
        current = null;
    }

    public static void XMVideoLogout(int user, int seq) {
    }

    public static synchronized int SysCheckUserRegiste(int user, String name, int seq) {
        reply(user, EUIMSG.SYS_CHECK_USER_REGISTERED, find(name) == null ? 0 : ERR_USER_EXISTS, seq, name);
        return 0;
    }

    private static int register(String name, String password, String code, String target, boolean email) {
        if (find(name) != null || find(target) != null) {
            return ERR_USER_EXISTS;
        }
        if (!checkCode(target, code)) {
            return ERR_CODE;
        }
        Account a = new Account();
        a.name = plain(name);
        a.password = password == null ? "" : password;
        if (email) {
            a.email = plain(target);
        } else {
            a.phone = plain(target);
        }
        accounts.put(a.name, a);
        return 0;
    }

    public static synchronized int SysRegUserToXM(int user, String name, String password, String code, String phone, int seq) {
        reply(user, EUIMSG.SYS_REGISTER_BY_PHONE, register(name, password, code, phone, false), seq, name);
        return 0;
    }

    public static synchronized int SysRegisteByEmail(int user, String name, String password, String email, String code, int seq) {
        reply(user, EUIMSG.SYS_REGISTER_BY_EMAIL, register(name, password, code, email, true), seq, name);
        return 0;
    }

    public static synchronized int SysSendEmailCode(int user, String email, int seq) {
        int ret = find(email) != null ? ERR_USER_EXISTS : 0;
        if (ret == 0) {
            sendCode(email);
        }
        reply(user, EUIMSG.SYS_REGISTER_SEND_EMAIL_CODE, ret, seq, email);
        return 0;
    }

    /** Sends a code to a phone: "re" to register, "fp" for a forgotten password, "bin" to bind. */
    public static synchronized int SysSendGlobalPhoneCode(int user, String phone, String type, int seq) {
        Account a = find(phone);
        int ret = 0;
        if ("fp".equals(type) && a == null) {
            ret = ERR_ACCOUNT;
        } else if (!"fp".equals(type) && a != null) {
            ret = ERR_USER_EXISTS;
        } else {
            sendCode(phone);
        }
        reply(user, EUIMSG.SYS_SEND_GLOBAL_PHONE_CODE, ret, seq, phone, a == null ? null : utf8(a.name));
        return 0;
    }

    private static void sendResetCode(int user, int what, String target, int seq) {
        Account a = find(target);
        if (a == null) {
            reply(user, what, ERR_ACCOUNT, seq, null);
            return;
        }
        sendCode(target);
        reply(user, what, 0, seq, a.name);
    }

    private static void checkResetCode(int user, int what, String target, String code, int seq) {
        Account a = find(target);
        if (a == null || !checkCode(target, code)) {
            reply(user, what, a == null ? ERR_ACCOUNT : ERR_CODE, seq, null);
            return;
        }
        try {
            JSONObject token = new JSONObject().put("data", code).put("username", a.name);
            reply(user, what, 0, seq, new JSONObject().put("data", token).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetPassword(int user, int what, String target, String password, int seq) {
        Account a = find(target);
        int ret = a == null ? ERR_ACCOUNT : verified.remove(plain(target)) == null ? ERR_CODE : 0;
        if (ret == 0) {
            a.password = password;
            a.passUpdateTime = System.currentTimeMillis() / 1000;
        }
        reply(user, what, ret, seq, a == null ? null : a.name);
    }

    public static synchronized int SysForgetPwdXM(int user, String phone, int seq) {
        sendResetCode(user, EUIMSG.SYS_FORGET_PWD_SEND_CODE, phone, seq);
        return 0;
    }

    public static synchronized int CheckResetCodeXM(int user, String phone, String code, int seq) {
        checkResetCode(user, EUIMSG.SYS_FORGET_PWD_CHECK_CODE, phone, code, seq);
        return 0;
    }

    public static synchronized int ResetPwdXM(int user, String phone, String password, int seq) {
        resetPassword(user, EUIMSG.SYS_RESET_PWD, phone, password, seq);
        return 0;
    }

    public static synchronized int SysSendCodeForEmail(int user, String email, int seq) {
        sendResetCode(user, EUIMSG.SYS_FORGET_PWD_SEND_EMAIL_CODE, email, seq);
        return 0;
    }

    public static synchronized int SysCheckCodeForEmail(int user, String email, String code, int seq) {
        checkResetCode(user, EUIMSG.SYS_FORGET_PWD_CHECK_EMAIL_CODE, email, code, seq);
        return 0;
    }

    public static synchronized int SysChangePwdByEmail(int user, String email, String password, int seq) {
        resetPassword(user, EUIMSG.SYS_RESET_PWD_BY_EMAIL, email, password, seq);
        return 0;
    }

    public static synchronized int SysEditPwdXM(int user, String name, String oldPassword, String newPassword, int seq) {
        Account a = find(name);
        int ret = a == null || !a.password.equals(oldPassword) ? ERR_ACCOUNT : 0;
        if (ret == 0) {
            a.password = newPassword;
            a.passUpdateTime = System.currentTimeMillis() / 1000;
        }
        reply(user, EUIMSG.SYS_EDIT_PWD, ret, seq, name);
        return 0;
    }

    public static synchronized int SysModifyUserName(int user, String name, int seq) {
        int ret = current == null ? ERR_NOT_LOGGED_IN : find(name) != null ? ERR_USER_EXISTS : 0;
        if (ret == 0) {
            accounts.remove(current.name);
            current.name = plain(name);
            accounts.put(current.name, current);
        }
        reply(user, EUIMSG.SYS_MODIFY_USER_NAME, ret, seq, name);
        return 0;
    }

    /** Deletes the logged-in account; a non-empty password must be the account's. */
    /**
     * Without a code, sends one to the account's e-mail (or phone) and answers ERR_CODE_SENT with
     * where it went; with the right code, deletes the account and its device list.
     */
    public static synchronized int SysCancellationAccount(int user, String code, int seq) {
        if (current == null) {
            reply(user, EUIMSG.SYS_CANCEL_ACCOUNT, ERR_NOT_LOGGED_IN, seq, null);
            return 0;
        }
        String target = current.email.isEmpty() ? current.phone : current.email;
        if (code == null || code.isEmpty()) {
            sendCode(target);
            reply(user, EUIMSG.SYS_CANCEL_ACCOUNT, ERR_CODE_SENT, seq, target);
            return 0;
        }
        int ret = checkCode(target, code) ? 0 : ERR_CODE;
        if (ret == 0) {
            accounts.remove(current.name);
            current.devices.clear();
            current = null;
        }
        reply(user, EUIMSG.SYS_CANCEL_ACCOUNT, ret, seq, null);
        return 0;
    }

    public static synchronized int SysGetUerInfo(int user, String name, String password, int seq) {
        Account a = find(name);
        if (a == null || !a.password.equals(password)) {
            reply(user, EUIMSG.SYS_GET_USER_INFO, ERR_ACCOUNT, seq, null);
            return 0;
        }
        try {
            JSONObject data = new JSONObject()
                    .put("userId", a.userId)
                    .put("username", a.name)
                    .put("mobile_phone", a.phone)
                    .put("email", a.email)
                    .put("passUpdateTime", a.passUpdateTime)
                    .put("needBindPhone", a.phone.isEmpty())
                    .put("needBindEmail", a.email.isEmpty())
                    .put("authorizes", new JSONObject());
            reply(user, EUIMSG.SYS_GET_USER_INFO, 0, seq, new JSONObject().put("code", 2000).put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /** The account that a binding names; a third-party login keeps no name, and then it is the logged-in one. */
    private static Account binding(String name) {
        return plain(name).isEmpty() ? current : find(name);
    }

    private static void sendBindingCode(int user, int what, String target, String name, int seq) {
        Account a = binding(name);
        int ret = a == null ? ERR_ACCOUNT : find(target) != null ? ERR_USER_EXISTS : 0;
        if (ret == 0) {
            sendCode(target);
        }
        reply(user, what, ret, seq, target, utf8(name));
    }

    private static void bind(int user, int what, String name, String target, String code, boolean email, int seq) {
        Account a = binding(name);
        int ret = a == null ? ERR_ACCOUNT : find(target) != null ? ERR_USER_EXISTS : !checkCode(target, code) ? ERR_CODE : 0;
        if (ret == 0) {
            verified.remove(plain(target));
            if (email) {
                a.email = plain(target);
            } else {
                a.phone = plain(target);
            }
        }
        reply(user, what, ret, seq, target);
    }

    public static synchronized int SysSendBindingPhoneCode(int user, String phone, String name, String token, int seq) {
        sendBindingCode(user, EUIMSG.SYS_SEND_BINDING_PHONE_CODE, phone, name, seq);
        return 0;
    }

    public static synchronized int SysSendBindingEmailCode(int user, String email, String name, String token, int seq) {
        sendBindingCode(user, EUIMSG.SYS_SEND_BINDING_EMAIL_CODE, email, name, seq);
        return 0;
    }

    public static synchronized int SysBindingPhone(int user, String name, String token, String phone, String code, int seq) {
        bind(user, EUIMSG.SYS_BINDING_PHONE, name, phone, code, false, seq);
        return 0;
    }

    public static synchronized int SysBindingEmail(int user, String name, String token, String email, String code, int seq) {
        bind(user, EUIMSG.SYS_BINDING_EMAIL, name, email, code, true, seq);
        return 0;
    }

    /** The list of countries with phone login comes from a server. */
    public static int SysGetPhoneSupportAreaCode(int user, int seq) {
        reply(user, EUIMSG.SYS_GET_PHONE_AREA_CODES, ERR_NO_SERVER, seq, null);
        return 0;
    }

    /** Video square information comes from a server. */
    public static int GetVideoInfo(int user, String videoId, int seq) {
        reply(user, EUIMSG.SYS_GET_VIDEO_INFO, ERR_NO_SERVER, seq, videoId);
        return 0;
    }

    // ---------------------------------------------------------------- read by the vendor-services stand-in

    /** {userId, name} of the account that who names (user id, name, e-mail or phone); null if none or password (unless null) is not its own. */
    public static synchronized String[] AccountOf(String who, String password) {
        Account a = find(who);
        for (Account each : accounts.values()) {
            a = a == null && each.userId.equals(who) ? each : a;
        }
        return a == null || password != null && !a.password.equals(password) ? null : new String[]{a.userId, a.name};
    }

    /** The device list (by serial number) of the account with that user id; empty if none. */
    public static synchronized Map<String, SDBDeviceInfo> AccountDevices(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                return new LinkedHashMap<>(a.devices);
            }
        }
        return new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- device list

    private static Device device(String devId) {
        return devId == null ? null : devices.get(NearbyDevices.serialOf(devId));
    }

    /** A device that exists before any list holds it (NearbyDevices places them). */
    static synchronized void placeDevice(String sn, String user, String password, Map<String, byte[]> configs) {
        Device d = new Device();
        d.user = user;
        d.pwdDigest = DevMD5Encrypt(password);
        d.configs.putAll(configs);
        devices.put(sn, d);
    }

    /** Whether the device exists (an add or NearbyDevices made it), for the cloud services to check. */
    public static synchronized boolean exists(String devId) {
        return device(devId) != null;
    }

    private static SDBDeviceInfo listed(String devId) {
        Account a = owner();
        return a == null || devId == null ? null : a.devices.get(devId);
    }

    /**
     * A device that exists (input of a test or the start): on line, reached through P2P, with the
     * factory user "admin" and that password, holding what a new device of its type holds. A
     * serial whose device exists already keeps it.
     */
    public static synchronized void makeDevice(String sn, int type, String password) {
        if (!devices.containsKey(sn)) {
            Device d = new Device();
            d.pwdDigest = DevMD5Encrypt(password);
            d.type = type;
            devices.put(sn, d);
            DoorDevice.added(sn, type);
        }
    }

    /** Takes the device off line (false) or back on line (true); input of a test or the start. */
    public static synchronized void setOnline(String sn, boolean online) {
        Device d = devices.get(sn);
        if (d != null) {
            d.online = online;
        }
    }

    /** Whether a device answers for the serial: one exists and is on line. */
    private static boolean online(String sn) {
        Device d = device(sn);
        return d != null && d.online;
    }

    /**
     * Adds the serial to the list in use. The account may hold any well-formed serial; it is on
     * line while a device exists for it (placed near the phone, or made by a test or the start).
     */
    public static synchronized int SysAddDevice(int user, byte[] info, String params, String extra, int seq) {
        SDBDeviceInfo dev = new SDBDeviceInfo();
        G.BytesToObj(dev, info);
        String sn = dev.getSN();
        Account a = owner();
        int ret = a == null ? ERR_NOT_LOGGED_IN : sn.isEmpty() ? ERR_DEV_UNKNOWN : a.devices.containsKey(sn) ? ERR_DEV_EXISTS : 0;
        if (ret == 0) {
            Device d = devices.get(sn);
            dev.isOnline = online(sn);
            if (NearbyDevices.typeOf(sn) >= 0) {
                dev.st_7_nType = NearbyDevices.typeOf(sn);
            } else if (d != null && d.type >= 0) {
                dev.st_7_nType = d.type;
            }
            a.devices.put(sn, dev);
            if (d != null && d.masterId == null && !localMode) {
                d.masterId = a.userId;
            }
        }
        reply(user, EUIMSG.SYS_ADD_DEVICE, ret, seq, sn, utf8(sn));
        return 0;
    }

    /** Replaces the name and login of a listed device. */
    public static synchronized int SysChangeDevInfo(int user, byte[] info, String params, String extra, int seq) {
        SDBDeviceInfo dev = new SDBDeviceInfo();
        G.BytesToObj(dev, info);
        String sn = dev.getSN();
        SDBDeviceInfo old = listed(sn);
        if (old != null) {
            dev.isOnline = old.isOnline;
            owner().devices.put(sn, dev);
        }
        reply(user, EUIMSG.SYS_CHANGE_DEVINFO, old == null ? ERR_DEV_UNKNOWN : 0, seq, sn, info);
        return 0;
    }

    public static synchronized int SysDeleteDev(int user, String devId, String params, String extra, int seq) {
        boolean removed = listed(devId) != null && owner().devices.remove(devId) != null;
        reply(user, EUIMSG.SYS_DELETE_DEV, removed ? 0 : ERR_DEV_UNKNOWN, seq, devId);
        return 0;
    }

    /** One reply per device id of the ";"-separated list: arg1 1 online, 0 offline. */
    public static synchronized int SysGetDevState(int user, String devIds, int seq) {
        for (String sn : devIds.split("[;,]")) {
            if (!sn.isEmpty()) {
                SDBDeviceInfo info = listed(sn);
                reply(user, EUIMSG.SYS_GET_DEV_STATE, info != null && online(sn) ? 1 : 0, seq, sn);
            }
        }
        return 0;
    }

    public static synchronized int SysSetDevMasterAccount(int user, String devId, String userId, int seq) {
        Device d = device(devId);
        int ret = d == null || listed(devId) == null ? ERR_DEV_UNKNOWN
                : d.masterId != null && (current == null || !current.userId.equals(d.masterId)) ? ERR_NOT_MASTER : 0;
        if (ret == 0) {
            d.masterId = userId;
        }
        reply(user, EUIMSG.SYS_SET_DEV_MASTER, ret, seq, devId);
        return 0;
    }

    /** arg1 1 when the logged-in account is the device's master account, else 0. */
    public static synchronized int SysIsDevMasterAccountFromServer(int user, String devId, int seq) {
        Device d = device(devId);
        int ret = d == null || listed(devId) == null ? ERR_DEV_UNKNOWN : SysDevIsMasterAccount(devId);
        reply(user, EUIMSG.SYS_IS_DEV_MASTER, ret, seq, devId);
        return 0;
    }

    /** 1 when the logged-in account is the device's master; in local mode the phone's own devices are. */
    public static synchronized int SysDevIsMasterAccount(String devId) {
        Device d = device(devId);
        return d != null && (localMode ? listed(devId) != null : current != null && current.userId.equals(d.masterId)) ? 1 : 0;
    }

    /** The other accounts that have the device in their list (the asking one adds itself). */
    public static synchronized int SysGetDevUserInfo(int user, String devId, int seq) {
        Device d = device(devId);
        JSONArray list = new JSONArray();
        try {
            for (Account a : accounts.values()) {
                if (a.devices.containsKey(devId) && a != current) {
                    list.put(new JSONObject().put("userId", a.userId).put("nickName", a.name)
                            .put("master", d != null && a.userId.equals(d.masterId)));
                }
            }
            reply(user, EUIMSG.SYS_GET_DEV_USERS, d == null ? ERR_DEV_UNKNOWN : 0, seq,
                    new JSONObject().put("data", list).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    private static void setWxAlarm(int user, int what, String devId, boolean on, int seq) {
        Device d = device(devId);
        if (d != null) {
            d.wxAlarm = on;
        }
        reply(user, what, d == null ? ERR_DEV_UNKNOWN : 0, seq, devId);
    }

    public static synchronized int SysOpenWXAlarmListen(int user, String devId, int seq) {
        setWxAlarm(user, EUIMSG.SYS_WX_ALARM_LISTEN_OPEN, devId, true, seq);
        return 0;
    }

    public static synchronized int SysCloseWXAlarmListen(int user, String devId, int seq) {
        setWxAlarm(user, EUIMSG.SYS_WX_ALARM_LISTEN_CLOSE, devId, false, seq);
        return 0;
    }

    public static synchronized int SysWXAlarmStateCheck(int user, String devId, int seq) {
        Device d = device(devId);
        reply(user, EUIMSG.SYS_WX_ALARM_STATE_CHECK, d == null ? ERR_DEV_UNKNOWN : d.wxAlarm ? 0 : ERR_WX_ALARM_OFF, seq, devId);
        return 0;
    }

    /**
     * Cloud capabilities of a device (cloud storage, push, 4G plans ...): a known device answers
     * as the vendor-services stand-in holds its model and plans (none is bought unless a test buys
     * one); every other name asked is answered false.
     * Reply str: {"sn":..,"caps":{name:value}}.
     */
    private static String capabilities(String request, String[] sn) {
        JSONObject caps = new JSONObject();
        try {
            collect(new JSONObject(request), caps, sn);
            if (device(sn[0]) != null) {
                for (Map.Entry<String, Object> e : VendorServer.abilities(sn[0]).entrySet()) {
                    caps.put(e.getKey(), e.getValue());
                }
            }
            return new JSONObject().put("sn", sn[0]).put("caps", caps).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static void collect(Object node, JSONObject caps, String[] sn) throws JSONException {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = o.get(key);
                if (v instanceof String && (key.equalsIgnoreCase("sn") || key.equalsIgnoreCase("devId"))) {
                    sn[0] = (String) v;
                } else {
                    collect(v, caps, sn);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                if (a.get(i) instanceof String) {
                    caps.put(a.getString(i), false);
                } else {
                    collect(a.get(i), caps, sn);
                }
            }
        }
    }

    public static int SysGetDevCapabilitySet(int user, String request, int seq) {
        String[] sn = {""};
        String caps = capabilities(request, sn);
        reply(user, EUIMSG.SYS_GET_DEV_CAPABILITY_SET, caps == null ? ERR_NO_SERVER : 0, seq, caps, utf8(sn[0]));
        return 0;
    }

    public static int SysGetDevAbilitySetFromServer(int user, String request, int seq) {
        String[] sn = {""};
        String caps = capabilities(request, sn);
        reply(user, EUIMSG.SYS_GET_ABILITY_SET, caps == null ? ERR_NO_SERVER : 0, seq, caps, utf8(sn[0]));
        return 0;
    }

    // ---------------------------------------------------------------- device configs

    /** The app's record of the user and password to log in to a device with. */
    public static synchronized void DevSetLocalPwd(String devId, String user, String password) {
        localLogins.put(devId, new String[]{user, password == null ? "" : password});
    }

    public static synchronized String DevGetLocalPwd(String devId) {
        String[] login = localLogins.get(devId);
        if (login != null) {
            return login[1];
        }
        SDBDeviceInfo info = listed(devId);
        return info == null ? "" : G.ToString(info.st_5_loginPsw);
    }

    public static synchronized String DevGetLocalUserName(String devId) {
        String[] login = localLogins.get(devId);
        if (login != null) {
            return login[0];
        }
        SDBDeviceInfo info = listed(devId);
        return info == null || G.ToString(info.st_4_loginName).isEmpty() ? "admin" : G.ToString(info.st_4_loginName);
    }

    /** The stand-in devices issue no login tokens. */
    public static String DevGetLocalEncToken(String devId) {
        return "";
    }

    public static String DevMD5Encrypt(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(utf8(s == null ? "" : s))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 0, or why the device cannot be reached: not in the list, off line, or a wrong password. */
    private static int login(String devId) {
        Device d = device(devId);
        if (listed(devId) == null && (d == null || !NearbyDevices.reachable(devId))) {
            return ERR_DEV_UNKNOWN;
        }
        if (d == null || !d.online) {
            return ERR_DEV_OFFLINE;
        }
        return DevMD5Encrypt(DevGetLocalPwd(devId)).equals(d.pwdDigest) ? 0 : ERR_DEV_PASSWORD;
    }

    /** "Detect.MotionDetect" on channel 0 and "Detect.MotionDetect.[0]" name the same config. */
    private static String key(String name, int channel) {
        return channel >= 0 && !name.endsWith("]") ? name + ".[" + channel + "]" : name;
    }

    private static void getConfig(int user, int what, String devId, String name, int channel, int seq, int cmd, boolean checkLogin) {
        int ret = checkLogin ? login(devId) : device(devId) == null ? ERR_DEV_UNKNOWN : online(devId) ? 0 : ERR_DEV_OFFLINE;
        ret = ret == 0 ? DoorDevice.state(devId) : ret;
        byte[] data = ret == 0 ? "StorageInfo".equals(name) ? utf8(SDCard.storageInfo(devId)) : DeviceDefaults.held(device(devId).configs, key(name, channel), devId) : null;
        data = ret == 0 && data == null ? DoorDevice.config(devId, name) : data;
        data = ret == 0 && data == null ? DeviceDefaults.read(device(devId).configs, key(name, channel), devId) : data;
        post(user, what, ret == 0 && data == null ? ERR_CONFIG_NONE : ret, 0, seq, name, data, cmd, user);
    }

    private static int setConfig(String devId, String name, int channel, byte[] data) {
        int ret = login(devId);
        if (ret != 0) {
            return ret;
        }
        Device d = device(devId);
        try {
            if ("ModifyPassword".equals(name)) {
                JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
                if (!o.optString("PassWord").equals(d.pwdDigest)) {
                    return ERR_DEV_PASSWORD;
                }
                d.pwdDigest = o.optString("NewPassWord");
                return 0;
            }
            if (name.isEmpty() || "ChangeRandomUser".equals(name)) {
                JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
                JSONObject change = o.optJSONObject("ChangeRandomUser");
                if (change != null) {
                    d.user = change.optString("NewName", d.user);
                    d.pwdDigest = DevMD5Encrypt(change.optString("NewPwd"));
                    return 0;
                }
                name = o.optString("Name", name);
            }
        } catch (JSONException e) {
            return ERR_CONFIG_NONE;
        }
        if ("OPStorageManager".equals(name) && new String(data, StandardCharsets.UTF_8).contains("\"Clear\"")) {
            SDCard.format(devId);
        }
        try {
            if (DeviceDefaults.operate(d.configs, name, data)) {
                return 0;
            }
        } catch (JSONException e) {
            return ERR_CONFIG_NONE;
        }
        d.configs.put(key(name, channel), data);
        return 0;
    }

    public static synchronized int DevGetConfigByJson(int user, String devId, String name, int bufSize, int channel, int timeout, int seq) {
        getConfig(user, EUIMSG.DEV_GET_CONFIG_JSON, devId, name, channel, seq, 0, true);
        return 0;
    }

    public static synchronized int DevSetConfigByJson(int user, String devId, String name, String json, int channel, int timeout, int seq) {
        reply(user, EUIMSG.DEV_SET_CONFIG_JSON, setConfig(devId, name, channel, utf8(json)), seq, name);
        return 0;
    }

    public static synchronized int DevSetConfigJson(int user, String devId, String name, String json, int channel, int cmd, int flag, int timeout, int seq) {
        int ret = setConfig(devId, name, channel, utf8(json));
        post(user, EUIMSG.DEV_SET_CONFIG_JSON, ret, 0, seq, name, null, cmd, user);
        return 0;
    }

    /** A config read before login, e.g. "GetRandomUser" of a new device. */
    public static synchronized int DevConfigJsonNotLogin(int user, String devId, String name, String json, int cmd, int channel, int flag, int timeout, int seq) {
        getConfig(user, EUIMSG.DEV_CONFIG_JSON_NOT_LOGIN, devId, name, channel, seq, cmd, false);
        return 0;
    }

    /** A binary config (ECONFIG id), kept like the JSON ones. */
    public static synchronized int DevSetConfig(int user, String devId, int config, byte[] data, int channel, int timeout, int seq) {
        reply(user, EUIMSG.DEV_SET_CONFIG, setConfig(devId, String.valueOf(config), channel, data), seq, String.valueOf(config));
        return 0;
    }

    /**
     * A doorbell's or lock's own command answers what the device holds (DoorDevice). Else a command
     * without data, or a query (1360), reads what the device holds under that name; with data it stores it.
     */
    public static synchronized int DevCmdGeneral(int user, String devId, int cmd, String name, int bufSize, int timeout, byte[] data, int channel, int seq) {
        if (DeviceSensors.answer(user, devId, cmd, name, data, seq)) { return 0; }
        int login = login(devId);
        Object[] answer = login == 0 ? DoorDevice.command(devId, cmd, name, data) : null;
        if (answer != null) {
            post(user, EUIMSG.DEV_CMD_GENERAL, (Integer) answer[0], 0, seq, name, (byte[]) answer[1], cmd, user);
        } else if ("OPSCalendar".equals(name) && data != null) {
            post(user, EUIMSG.DEV_CMD_GENERAL, login, 0, seq, name, login == 0 ? utf8(SDCard.calendar(devId, new String(data, StandardCharsets.UTF_8))) : null, cmd, user);
        } else if (data == null || cmd == 1360) {
            getConfig(user, EUIMSG.DEV_CMD_GENERAL, devId, name, channel, seq, cmd, true);
        } else {
            int ret = setConfig(devId, name, channel, data);
            if (ret == 0 && cmd == 1400) {
                try {
                    DevicePtz.command(device(devId).configs, data);
                } catch (JSONException e) {
                    ret = ERR_CONFIG_NONE;
                }
            }
            post(user, EUIMSG.DEV_CMD_GENERAL, ret, 0, seq, name, ret == 0 ? data : null, cmd, user);
        }
        return 0;
    }

    /** An ability of the device: the value at path ("OtherFunction/SupportPTZTour") in its SystemFunction config. */
    public static synchronized int GetDevAbility(String devId, String path) {
        Device d = device(devId);
        byte[] cfg = d == null ? null : d.configs.get("SystemFunction");
        cfg = cfg == null ? DoorDevice.config(devId, "SystemFunction") : cfg;
        if (d != null && cfg == null) {
            cfg = DeviceDefaults.read(d.configs, "SystemFunction", devId);
        }
        if (cfg == null) {
            return 0;
        }
        try {
            Object node = new JSONObject(new String(cfg, StandardCharsets.UTF_8)).opt("SystemFunction");
            for (String part : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
            }
            if (node instanceof Boolean) {
                return (Boolean) node ? 1 : 0;
            }
            return node instanceof Number ? ((Number) node).intValue() : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    /** Cloud stream relay (DSS) is a cloud service: not available. */
    public static int GetDSSAbility(String devId, int channel) {
        return 0;
    }

    /** Connecting to a sleeping device wakes it; arg1 is how the phone reaches it (NearbyDevices). */
    public static synchronized int DevGetConnectType(int user, String devId, int seq) {
        int login = login(devId);
        if (login == 0) {
            DoorDevice.wake(devId);
        }
        reply(user, EUIMSG.DEV_GET_CONNECT_TYPE, login != 0 ? login : NearbyDevices.connectType(devId), seq, devId);
        return 0;
    }

    /** A device that sleeps goes back to sleep when the app lets it go. */
    public static void DevLogout(int user, String devId, int seq) {
        DoorDevice.sleep(devId);
    }

    /** arg1 1: the vendor's upgrade server holds newer firmware for the device, 0: none. */
    public static synchronized int DevCheckUpgradeAllNet(int user, String devId, int seq) {
        Device d = device(devId);
        reply(user, EUIMSG.DEV_CHECK_UPGRADE, d == null ? ERR_DEV_UNKNOWN : DeviceDefaults.newerFirmware(d.configs, devId) == null ? 0 : 1, seq, devId);
        return 0;
    }

    public static synchronized int DevStartUpgrade(int user, String devId, int type, int seq) {
        return upgrade(user, devId, device(devId) == null ? null : DeviceDefaults.newerFirmware(device(devId).configs, devId), 1, seq);
    }

    /** Upgrades from a firmware file on the phone, which is sent to the device. */
    public static synchronized int DevStartUpgradeByFile(int user, String devId, String path, int seq) {
        boolean file = path != null && new java.io.File(path).isFile();
        String version = !file ? null : path.matches(".*_V[\\w.]+\\.bin") ? path.replaceAll(".*_(V[\\w.]+)\\.bin", "$1") : "";
        return upgrade(user, devId, version, 2, seq);
    }

    private static int upgrade(int user, String devId, String version, int firstStage, int seq) {
        int ret = device(devId) == null ? ERR_DEV_UNKNOWN : version == null ? ERR_NO_FIRMWARE : login(devId);
        reply(user, EUIMSG.DEV_START_UPGRADE, ret, seq, devId);
        try {
            if (ret == 0) {
                DeviceDefaults.upgrade(user, device(devId).configs, devId, version, firstStage);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }

    /** Starts sending a file (e.g. an alarm tone, its OPFile header in json) to the device. */
    public static synchronized int DevStartFileTransfer(int user, String devId, String json, int timeout, int seq) {
        int ret = login(devId);
        if (ret == 0) {
            ret = DeviceMedia.fileStarted(NearbyDevices.serialOf(devId), json);
        }
        reply(user, EUIMSG.DEV_START_FILE_TRANSFER, ret, seq, devId);
        return 0;
    }

    /** One chunk of the file; seq is echoed (-1 marks the last chunk). With last 1 the device keeps the file. */
    public static synchronized int DevFileDataTransfer(int user, String devId, byte[] data, int last, int timeout, int seq) {
        int ret = login(devId);
        if (ret == 0) {
            ret = DeviceMedia.fileData(NearbyDevices.serialOf(devId), data, last == 1);
        }
        reply(user, EUIMSG.DEV_FILE_DATA_TRANSFER, ret, seq, devId);
        return 0;
    }

    public static synchronized void DevPTZControl(int user, String devId, int channel, int cmd, int stop, int speed, int seq) {
        if (login(devId) == 0) {
            DeviceMedia.ptzMove(devId, cmd, stop, speed);
        }
    }

    /** A picture taken by the device (panorama), saved at path. */
    public static int DevOption(int user, String devId, int option, byte[] in, int inSize, int outSize, int timeout, int flag, String path, int seq) {
        int ret;
        synchronized (FunSDK.class) {
            ret = login(devId);
        }
        if (ret == 0) {
            DeviceMedia.option(user, option, path, seq);
        } else {
            reply(user, EUIMSG.DEV_OPTION, ret, seq, path);
        }
        return 0;
    }

    // ---------------------------------------------------------------- LAN search and network setup

    /** The devices on the phone's network answer (NearbyDevices): arg2 is the number found. */
    public static int DevSearchDevice(int user, int timeout, int flag) {
        NearbyDevices.search(user);
        return 0;
    }

    /** 1 when the device answered the LAN search (its SDK_CONFIG_NET_COMMON_V2 goes to netConfig). */
    public static int DevIsSearched(String devId, byte[] netConfig) {
        return NearbyDevices.isSearched(devId, netConfig);
    }

    /** The device (a listed one too) joins the Wi-Fi and reports its network config. */
    public static synchronized void DevStartWifiConfig(int user, String devId, String ssid, String password, int timeout) {
        SDBDeviceInfo info = listed(devId);
        NearbyDevices.joinWifi(user, devId, ssid, info == null ? -1 : info.st_7_nType);
    }

    public static void DevStartWifiConfigByAPLogin(int user, String devId, String ssid, String password, int timeout) {
        DevStartWifiConfig(user, devId, ssid, password, timeout);
    }

    /** Every reply of a Wi-Fi config is sent at once, so there is nothing left to stop. */
    public static void DevStopWifiConfig() {
    }

    /** Quick config: a device that waits to be set up joins the Wi-Fi (NearbyDevices). */
    public static void DevStartAPConfig(int user, int type, String ssid, String data, String extra, String gateway, int encrypt, int flag, String mac, int timeout) {
        NearbyDevices.quickConfig(user, ssid);
    }

    public static void DevStopAPConfig() {
    }

    // ---------------------------------------------------------------- records and downloads

    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    /** The card's files of the search; arg1 is their number (0 when none) and pData holds them one after another. */
    public static synchronized int DevFindFile(int user, String devId, byte[] findInfo, int max, int timeout, int seq) {
        int ret = login(devId);
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        G.BytesToObj(info, findInfo);
        List<H264_DVR_FILE_DATA> files = ret == 0 ? SDCard.find(devId, info, max) : new ArrayList<>();
        post(user, EUIMSG.DEV_FIND_FILE, ret != 0 ? ret : files.size(), 0, seq, devId,
                G.ObjToBytes(files.toArray(new H264_DVR_FILE_DATA[0])), 0, user);
        return 0;
    }

    /** The day's record map (SDK_SearchByTimeResult) in pData, none when the day has no record. */
    public static synchronized int DevFindFileByTime(int user, String devId, byte[] search, int timeout, int seq) {
        SDK_SearchByTime info = new SDK_SearchByTime();
        G.BytesToObj(info, search);
        int ret = login(devId);
        reply(user, EUIMSG.DEV_FIND_FILE_BY_TIME, ret, seq, devId, ret == 0 ? SDCard.dayMap(devId, info) : null);
        return 0;
    }

    /** A small copy of a picture on the card, written at path. */
    public static int DevSearchPicture(int user, String devId, int cmd, int bufSize, int timeout, byte[] data, int count, int channel, String path, int seq) {
        int ret = login(devId);
        reply(user, EUIMSG.DEV_SEARCH_PICTURE, ret != 0 ? ret : SDCard.writePicture(path) ? 0 : ERR_NO_MEDIA, seq, path);
        return 0;
    }

    public static void StopDevSearchPic(int user, String devId, int seq) {
    }

    public static synchronized int DevDowonLoadByFile(int user, String devId, byte[] file, String path, int seq) {
        int handle = nextHandle.getAndIncrement();
        int ret = login(devId);
        if (ret != 0) {
            post(user, EUIMSG.DEV_ON_DOWNLOAD_START, ret, 0, seq, path, null, 0, handle);
            return handle;
        }
        H264_DVR_FILE_DATA data = new H264_DVR_FILE_DATA();
        G.BytesToObj(data, file);
        return SDCard.download(user, handle, data, path, seq);
    }

    /** The recordings of the time span, downloaded as one file. */
    public static synchronized int DevDowonLoadByTime(int user, String devId, byte[] findInfo, String path, int seq) {
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        G.BytesToObj(info, findInfo);
        H264_DVR_FILE_DATA all = new H264_DVR_FILE_DATA();
        for (H264_DVR_FILE_DATA f : SDCard.find(devId, info, Integer.MAX_VALUE)) {
            all.st_1_size += f.st_1_size;
        }
        int handle = nextHandle.getAndIncrement();
        int ret = login(devId);
        if (ret != 0 || all.st_1_size == 0) {
            post(user, EUIMSG.DEV_ON_DOWNLOAD_START, ret != 0 ? ret : ERR_NO_RECORD, 0, seq, path, null, 0, handle);
            return handle;
        }
        return SDCard.download(user, handle, all, path, seq);
    }

    public static int DevStopDownLoad(int handle) {
        SDCard.stop(handle);
        return 0;
    }

    /** The picture of the recording at time (seconds since 1970), written at path. */
    public static synchronized int DownloadRecordBImage(int user, String devId, int channel, int time, String path, int type, int seq) {
        int ret = login(devId);
        ret = ret != 0 ? ret : !SDCard.recorded(devId, time) ? ERR_NO_RECORD : SDCard.writePicture(path) ? 0 : ERR_NO_MEDIA;
        reply(user, EUIMSG.DOWN_RECORD_B_IMAGE, ret, seq, path);
        return nextHandle.getAndIncrement();
    }

    public static void CancelDownloadRecordImage(String devId, int task) {
    }

    public static void SetDownRBImageQueueSize(String devId, int size) {
    }

    /** The cloud videos of the span as one file: refused without a plan, or when none is there. */
    public static synchronized int MediaCloudRecordDownload(int user, String devId, int channel, String stream, int begin, int end, String path, int seq) {
        int handle = nextHandle.getAndIncrement();
        String files = SDCard.cloudFiles(devId, begin, end);
        if (files == null || !files.contains("startTime")) {
            post(user, EUIMSG.DEV_ON_DOWNLOAD_START, files == null ? ERR_NOT_BOUGHT : ERR_NO_RECORD, 0, seq, path, null, 0, handle);
            return handle;
        }
        H264_DVR_FILE_DATA span = new H264_DVR_FILE_DATA();
        span.st_1_size = Math.max(1, (end - begin) * SDCard.KB_PER_SECOND);
        return SDCard.download(user, handle, span, path, seq);
    }

    public static int MediaCloudRecordDownloadV2(int user, String devId, int channel, String stream, int begin, int end, String path, String query, int flag, int seq) {
        return MediaCloudRecordDownload(user, devId, channel, stream, begin, end, path, seq);
    }

    // ---------------------------------------------------------------- media (nothing is rendered)

    /** The user id that each player handle answers to. */
    private static final Map<Integer, Integer> players = new HashMap<>();

    private static synchronized int play(int user, int ret, int seq) {
        int handle = nextHandle.getAndIncrement();
        players.put(handle, user);
        post(user, EUIMSG.START_PLAY, ret, 0, seq, null, null, 0, handle);
        return handle;
    }

    private static synchronized int playerUser(int handle) {
        Integer user = players.get(handle);
        return user == null ? 0 : user;
    }

    /** Live video: the reply tells whether the device could be opened; no picture follows. */
    public static synchronized int MediaRealPlay(int user, String devId, int channel, int stream, Object view, int seq) {
        return open(user, devId, login(devId), stream, seq);
    }

    /** A stream that could be opened (ret 0) takes snapshots and recordings. */
    private static synchronized int open(int user, String devId, int ret, int stream, int seq) {
        int handle = play(user, ret, seq);
        if (ret == 0) {
            DeviceMedia.opened(handle, devId, stream);
            // The stream's data arrives: buffering ends.
            post(user, EUIMSG.ON_PLAY_BUFFER_END, 0, 0, seq, null, null, 0, handle);
        }
        return handle;
    }

    /** Plays the card's recordings from the search's start, which it reports: refused when none begins in its span. */
    public static synchronized int MediaNetRecordPlayByTime(int user, String devId, byte[] findInfo, Object view, int seq) {
        int ret = login(devId);
        H264_DVR_FINDINFO info = new H264_DVR_FINDINFO();
        G.BytesToObj(info, findInfo);
        ret = ret != 0 ? ret : SDCard.playable(devId, info) ? 0 : ERR_NO_RECORD;
        int handle = open(user, devId, ret, 0, seq);
        if (ret == 0) {
            H264_DVR_TIME start = info.st_2_startTime;
            DeviceMedia.seek(user, handle, ToTimeType(new int[]{start.st_0_dwYear, start.st_1_dwMonth, start.st_2_dwDay,
                    start.st_3_dwHour, start.st_4_dwMinute, start.st_5_dwSecond}), seq);
        }
        return handle;
    }

    /** Plays the device's cloud videos in the span: refused without a plan, or when none is there. */
    public static int MediaCloudRecordPlay(int user, String devId, int channel, String stream, int begin, int end, Object view, int seq) {
        String files = SDCard.cloudFiles(devId, begin, end);
        return open(user, devId, files == null ? ERR_NOT_BOUGHT : files.contains("startTime") ? 0 : ERR_NO_RECORD, 0, seq);
    }

    public static int MediaCloudRecordPlayV2(int user, String devId, int channel, String stream, int begin, int end, String query, int flag, Object view, int seq) {
        return MediaCloudRecordPlay(user, devId, channel, stream, begin, end, view, seq);
    }

    /** Video square videos come from a server. */
    public static int MediaByVideoId(int user, String videoId, Object view, int seq) {
        return play(user, ERR_NO_SERVER, seq);
    }

    public static synchronized int MediaStop(int handle) {
        players.remove(handle);
        DeviceMedia.closed(handle);
        return 0;
    }

    public static int MediaPause(int handle, int pause, int seq) {
        return DeviceMedia.pause(handle, pause);
    }

    public static int MediaSetSound(int handle, int volume, int seq) {
        return DeviceMedia.setSound(handle, volume);
    }

    /** Moves a running player to another view; a handle that is no player fails. */
    public static synchronized int MediaSetPlayView(int handle, Object view, int seq) {
        return players.containsKey(handle) ? 0 : -1;
    }

    /** Moves the playback to time (seconds since 1970), which it then reports as it plays on (ON_PLAY_INFO). */
    public static int MediaSeekToTime(int handle, int absolute, int time, int seq) {
        return DeviceMedia.seek(playerUser(handle), handle, time, seq);
    }

    public static int MediaSnapImage(int handle, String path, int seq) {
        DeviceMedia.snapshot(playerUser(handle), handle, path, seq);
        return 0;
    }

    public static int MediaStartRecord(int handle, String path, int seq) {
        return DeviceMedia.startRecord(handle, path);
    }

    public static int MediaStopRecord(int handle, int seq) {
        DeviceMedia.stopRecord(playerUser(handle), handle, seq);
        return 0;
    }

    public static int MediaGetThumbnail(int handle, String path, int seq) {
        return ERR_NO_MEDIA;
    }

    /** Thumbnail of a local video file: the stand-in decodes no video. */
    public static int GetMediaThumbnail(String videoPath, String imagePath) {
        return ERR_NO_MEDIA;
    }

    /** Decoder parameters of a local file in the SDK's own format; none is recognised. */
    public static byte[] MediaGetDecParam(String path) {
        return null;
    }

    /** Fisheye parameters in a snapshot's Exif header; the stand-in's snapshots are plain pictures without them. */
    public static SDK_FishEyeFrame JPGHead_Read_Exif(String path) {
        return null;
    }

    public static String GetVideoPlayStatistics() {
        return "[]";
    }

    public static void DelVideoPlayStatistics() {
    }

    // ---------------------------------------------------------------- talk (no sound goes anywhere)

    /** Opens a voice channel to the device; the reply tells whether the device could be reached. */
    public static synchronized int DevStartTalk(int user, String devId, int seq) {
        int handle = nextHandle.getAndIncrement();
        int ret = login(devId);
        if (ret == 0) {
            DeviceMedia.talkOpened(handle, devId);
        }
        post(user, EUIMSG.START_TALK, ret, 0, seq, null, null, 0, handle);
        return handle;
    }

    /** Microphone samples for the device; the stand-in counts them and plays them nowhere. */
    public static int DevSendTalkData(int handle, byte[] data, int len) {
        return DeviceMedia.talkData(handle, len);
    }

    public static int DevStopTalk(int handle) {
        DeviceMedia.talkClosed(handle);
        return 0;
    }

    // ---------------------------------------------------------------- time

    /** {year, month, day, hour, minute, second} in local time to seconds since 1970. */
    public static int ToTimeType(int[] time) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        return (int) (c.getTimeInMillis() / 1000);
    }

    /** Seconds since 1970 to {year, month, day, hour, minute, second} in local time. */
    public static void ToTime(int seconds, int[] time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000L);
        time[0] = c.get(Calendar.YEAR);
        time[1] = c.get(Calendar.MONTH) + 1;
        time[2] = c.get(Calendar.DAY_OF_MONTH);
        time[3] = c.get(Calendar.HOUR_OF_DAY);
        time[4] = c.get(Calendar.MINUTE);
        time[5] = c.get(Calendar.SECOND);
    }

    // ---------------------------------------------------------------- sharing codes and ciphers

    private static String encode(String s) {
        return Base64.encodeToString(utf8(s), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static String decode(String s) {
        try {
            return new String(Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /** A device share code: "sn,user,password,type,time" encoded. */
    public static String EncDevInfo(String devId, String user, String password, int type) {
        return encode(devId + "," + user + "," + password + "," + type + "," + System.currentTimeMillis() / 1000);
    }

    /** Decodes a share code; a plain serial number (no share code) is returned as it is. */
    public static String DecDevInfo(String code) {
        String plainText = decode(code);
        return plainText != null && plainText.contains(",") ? plainText : code;
    }

    public static String EncGeneralDevInfo(String s) {
        return encode(s);
    }

    public static String DecGeneralDevInfo(String s) {
        return decode(s);
    }

    public static String DecQRCodeDevInfo(String s) {
        return decode(s);
    }

    public static String DecDevRandomUserInfo(String devId, String info) {
        return decode(info);
    }

    private static Cipher aes(int mode, String key) throws Exception {
        byte[] k = new byte[16];
        byte[] given = utf8(key == null ? "" : key);
        System.arraycopy(given, 0, k, 0, Math.min(16, given.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"));
        return cipher;
    }

    public static String EncAesEcb128(String s, String key) {
        try {
            return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(utf8(s)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String DecAesEcb128(String s, String key) {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
