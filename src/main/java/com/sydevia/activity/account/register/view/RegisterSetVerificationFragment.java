/*
 * Shows the verification code step: it displays where the code was sent, runs a 120-second resend
 * countdown and passes the entered code, with the account, to the PageView through showDialog. The
 * PageView is asked to refresh from the resend link, from the timeout dialog and from the code
 * view's refresh request. The countdown starts when the view is created and again on each
 * non-empty setAccount while the fragment is added. Hiding or destroying the page cancels it, and
 * countDownTimer holds the one running timer.
 */
package com.sydevia.activity.account.register.view;

import app.callback.PageView;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseFragment;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.PasswordView;

public class RegisterSetVerificationFragment extends BaseFragment {
    
    public TextView resendView;
    public String account;
    public TextView tipView;
    public Button nextButton;
    public PasswordView codeInput;
    public PageView presenter;
    public CountDownTimer countDownTimer;
    
    public RegisterSetVerificationFragment(PageView presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Any earlier timer is cancelled first, so repeated calls never leave two countdowns updating
     * resendView.
     */
    private void startCountDown() {
        tipView.setText(FunSDK.TS("RegCode_Send_To") + account);
        
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 120000 ms with a tick every 1000 ms; the resend link stays disabled until
        // onFinish enables it again.
        countDownTimer = new CountDownTimer(120000L, 1000L) {
            @Override
            public void onFinish() {
                resendView.setText(FunSDK.TS("TR_Send_Verification_Again"));
                resendView.setEnabled(true);
                // When time runs out, the user is offered a refresh through presenter; no second
                // listener is passed for the dialog.
                DialogHelper.showConfirmDialog(getContext(), FunSDK.TS("TR_Not_Received_Code_Tip"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.refresh();
                        }
                    },
                    null);
            }
            
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining seconds use integer division: 45300 ms left shows 45.
                String text = String.format(FunSDK.TS("TR_After_Time_Try_Again"), millisUntilFinished / 1000);
                resendView.setText(text);
            }
        };
        countDownTimer.start();
        
        // Next stays disabled until the code view reports a valid or complete code.
        nextButton.setEnabled(false);
        resendView.setVisibility(View.VISIBLE);
        resendView.setEnabled(false);
        codeInput.requestFocus();
        codeInput.setPassword("");
        
        // The keyboard opens 500 ms later on the main thread, after focus has moved to the code
        // view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.showKeyboard();
            }
        }, 500L);
    }
    
    private void setupListeners() {
        codeInput.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onPasswordComplete(String password) {
                // A complete code enables and clicks next, so it is submitted without a tap.
                nextButton.setEnabled(true);
                nextButton.performClick();
            }
            
            @Override
            public void onPasswordValidated(String password, boolean valid) {
                nextButton.setEnabled(valid);
            }
            
            @Override
            public void onPasswordChanged(String password, boolean valid) {
            }
            
            @Override
            public void onRefreshRequested() {
                presenter.refresh();
            }
        });
        
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getPassword();
                // An empty code only shows a toast; presenter is not called.
                if (StringUtils.isStringNULL(code)) {
                    Toast.makeText(getContext(), FunSDK.TS("input_code"), Toast.LENGTH_SHORT).show();
                } else {
                    presenter.showDialog(account, code);
                }
            }
        });
        
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
    }
    
    private void initViews() {
        resendView = (TextView) rootView.findViewById(R.id.tv_resend);
        tipView = (TextView) rootView.findViewById(R.id.tv_des);
        nextButton = (Button) rootView.findViewById(R.id.btn_confirm);
        codeInput = (PasswordView) rootView.findViewById(R.id.pwd_edt);
    }
    
    /**
     * Values that StringUtils.isStringNULL flags are ignored and the earlier account is kept; a
     * new account restarts the countdown only if the fragment is added, otherwise
     * createContentView starts it.
     */
    public void setAccount(String account) {
        if (!StringUtils.isStringNULL(account)) {
            this.account = account;
            if (isAdded()) {
                startCountDown();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from touching views or opening a dialog after the fragment is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the timer, hides resend and clears the code. Showing the
        // page again needs setAccount to restart the countdown.
        if (hidden) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            resendView.setVisibility(View.GONE);
            codeInput.clear();
        }
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.id_register_three_ac, null);
        initViews();
        setupListeners();
        // The countdown starts with whatever account holds when the view is created.
        startCountDown();
        return rootView;
    }
}
