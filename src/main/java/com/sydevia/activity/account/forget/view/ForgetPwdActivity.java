/*
 * Runs the password recovery flow on one screen by swapping four fragments in one container: phone
 * or email entry is step 0, code verification is step 1 and the new password is step 2. The
 * fragments report progress through the ForgetHost methods onCodeSent and onCodeVerified. Each
 * show method records its step number, and handleBackStep uses it to go back one page at a time.
 * ForgetPwdPresenter is created while a loading dialog is showing and answers with
 * onAccountChecked, which picks the phone or the email page to start on. isPhoneMode remembers
 * which entry page was used so later steps and going back follow it.
 */
package com.sydevia.activity.account.forget.view;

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

import com.sydevia.activity.account.forget.contract.ForgetPwdContract.ForgetHost;
import com.sydevia.activity.account.forget.presenter.ForgetPwdPresenter;

public class ForgetPwdActivity extends BaseActivity implements ForgetHost {
	//标题栏
	public XTitleBar titleBar;
	//切换按钮
	public ButtonCheck switchButton;
	//选项按钮
	public ButtonCheck optionButton;
	//当前所处步骤
	public int step;
	//手机号码界面
	public ForgetByPhoneFragment phoneFragment;
	//邮箱界面
	public ForgetByEmailFragment emailFragment;
	//验证界面
	public ForgetSetVerificationFragment verificationFragment;
	//重置密码界面
	public ForgetSetPasswordFragment passwordFragment;
	//是否可使用手机号码找回
	public boolean verified;
	//是否使用手机号码
	public boolean isPhoneMode;
	
