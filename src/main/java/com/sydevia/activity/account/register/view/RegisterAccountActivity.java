/*
 * Runs account registration as fragments in one container: step 0 is account input by phone or
 * email, step 1 is the verification code and step 2 is the password. Each fragment is created
 * lazily, added once under its class-name tag and after that only shown or hidden. The child
 * fragments and the presenter move the flow forward through PageView callbacks: showError(account)
 * opens verification, showDialog(account, password) opens the password step, and setLoading and
 * setSwitchOn choose email or phone input. step and isPhoneMode record the current position, and
 * handleBackNavigation reads them for system back, the title bar's left action and refresh.
 */
package com.sydevia.activity.account.register.view;

import app.callback.PageView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.R;

import com.sydevia.activity.account.register.presenter.RegisterAccountPresenter;

public class RegisterAccountActivity extends BaseActivity implements PageView {

    /**
     * 0, 1 or 2. It is set only by the show methods for input, verification and password.
     */
    public int step;
    public XTitleBar titleBar;
    public ButtonCheck phoneTab;
    public ButtonCheck emailTab;
    public RegisterAccountPresenter presenter;
    /**
     * Set by setLoading and setSwitchOn. It decides whether emailTab is shown in
     * showEmailFragment.
     */
    public boolean agreementChecked;
    /**
     * Chooses which input fragment step 1 returns to and which title the verification step shows.
     */
    public boolean isPhoneMode;
    public RegisterByPhoneFragment phoneFragment;
    public RegisterByEmailFragment emailFragment;
    public RegisterSetVerificationFragment verificationFragment;
    public RegisterSetPasswordFragment passwordFragment;

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The views must be bound before their listeners are attached. The presenter comes last,
        // after the loading dialog that setSwitchOn later dismisses.
        setContentView(R.layout.activity_register_by_email);
        bindViews();
        bindListeners();
        initPresenter();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    private void initPresenter() {
        getLoadingDialog().show();
        presenter = new RegisterAccountPresenter(this);
    }

