/*
 * Collects an email address, checks its format with CommonUtils.isValidEmail and asks the
 * presenter to send a code to it. A valid address shows the loading dialog before the request.
 * onSendCodeResult dismisses the dialog and, on success, calls host.showError with the account,
 * which moves the host to the verification step. An invalid address only shows a feedback dialog,
 * and no request is sent.
 */
package com.sydevia.activity.account.register.view;

import app.callback.PageView;
import com.sydevia.activity.account.register.contract.RegisterByEmailContract;

import common.CommonUtils;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XMEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.R;
import com.sydevia.dialog.DialogHelper;

import com.sydevia.activity.account.register.presenter.RegisterByEmailPresenter;

public class RegisterByEmailFragment extends BaseFragment implements RegisterByEmailContract.IRegisterByEmailView {

    public XMEditText emailInput;
    public BtnColorBK nextButton;
    public PageView host;
    public RegisterByEmailPresenter presenter;

    /**
     * The host is the page that switches between the registration steps.
     */
    public RegisterByEmailFragment(PageView host) {
        this.host = host;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_by_email, null);
        bindViews();
        bindListeners();
        // The presenter is created after the listeners are set, but a click can only reach it
        // after createContentView returns.
        initPresenter();
        return rootView;
    }

    private void initPresenter() {
        presenter = new RegisterByEmailPresenter(this);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = emailInput.getEditText();
                if (CommonUtils.isValidEmail(email)) {
                    LoadingDialog.getInstance(getContext()).show();
                    presenter.sendCodeByEmail(email);
                } else {
                    DialogHelper.showFeedbackExitDialog(getActivity(),
                            FunSDK.TS("TR_Input_Correct_Email"), false);
                }
            }
        });
    }

    private void bindViews() {
        nextButton = (BtnColorBK) rootView.findViewById(R.id.register_by_phone_next_btn);
        emailInput = (XMEditText) rootView.findViewById(R.id.register_by_email_edit);
        // Sets the keyboard for email entry.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public void onSendCodeResult(String account, boolean isSuccess) {
        // Dismissed on both outcomes. A failure leaves the user here to edit the address.
        LoadingDialog.getInstance(getContext()).dismiss();
        if (isSuccess) {
            host.showError(account);
        }
    }
}
