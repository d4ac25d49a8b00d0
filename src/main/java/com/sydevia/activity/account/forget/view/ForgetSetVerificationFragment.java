/*
 * Lets the user enter the verification code sent to an email or phone account, checks it through
 * the presenter and passes the verified account back to the host. createContentView binds the
 * views and then calls startCountdown, which creates the presenter, shows the target account and
 * starts a two-minute timer that enables resending when it runs out. setAccountAndMode stores the
 * account and the mode, and restarts that setup when the fragment is already added. The next
 * button (tapped, or clicked automatically once the code is complete) sends the check, and
 * onCheckVerificationCodeResult dismisses the loading dialog and on success calls
 * callback.onCodeVerified. Cancel, the resend link and the timeout dialog all call
 * callback.onBack.
 */
package com.sydevia.activity.account.forget.view;

import com.sydevia.activity.account.forget.contract.ForgetPwdContract.ForgetHost;
import com.sydevia.activity.account.forget.contract.ForgetSetVerificationContract;
import com.sydevia.activity.account.forget.presenter.ForgetSetVerificationPresenter;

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
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.R;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.PasswordView;

public class ForgetSetVerificationFragment extends BaseFragment implements ForgetSetVerificationContract.IForgetSetVerificationView {

    public TextView resendText;
    public TextView hintText;
    /**
     * Stored by setAccountAndMode and shown in the hint. It is passed to the presenter check and
     * to onCodeVerified.
     */
    public String account;
    /**
     * Picks checkCodeByEmail when true and checkCodeByPhoneNum when false.
     */
    public boolean fromEmail;
    public ForgetHost callback;
    public PasswordView codeInput;
    /**
     * Replaced on every startCountdown call, and cancelled and cleared when the fragment is hidden
     * or destroyed.
     */
    public CountDownTimer countDownTimer;
    public Button nextButton;
    /**
     * Created inside startCountdown, so it exists only after createContentView or an added-state
     * setAccountAndMode has run.
     */
    public ForgetSetVerificationPresenter presenter;

    /**
     * The host receives onBack for every way out and onCodeVerified after a successful check.
     */
    public ForgetSetVerificationFragment(ForgetHost callback) {
        this.callback = callback;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forget_set_verification, null);
        bindViews();
        bindListeners();
        // Must run after bindViews, because it writes to hintText, resendText, nextButton and
        // codeInput. It also creates the presenter that the next-button click uses.
        startCountdown();

        return rootView;
    }

    private void bindViews()  {
        resendText = (TextView) rootView.findViewById(R.id.forget_repeat_send);
        hintText = (TextView) rootView.findViewById(R.id.forget_sent_verfication_code);
        nextButton = (Button) rootView.findViewById(R.id.forget_set_psw_verification_button);
        codeInput = (PasswordView) rootView.findViewById(R.id.forget_set_psw_verification_input);
    }

    private void bindListeners() {
        codeInput.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputComplete(String input) {
                // The delayed performClick goes through the same listener as a tap, so the
                // empty-code check and the loading dialog apply to automatic submission too.
                nextButton.setEnabled(true);
                // submit automatically once the whole code has been entered
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nextButton.performClick();
                            }
                        }, 300);
            }

            @Override
            public void onInputChanged(String input, boolean isComplete) {
                // Keeps the button usable only while every digit is filled.
                nextButton.setEnabled(isComplete);
            }

            @Override
            public void onInputStateChanged(String input, boolean isInited) {

            }

            @Override
            public void onCancel() {
                callback.onBack();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getPassword();
                // An empty code only shows a toast. The loading dialog is shown only when a
                // request is really sent, and onCheckVerificationCodeResult dismisses it.
                if (StringUtils.isStringNULL(code)) {
                    Toast.makeText(getContext(), FunSDK.TS("input_code"), Toast.LENGTH_SHORT).show();
                    return;
                }

                LoadingDialog.getInstance(getContext()).show();

                // fromEmail is the mode set by setAccountAndMode and is false until that call.
                if (fromEmail) {
                    presenter.checkCodeByEmail(account, code);
                } else {
                    presenter.checkCodeByPhoneNum(account, code);
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link sends no request here; it returns to the host, which owns the
                // earlier step.
                callback.onBack();
            }
        });
    }

    /**
     * Each call replaces the presenter and any running timer, then resets the input, so a new
     * account starts from an empty code and a full countdown.
     */
    private void startCountdown() {
        presenter = new ForgetSetVerificationPresenter(this);
        hintText.setText(FunSDK.TS("RegCode_Send_To") + account);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 2 * 60 * 1000 = 120000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished){
                // Integer division truncates, so 119500 ms left shows as 119.
                String timeLeft = String.format(FunSDK.TS("TR_After_Time_Try_Again"), (millisUntilFinished / 1000));
                resendText.setText(timeLeft);
            }

            @Override
            public void onFinish() {
                resendText.setText(FunSDK.TS("TR_Send_Verification_Again"));
                resendText.setEnabled(true);
                // The confirming button goes back to the host. No listener is passed for the other
                // button.
                DialogHelper.showTwoButtonDialog(getContext(), FunSDK.TS("TR_Not_Received_Code_Tip"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onBack();
                    }
                }, null);
            }
        };
        countDownTimer.start();

        // The button stays off until the input reports completion. The resend link is visible but
        // disabled until onFinish.
        nextButton.setEnabled(false);
        resendText.setVisibility(View.VISIBLE);
        resendText.setEnabled(false);

        codeInput.requestFocus();
        codeInput.setPassword("");
        // The keyboard opens 500 ms later instead of at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.showSoftInput();
            }
        }, 500);

    }

    public void setAccountAndMode(String account, boolean isEmail) {
        // A null or empty account is ignored, and the previous account, mode and timer stay as
        // they were.
        if (StringUtils.isStringNULL(account)) return;

        fromEmail = isEmail;
        this.account = account;

        // When the fragment is not yet added, the views do not exist. createContentView later runs
        // startCountdown with the stored values.
        if (isAdded()) {
            startCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the timer and hides the resend link and the keyboard. Nothing here restarts
        // them when the fragment is shown again; setAccountAndMode does that.
        if (hidden) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            resendText.setVisibility(View.GONE);
            codeInput.hideSoftInput();
        }

    }

    @Override
    public void onCheckVerificationCodeResult(String hint, boolean isSuccess) {
        // Dismissed on both outcomes. A failure leaves the user on this screen.
        LoadingDialog.getInstance(getContext()).dismiss();
        if (!isSuccess) {
            return;
        }

        callback.onCodeVerified(hint, account);
    }
}
