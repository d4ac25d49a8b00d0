/*
 * Lets the user enter and confirm a new password after the code step, then asks
 * ForgetSetPasswordPresenter to reset it by phone or by email. The host passes the account details
 * through setAccountInfo. If the view already exists, this reruns initPresenter, which clears both
 * password fields and shows the account read-only. On a successful reset a toast appears, and a
 * three-second countdown then finishes the activity. onDestroy cancels a countdown that is still
 * running.
 */
package com.sydevia.activity.account.forget.view;

import com.sydevia.activity.account.forget.contract.ForgetPwdContract.ForgetHost;
import com.sydevia.activity.account.forget.contract.ForgetSetPasswordContract;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseFragment;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.dialog.DialogHelper;

import com.sydevia.activity.account.forget.presenter.ForgetSetPasswordPresenter;
import app.util.PasswordValidator;

public class ForgetSetPasswordFragment extends BaseFragment implements ForgetSetPasswordContract.IForgetSetPasswordView {
	//新密码框 确认密码输入框
	public XMPwdEditText newPwdEdit, confirmPwdEdit;
	//提交按钮
	public Button submitButton;
	//账号显示框
	public XMEditText accountEdit;
	//倒计时文本 密码强度提示
	public TextView countdownText, passwordHintText;

	public boolean phoneMode;

	public String account;

	public String accountText;
	//所属页面
	public ForgetHost callback;
	//逻辑实现者
	public ForgetSetPasswordPresenter presenter;


	public ForgetSetPasswordFragment(ForgetHost callback) {
		this.callback = callback;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2131427591, null);
		initViews();
		bindClickListeners();
		initPresenter();
		return rootView;
	}
	//初始化逻辑实现者
	private void initPresenter() {
		presenter = new ForgetSetPasswordPresenter(this);
		confirmPwdEdit.setEditText("");
		newPwdEdit.setEditText("");
		
		// The shown value comes from setAccountInfo and cannot be edited.
		accountEdit.setEditText(accountText);
		accountEdit.setEditable(false);
	}
	//初始化事件
	private void bindClickListeners() {
		newPwdEdit.setParent(confirmPwdEdit);
		confirmPwdEdit.setParent(newPwdEdit);
		submitButton.setOnClickListener(v -> {
			String pwd = newPwdEdit.getEditText();
			String pwdConfirm = confirmPwdEdit.getEditText();
			//检查新密码有效性
			if (!PasswordValidator.validateUserPassword(getContext(), pwd, true))
				return;
			//检测密码是否相同
			if (!StringUtils.contrast(pwd, pwdConfirm)) {
				// On a mismatch both fields are revealed so the user can compare them.
				DialogHelper.showFeedbackExitDialog(getActivity(), FunSDK.TS("pass_notsame"), false);
				newPwdEdit.setPasswordShown(true);
				confirmPwdEdit.setPasswordShown(true);
				return;
			}
			// The dialog is dismissed in onForgetResult whatever the result.
			LoadingDialog.getInstance(getContext()).show();
			//重置密码
			if (phoneMode) {
				presenter.forgetByPhoneNum(account, pwd);
			} else {
				presenter.forgetByEmail(account, pwd);
			}
		});
	}
	//初始化界面
	private void initViews() {
		newPwdEdit = rootView.findViewById(2131231561);
		confirmPwdEdit= rootView.findViewById(2131231562);
		submitButton = rootView.findViewById(2131231194);
		countdownText = rootView.findViewById(2131233716);
		accountEdit = rootView.findViewById(2131231568);
		passwordHintText = rootView.findViewById(2131233766);
		PasswordValidator.bindPasswordLevelIndicator(activity, newPwdEdit.getEditView(), passwordHintText);
	}

	public void setAccountInfo(String account, String accountText, boolean phoneMode) {
		this.account = accountText;
		this.accountText = account;
		this.phoneMode = phoneMode;
		// Before the fragment is added, createContentView calls initPresenter later and picks up
		// these stored values.
		if (isAdded())
			initPresenter();
	}

	//设置密码结果回调
	@Override
	public void onForgetResult(boolean success) {
		LoadingDialog.getInstance(getContext()).dismiss();
		if (!success) return;
		Toast.makeText(getContext(), FunSDK.TS("Forget_input_pwd_alarm"), Toast.LENGTH_LONG).show();
		//开启倒计时
		startCountdown();
	}
	//开启倒计时，并关闭当前页面
	public final void startCountdown() {
		countdownText.setVisibility(View.VISIBLE);
		// Runs three seconds with one-second ticks. Integer division turns the remaining
		// milliseconds into whole seconds, so 1999 ms shows 1. onFinish then finishes the host
		// activity.
		countDownTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onFinish() {
				getActivity().finish();
			}
			@Override
			public void onTick(final long millisUntilFinished) {
				// Each tick posts the text update and a replayed animation to the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						countdownText.setText(""+(int)(millisUntilFinished/1000));			
						countdownText.startAnimation(AnimationUtils.loadAnimation(ForgetSetPasswordFragment.this.getContext(), 2130772008));
					}
				});
			}
		}.start();
	}

	public CountDownTimer countDownTimer;
	@Override
	public void onDestroy() {
		// Cancelling keeps onFinish from calling finish after this fragment is gone.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
}
