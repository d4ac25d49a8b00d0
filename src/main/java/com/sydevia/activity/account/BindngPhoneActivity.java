/*
 * Lets a signed-in user attach a phone number or email address to the account in two server round
 * trips: request a verification code, then submit that code. Clicks reach onViewClicked, which
 * picks the email or phone path from the typed text and the selected tab. The send and bind
 * methods store the final address in targetAccount and issue FunSDK calls tagged with this
 * screen's FunSDK user id. Replies come back through OnFunSDKResult, which starts a 120 second
 * countdown after a code is sent and closes the screen after a bind succeeds. Country codes load
 * asynchronously from CountryCodeManager; once they arrive, a popup list is built and
 * CountryFlagAdapter reports each pick back through onCountrySelected.
 */
package com.sydevia.activity.account;

import app.account.PasswordCipher;

import account.AccountView;

import com.sydevia.manager.countrycode.presenter.CountryCodeManager;

import error.ErrorReporter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.account.CountryFlagBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.CountDownView;
import com.sydevia.widget.CountryPopup;

import java.util.List;

import app.util.DeviceUtils;
import app.util.NetworkState;

import app.callback2.PlayStateListener;

import common.CommonUtils;
import common.PreferenceHelper;

/**
 * Implements PlayStateListener so CountDownView can report ticks and the end of the countdown, and
 * AccountView so the country list adapter can report a pick and ask for the popup to close.
 */
public class BindngPhoneActivity extends BaseActivity implements PlayStateListener, AccountView {
    public XTitleBar titleBar;//标题

    public EditText accountInput;
    public CountDownView countDownView;

    public EditText codeInput;
    public Button submitButton;

    /**
     * Account name read from preferences at start-up and sent with the plain phone and email
     * requests; if it is empty, onCodeSent fills it from the reply.
     */
    public String userName;
    public String accountToken;
    /**
     * Trimmed text of the account field, read again on each click; on the email path it holds an
     * email address.
     */
    public String phoneNumber;


    /**
     * Address actually sent to the server: the raw input for email and plain phone, or
     * "country:number" when country rules apply; onCodeSent shows it after a code is sent.
     */
    public String targetAccount;

    public LinearLayout countryPickerLayout;
    public RecyclerView countryListView; // 弹窗列表
    public TextView countryCodeText; // 展示当前选中的国家代码
    public CountryFlagAdapter countryAdapter;
    public CountryPopup countryPopup;

    /**
     * Its isSupport() decides whether phone numbers are checked against the selected country's
     * rule and sent with the country prefix.
     */
    public CountryCodeManager phoneRuleHelper;
    /**
     * Null until the country list arrives or a pick is made; while it is null, the plain phone
     * path is used even when rules are supported.
     */
    public CountryFlagBean selectedCountry;
    /**
     * Arrow control beside the country code: set to 1 when the popup opens, reset to 0 by the
     * popup's dismiss listener.
     */
    public ButtonCheck countryPickerToggle;

