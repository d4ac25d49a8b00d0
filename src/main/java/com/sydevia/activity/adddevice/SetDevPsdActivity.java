/*
 * Makes the user set a new device password, and optionally a new login name, after a device is
 * found, then continues to naming. initData finds the views, then reads devId and devInfo from the
 * intent; the hardware back key is consumed. Save validates the input and sends either a
 * ChangeRandomUser JSON (when the login-name field is shown) or a ModifyPassword config. A
 * successful 5129 stores the local password and usually logs the device out. It then either
 * re-adds the device with the new credentials, answered as 5004, or opens SetDevNameActivity. The
 * 5004 handler retries failed adds, sets the master account when needed, registers the device,
 * posts events, applies time settings and also opens naming.
 */
package com.sydevia.activity.adddevice;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.MainActivity;
import com.sydevia.data.MessageEvent;
import com.sydevia.devset.DevSettingActivity;

import devicetype.DeviceTypeUtils;

import common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PasswordValidator;

import org.greenrobot.eventbus.EventBus;

public class SetDevPsdActivity extends BaseActivity {
    public XTitleBar titleBar;
    public Button btn_save;
    public XMPwdEditText et_dev_pwd;
    public XMPwdEditText et_dev_pwd_confirm;
    public String devId;
    public JSONObject jsonObject;
    public SDBDeviceInfo devInfo;
    public String password;
    public String newpassword;
    /**
     * Digest of an empty string, sent as PassWord (the current password) in the ModifyPassword
     * request.
     */
    public String initpwd_md5;
    public boolean showLoginNameEt = false;
    public XMEditText userNameEd;
    /**
     * The login name the new password belongs to; the ModifyPassword path replaces it with the
     * existing local name. 5129 stores the local password under it, and addDeviceWithLogin writes
     * it into devInfo.
     */
    public String username;
    /**
     * When it equals DevSettingActivity's simple name and the login type is 3, a successful change
     * only finishes this screen.
     */
    public String fromActivity;
    public TextView tv_tip;

    private void initDeviceInfo() {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        devId = intent.getStringExtra("devId");
        // For login type 3, the device serial comes from getCurrentDeviceSn instead of the intent
        // extra.
        if (DeviceManager.getInstance().getLoginType(this) == 3) {
            devId = getCurrentDeviceSn();
        }
        devInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        // This screen reads the key "isShowLoginNameEt", while gotoSetDevName passes the flag on
        // under "issShowLoginNameEt".
        showLoginNameEt = intent.getBooleanExtra("isShowLoginNameEt", false);
        fromActivity = intent.getStringExtra("fromActivity");
        // userNameEd comes from initViews, so initData must call initViews before this method.
        userNameEd.setVisibility(showLoginNameEt ? View.VISIBLE : View.GONE);

        // Without a serial or a known device, the screen closes with a data-error toast.
        if (devId == null || devInfo == null) {
            finish();
            Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
        } else {
            TextView textView2 = findViewById(R.id.textView2);
            textView2.setText(devId);
        }

    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        // The left button is hidden, although initTitleBar still gives it a click action.
        titleBar.setLeftVisible(View.INVISIBLE);
        et_dev_pwd = findViewById(R.id.et_dev_pwd);
        et_dev_pwd_confirm = findViewById(R.id.et_dev_pwd_confirm);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        userNameEd = findViewById(R.id.xm_edit_dev_account);
        et_dev_pwd.setParent(et_dev_pwd_confirm);
        et_dev_pwd_confirm.setParent(et_dev_pwd);

        tv_tip = findViewById(R.id.tv_tip);
        // The strength indicator in tv_tip follows the first password field.
        PasswordValidator.bindPasswordLevelIndicator(this, et_dev_pwd.getEditView(), tv_tip);
    }

    private void initTitleBar() {
        titleBar.setLeftClick(this::backToMain);
    }

