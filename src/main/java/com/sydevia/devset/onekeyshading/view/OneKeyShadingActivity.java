/*
 * Lets the user turn the current device's mask (shading) setting on or off. initData builds the
 * views and click handlers first, then creates a OneKeyMaskPresenter for the current device serial
 * and asks it for the current state, which arrives through onUpdateView. Tapping the item only
 * flips its on/off image locally. The title bar's right action sends the shown value to the
 * presenter. The presenter is released in onDestroy.
 */
package com.sydevia.devset.onekeyshading.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lib.MsgContent;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

import app.mask.OneKeyMaskPresenter;

public class OneKeyShadingActivity extends com.mobile.base.BaseActivity implements IOneKeyShadingView {

    public ListSelectItem shadingItem;
    public OneKeyMaskPresenter presenter;
    public XTitleBar titleBar;

    @Override
    public void onViewClicked(int id) {

    }

    @Override
    public void initData(Bundle arg0) {
        // Views are initialised before the presenter because the presenter reports the mask state
        // back through onUpdateView, which writes to shadingItem.
        setContentView(R.layout.activity_one_key_shading);
        initViews();
        initItemClick();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new OneKeyMaskPresenter(getCurrentDeviceSn(), this);
        // 请求当前遮罩状态
        presenter.requestMaskVideo();
    }

    private void initItemClick() {
        shadingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right value acts as a 1/0 switch: 1 becomes 0 and anything else becomes 1.
                // Nothing reaches the device until the title bar's right action is used.
                shadingItem.setRightImage(shadingItem.getRightValue()== 1 ? 0 : 1);
            }
        });
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    private void initViews() {
        shadingItem = (ListSelectItem)findViewById(R.id.shadingItem);
        titleBar = (XTitleBar)findViewById(R.id.activity_status_titlebar);
        titleBar.setLeftClick(this::onLeftClick);
        titleBar.setRightTvClick(this::onRightClick);
    }

    private void onLeftClick(){
        finish();
    }
    private void onRightClick() {
        // The item shows 1 for enabled, so that value is what the device receives.
        presenter.setMaskEnabled(shadingItem.getRightValue() == 1);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onUpdateView(boolean mark) {
        // A true result from the presenter shows the item as on (1), and false shows it as off
        // (0).
        shadingItem.setRightImage(mark ? 1 : 0);
    }

    @Override
    public void onDestroy() {
        // 释放 Presenter 资源
        presenter.release();
        super.onDestroy();
    }

}