	//控制器
	public ForgetPwdPresenter presenter;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(2131427357);
		initViews();
		bindListeners();
		initPresenter();
	}
	//初始化
	private void initPresenter() {
		// This dialog is dismissed in onAccountChecked.
		getLoadingDialog().show();
		presenter = new ForgetPwdPresenter(this);
	}
	//初始化点击事件
	private void bindListeners() {
		// The switch on the phone page passes the current verified value unchanged, so the only
		// effect is moving to the email page.
		switchButton.setOnButtonClick((buttonCheck, isChecked) -> {
			setVerified(verified);
			return false;
		});
		// The option button on the email page returns to phone entry.
		optionButton.setOnButtonClick((button, isChecked) -> {
			switchToPhone();
			return false;
		});
		//标题栏左侧点击事件
		titleBar.setLeftTvClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				handleBackStep();
			}
		});
	}
	private void initViews() {
		titleBar = findViewById(2131231662);
		switchButton = findViewById(2131231199);
		optionButton = findViewById(2131231200);
	}
	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}
	//按顺序返回
	@Override
	public void onBackPressed() {
		handleBackStep();
	}
	
	public final void handleBackStep() {
		// From step 2 it goes back to verification with a null account. From step 1 it returns to
		// the entry page that isPhoneMode names. Step 0, or any other value, finishes the
		// activity.
		switch (step) {
		case 2:
			//重置密码步骤
			hidePasswordFragment();
			showVerificationFragment(null);
			break;
		case 1:
			//验证手机号码/邮箱
			hideVerificationFragment();
			final boolean isSelectPhone = isPhoneMode;
			if (isSelectPhone) {
				showPhoneFragment();
			} else
				showEmailFragment();
			break;
		case 0:
			//手机号码/邮箱输入界面
			finish();
			break;
		default:
			finish();
		}
	}
	//按照手机号码步骤显示
	public final void showPhoneFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Each show method adds its fragment under its class name the first time and later only
		// shows it again if hidden. Each page is therefore created once and keeps its state across
		// steps.
		ft.setCustomAnimations(2130772061, 2130772060);
		if (phoneFragment == null)
			phoneFragment = new ForgetByPhoneFragment(this);
		if (fragmentManager.findFragmentByTag(ForgetByPhoneFragment.class.getName()) == null) {
			ft.add(2131231647, phoneFragment, ForgetByPhoneFragment.class.getName()).commitAllowingStateLoss();
		}
		else if (phoneFragment.isHidden()) {
			ft.show(phoneFragment).commitAllowingStateLoss();
		}
		setVisibilityById(2131233279, View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		// The phone page shows the switch to email and hides the option back to phone.
		switchButton.setAnimation(AnimationUtils.loadAnimation(this, 2130772061));
		optionButton.setVisibility(View.GONE);
		optionButton.setAnimation(AnimationUtils.loadAnimation(this, 2130772060));
		step = 0;
		isPhoneMode = true;

		titleBar.setLeftTitleText("");
	}
	//按照邮箱步骤显示
	public final void showEmailFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(2130772059, 2130772060);
		if (emailFragment == null)
			emailFragment = new ForgetByEmailFragment(this);
		if (fragmentManager.findFragmentByTag(ForgetByEmailFragment.class.getName()) == null) {
			ft.add(2131231647, emailFragment, ForgetByEmailFragment.class.getName()).commitAllowingStateLoss();
		}
		else if (emailFragment.isHidden()) {
			ft.show(emailFragment).commitAllowingStateLoss();
		}
		setVisibilityById(2131233279, View.VISIBLE);
		switchButton.setVisibility(View.GONE);
		switchButton.setAnimation(AnimationUtils.loadAnimation(this, 2130772062));
		// The way back to phone entry is offered only when phone recovery was found to be
		// available.
		if(verified)
		{
			optionButton.setVisibility(View.VISIBLE);
			optionButton.setAnimation(AnimationUtils.loadAnimation(this, 2130772059));
		}
		else
			optionButton.setVisibility(View.GONE);
		step = 0;
		isPhoneMode = false;
		titleBar.setLeftTitleText("");
	}
	//按照验证步骤显示验证码输入界面
	public final void showVerificationFragment(String account) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(2130772061, 2130772060);
		if (verificationFragment == null)
			verificationFragment = new ForgetSetVerificationFragment(this);
		if (fragmentManager.findFragmentByTag(ForgetSetVerificationFragment.class.getName()) == null)
			ft.add(2131231647, verificationFragment, ForgetSetVerificationFragment.class.getName()).commitAllowingStateLoss();
		else if (verificationFragment.isHidden()) {
			ft.show(verificationFragment).commitAllowingStateLoss();
		}
		// Hands the sent account and the current entry mode to the verification page.
		verificationFragment.setAccountAndMode(account, isPhoneMode);
		setVisibilityById(2131233279, View.GONE);
		step = 1;
		
		// The left title names the entry method chosen.
		titleBar.setLeftTitleText(FunSDK.TS(isPhoneMode ? "TR_PhoneNum" : "TR_Email"));
	}
	//按照重置密码步骤显示重置密码界面
	public final void showPasswordFragment(String account, String phonePrefix) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(2130772061, 2130772060);
		if (passwordFragment == null)
			passwordFragment = new ForgetSetPasswordFragment(this);
		if (fragmentManager.findFragmentByTag(ForgetSetPasswordFragment.class.getName()) == null) {
			ft.add(2131231647, passwordFragment, ForgetSetPasswordFragment.class.getName()).commitAllowingStateLoss();
		}
		else if (passwordFragment.isHidden()) {
			ft.show(passwordFragment).commitAllowingStateLoss();
		}
		// The second argument is the value onCodeVerified received as resetCode.
		passwordFragment.setAccountInfo(account, phonePrefix, isPhoneMode);
		step = 2;
		titleBar.setLeftTitleText(FunSDK.TS("TR_Verification_Code"));
	}
	
	@Override
	public void onViewClicked(int viewId) {
		switch (viewId) {
		// Does the same as the switch button's click listener.
		case 2131231199:
			setVerified(verified);
			break;
		}
	}
	@Override
	public void onBack() {
		handleBackStep();
	}
	@Override
	public void setVerified(boolean verified) {
		// Every call ends on the email page, whatever value is passed. The value only decides
		// whether the option back to phone entry appears.
		this.verified = verified;
		//隐藏手机输入页
		hidePhoneFragment();
		//切换到邮箱输入页
		showEmailFragment();
	}
	@Override
	public void onCodeSent(String account) {
		// Both entry pages are hidden because either one may have sent the code.
		hidePhoneFragment();
		hideEmailFragment();
		showVerificationFragment(account);
	}
	@Override
	public void onCodeVerified(String account, String resetCode) {
		hideVerificationFragment();
		showPasswordFragment(account, resetCode);
	}
	@Override
	public void onAccountChecked(boolean verified) {
		getLoadingDialog().dismiss();
		this.verified = verified;
		// When phone recovery is available the flow starts on the phone page. Otherwise it shows
		// the email page with no way back to phone.
		if(verified) {
			switchToPhone();
		}
		else 
			setVerified(false);
	}
	//切换到手机输入页
	public void switchToPhone() {
		hideEmailFragment();
		showPhoneFragment();
	}
	public final void hidePhoneFragment() {
		// Does nothing if the page was never created or is already hidden.
		if (phoneFragment == null) 
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(2130772061, 2130772062);
		if (!phoneFragment.isHidden()) {
			ft.hide(phoneFragment).commitAllowingStateLoss();
		}
	}
	public final void hideEmailFragment() {
		if (emailFragment == null)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(2130772059, 2130772060);
		if (!emailFragment.isHidden())
			ft.hide(emailFragment).commitAllowingStateLoss();
	}
	public final void hideVerificationFragment() {
		if (verificationFragment == null)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(2130772061, 2130772060);
		if (!verificationFragment.isHidden())
			ft.hide(verificationFragment).commitAllowingStateLoss();
	}
	public final void hidePasswordFragment() {
		if (passwordFragment == null)
			return;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(2130772061, 2130772060);
		if (!passwordFragment.isHidden())
			ft.hide(passwordFragment).commitAllowingStateLoss();
	}

	@Override
	public Context getContext() {
		return null;
	}
}
