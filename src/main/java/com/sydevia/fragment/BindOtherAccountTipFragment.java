/*
 * Shows a tip screen that lets the user register a new account, continue to the account step, or
 * skip binding. onCreateView inflates and translates the layout, styles the register prompt, and
 * reads the "Login_type" argument to choose the third-party icon and label. Clicks on the next and
 * back buttons cast the host activity to BindOtherAccount, so this fragment must be attached to
 * that activity.
 */
package com.sydevia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lib.FunSDK;
import com.mobile.base.BaseActivity;
import com.sydevia.activity.account.BindOtherAccount;
import com.sydevia.activity.account.register.view.RegisterAccountActivity;

public class BindOtherAccountTipFragment extends Fragment implements View.OnClickListener {
    public TextView registerText;
    public TextView thirdPartyText;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the inflated view gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_login_account_tips, null);
        registerText = view.findViewById(R.id.tv_register);
        registerText.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        thirdPartyText = view.findViewById(R.id.login_type);
        BaseActivity.translateViewTexts((ViewGroup) view);
        SpannableStringBuilder registerStr = new SpannableStringBuilder();
        registerStr.append(FunSDK.TS("Register_Directly"));
        // Only the text after the first '?' is styled. If there is no '?', indexOf returns -1, so
        // index + 1 is 0 and the whole string is coloured and underlined. For "No account?
        // Register", the '?' is at 10, so the spans run from 11 to the end.
        int index = registerStr.toString().indexOf('?');
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#13b5b1"));
        // With SPAN_EXCLUSIVE_INCLUSIVE, text appended at the end later would take the same style.
        registerStr.setSpan(blueSpan, index + 1, registerStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        registerStr.setSpan(underlineSpan, index + 1, registerStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        registerText.setText(registerStr);
        Bundle bundle = getArguments();
        // getArguments() must return a bundle here. A missing key gives 5, which falls into the
        // WeChat branch.
        int loginType = bundle.getInt("Login_type", 5);
        setLoginTypeIcon(loginType);
        return view;
    }

    public final void setLoginTypeIcon(int loginType) {
        Drawable drawable = null;
        // Only 7 selects Facebook. Every other value, including the default 5, shows the WeChat
        // icon and label.
        if (loginType == 7) {
            drawable = getActivity().getResources().getDrawable(R.drawable.facebook_ac_icon);
            thirdPartyText.setText("Facebook");
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.ic_wx_sign_in);
            thirdPartyText.setText(FunSDK.TS("WeChat"));
        }
        if (drawable != null) {
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon is placed above the label text.
            thirdPartyText.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(getActivity(), RegisterAccountActivity.class);
                // Opens registration with request code 1001. The result comes to onActivityResult,
                // which only passes it to the superclass.
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_next:
                ((BindOtherAccount) getActivity()).showAccountFragment();
                break;
            case R.id.btn_back:
                ((BindOtherAccount) getActivity()).jumpOverBinding();
                break;
            default:
                break;
        }
    }
}
