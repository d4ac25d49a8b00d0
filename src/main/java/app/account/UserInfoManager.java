/*
 * Fetches the logged-in account's user information through FunSDK and acts on the reply.
 * requestUserInfo sends the SDK query with the stored credentials for the active login type. The
 * SDK then calls OnFunSDKResult for the id registered in the constructor, which parses the JSON
 * reply, stores the bean, updates the saved VIP flag and start-ad marker, may schedule a
 * password-change reminder, and finally hands the bean to the registered callback. One shared
 * instance is kept in a static field; release clears it and unregisters the SDK id, so a later
 * getInstance builds a fresh one.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.XMUserInfoBean;
import com.sydevia.activity.account.ModifyUserPwdActivity;
import com.sydevia.dialog.DialogHelper;
import app.ads.AdManager;
import common.CommonUtils;
import common.PreferenceHelper;
import com.sydevia.manager.DeviceManager;

public class UserInfoManager implements IFunSDKResult {

    /**
     * Created lazily by getInstance and nulled by release; it keeps the Context it was first built
     * with.
     */
    public static UserInfoManager instance;
    public Context context;
    /**
     * Handle from FunSDK.GetId; requests made with it deliver their results to OnFunSDKResult, and
     * release unregisters it when non-zero.
     */
    public int sdkId;

    /**
     * Last parsed user info, replaced on each reply whose code is 2000 and replayed by
     * notifyCachedUserInfo.
     */
    public XMUserInfoBean userInfo;

    public UserInfoCallback callback;

    /**
     * Set when the reminder dialog actually runs, so later replies to this instance skip
     * scheduling it; release resets it.
     */
    public boolean pwdDialogShown;

    public interface UserInfoCallback {
        void onUserInfoLoaded(XMUserInfoBean userInfo);
    }

    public UserInfoManager(Context context) {
        this.context = context;
        this.sdkId = FunSDK.GetId(sdkId, this);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context argument of any
     * later call is ignored.
     */
    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoManager(context);
        }
        return instance;
    }

    /**
     * Uses contains rather than startsWith, so a prefix anywhere matches, e.g. "x_fb_IOS_1"
     * returns true; a null name throws NullPointerException.
     */
    public static boolean isThirdPartyAccount(String userName) {
        return userName.contains("wx_IOS_") ||
                userName.contains("wx_Android_") ||
                userName.contains("gg_Android_") ||
                userName.contains("gg_IOS_") ||
                userName.contains("fb_Android_") ||
                userName.contains("fb_IOS_") ||
                userName.contains("line_Android_") ||
                userName.contains("line_IOS_");
    }

    public static void saveVipState(Context context, boolean member) {

        if (context == null) {
            return;
        }

        PreferenceHelper.getInstance(context).putBoolean("vip_state", member);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only this message id is processed, and every message returns 0 whatever the outcome.
        if (msg.what == 5049) {
            if (!StringUtils.isStringNULL(msgContent.str)) {
                // Malformed JSON or a missing or non-numeric code ends in the catch, leaving the
                // previous userInfo in place.
                try {
                    JSONObject jsonObject = JSON.parseObject(msgContent.str);

                    if (jsonObject != null && jsonObject.containsKey("code")) {
                        int code = jsonObject.getInteger("code");
                        if (code == 2000) {
                            // The bean is stored and shared before the authorization and reminder
                            // steps read it, and the callback fires last, after the VIP preference
                            // is written.
                            userInfo = JSON.parseObject(jsonObject.getString("data"), XMUserInfoBean.class);
                            // Save to DeviceManager
                            DeviceManager.getInstance().setUserInfo(userInfo);
                            // Handle authorization and ads
                            handleAuthorizes(userInfo);
                            // Check password modification
                            showModifyPwdHint(userInfo);
                            // Notify callback
                            if (callback != null) {
                                callback.onUserInfoLoaded(userInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    public final void showModifyPwdHint(final XMUserInfoBean userInfo) {
        if (context == null) {
            return;
        }

        // The preference key appends SDK string attribute 12 to a fixed prefix, so each value of
        // that attribute keeps its own decline record.
        final String version = FunSDK.GetFunStrAttr(12);
        String currentVersion = PreferenceHelper.getInstance(context).getString(
                "need_hint_modify_user_pwd_version" + version, null);
        // The stored value is the app version name written by the decline button below; the hint
        // is offered until it matches the current version name.
        final String appVersion = CommonUtils.getVersionName(context);

        // Check if hint should be shown (not shown in current version)
        boolean shouldHint = !StringUtils.contrast(currentVersion, appVersion);

        if (userInfo != null && shouldHint && !pwdDialogShown) {

            // Compared with the current epoch seconds, so it is treated as seconds; zero or
            // negative values skip the reminder.
            long lastModifyTime = userInfo.getPassUpdateTime();

            if (lastModifyTime > 0) {

                // Half a year in seconds
                long TimeLen = 15768000L;
                // Example: a password changed 200 days ago gives 17280000 seconds, past the
                // 15768000 threshold (182.5 days), so the reminder is scheduled; 100 days gives
                // 8640000 and is not.
                if (System.currentTimeMillis() / 1000 - lastModifyTime >= TimeLen) {

                    // Posts on the calling thread's Looper, so the caller needs one; the dialog
                    // appears one second later.
                    Handler mHandler = new Handler(Looper.myLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pwdDialogShown = true;
                            String strContent = FunSDK.TS("TR_Need_Modify_User_Pwd_Tips");

                            // Show hint dialog
                            DialogHelper.showCancelableDialog(context, strContent,
                                    new View.OnClickListener() {
                                        // Confirming only opens the password screen and stores no
                                        // version, so a new instance may remind again.
                                        @Override
                                        public void onClick(View v) {
                                            // Navigate to modify password
                                            context.startActivity(new Intent(context, ModifyUserPwdActivity.class));
                                        }
                                    },
                                    new View.OnClickListener() {
                                        // Declining stores the current app version under the
                                        // SDK-specific key, suppressing the hint until the app
                                        // version changes.
                                        @Override
                                        public void onClick(View v) {
                                            // Don't remind again in this app version
                                            PreferenceHelper.getInstance(context).putString(
                                                    "need_hint_modify_user_pwd_version" + version, appVersion);
                                        }
                                    }, false);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Membership is any member value above zero. For non-members the ad marker is set once per app
     * version, because the stored version is updated right after markAdShown.
     */
    public final void handleAuthorizes(XMUserInfoBean userInfo) {

        if (userInfo != null) {

            XMUserInfoBean.AuthorizesBean authorizesBean = userInfo.getAuthorizes();

            if (authorizesBean != null) {
                boolean isMember = authorizesBean.getMember() > 0;
                saveVipState(context, isMember);

                String showAdAppVersion = PreferenceHelper.getInstance(context).getString("is_show_start_ad_app_version", "");
                String currentAppVersion = CommonUtils.getVersionName(context);

                // Not a member and ad not yet handled for current version
                if (!isMember && !StringUtils.contrast(showAdAppVersion, currentAppVersion)) {
                    AdManager.markAdShown(context);
                    PreferenceHelper.getInstance(context).putString("is_show_start_ad_app_version", currentAppVersion);
                }
            }
        }
    }

    /**
     * The callback may fire twice: now with the cached bean, and again when the fresh reply
     * arrives.
     */
    public void notifyCachedUserInfo() {
        if (userInfo != null && callback != null) {
            callback.onUserInfoLoaded(userInfo);
        }
        requestUserInfo();
    }

    /**
     * The two checks are independent, so both may send a request; if neither holds, nothing is
     * sent and no callback fires.
     */
    public void requestUserInfo() {
        if (1 == DeviceManager.getInstance().getLoginType(context)) {
            String userName = DeviceManager.getInstance().getUserName();
            String userPwd = DeviceManager.getInstance().getPassword();
            FunSDK.SysGetUerInfo(sdkId, userName, CommonUtils.encodePassword(userPwd), 0);
        }

        if (DeviceManager.getInstance().isWechatLogin(context)) {
            String userName = PreferenceHelper.getInstance(context).getString("user_username_wechat", "");
            // Credentials here come from separate stores: the name from preferences (empty if
            // unset) and the password from PasswordCipher.
            String userPwd = PasswordCipher.getInstance(context).getWechatPassword(context);
            FunSDK.SysGetUerInfo(sdkId, userName, CommonUtils.encodePassword(userPwd), 0);
        }
    }

    /**
     * Also nulls the static instance; the next getInstance creates and registers a new object.
     */
    public void release() {
        userInfo = null;
        if (sdkId != 0) {
            FunSDK.UnRegUser(sdkId);
        }
        pwdDialogShown = false;
        this.context = null;
        instance = null;
        callback = null;
    }

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }
}
