/*
 * Lets the user change a device's password. The OK button runs submitPasswordChange, which checks
 * the entries, hashes the old and new passwords with FunSDK.DevMD5Encrypt and sends a
 * "ModifyPassword" JSON config to the current device. The reply arrives in OnFunSDKResult, which
 * closes the loading dialog and reports failures through ErrorReporter. On message 5129 it saves
 * the new plain password locally and closes the screen.
 */
package com.sydevia.devset;

import error.ErrorReporter;

import com.sydevia.manager.DeviceManager;

import common.CommonUtils;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.ui.controls.XMPwdEditText;
import com.ui.controls.XTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PasswordValidator;

public class DevPsdManageActivity extends IDRBaseActivity {
    public XTitleBar titleBar;
    public XMPwdEditText oldPwdEdit;
    public XMPwdEditText newPwdEdit;
    public XMPwdEditText confirmPwdEdit;
    public Button okButton;
    public String oldPwdMd5;
    public String newPwdMd5;
    public TextView oldPwdHint;
    public TextView confirmPwdHint;
    /**
     * Stands in for the old password only when the login type is 3 and the old-password field is
     * hidden. This class never assigns it, so it holds whatever other code has set.
     */
    public String devPwd;

    @Override
    public void loadConfig(boolean isLoading) {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fun_dev_password_modify_activity);
        initViews();
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.panel_title);
        oldPwdEdit = (XMPwdEditText) findViewById(R.id.passwd_old);
        newPwdEdit = (XMPwdEditText) findViewById(R.id.passwd_new);
        confirmPwdEdit = (XMPwdEditText) findViewById(R.id.passwd_confirm);
        okButton = (Button) findViewById(R.id.btn_ok);

        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        okButton.setOnClickListener(this);

        newPwdEdit.setParent(confirmPwdEdit);
        confirmPwdEdit.setParent(newPwdEdit);
        oldPwdHint = (TextView) findViewById(R.id.tv_tip_old);
        confirmPwdHint = (TextView) findViewById(R.id.tv_confirm_tip);
        PasswordValidator.bindPasswordLevelIndicator(this, newPwdEdit.getEditView(), oldPwdHint);
        PasswordValidator.bindPasswordLevelIndicator(this, confirmPwdEdit.getEditView(), confirmPwdHint);

    }

    @Override
    public void onViewClicked(int resource) {
        if (resource == R.id.btn_ok) {
            submitPasswordChange();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure: empty new password, new equal
     * to old, validator rejection, then a mismatch with the confirm entry. The validator branch
     * returns without a toast of its own here. Nothing is hashed or sent unless every check
     * passes.
     */
    public final void submitPasswordChange() {
        if (CommonUtils.isEmpty(newPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.contrast(newPwdEdit.getEditText(), oldPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error6"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PasswordValidator.validateDevicePassword(this, newPwdEdit.getEditText(), true)) {
            return;
        }
        if (!StringUtils.contrast(newPwdEdit.getEditText(), confirmPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("New_Psd_Same"), Toast.LENGTH_SHORT).show();
            return;
        }
        // With login type 3 and the old-password field hidden, the user has no field to type the
        // old password into, so the stored devPwd is hashed instead. Otherwise the typed old
        // password is used.
        if (DeviceManager.getInstance().getLoginType(this) == 3
                && oldPwdEdit.getVisibility() != View.VISIBLE) {
            oldPwdMd5 = FunSDK.DevMD5Encrypt(devPwd);
        } else {
            oldPwdMd5 = FunSDK.DevMD5Encrypt(oldPwdEdit.getEditText());
        }
        newPwdMd5 = FunSDK.DevMD5Encrypt(newPwdEdit.getEditText());

        JSONObject json = new JSONObject();
        try {
            json.put("EncryptType", "MD5");
            json.put("NewPassWord", newPwdMd5);
            json.put("PassWord", oldPwdMd5);
            json.put("SessionID", "0x6E472E78");
            // Falls back to "admin" when no local user name is stored for the device
            json.put("UserName", FunSDK.DevGetLocalUserName(getCurrentDeviceSn()) == null ? "admin" : FunSDK.DevGetLocalUserName(getCurrentDeviceSn()));
        } catch (JSONException e) {

            // A JSON error is only logged. The request is still sent, carrying whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);

        // The result comes back later in OnFunSDKResult, which dismisses the dialog. The dialog
        // was made non-cancelable just before this call, so the user waits for that reply.
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "ModifyPassword", json.toString(), -1, 8000, 0);

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        getLoadingDialog().dismiss();
        // A negative arg1 is a failure: msg.what, the code and the message string go to
        // ErrorReporter, and the screen stays open so the user can retry. Non-negative results
        // other than 5129 only dismiss the dialog.
        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
        } else {
            // Only 5129 counts as success. The new plain password is stored locally for the device
            // under its local user name, or "admin" when none is stored, before the screen closes.
            if (msg.what == 5129) {
                FunSDK.DevSetLocalPwd(getCurrentDeviceSn(), FunSDK.DevGetLocalUserName(getCurrentDeviceSn()) == null ? "admin" : FunSDK.DevGetLocalUserName(getCurrentDeviceSn()), newPwdEdit.getEditText());
                Toast.makeText(this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        return 0;
    }
}
