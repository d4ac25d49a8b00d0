/*
 * Collects a phone number, with a country dial code when global numbers are supported, and asks
 * ForgetByPhonePresenter to send a reset code. Creating the presenter opens a loading dialog, and
 * the presenter answers through the CountryListView callbacks. onCountryListLoaded builds the
 * country spinner and popup, refresh closes the dialog and may fall back to email, and
 * onItemChecked forwards a sent code to the ForgetHost. The spinner and popup are null until the
 * country list arrives. The last chosen country is saved in preferences as JSON and preselected on
 * the next load.
 */
package com.sydevia.activity.account.forget.view;

import com.sydevia.activity.account.forget.contract.ForgetPwdContract.ForgetHost;
import app.callback.CountryListView;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.sydevia.activity.account.CountryFlagBean;
import com.mobile.base.BaseFragment;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XMEditText;
import com.ui.controls.dialog.LoadingDialog;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.sydevia.data.eventbusbean.CountryNumEvent;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.CountryPopup;

import com.sydevia.activity.account.forget.presenter.ForgetByPhonePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import common.PreferenceHelper;
import app.util.NetworkState;

public class ForgetByPhoneFragment extends BaseFragment implements CountryListView {
	//国家编码布局
	public ViewGroup countryLayout;
	//显隐国家码
	public ButtonCheck toggleButton;
	//当前国家编码
	public TextView countryCodeText;
	//手机号码输入框
	public XMEditText phoneEdit;
	//下一步
	public BtnColorBK nextButton;
	//国家选择器弹窗
	public CountryPopup countryDialog;
	//国家选择器
	public ExtraSpinner countrySpinner;
	//所属页面
	public ForgetHost callback;
	//逻辑实现者
	public ForgetByPhonePresenter presenter;