    private void bindListeners() {
        phoneTab.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
                // A phoneTab click passes the current agreementChecked to setLoading, which opens
                // the email input.
                setLoading(agreementChecked);
                return false;
            }
        });
        emailTab.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
                // An emailTab click opens the phone input.
                switchToPhoneTab();
                return false;
            }
        });

        titleBar.setLeftTvClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                handleBackNavigation();
            }
        });
    }

    private void bindViews() {
        titleBar = findViewById(R.id.xtitle_bar);
        phoneTab = findViewById(R.id.register_by_email_phone);
        emailTab = findViewById(R.id.register_by_email_email);
    }

    // step: 0 account input, 1 verification code, 2 password
    private void handleBackNavigation() {
        // Every branch either finishes the activity or makes exactly one step visible, and that
        // show method sets step again.
        switch (step) {
            case 0:
                finish();
                break;
            case 1:
                hideVerificationFragment();
                // Returns to the input mode that led to verification.
                if (isPhoneMode) {
                    showPhoneFragment();
                } else {
                    showEmailFragment();
                }
                break;
            case 2:
                hidePasswordFragment();
                // showVerificationFragment sets step back to 1 and restores the title for the
                // current mode.
                showVerificationFragment(null);
                break;
            default:
                finish();
                break;
        }
    }

    public final void showEmailFragment() {
        // The same show pattern is used for each step: add when the manager has no fragment with
        // that tag, show when it is hidden, and commit nothing when it is already visible.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out);

        if (emailFragment == null) {
            emailFragment = new RegisterByEmailFragment(this);
        }

        if (manager.findFragmentByTag(RegisterByEmailFragment.class.getName()) == null) {
            transaction.add(R.id.register_email_phone_container, emailFragment, RegisterByEmailFragment.class.getName()).commitAllowingStateLoss();
        } else if (emailFragment.isHidden()) {
            transaction.show(emailFragment).commitAllowingStateLoss();
        }

        // The action bar layout is visible on the input steps and hidden by
        // showVerificationFragment.
        setVisibilityById(R.id.action_bar_layout, View.VISIBLE);
        phoneTab.setVisibility(View.GONE);
        phoneTab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_right_out));

        // emailTab appears only when agreementChecked is true, for example after setSwitchOn(true)
        // followed by setLoading(true).
        if (agreementChecked) {
            emailTab.setVisibility(View.VISIBLE);
            emailTab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_right_in));
        } else {
            emailTab.setVisibility(View.GONE);
        }

        // Email input is step 0 with isPhoneMode false, so back from verification returns here.
        step = 0;
        isPhoneMode = false;
        titleBar.setLeftTitleText("");
    }

    public final void showPhoneFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out);

        if (phoneFragment == null) {
            phoneFragment = new RegisterByPhoneFragment(this);
        }

        if (manager.findFragmentByTag(RegisterByPhoneFragment.class.getName()) == null) {
            transaction.add(R.id.register_email_phone_container, phoneFragment, RegisterByPhoneFragment.class.getName()).commitAllowingStateLoss();
        } else if (phoneFragment.isHidden()) {
            transaction.show(phoneFragment).commitAllowingStateLoss();
        }

        setVisibilityById(R.id.action_bar_layout, View.VISIBLE);
        phoneTab.setVisibility(View.VISIBLE);
        phoneTab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_in));
        emailTab.setVisibility(View.GONE);
        emailTab.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_out));

        step = 0;
        isPhoneMode = true;
        titleBar.setLeftTitleText("");
    }

    /**
     * setAccount is called whether the fragment was just added, re-shown or already visible, so
     * the account is refreshed each time. Back navigation from step 2 passes null.
     */
    private void showVerificationFragment(String account) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out);

        if (verificationFragment == null) {
            verificationFragment = new RegisterSetVerificationFragment(this);
        }

        if (manager.findFragmentByTag(RegisterSetVerificationFragment.class.getName()) == null) {
            transaction.add(R.id.register_email_phone_container, verificationFragment,
                    RegisterSetVerificationFragment.class.getName()).commitAllowingStateLoss();
        } else if (verificationFragment.isHidden()) {
            transaction.show(verificationFragment).commitAllowingStateLoss();
        }
        verificationFragment.setAccount(account);
        setVisibilityById(R.id.action_bar_layout, View.GONE);

        step = 1;
        // The left title names the step that back returns to.
        titleBar.setLeftTitleText(isPhoneMode ? FunSDK.TS("TR_PhoneNum"): FunSDK.TS("TR_Email"));
    }

    private void showPasswordFragment(String account, String password) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out);

        if (passwordFragment == null) {
            passwordFragment = new RegisterSetPasswordFragment(this);
        }

        if (manager.findFragmentByTag(RegisterSetPasswordFragment.class.getName()) == null) {
            transaction.add(R.id.register_email_phone_container, passwordFragment,
                    RegisterSetPasswordFragment.class.getName()).commitAllowingStateLoss();
        } else if (passwordFragment.isHidden()) {
            transaction.show(passwordFragment).commitAllowingStateLoss();
        }

        // Passes the mode as well, so the password step knows whether the account is a phone
        // number or an email.
        passwordFragment.setRegisterInfo(account, password, isPhoneMode);

        step = 2;
        // The title shows where back leads from step 2.
        titleBar.setLeftTitleText(FunSDK.TS("TR_Verification_Code"));
    }

    public final void hideEmailFragment() {
        // Nothing to hide before the first show. A visible fragment is hidden, and a hidden one
        // causes no commit.
        if (emailFragment == null) return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out);
        if (!emailFragment.isHidden()) {
            transaction.hide(emailFragment).commitAllowingStateLoss();
        }
    }

    public final void hidePhoneFragment() {
        if (phoneFragment == null) return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_right_out);
        if (!phoneFragment.isHidden()) {
            transaction.hide(phoneFragment).commitAllowingStateLoss();
        }
    }

    private void hideVerificationFragment() {
        if (verificationFragment == null) return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out);
        if (!verificationFragment.isHidden()) {
            transaction.hide(verificationFragment).commitAllowingStateLoss();
        }
    }

    private void hidePasswordFragment() {
        if (passwordFragment == null) return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_left_in, R.anim.anim_left_out);
        if (!passwordFragment.isHidden()) {
            transaction.hide(passwordFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showError(String account) {
        // Hides both input fragments whatever the mode, so only the verification step stays
        // visible.
        hidePhoneFragment();
        hideEmailFragment();
        showVerificationFragment(account);
    }

    @Override
    public void showDialog(String account, String password) {
        // Moves from verification to the password step with the account and password that were
        // passed in.
        hideVerificationFragment();
        showPasswordFragment(account, password);
    }

    @Override
    public void setLoading(boolean loading) {
        // Stores the flag, then always switches from phone input to email input.
        agreementChecked = loading;
        hidePhoneFragment();
        showEmailFragment();
    }

    @Override
    public void setSwitchOn(boolean switchOn) {
        // Dismisses the dialog shown in initPresenter. true opens the phone input. false opens the
        // email input with agreementChecked false, so both tabs end up hidden.
        getLoadingDialog().dismiss();
        agreementChecked = switchOn;
        if (switchOn) {
            switchToPhoneTab();
        } else {
            setLoading(false);
        }
    }

    @Override
    public void onViewClicked(int viewId) {
        // Only the phone tab's id is handled, and it routes to setLoading like a tap on that tab.
        if (viewId == R.id.register_by_email_phone) {
            setLoading(agreementChecked);
        }
    }

    public void switchToPhoneTab() {
        hideEmailFragment();
        showPhoneFragment();
    }

    @Override
    public void refresh() {
        handleBackNavigation();
    }

    /**
     * super.onBackPressed is not called, so back leaves the activity only through the finish calls
     * in handleBackNavigation.
     */
    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }
}