    public TextView phoneTab;
    public TextView emailTab;
    public LinearLayout optionLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone_or_email);
        initViews();
        initTitleBar();
        initData();
    }

    /**
     * The country list comes back through a callback, so the popup and country row appear only
     * later, in onPhoneRulesLoaded; on a device without telephony showPhoneInput is skipped here
     * but still runs once the list arrives.
     */
    private void initData() {
        userName = PreferenceHelper.getInstance(this).getString("user_username", "");
        accountToken = PasswordCipher.getInstance(this).getPassword(this);
        accountInput.requestFocus();
        phoneRuleHelper = CountryCodeManager.getInstance(this);
        phoneRuleHelper.getSupportAeraCodeList((list, flagBean) -> onPhoneRulesLoaded(list, flagBean));
        if (DeviceUtils.hasTelephony(this)) {
            showPhoneInput();
        }
    }

    /**
     * 默认显示电话号码输入
     * <p>
     * phone tab 设置可点击，email tab 设置不可点击，显示国家码布局
     */
    public final void showPhoneInput() {
        // The enabled state doubles as the selected-tab flag: onViewClicked treats
        // phoneTab.isEnabled() as phone mode.
        phoneTab.setEnabled(true);
        emailTab.setEnabled(false);
        setVisibilityById(R.id.layout_country_code, View.VISIBLE);
        accountInput.setHint(FunSDK.TS("phone_num"));
    }

    /**
     * countDownView is both the get-code button and the countdown display; it and submitButton
     * register this activity as click listener and are handled by id in onViewClicked, while the
     * country row and tabs use direct lambdas.
     */
    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.xtb_title);
        accountInput = findViewById(R.id.et_account);
        countDownView = findViewById(R.id.register_account_cdv_register);
        codeInput = findViewById(R.id.register_account_cdv_getcode);
        submitButton = findViewById(R.id.register_btn_register);

        countryCodeText = this.findViewById(R.id.tv_country_item);
        countryPickerToggle = findViewById(R.id.btn_pleasant_level);
        countryPickerLayout = findViewById(R.id.layout_country);
        optionLayout = findViewById(R.id.linearLayout);
        phoneTab = findViewById(R.id.select_phone);
        emailTab = findViewById(R.id.select_email);
        submitButton.setOnClickListener(this);
        countDownView.setOnClickListener(this);
        countDownView.setXMCountDownListener(this);
        countryPickerLayout.setOnClickListener(view -> onCountryPickerClick(view));
        phoneTab.setOnClickListener(view -> switchToEmail(view));
        emailTab.setOnClickListener(view -> switchToPhone(view));
    }

    private void initTitleBar() {
        titleBar.setLeftClick(() -> closeActivity());
    }

    /**
     * Stops the countdown before finishing, as onDestroy also does.
     */
    private void closeActivity() {
        countDownView.stopCountDown();
        finish();
    }


    /**
     * Every reply hides the loading dialog first; a negative arg1 is shown through ErrorReporter
     * and ends handling, so the switch only sees non-negative results. 5050, 5054 and 5082 pass
     * the decoded pData to onCodeSent, while 5051 and 5055 get identical handling: stop the
     * countdown, toast and close.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        getLoadingDialog().dismiss();
        if (msg.arg1 < 0) {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        switch (msg.what) {
            //请求验证码
            case 5050:
            case 5054:
            case 5082:
                onCodeSent(BasicUtils.decode(msgContent.pData));
                break;
            //绑定成功
            case 5051:
                countDownView.stopCountDown();
                Toast.makeText(this, FunSDK.TS("bindingSuccess"), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 5055:
                countDownView.stopCountDown();
                Toast.makeText(this, FunSDK.TS("bindingSuccess"), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
        return 0;
    }

    /**
     * Disables the get-code view and starts a 120 second countdown whose ticks come back through
     * onProgress and onEnd. The name from the reply replaces this.userName only when none was
     * stored, so a saved name wins. It then hides the error and country-code rows and shows
     * targetAccount, which the send method set before the request.
     */
    public final void onCodeSent(String userName) {
        countDownView.setEnabled(false);
        countDownView.startCountDown(120);
        if (this.userName == null || this.userName.isEmpty()) {
            this.userName = userName;
        }
        setVisibilityById(R.id.layout_account_error, View.GONE);
        setVisibilityById(R.id.layout_country_code, View.GONE);
        setStringValue(R.id.tv_username, FunSDK.TS("RegCode_Send_To") + targetAccount);
    }


    @Override
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.register_account_cdv_register://获取验证码
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneNumber = accountInput.getText().toString().trim();
                //判断是邮箱还是手机
                if (phoneTab.isEnabled() || CommonUtils.isValidEmail(phoneNumber)) {
                    if (CommonUtils.isValidEmail(phoneNumber)) {
                        sendEmailCode();
                    } else {
                        sendPhoneCode();
                    }
                } else {
                    Toast.makeText(this, FunSDK.TS("TR_Input_Correct_Email"), Toast.LENGTH_SHORT).show();
                    return;
                }


                break;
            // Binding needs a non-empty code; here the account text alone picks email or phone,
            // and the tab state is not consulted.
            case R.id.register_btn_register:
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneNumber = getEditTextValueTrimmed(R.id.et_account).trim();
                if (CommonUtils.isEmpty(getEditTextValueTrimmed(R.id.register_account_cdv_getcode))) {
                    Toast.makeText(this, FunSDK.TS("forget_code_null"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (CommonUtils.isValidEmail(phoneNumber)) {
                    bindEmail();
                } else {
                    bindPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With rules supported and a country selected, the number must match that country's rule and
     * is sent encoded as "country:number", so country number "44" and "7700900000" give
     * "44:7700900000". Otherwise a generic phone check applies and the plain number is sent with
     * the account name and password. A failed check returns early, so the non-cancelable loading
     * dialog appears only after a request is sent.
     */
    public final void sendPhoneCode() {
        if (phoneRuleHelper.isSupport() && selectedCountry != null) {
            if (!CommonUtils.matchesPhoneRule(phoneNumber, selectedCountry.getPhoneNumberRule())) {
                Toast.makeText(this, String.format(FunSDK.TS("TR_Phone_Number_Error"), selectedCountry.getCountryNum()), Toast.LENGTH_SHORT).show();
                return;
            }
            //获取所输入的手机号
            targetAccount = String.format("%s:%s", selectedCountry.getCountryNum(), phoneNumber);
            //获取验证码
            FunSDK.SysSendGlobalPhoneCode(allocateFunSdkUserId(), BasicUtils.encode(targetAccount), "bin", 0);
        } else {
            if (!CommonUtils.isValidPhone(phoneNumber)) {
                Toast.makeText(this, FunSDK.TS("TR_Input_Correct_Phone_Num"), Toast.LENGTH_SHORT).show();
                return;
            }
            targetAccount = phoneNumber;
            FunSDK.SysSendBindingPhoneCode(allocateFunSdkUserId(), targetAccount, userName, accountToken, 0);
        }
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
    }

    public final void sendEmailCode() {
        // There is no format check here; onViewClicked only calls this after isValidEmail passes.
        targetAccount = phoneNumber;
        FunSDK.SysSendBindingEmailCode(allocateFunSdkUserId(), targetAccount, userName, accountToken, 0);
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
    }


    /**
     * Repeats sendPhoneCode's rule check and formatting on the current field text, so
     * targetAccount is rebuilt from what is typed now rather than reused from the code request. It
     * leaves the countdown running; OnFunSDKResult stops it on success.
     */
    public final void bindPhone() {
        String code = codeInput.getText().toString().trim();
        if (phoneRuleHelper.isSupport() && selectedCountry != null) {
            if (!CommonUtils.matchesPhoneRule(phoneNumber, selectedCountry.getPhoneNumberRule())) {
                Toast.makeText(this, String.format(FunSDK.TS("TR_Phone_Number_Error"), selectedCountry.getCountryNum()), Toast.LENGTH_SHORT).show();
                return;
            }
            targetAccount = String.format("%s:%s", selectedCountry.getCountryNum(), phoneNumber);
            FunSDK.SysBindingPhone(allocateFunSdkUserId(), userName, accountToken, BasicUtils.encode(targetAccount), code, 0);
        } else {
            if (!CommonUtils.isValidPhone(phoneNumber)) {
                Toast.makeText(this, FunSDK.TS("TR_Input_Correct_Phone_Num"), Toast.LENGTH_SHORT).show();
                return;
            }
            targetAccount = phoneNumber;
            FunSDK.SysBindingPhone(allocateFunSdkUserId(), userName, accountToken, targetAccount, code, 0);
        }

        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
    }

    /**
     * Uses the trimmed address and code as they are, since onViewClicked routes here only after
     * isValidEmail passes, and stops the countdown at once, before the reply arrives.
     */
    public final void bindEmail() {
        targetAccount = phoneNumber;
        String code = codeInput.getText().toString().trim();
        FunSDK.SysBindingEmail(allocateFunSdkUserId(), userName, accountToken, targetAccount, code, 0);
        getLoadingDialog().show();
        getLoadingDialog().setCancelable(false);
        countDownView.stopCountDown();
    }

    /********** PlayStateListener  ********** */
    @Override
    public void onBegin() {

    }

    /**
     * Countdown callbacks are posted to the main looper, so the view updates run on the UI thread
     * whichever thread calls them; the end re-enables the get-code view with its label.
     */
    @Override
    public void onEnd() {
        new Handler(Looper.getMainLooper()).post(() -> resetCountdown());
    }

    /**
     * Each tick keeps the view disabled and shows the remaining count followed by the translated
     * seconds unit, for example 57 and that unit.
     */
    @Override
    public void onProgress(int progress) {
        new Handler(Looper.getMainLooper()).post(() -> updateCountdown(progress));
    }

    /**
     * Stops the countdown before the base class tears the activity down.
     */
    @Override
    public void onDestroy() {
        countDownView.stopCountDown();
        super.onDestroy();
    }

    public final void resetCountdown() {
        countDownView.setEnabled(true);
        countDownView.setText(FunSDK.TS("get_captcha"));
    }

    public final void updateCountdown(int progress) {
        countDownView.setEnabled(false);
        countDownView.setText(progress + FunSDK.TS("general_second"));
    }

    /**
     * Called by the adapter on a pick and by showCountryPopup with the default country; a null
     * bean changes nothing here.
     */
    @Override
    public void onCountrySelected(CountryFlagBean countryFlagBean) {
        if (countryFlagBean == null) {
            return;
        }
        selectedCountry = countryFlagBean;
        countryCodeText.setText(selectedCountry.getCountryNum());
    }

    /**
     * The adapter calls this right after onCountrySelected; by then countryPopup exists, since the
     * list is shown only inside it.
     */
    @Override
    public void onCountryPopupClosed() {
        countryPopup.dismiss();
    }


    /**
     * These two show or hide the whole country row; the tab switches call them only when rules are
     * supported.
     */
    public final void hideCountryPanel() {
        countryPickerLayout.setVisibility(View.GONE);
    }

    public final void showCountryPanel() {
        countryPickerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示国家选择列表弹 --BEGIN--
     */
    private void initCountryList(View contentView) {
        //从contentView中找到id为rv_country的RecycleView对象
        countryListView = contentView.findViewById(R.id.rv_country);
        //创建了一个LinearLayoutManager对象 `linearLayoutManager`，它被用来定义RecyclerView的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为垂直方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置layoutManager给countryListView
        countryListView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Runs on each country-list callback: it inflates a new popup and installs an adapter over the
     * list with this activity as listener. It then applies the default country and forces the
     * phone tab and country row visible. The field is set directly and again through
     * onCountrySelected, so a null default clears the selection while the code text keeps its old
     * value.
     */
    public final void showCountryPopup(List<CountryFlagBean> list, CountryFlagBean selectedCountry) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_countrypopup, null);
        initCountryList(contentView);
        countryPopup = new CountryPopup.PopupDialogBuilder(this).setView(contentView).setOnDismissListener(() -> resetButtonState()).setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).build();
        countryAdapter = new CountryFlagAdapter(BindngPhoneActivity.this.getBaseContext(), list, BindngPhoneActivity.this);
        countryAdapter.notifyDataSetChanged();
        countryListView.setAdapter(countryAdapter);
        this.selectedCountry = selectedCountry;
        countryPickerToggle.setVisibility(View.VISIBLE);
        onCountrySelected(selectedCountry);
        showCountryPanel();
        showPhoneInput();
    }

    public final void resetButtonState() {
        countryPickerToggle.setBtnValue(0);
    }

    public final void onPhoneRulesLoaded(List<CountryFlagBean> list, CountryFlagBean selectedCountry) {
        showCountryPopup(list, selectedCountry);
    }

    /**
     * 显示国家选择列表弹 --END--
     */

    /**
     * 选择列表展开事件
     */
    public final void onCountryPickerClick(View v) {
        Log.d("apple", "click" + allocateFunSdkUserId());
        // Taps before the list has loaded do nothing, because countryPopup is still null;
        // afterwards the popup is anchored to the country row at offset 0, 20 and the toggle is
        // set to 1.
        if (countryPopup != null) {
            countryPopup.showAt(countryPickerLayout, 0, 20);
            countryPickerToggle.setBtnValue(1);
        }
    }


    /**
     * 切换至邮箱输入
     * <p>
     * 1. 隐藏国家码布局
     */
    public final void switchToEmail(View v) {
        // Clears the field on each switch; the enabled flags tell onViewClicked which mode is
        // active, and the country row is hidden only when rules are supported.
        emailTab.setEnabled(true);
        emailTab.setTextColor(getResources().getColor(R.color.textcolor_black));
        phoneTab.setTextColor(getResources().getColor(R.color.dev_gray));
        phoneTab.setEnabled(false);
        accountInput.setHint(FunSDK.TS("TR_Input_E_Mail"));
        accountInput.setText("");
        // Hide the country code layout
        if (phoneRuleHelper.isSupport()) {
            hideCountryPanel();
        }
    }

    /**
     * 切换到手机输入
     * <p>
     * 1. 显示国家码布局
     */
    public final void switchToPhone(View v) {
        // Mirror of switchToEmail: phone mode is flagged through the enabled state, the colours
        // mark the active tab, and the country row comes back only when rules are supported.
        emailTab.setEnabled(false);
        emailTab.setTextColor(getResources().getColor(R.color.dev_gray));
        phoneTab.setTextColor(getResources().getColor(R.color.textcolor_black));
        phoneTab.setEnabled(true);
        accountInput.setHint(FunSDK.TS("phone_num"));
        accountInput.setText("");
        // Show the country code layout
        if (phoneRuleHelper.isSupport()) {
            showCountryPanel();
        }
    }

}