	public ForgetByPhoneFragment(ForgetHost callback) {
		this.callback = callback;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//初始化界面布局
		rootView = inflater.inflate(2131427590, null);
		//初始化界面
		initViews();
		//绑定点击事件
		bindClickListeners();
		//初始化逻辑实现者
		initPresenter();
		return rootView;
	}
	//初始化逻辑实现者
	private void initPresenter() {
		// This dialog is dismissed either by onCountryListLoaded or by refresh.
		LoadingDialog.getInstance(getActivity()).showWithMessage(FunSDK.TS("TR_Initializing"));
		presenter = new ForgetByPhonePresenter(this);
	}
	//初始化点击事件
	private void bindClickListeners() {
		//国家码选择器点击事件
		countryLayout.setOnClickListener(v -> {
			// countryDialog is built only in onCountryListLoaded, so taps before the list arrives
			// do nothing.
			if (countryDialog != null) {
				countryDialog.show(v);
				// The popup's dismiss listener calls resetToggle, which sets this value back to 0.
				toggleButton.setBtnValue(1);
			}
		});
		//下一步按钮点击事件
		nextButton.setOnClickListener(v -> {
			//检查网络状态
			if (NetworkState.getNetworkType(getContext()) == 0) {
				DialogHelper.showFeedbackExitDialog(getActivity(), FunSDK.TS("net_disabled"), false);
				return;
			}
			try {
				//获取输入的手机号码
				String phone = phoneEdit.getEditText();
				//获取选中的国家码
				String countryCode = "+86";
				if (presenter.isSupportGlobalPhoneNum() && countrySpinner != null) {
					countryCode = presenter.getAeraCode((Integer)countrySpinner.getSelectedValue());
				}
				//检查手机号码是否符合规则
				if (!presenter.isPhoneNumCorrect(phone)) {
					// With global numbers, the error text is a format string that receives the
					// country code. Otherwise a fixed message is used.
					String errorMsg = presenter.isSupportGlobalPhoneNum() ? String.format(FunSDK.TS("TR_Phone_Number_Error"), countryCode) : FunSDK.TS("TR_Input_Correct_Phone_Num");
					DialogHelper.showFeedbackExitDialog(getActivity(), errorMsg, false);
					return;
				}
				LoadingDialog.getInstance(getContext()).show();
				if (presenter.isSupportGlobalPhoneNum()) {
					// Global accounts join the code and the number with a colon. For example, +86
					// and 13800000000 give +86:13800000000.
					String account = String.format("%s:%s", countryCode, phone);
					presenter.sendCodeByPhone(account);
				} else {
					presenter.sendCodeByPhone(phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
	//初始化界面
	private void initViews() {
		countryLayout = rootView.findViewById(2131232555);
		toggleButton = rootView.findViewById(2131231157);
		countryCodeText = rootView.findViewById(2131233717);
		nextButton = rootView.findViewById(2131231661);
		phoneEdit = rootView.findViewById(2131231560);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	//设置显隐按钮状态
	public final void resetToggle() {
		toggleButton.setBtnValue(0);
	}
	
	//验证码发送结果回调
	@Override
	public void onItemChecked(String account, boolean success) {
		// The account string that was sent comes back here. Only a success moves the host to the
		// verification step.
		LoadingDialog.getInstance(getContext()).dismiss();
		if (!success) return;
		callback.onCodeSent(account);
	}
	//关闭加载框，网络不可用时切换为邮箱方式
	@Override
	public void refresh() {
		// Closes the loading dialog opened in initPresenter. With no network, the host is told
		// phone recovery is unavailable, and its setVerified switches to the email page.
		LoadingDialog.getInstance(getContext()).dismiss();
		if (callback != null && NetworkState.getNetworkType(getContext()) == 0) 
			callback.setVerified(false);
	}
	//国家列表数据回调
	@Override
	public void onCountryListLoaded(List<CountryFlagBean> countries, String[] countryData, CountryFlagBean defaultCountry) {
		LoadingDialog.getInstance(getActivity()).dismiss();
		// Spinner values are the positions 0 to n-1 of the display strings. The item listener uses
		// the same index into countries, so the two lists are expected to line up.
		Integer[] values = new Integer[countryData.length];
		for (int i = 0; i < values.length; ++i) 
			values[i] = i;
		// A country saved by an earlier selection replaces the presenter's default. An empty
		// string means nothing was saved.
		String prefCountry = PreferenceHelper.getInstance(getActivity()).getString("LAST_CHOOSE_COUNTRY_NUM", "");
		if (!prefCountry.equals("")) 
			defaultCountry = JSON.parseObject(prefCountry, CountryFlagBean.class);
		int selectedIndex = 0;
		for (selectedIndex = 0; selectedIndex < countries.size(); ++selectedIndex) {
			// Countries are matched by getCountryRemark. If nothing matches, the loop ends at size()
			// and the index is reset to 0 below.
			if (countries.get(selectedIndex).getCountryRemark().equals(defaultCountry.getCountryRemark()))
				break;
		}
		//未找到时默认选中第一项
		if (selectedIndex >= countries.size()) {
			// With an empty list, defaultCountry keeps its earlier value, and the code text below
			// still comes from it.
			selectedIndex = 0;
			if (!countries.isEmpty())
				defaultCountry = countries.get(0);
		}
		//初始化国家选择下拉框
		countrySpinner = new ExtraSpinner<>(getContext());
		countrySpinner.initData(countryData, values);
		countrySpinner.setValue(selectedIndex);
		countrySpinner.setOnExtraSpinnerItemListener((index, str, value) -> {
			// Saves the chosen country as JSON so the next load can preselect it, and posts a
			// CountryNumEvent on the default EventBus.
			PreferenceHelper.getInstance(getActivity()).putString("LAST_CHOOSE_COUNTRY_NUM", JSON.toJSONString(countries.get(index)));
			EventBus.getDefault().post(new CountryNumEvent(1));
			String selectStr = str;
			// Only the text before the first comma is shown. For example, a display string of
			// +86,China becomes +86.
			if (selectStr.contains(",")) {
				selectStr = selectStr.split(",")[0];
			}
			countryCodeText.setText(selectStr);
			countryDialog.dismiss();
			// The presenter records the chosen index, which getAeraCode later turns into the code
			// used for sending.
			presenter.setSelAeraCode(index);
			phoneEdit.setEditAfterAnimationHint(selectStr);
		});
		//初始化国家选择弹窗
		countryDialog = new CountryPopup.PopupDialogBuilder(getContext())
				.setContentView(countrySpinner)
				.setOnDismissListener(() -> resetToggle())
				.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).build();
		//显示国家选择布局
		countryLayout.setVisibility(View.VISIBLE);
		// The country row and toggle become visible only once the list has loaded.
		toggleButton.setVisibility(View.VISIBLE);
		//显示手机号码输入布局
		countryCodeText.setText(defaultCountry.getCountryNum());
		phoneEdit.setEditAfterAnimationHint(defaultCountry.getCountryNum());
	}
}
