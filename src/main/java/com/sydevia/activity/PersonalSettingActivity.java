/*
 * Shows personal settings: the cache size with a clear action, a password-change entry, and two
 * switches, hardware decoding and gsensor, each stored as a 0/1 int in PreferenceHelper.
 * initData(Bundle) sets the layout and calls init, which must find the views in initView before
 * the no-argument initData fills them from stored values. List clicks arrive in onViewClicked.
 */
package com.sydevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.account.ModifyUserPwdActivity;
import com.mobile.base.BaseActivity;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import com.sydevia.path.PathManager;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.xm.xmcsee.R;
import common.PreferenceHelper;

/**
 * 个人设置界面
 */
public class PersonalSettingActivity extends BaseActivity {

    private XTitleBar mTitle;
    private ListSelectItem mLsiNewPwd;
    private ListSelectItem mLsiClearBuffer;
    private ListSelectItem mLsiOpenDecode;
    private ListSelectItem mGSensorSwitch;//开关gsensor

    /**
     * Mirrors the stored "device_decoding_type" value. It is loaded in initData and flipped by the
     * right-image listener.
     */
    private int isSupportHardDecoding = 0;//硬解码默认关闭

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_personal_setting);
        init();
    }


    public void init() {
        initView();
        initData();
    }


    public void initData() {
        // Formatter.formatFileSize turns the byte count into short text with a unit such as KB or
        // MB.
        String cacheSize = Formatter.formatFileSize(this, PathManager.getInstance(this).getCacheSize());
        mLsiClearBuffer.setRightText(cacheSize);//缓存显示内容
        isSupportHardDecoding = PreferenceHelper.getInstance(this).getInt("device_decoding_type", 0);
        mLsiOpenDecode.setRightImage(isSupportHardDecoding);
        mGSensorSwitch.setRightImage(PreferenceHelper.getInstance(this).getInt("gsensor_switch", 0));
    }

    public void initView() {
        mTitle = (XTitleBar) findViewById(R.id.personal_setting_title);
        mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        mLsiNewPwd = (ListSelectItem) findViewById(R.id.personal_modify_psd);
        // Login type 2 hides the password-change entry, and any other type shows it.
        if (DataCenter.Instance().mLoginSType == 2){
            setVisibilityById(R.id.personal_modify_psd,View.GONE);
        }else {
            setVisibilityById(R.id.personal_modify_psd,View.VISIBLE);
        }

        mLsiNewPwd.setOnClickListener(this);
        mLsiOpenDecode = (ListSelectItem) findViewById(R.id.personal_open_hard_decoding); //开启硬解码
        mLsiClearBuffer = (ListSelectItem) findViewById(R.id.personal_clear_cache);


        mLsiClearBuffer.setOnClickListener(this);
        mLsiOpenDecode.setOnRightClick(new ListSelectItem.OnRightImageClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 0 to 1 and 1 to 0, then shows and saves the new value at once, so the
                // field and the stored value stay equal.
                isSupportHardDecoding = isSupportHardDecoding == 0 ? 1 : 0;
                mLsiOpenDecode.setRightImage(isSupportHardDecoding);
                PreferenceHelper.getInstance(PersonalSettingActivity.this).putInt("device_decoding_type", isSupportHardDecoding);
            }
        });
        mGSensorSwitch = (ListSelectItem) findViewById(R.id.personal_gsensor_switch);
        mGSensorSwitch.setEnable(false);
        mGSensorSwitch.setOnClickListener(this);
    }

    @Override
    public void onViewClicked(int id) {//列表项的点击事件
        Intent intent;
        switch (id) {
            case R.id.personal_modify_psd://修改登录密码（仅限账号登录显示）
                intent = new Intent(this, ModifyUserPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_clear_cache://清空缓存
                // The size is read again after clearing rather than set to zero, so the text
                // matches what PathManager reports.
                PathManager.getInstance(this).clearCache();
                mLsiClearBuffer.setRightText(Formatter.formatFileSize(this, PathManager.getInstance(this).getCacheSize()));
                Toast.makeText(this, FunSDK.TS("clear_tip"), Toast.LENGTH_SHORT).show();
                break;
            case R.id.personal_gsensor_switch:
                // The shown value is flipped first and then read back from the item to save, so
                // the stored int always matches what is displayed.
                mGSensorSwitch.setRightImage(mGSensorSwitch.getRightValue() == 0 ? 1 : 0);
                PreferenceHelper.getInstance(this).putInt("gsensor_switch", mGSensorSwitch.getRightValue());
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {

        // This screen handles no SDK messages and returns 0 for all of them.
        return 0;
    }
}
