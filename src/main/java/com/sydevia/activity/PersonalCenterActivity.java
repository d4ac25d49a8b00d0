/*
 * Builds the personal-center screen: a user header, list entries that open other screens, and a
 * logout action. When DataCenter's login type is 1, initView and onResume show the stored
 * username, and FunSDK is asked for user info with the stored name and password. The reply arrives
 * in OnFunSDKResult, which shows the phone-binding entry and sets mBind only when it holds neither
 * a phone nor a counted email. onResume repeats the request only while mBind is true, so the entry
 * is checked again after the user comes back.
 */
package com.sydevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.localset.WebMallActivity;
import com.sydevia.activity.localset.AboutAppActivity;
import com.sydevia.activity.account.BindngPhoneActivity;
import com.sydevia.activity.localset.FeedbackActivity;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.MainActivity;
import com.xm.xmcsee.R;
import app.util.NetworkState;
import common.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 *
 */
public class PersonalCenterActivity extends BaseActivity {
    private XTitleBar mTitle;
    private ImageView mIvUser;
    private TextView mTvName;
    private ListSelectItem mLsiPersonalXM;//XM商城
    private ListSelectItem mLsiPersonalSet;//设置
    private ListSelectItem mLsiPersonalPhone;//绑定手机
    private ListSelectItem mLsiPersonalAbout;//关于应用
    private ListSelectItem mListFeedback;//意见反馈
    private TextView mTvExitLogin;

    /**
     * Set from the user-info reply and true only while the binding entry is shown. It starts
     * false, so the onResume that follows initView does not send a second request.
     */
    private Boolean mBind = false;

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_personal_center);
        initView();
    }

    private void initView() {
        mIvUser = (ImageView) findViewById(R.id.userhead);
        mIvUser.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.local_user);
        // Only login type 1 reads the stored credentials and requests user info here. For type 2,
        // onResume sets the name text.
        if (DataCenter.Instance().mLoginSType == 1) {
            String localname = PreferenceHelper.getInstance(this).getString("user_username", "");
            String localpwd = PreferenceHelper.getInstance(this).getString("user_password", "");
            mTvName.setText(localname);
            FunSDK.SysGetUerInfo(allocateFunSdkUserId(), localname, localpwd, 0);
        }


        mLsiPersonalXM = (ListSelectItem) findViewById(R.id.local_xm_mall);    //XM商城
        mLsiPersonalSet = (ListSelectItem) findViewById(R.id.personal_set);    // 设置
        mListFeedback = (ListSelectItem) findViewById(R.id.personal_feedback);   //意见反馈
        mLsiPersonalPhone = (ListSelectItem) findViewById(R.id.binding_mobile);  //绑定手机
        mLsiPersonalAbout = (ListSelectItem) findViewById(R.id.personal_about);  //关于应用
        mTvExitLogin = (TextView) findViewById(R.id.login_page_btn_login);
        // Stays hidden until a user-info reply shows that neither a phone nor an email is on
        // record.
        mLsiPersonalPhone.setVisibility(View.GONE);

        mLsiPersonalXM.setOnClickListener(this);
        mLsiPersonalSet.setOnClickListener(this);
        mLsiPersonalPhone.setOnClickListener(this);
        mLsiPersonalAbout.setOnClickListener(this);
        mTvExitLogin.setOnClickListener(this);
        mListFeedback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.personal_about:  //关于应用
                intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;

            case R.id.binding_mobile: //绑定手机
                intent = new Intent(this, BindngPhoneActivity.class);
                startActivity(intent);
                break;

            case R.id.login_page_btn_login: //退出登录
                // The SDK logout call is sent only for login type 1. Every type then starts
                // MainActivity and asks the application to return to it by its simple class name.
                if (DataCenter.Instance().mLoginSType == 1) {
                    FunSDK.SysLogout(allocateFunSdkUserId(), 0);
                }
                startActivityByClass(MainActivity.class);
                MyApplication.getInstance().returnToActivity(MainActivity.class.getSimpleName());
                break;
            case R.id.userhead:
                // Only login type 2 reacts to a tap on the head image, by returning to
                // LoginPageActivity in the stack and then starting it.
                if (DataCenter.Instance().getmLoginSType() == 2) {
                    MyApplication.getInstance().returnToActivity(LoginPageActivity.class.getSimpleName());
                    startActivityByClass(LoginPageActivity.class);
                }
                break;

            case R.id.local_xm_mall: //商城
                // A network type of 0 shows the network_disabled text instead of opening the mall
                // page.
                if (NetworkState.getNetworkType(this) == 0) {
                    Toast.makeText(this, FunSDK.TS("network_disabled"), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, WebMallActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.personal_set: //个人设置
                intent = new Intent(this, PersonalSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because this screen handles its clicks in onClick.
     */
    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DataCenter.Instance().mLoginSType == 1) {
            String localname = PreferenceHelper.getInstance(this).getString("user_username", "");
            String localpwd = PreferenceHelper.getInstance(this).getString("user_password", "");
            mTvName.setText(localname);
            // The request is repeated only when the last reply showed the binding entry, so a
            // finished binding can hide it again.
            if (mBind) {
                FunSDK.SysGetUerInfo(allocateFunSdkUserId(), localname, localpwd, 0);
            }
        } else if (DataCenter.Instance().mLoginSType == 2) {
            mTvName.setText(FunSDK.TS("NoLogin"));
        }

    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // A negative arg1 marks a failed call. It goes to ErrorManager with the message id and
        // text, and no view changes.
        if (message.arg1 < 0) {
            ErrorManager.Instance().ShowError(message.what, message.arg1, msgContent.str, false);
        } else {
            switch (message.what) {
                case 5049: // 获取用户信息
                    // Both values start null and keep whatever was read before a JSONException. If
                    // "data" has "mobile_phone" but no "email", phone is set, email stays null,
                    // and the entry is hidden.
                    String phone = null;
                    String email = null;
                    try {
                        JSONObject response = new JSONObject(msgContent.str);
                        JSONObject data = response.getJSONObject("data");
                        phone = data.getString("mobile_phone");
                        email = data.getString("email");
                        // An email that is word characters followed by this fixed domain is
                        // dropped, so it does not count as a bound contact.
                        if (email.matches("\\w+@vendor-mail.example")) {
                            email = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The entry shows only when both are empty by StringUtils.isStringNULL. For
                    // example, phone "" with email null makes it visible and sets mBind to true.
                    if (StringUtils.isStringNULL(phone) && StringUtils.isStringNULL(email)) {
                        mLsiPersonalPhone.setVisibility(View.VISIBLE);
                        mBind = true;
                    } else {
                        mLsiPersonalPhone.setVisibility(View.GONE);
                        mBind = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Every message returns 0, whether it was handled or not.
        return 0;
    }
}
