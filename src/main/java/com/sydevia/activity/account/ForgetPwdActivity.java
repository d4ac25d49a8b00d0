/*
 * Runs a password-recovery screen. The user types an email address or phone number, asks for a
 * verification code, then submits the code to open the reset screen. Each request goes out through
 * a FunSDK call, and results come back in OnFunSDKResult. That method dismisses the loading dialog
 * and routes on the message id. A send result starts a 120-second countdown on the get-code button
 * and stores the account name. A check result passes that name and the typed text to
 * ResetUserPsdActivity. Country data loaded at start builds a dropdown whose selection, kept in
 * mAeraCodeInfo, picks the phone validation and SDK call.
 */
package com.sydevia.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.example.zhouwei.library.CustomPopWindow;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import common.CommonUtils;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;
import com.sydevia.activity.ResetUserPsdActivity;
import com.sydevia.manager.countrycode.presenter.CountryCodeManager;
import app.util.NetworkState;
import com.sydevia.widget.CountDownView;
import app.callback2.PlayStateListener;
import account.AccountView;

import java.util.List;

public class ForgetPwdActivity extends BaseActivity implements PlayStateListener, AccountView {
    private XTitleBar mTitle;
    private EditText mEtPhoneEMail;
    private CountDownView mBtnGet;
    private BtnColorBK mBtnOk;
    /**
     * Account name taken from the most recent result; it becomes the "user" extra for the reset
     * screen.
     */
    private String mUserName;
    private TextView mTxtCountry;
    private ButtonCheck mBtnCountry;
    private LinearLayout mLayoutLeft;
    private LinearLayout mLayoutCode;
    /**
     * Stays null until the country-list callback in initData builds it.
     */
    private CustomPopWindow mPopWindow;
    private RecyclerView mRecyclerView;
    private CountryFlagAdapter mCountryFlagAdapter;
    /**
     * Selected country entry; when null, both phone paths use the plain isValidPhone check.
     */
    private CountryFlagBean mAeraCodeInfo;
    private CountryCodeManager mCountryCodeManager;
    private TextView mTxtTabEmail;
    private TextView mTxtTabTelephone;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and views must exist before
        // initListener and initData use them.
        setContentView(R.layout.activity_forget_password_page);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitle = (XTitleBar) findViewById(R.id.page_title);
        mEtPhoneEMail = (EditText) findViewById(R.id.forget_mobile);
        mBtnGet = (CountDownView) findViewById(R.id.forget_get_captcha_btn);
        mBtnOk = (BtnColorBK) findViewById(R.id.verify_pwd);
        mTxtCountry = (TextView) findViewById(R.id.tv_country_tel);
        mBtnCountry = (ButtonCheck) findViewById(R.id.btn_country_tel_click);
        mLayoutLeft = (LinearLayout) findViewById(R.id.layout_forget_pwd_country);
        mLayoutCode = (LinearLayout) findViewById(R.id.forget_captcha_view);
        mTxtTabEmail = (TextView) findViewById(R.id.tv_register_email_tab);
        mTxtTabTelephone = (TextView) findViewById(R.id.tv_register_tel_tab);
        // This activity receives the countdown's onProgress and onEnd callbacks, and handles
        // clicks on both buttons through onViewClicked.
        mBtnGet.setXMCountDownListener(this);
        mBtnGet.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    private void initListener(){
        mTitle.setLeftClick(() -> {
            // The countdown is stopped before finishing, so no further ticks reach this screen.
            mBtnGet.onStopCountDown();
            finish();
        });
        mLayoutLeft.setOnClickListener(v -> {
            Log.d("apple", "click" + allocateFunSdkUserId());
            // Before the country list arrives there is no popup, so the click does nothing. Value
            // 1 marks the arrow as open; the popup's dismiss listener sets it back to 0.
            if (mPopWindow != null) {
                mPopWindow.showAsDropDown(mLayoutLeft, 0, 20);
                mBtnCountry.setBtnValue(1);
            }
        });

        // The selected tab is the disabled one, so it can't be clicked again. Switching tabs
        // clears the input and changes only the hint and the country selector, not which request
        // is sent.
        mTxtTabEmail.setOnClickListener(v -> {
            mTxtTabTelephone.setEnabled(true);
            mTxtTabTelephone.setTextColor(getResources().getColor(R.color.theme_color));
            mTxtTabEmail.setTextColor(getResources().getColor(com.ui.libs.R.color.white));
            mTxtTabEmail.setEnabled(false);
            mEtPhoneEMail.setHint(FunSDK.TS("TR_Input_E_Mail"));
            mEtPhoneEMail.setText("");
            // mCountryCodeManager is assigned in initData, which runs after the listeners are
            // registered but before any click can arrive.
            if (mCountryCodeManager.isSupport()) {
                mLayoutLeft.setVisibility(View.GONE);
            }
        });

        mTxtTabTelephone.setOnClickListener(v -> {
            mTxtTabTelephone.setEnabled(false);
            mTxtTabTelephone.setTextColor(getResources().getColor(com.ui.libs.R.color.white));
            mTxtTabEmail.setTextColor(getResources().getColor(R.color.theme_color));
            mTxtTabEmail.setEnabled(true);
            mEtPhoneEMail.setHint(FunSDK.TS("phone_num"));
            mEtPhoneEMail.setText("");
            if (mCountryCodeManager.isSupport()) {
                mLayoutLeft.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initData(){
        mEtPhoneEMail.requestFocus();
        mTxtTabEmail.setEnabled(true);
        // The phone tab starts selected, matching the country selector that initChangeCountry
        // makes visible.
        mTxtTabTelephone.setEnabled(false);
        mCountryCodeManager = CountryCodeManager.getInstance(ForgetPwdActivity.this);
        // The callback runs initChangeCountry, which builds the popup and sets the starting
        // country.
        mCountryCodeManager.getSupportAeraCodeList((areaCodeKeyList, areaCode) ->
                initChangeCountry(areaCodeKeyList, areaCode));
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.forget_get_captcha_btn:
                getForgetPwdCode();
                break;
            case R.id.verify_pwd:
                checkForgetPwdCode();
                break;
        }
    }

    private void getForgetPwdCode() {
        // A network type of 0 is treated as no connection, and nothing is sent.
        if (NetworkState.getNetworkType(ForgetPwdActivity.this) == 0) {
            Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
            return;
        }
        String et = mEtPhoneEMail.getText().toString().trim();
        if (CommonUtils.isValidEmail(et)) {
            FunSDK.SysSendCodeForEmail(allocateFunSdkUserId(), et, 0);
        } else {
            if (mCountryCodeManager.isSupport() && mAeraCodeInfo != null) {
                if (!CommonUtils.matchesPhoneRule(et, mAeraCodeInfo.getPhoneNumberRule())){
                    Toast.makeText(ForgetPwdActivity.this,
                            String.format(FunSDK.TS("TR_Phone_Number_Error"), mAeraCodeInfo.getCountryNum()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With country number 86 and input 5551234, phoneCode is "86:5551234", which is
                // passed through G.ToURLString with the "fp" tag.
                final String phoneCode = String.format("%s:%s",mAeraCodeInfo.getCountryNum(),et);
                FunSDK.SysSendGlobalPhoneCode(allocateFunSdkUserId(), G.ToURLString(phoneCode),"fp", 0);
            } else {
                if (!CommonUtils.isValidPhone(et)) {
                    Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                FunSDK.SysForgetPwdXM(allocateFunSdkUserId(), et, 0);
            }
        }

        // The dialog is shown only after a request is issued, since every validation failure
        // returns earlier. OnFunSDKResult dismisses it.
        getLoadingDialog().show();
        getLoadingDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Checking uses the same validation as sending, plus a non-empty code.
     */
    private void checkForgetPwdCode() {
        if (NetworkState.getNetworkType(ForgetPwdActivity.this) == 0) {
            Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
            return;
        }
        String et = mEtPhoneEMail.getText().toString().trim();
        String code = getEditTextValue(R.id.forget_captcha_input).trim();
        if (CommonUtils.isEmpty(code)) {
            Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("forget_code_null"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown stops once a code is submitted, before the target is validated.
        mBtnGet.onStopCountDown();
        if (CommonUtils.isValidEmail(et)) {
            FunSDK.SysCheckCodeForEmail(allocateFunSdkUserId(), et, code, 0);
        } else {
            if (mCountryCodeManager.isSupport() && mAeraCodeInfo != null) {
                if (!CommonUtils.matchesPhoneRule(et,mAeraCodeInfo.getPhoneNumberRule())) {
                    Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the country-rule path adds the "country:number" prefix; the plain path
                // sends the bare number to the same CheckResetCodeXM call.
                et = String.format("%s:%s", mAeraCodeInfo.getCountryNum(), et);
            } else {
                if (!CommonUtils.isValidPhone(et)) {
                    Toast.makeText(ForgetPwdActivity.this, FunSDK.TS("moblie_error"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            FunSDK.CheckResetCodeXM(allocateFunSdkUserId(), G.ToURLString(et), code, 0);
        }

        getLoadingDialog().show();
        getLoadingDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Dismissed for every result, success or error, so a failed request never leaves the
        // dialog open.
        getLoadingDialog().dismiss();
        // A negative arg1 is an error. It is shown and no state changes, so the button and
        // mUserName keep their values.
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        switch (msg.what) {
            // code checked
            case 5015:
            case 5044:
                dealWithRestPwdResult(msgContent.str);
                break;
            // code sent to a phone number with country code
            case 5082:
                // For this id the name is read from pData through G.ToString; the other send ids
                // carry it in str.
                dealWithSendCodeResult(G.ToString(msgContent.pData));
                break;
            // code sent
            case 5014:
            case 5043:
                dealWithSendCodeResult(msgContent.str);
                break;
        }
        return 0;
    }

    private void dealWithSendCodeResult(String userName) {
        // The button stays disabled until onEnd re-enables it when the 120-second countdown
        // finishes.
        mBtnGet.setEnabled(false);
        mBtnGet.onStartCountDown(120);
        // Each send result replaces the name, so it is the account the last code was sent to.
        mUserName = userName;
    }

    private void dealWithRestPwdResult(String userName) {
        // The name from the check result is used only when no name was stored, or the stored one
        // starts with "{". If a send result stored "{...}", the check result's name replaces it.
        if (mUserName == null || mUserName.startsWith("{")) {
            mUserName = userName;
        }

        String et = mEtPhoneEMail.getText().toString().trim();
        Intent intent = new Intent(ForgetPwdActivity.this, ResetUserPsdActivity.class);
        intent.putExtra("user", mUserName);
        // "number" is the raw typed text, without the country prefix that may have been sent to
        // the SDK.
        intent.putExtra("number", et);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the reset screen doesn't
        // return here.
        finish();
    }

    @Override
    public void onProgress(int second) {
        // Posting to the main looper keeps the view updates on the UI thread, whichever thread
        // calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            mBtnGet.setEnabled(false);
            // At 45 seconds left the label is "45" followed by the translated "general_second"
            // text.
            mBtnGet.setText(second + FunSDK.TS("general_second"));
        });
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Re-enables the get-code button, so another code can be requested.
            mBtnGet.setEnabled(true);
            mBtnGet.setText(FunSDK.TS("get_captcha"));
        });
    }


    private void handleListView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_register_country);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layout);
    }

    /**
     * A null entry is ignored, so the previous selection and label stay in place.
     */
    public void onCountrySelected(CountryFlagBean countryFlagBean) {
        if (countryFlagBean == null) {
            return;
        }
        mAeraCodeInfo = countryFlagBean;
        mTxtCountry.setText(countryFlagBean.getCountryNum());
    }

    public void onCountryPopupClosed() {
        mPopWindow.dissmiss();
    }

    private void initChangeCountry(List<CountryFlagBean> areaCodeKeyList, CountryFlagBean curFlag) {
        // Each run of this method builds a new list and popup from the supplied country entries.
        final View view = LayoutInflater.from(this).inflate(R.layout.item_register_pop, null);
        handleListView(view);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .setOnDissmissListener(() -> mBtnCountry.setBtnValue(0))
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) // 显示大小
                .create();
        mCountryFlagAdapter = new CountryFlagAdapter(getBaseContext(), areaCodeKeyList, this);
        mCountryFlagAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mCountryFlagAdapter);
        // Set directly because onCountrySelected ignores null. If curFlag is null, mAeraCodeInfo
        // stays null and both phone paths fall back to the plain number check.
        mAeraCodeInfo = curFlag;
        mBtnCountry.setVisibility(View.VISIBLE);
        onCountrySelected(curFlag);
        // The selector is shown here without checking isSupport; only the tab listeners check it.
        mLayoutLeft.setVisibility(View.VISIBLE);
    }
}
