/*
 * Collects an email address, checks its format locally and asks ForgetByEmailPresenter to send a
 * reset code. The presenter answers through onSendCodeResult, which closes the loading dialog and,
 * on success, hands the address to the ForgetHost so it can move to the code entry step.
 */
package com.sydevia.activity.account.forget.view;

import com.sydevia.activity.account.forget.contract.ForgetByEmailContract;
import com.sydevia.activity.account.forget.contract.ForgetPwdContract.ForgetHost;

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
import com.sydevia.dialog.DialogHelper;

import com.sydevia.activity.account.forget.presenter.ForgetByEmailPresenter;

public class ForgetByEmailFragment extends BaseFragment implements ForgetByEmailContract.IForgetByEmailView {
	//邮箱输入框
	public XMEditText emailEdit;
	//确认按钮
	public BtnColorBK confirmButton;
	//主机界面
	public ForgetHost callback;
	//逻辑实现者
	public ForgetByEmailPresenter presenter;
	
	public ForgetByEmailFragment(ForgetHost callback) {
		this.callback = callback;
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: bindClickListeners uses the views that initViews finds, and the click
		// handler calls the presenter created last.
		rootView = inflater.inflate(2131427589, null);
		initViews();//初始化界面
		bindClickListeners();//绑定点击事件
		initPresenter();//初始化逻辑实现者
		return rootView;
	}

	private void initPresenter() {
		presenter = new ForgetByEmailPresenter(this);
	}

	private void bindClickListeners() {
		//确认按钮点击事件
		confirmButton.setOnClickListener(v -> {
			String email = emailEdit.getEditText();
			//检测邮箱是否符合标准
			if(CommonUtils.isValidEmail(email)) {
				//将数据交给逻辑管理者
				LoadingDialog.getInstance(getContext()).show();
				presenter.sendCodeByEmail(email);
			}else {
				DialogHelper.showFeedbackExitDialog(getActivity(), FunSDK.TS("TR_Input_Correct_Email"), false);
			}
		});
	}

	private void initViews() {
		confirmButton = rootView.findViewById(2131231661);
		emailEdit = rootView.findViewById(2131231559);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
	//验证码发送结果回调
	@Override
	public void onSendCodeResult(String email, boolean success) {
		LoadingDialog.getInstance(getContext()).dismiss();
		// On failure the fragment only closes the dialog, and the user stays on this step to try
		// again.
		if (!success) return;
		//通知主机界面进入下一步
		callback.onCodeSent(email);
	}
}
