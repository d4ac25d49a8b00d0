/*
 * Changes the signed-in account's password. The submit button leads to submitModify, which runs
 * checkInput and, only if every check passes, sends the old and new passwords through FunSDK. On
 * success (5013) OnFunSDKResult saves the new password locally and offers a dialog whose OK posts
 * MessageEvent(3) under a logout or unsubscribe loading dialog; a 5039 reply resends the request
 * from the current fields. That loading dialog is kept in a field so onDestroy can dismiss it.
 */
package com.sydevia.activity.account;

import app.account.PasswordCipher;
import app.account.PushLinkManager;

import error.ErrorReporter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.data.MessageEvent;
import com.sydevia.dialog.DialogHelper;

import app.util.PasswordValidator;
import app.util.NetworkState;

import org.greenrobot.eventbus.EventBus;

import com.sydevia.manager.DeviceManager;

import common.AppContext;

/**
 * @function 修改密码界面
 */
public class ModifyUserPwdActivity extends BaseActivity {

    public XTitleBar titleBar;//标题
    public BtnColorBK submitButton;
    public XMEditText userNameEdit;
    public XMPwdEditText oldPwdEdit;
    public XMPwdEditText newPwdEdit;
    public XMPwdEditText confirmPwdEdit;
    public TextView ruleHintText;
    public LoadingDialog dialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pwd);
        initViews();
        loadSavedUserName();
    }

    public void initViews() {
        titleBar = findViewById(R.id.xtb_modify_pwd);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        submitButton = findViewById(R.id.btn_modify_modify);
        submitButton.setOnClickListener(this);

        userNameEdit = findViewById(R.id.edtTxt_modify_username);
        oldPwdEdit = findViewById(R.id.edtTxt_modify_old_pwd);
        newPwdEdit = findViewById(R.id.edtTxt_modify_new_pwd);
        confirmPwdEdit = findViewById(R.id.edtTxt_modify_confirm_pwd);
        // The new and confirm fields are given each other as parent, linking them both ways.
        confirmPwdEdit.setParent(newPwdEdit);
        newPwdEdit.setParent(confirmPwdEdit);
        ruleHintText = findViewById(R.id.tv_password_level_rule_hint);
        // The hint text view is bound to the new-password field's edit view through
        // PasswordValidator.
        PasswordValidator.bindPasswordLevelIndicator(this, newPwdEdit.getEditView(), ruleHintText);
    }

    /**
     * A known name is filled in and locked, so the request goes for the signed-in account; with
     * none, the field stays editable and checkInput requires it.
     */
    public void loadSavedUserName() {
        String userName = DeviceManager.getInstance().getUserName();
        if (!StringUtils.isStringNULL(userName)) {
            userNameEdit.setEditText(userName);
            userNameEdit.setEditable(false);
        }
    }

    /**
     * Returns without sending when checkInput fails; otherwise the loading dialog is made
     * non-cancelable until the reply arrives.
     */
    public final void submitModify() {
        if (!checkInput()) {
            return;
        }

        String userName = userNameEdit.getEditText();
        String oldPwd = oldPwdEdit.getEditText();
        String newPwd = newPwdEdit.getEditText();
        FunSDK.SysEditPwdXM(allocateFunSdkUserId(), userName, oldPwd, newPwd, 0);
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        AppContext.hideLoading();
        // A negative arg1 is shown as an error and ends handling before either code branch runs.
        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        switch (msg.what) {
            case 5013://修改成功
                // The new password is read from the field again at reply time and saved before the
                // dialog is shown.
                PasswordCipher.getInstance(ModifyUserPwdActivity.this).saveAccountPassword(ModifyUserPwdActivity.this, newPwdEdit.getEditText());
                Toast.makeText(ModifyUserPwdActivity.this, FunSDK.TS("Modify_pwd_success"), Toast.LENGTH_LONG).show();
                DialogHelper.showOkDialog(this, FunSDK.TS("TR_Modify_Account_Pwd_S_And_Login"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kept in the dialog field so onDestroy can dismiss it; the title depends
                        // on whether the push service is running.
                        dialog = LoadingDialog.create(ModifyUserPwdActivity.this);
                        if (PushLinkManager.isPushServiceRunning(ModifyUserPwdActivity.this)) {
                            dialog.setTitle(FunSDK.TS("TR_Unsubsribe"));

                        } else {
                            dialog.setTitle(FunSDK.TS("TR_Logout"));
                        }
                        dialog.show();
                        EventBus.getDefault().post(new MessageEvent(3));
                    }
                });
                break;
            case 5039:
                //重新提交修改密码请求
                FunSDK.SysEditPwdXM(allocateFunSdkUserId(), userNameEdit.getEditText(), oldPwdEdit.getEditText(), newPwdEdit.getEditText(), 0);
                break;
        }
        return 0;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: name, old
     * password, new password, the PasswordValidator rules, new equal to name, new equal to old,
     * new differing from confirm, then network. For example, old "abc123" with new "abc123" fails
     * at the new-equals-old step. A mismatch also reveals both new fields so they can be compared,
     * and because the network is checked last, field errors still show when offline.
     */
    public final boolean checkInput() {
        if (StringUtils.isStringNULL(userNameEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("noempty_username"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isStringNULL(oldPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isStringNULL(newPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("password_error2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PasswordValidator.validateUserPassword(this, newPwdEdit.getEditText(), true)) return false;
        if (StringUtils.contrast(userNameEdit.getEditText(), newPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error7"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.contrast(oldPwdEdit.getEditText(), newPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("edit_pwd_error6"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!StringUtils.contrast(newPwdEdit.getEditText(), confirmPwdEdit.getEditText())) {
            Toast.makeText(this, FunSDK.TS("register_pass_notsame"), Toast.LENGTH_SHORT).show();
            confirmPwdEdit.setPasswordShown(true);
            newPwdEdit.setPasswordShown(true);
            return false;
        }
        if (NetworkState.getNetworkType(this) == 0) {
            Toast.makeText(getApplicationContext(), FunSDK.TS("net_disabled"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.btn_modify_modify:
                submitModify();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // super runs first; the logout dialog is dismissed afterwards only if the success dialog's
        // OK created it.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
