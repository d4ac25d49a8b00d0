/*
 * Collects the user name and password for the final registration step and passes them to a
 * RegisterSetPasswordPresenter created in resetFields, together with the account and area code
 * from setRegisterInfo. The submit listener checks the input in a fixed order, shows the loading
 * dialog, then chooses phone or email registration from isPhoneRegister. The presenter reports
 * back through onRegisterResult, which on success returns the typed credentials to the hosting
 * activity and closes it. setRegisterInfo resets the fields only once the fragment is added;
 * before that, createContentView does the reset.
 */
package com.sydevia.activity.account.register.view;

import app.callback.PageView;
import com.sydevia.activity.account.register.contract.RegisterSetPasswordContract;
import com.sydevia.activity.account.register.presenter.RegisterSetPasswordPresenter;
import app.util.PasswordValidator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseFragment;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;

/**
 * Second registration step. It collects a user name and password, sends them through the
 * presenter, and receives the outcome in onRegisterResult.
 */
public class RegisterSetPasswordFragment extends BaseFragment implements RegisterSetPasswordContract.IRegisterSetPasswordView {
    
    /**
     * Account, area code and register type are set by setRegisterInfo and read only when submit is
     * pressed.
     */
    public String account;
    public String areaCode;
    public boolean isPhoneRegister;
    public XMEditText usernameEdit;
    public XMPwdEditText passwordEdit;
    public XMPwdEditText confirmPasswordEdit;
    public Button submitButton;
    public ScrollView scrollView;
    public TextView tipText;
    public RegisterSetPasswordPresenter passwordPresenter;
    public PageView presenter;
    
    public RegisterSetPasswordFragment(PageView presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Builds a fresh presenter and empties all three inputs, so a new account starts from blank
     * fields; the two password edits are then set as each other's parent, in both directions.
     */
    private void resetFields() {
        passwordPresenter = new RegisterSetPasswordPresenter(this);
        usernameEdit.setEditText("");
        confirmPasswordEdit.setEditText("");
        passwordEdit.setEditText("");
        passwordEdit.setParent(confirmPasswordEdit);
        confirmPasswordEdit.setParent(passwordEdit);
    }
    
    private void setupSubmitButton() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEdit.getEditText();
                String password = passwordEdit.getEditText();
                String confirmPassword = confirmPasswordEdit.getEditText();
                
                // Checks run in this order and stop at the first failure: empty name, invalid
                // name, password rules, then mismatch; only the password rule check shows no tip
                // from this listener.
                if (StringUtils.isStringNULL(username)) {
                    DialogHelper.showTipDialog(getActivity(), FunSDK.TS("noempty_username"), false);
                    return;
                }
                
                if (!PasswordValidator.isValidName(username)) {
                    DialogHelper.showTipDialog(getActivity(), FunSDK.TS("illegal_username"), false);
                    return;
                }
                
                if (!PasswordValidator.validateUserPassword(getActivity(), password, true)) {
                    return;
                }
                
                if (!StringUtils.contrast(password, confirmPassword)) {
                    DialogHelper.showTipDialog(getActivity(), FunSDK.TS("pass_notsame"), false);
                    // Both passwords are revealed so the user can see where they differ.
                    passwordEdit.setPasswordShown(true);
                    confirmPasswordEdit.setPasswordShown(true);
                    return;
                }
                
                // The loading dialog stays up until onRegisterResult dismisses it.
                LoadingDialog.getInstance(getContext()).show();
                
                // The same four values go to either call; only isPhoneRegister decides which.
                if (isPhoneRegister) {
                    passwordPresenter.registerByPhoneNum(account, areaCode, username, password);
                } else {
                    passwordPresenter.registerByEmail(account, areaCode, username, password);
                }
            }
        });
    }
    
    private void initViews() {
        usernameEdit = (XMEditText) rootView.findViewById(R.id.edt_username);
        passwordEdit = (XMPwdEditText) rootView.findViewById(R.id.edt_password);
        confirmPasswordEdit = (XMPwdEditText) rootView.findViewById(R.id.edt_password_again);
        submitButton = (Button) rootView.findViewById(R.id.btn_confirm);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_register);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        // The strength indicator in tipText follows the password field's inner edit view, so this
        // must run after passwordEdit is found.
        PasswordValidator.bindPasswordLevelIndicator(activity, passwordEdit.getEditView(), tipText);
    }
    
    /**
     * Stores the values; if the fragment is not yet added, the reset is left to createContentView.
     */
    public void setRegisterInfo(String account, String areaCode, boolean isPhoneRegister) {
        this.account = account;
        this.areaCode = areaCode;
        this.isPhoneRegister = isPhoneRegister;
        if (isAdded()) {
            resetFields();
        }
    }
    
    @Override
    public void onRegisterResult(boolean success) {
        // The dialog is dismissed on both outcomes; a failure leaves the fields as typed and shows
        // nothing from here.
        LoadingDialog.getInstance(getContext()).dismiss();
        if (success) {
            Toast.makeText(getContext(), FunSDK.TS("Register_Success"), Toast.LENGTH_LONG).show();
            // The credentials are read back from the edits, not kept from submit time, so they are
            // whatever the fields hold when the callback arrives.
            String username = usernameEdit.getEditText();
            String password = passwordEdit.getEditText();
            Intent intent = new Intent();
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            // The caller receives them under the username and password extras with RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.id_register_second_ac, null);
        // Order matters: both the listener setup and the reset use views found by initViews.
        initViews();
        setupSubmitButton();
        resetFields();
        return rootView;
    }
}