    /**
     * Opens MainActivity and unwinds the stack back to it.
     */
    private void backToMain() {
        startActivityByClass(MainActivity.class);
        MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_set_password);
        initViews();
        initTitleBar();
        initDeviceInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Login-name rules apply only while that field is visible: not empty, not equal to the
     * password, and accepted by validateUsername. Then the password must be non-empty, strong enough
     * and equal to the confirmation. A mismatch unmasks both fields.
     */
    private boolean checkInput() {

        if (userNameEd.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(userNameEd.getEditText())) {
                Toast.makeText(this, FunSDK.TS("TR_Set_Dev_User_Not_Empty"), Toast.LENGTH_SHORT).show();
                return false;
            }

            if (!CommonUtils.isEmpty(et_dev_pwd.getEditText())) {
                if (StringUtils.contrast(userNameEd.getEditText(), et_dev_pwd.getEditText())) {
                    Toast.makeText(this, FunSDK.TS("TR_Dev_Login_Pwd_Same_Tip"), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (!PasswordValidator.validateUsername(this, userNameEd.getEditText())) return false;
        }

        if (CommonUtils.isEmpty(et_dev_pwd.getEditText())) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Strength is checked on the confirmation text, so a weak confirmation fails here before
        // the mismatch check below.
        if (!PasswordValidator.validateDevicePassword(this, et_dev_pwd_confirm.getEditText(), true)
        ) {
            return false;
        }

        if (!CommonUtils.isEqual(et_dev_pwd.getEditText(),
                et_dev_pwd_confirm.getEditText())) {
            Toast.makeText(this,
                    FunSDK.TS("pass_notsame"),
                    Toast.LENGTH_SHORT).show();
            et_dev_pwd.setPasswordShown(true);
            et_dev_pwd_confirm.setPasswordShown(true);
            return false;
        }
        return true;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btn_save:
                if (!checkInput()) {
                    return;
                }
                password = et_dev_pwd.getEditText();
                initpwd_md5 = FunSDK.DevMD5Encrypt("");
                username = userNameEd.getEditText();
                // The current local login name is used as the old name in both request forms, with
                // "admin" when it is empty.
                String strOldName = FunSDK.DevGetLocalUserName(devId);
                newpassword = FunSDK.DevMD5Encrypt(password);
                jsonObject = new JSONObject();
                // ChangeRandomUser sends the locally stored random name and password along with
                // the new name and the plain new password. The 5129 handler recognises this
                // request by arg3 == 1660.
                if (showLoginNameEt) {
                    try {
                        JSONObject jsonOptions = new JSONObject();
                        if (TextUtils.isEmpty(strOldName)) {
                            strOldName = "admin";
                        }
                        jsonOptions.put("RandomName", strOldName);
                        jsonOptions.put("RandomPwd", FunSDK.DevGetLocalPwd(devId));
                        jsonOptions.put("NewName", username);
                        jsonOptions.put("NewPwd", password);
                        jsonObject.put("ChangeRandomUser", jsonOptions);
                        jsonObject.put("Name", "ChangeRandomUser");
                    } catch (JSONException e) {
                        // On a JSONException the request is still sent, with whatever fields were
                        // already put.
                        e.printStackTrace();
                    }
                    LoadingDialog.getInstance(this).show();
                    FunSDK.DevSetConfigJson(allocateFunSdkUserId(), devId, "", jsonObject.toString(), -1, 1660, 0, 10000, 0);
                } else {
                    try {
                        // This form sends MD5 digests of the new password and of an empty current
                        // password, under the existing login name.
                        jsonObject.put("EncryptType", "MD5");
                        jsonObject.put("NewPassWord", newpassword);
                        jsonObject.put("PassWord", initpwd_md5);
                        jsonObject.put("SessionID", "0x6E472E78");
                        if (TextUtils.isEmpty(strOldName)) {
                            strOldName = "admin";
                        }
                        jsonObject.put("UserName", strOldName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The local password is later stored under this old name.
                    username = strOldName;
                    LoadingDialog.getInstance(this).show();
                    if (devId != null) {
                        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), devId,
                                "ModifyPassword", jsonObject.toString(),
                                -1, 10000, 0);
                    } else {
                        Toast.makeText(SetDevPsdActivity.this, FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Every result logs its codes and hides the loading indicator before it is dispatched.
        System.out.println(msg.arg1 + "msg" + msg.what);
        AppContext.hideLoading();
        switch (msg.what) {
            case 5006:

                // Removes the device whose id arrives in msgContent.seq and returns to
                // MainActivity.
                DeviceManager.getInstance().removeDevice(msgContent.seq);
                startActivityByClass(MainActivity.class);
                MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
                break;
            case 5004:
                String devSn = BasicUtils.bytesToString(devInfo.st_0_Devmac);
                if (devSn == null) {
                    break;
                }
                // Negative results are failures except -604101. The codes -200004 and -99992 only
                // set the master account and then fall through to the success steps below.
                if (msg.arg1 < 0 && msg.arg1 != -604101) {
                    if (-200004 == msg.arg1 || msg.arg1 == -99992) {
                        FunSDK.SysSetDevMasterAccount(allocateFunSdkUserId(), devSn, FunSDK.GetFunStrAttr(12), 0);
                    } else {
                        // Retry adding the device up to three times
                        if (msgContent.seq < 3) {
                            // Logged-in users send the add request with the extra parameter
                            // string; others send an empty one.
                            if (DeviceManager.getInstance().isLoggedIn(this)) {
                                FunSDK.SysAddDevice(allocateFunSdkUserId(),
                                        BasicUtils.objectToBytes(devInfo), "ma=true&delOth=true",
                                        "", msgContent.seq + 1);
                            } else {
                                FunSDK.SysAddDevice(allocateFunSdkUserId(),
                                        BasicUtils.objectToBytes(devInfo), "",
                                        "", msgContent.seq + 1);
                            }
                        } else {
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                            // After the last failed attempt, the device is dropped from the local
                            // list, and break leaves without opening naming.
                            DeviceManager.getInstance().getDevList().remove(devInfo);
                        }
                        break;
                    }
                } else if (msg.arg1 == -604101 ||
                        DeviceManager.getInstance().isMasterAccountNeeded(devSn)) {
                    FunSDK.SysSetDevMasterAccount(allocateFunSdkUserId(), devSn, FunSDK.GetFunStrAttr(12), 0);
                }
                // Registers the device with both helpers, posts events 5 and 7 with its type,
                // pushes time-zone and time settings, then opens naming.
                DeviceManager.getInstance().onDeviceAdded(devSn);
                DeviceTypeUtils.onDeviceAdded(devSn);
                EventBus.getDefault().post(new MessageEvent(5, devSn, devInfo.st_7_nType));
                EventBus.getDefault().post(new MessageEvent(7, devSn, devInfo.st_7_nType));
                setTimeZoneConfig(allocateFunSdkUserId(), devSn);
                setTimeSettings(allocateFunSdkUserId(), devSn);
                gotoSetDevName();
                break;
            case 5129:
                // Without a serial, password results are ignored.
                if (devId == null) {
                    break;
                }
                // Matches the reply to either request form built in onViewClicked.
                if (msgContent.arg3 == 1660
                        || "ModifyPassword".equals(msgContent.str)) {
                    if (msg.arg1 < 0) {
                        // On failure the error is shown and the user stays on this screen to try
                        // again.
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                    } else {
                        if (DeviceManager.getInstance().getLoginType(this) == 3) {
                            // When reached from device settings under login type 3, the screen
                            // only stores the new local password and closes, with no logout and no
                            // naming step.
                            if (StringUtils.contrast(fromActivity, DevSettingActivity.class.getSimpleName())) {
                                // The local password is stored under the login name the change
                                // applied to, or "admin" when it is empty.
                                FunSDK.DevSetLocalPwd(devId, TextUtils.isEmpty(username) ? "admin" : username, password);
                                Toast.makeText(this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_SHORT).show();
                                finish();
                                return 0;
                            } else {
                                FunSDK.DevSetLocalPwd(devId, TextUtils.isEmpty(username) ? "admin" : username, password);
                                FunSDK.DevLogout(allocateFunSdkUserId(), devId, 0);
                            }
                        } else {
                            FunSDK.DevSetLocalPwd(devId, TextUtils.isEmpty(username) ? "admin" : username, password);
                            FunSDK.DevLogout(allocateFunSdkUserId(), devId, 0);
                        }

                        // With a new login name, the device is added again using the new
                        // credentials, and the 5004 result carries the flow on. Otherwise naming
                        // opens right away.
                        if (showLoginNameEt) {
                            addDeviceWithLogin();
                        } else {
                            gotoSetDevName();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Writes the new login name and the plain password into devInfo, then adds it with seq 0,
     * which starts the 5004 retry count.
     */
    private void addDeviceWithLogin() {
        BasicUtils.setStringValue(devInfo.st_4_loginName, username);
        BasicUtils.setStringValue(devInfo.st_5_loginPsw, password);

        FunSDK.SysAddDevice(allocateFunSdkUserId(), BasicUtils.objectToBytes(devInfo), "", "", 0);
    }

    /**
     * Hands devId and the login-name flag to the naming screen; it keeps this screen open
     * underneath.
     */
    private void gotoSetDevName() {
        Intent intent = new Intent(this, SetDevNameActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("issShowLoginNameEt", showLoginNameEt);
        startActivity(intent);
    }
}
