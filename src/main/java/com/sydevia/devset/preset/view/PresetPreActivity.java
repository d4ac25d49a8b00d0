/*
 * Opening screen of the preset feature: it reads the smart type from the intent and passes it to
 * PresetActivity when Next is pressed, while the back arrow closes it.
 */
package com.sydevia.devset.preset.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.lib.MsgContent;
import com.sydevia.devset.R;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;

/**
 * UI层——预置点首页
 */
public class PresetPreActivity extends BaseActivity {
    public XTitleBar titleBar;
    public BtnColorBK nextButton;
    public int smartType;

    public void openPresetList() {
        PresetActivity.start(this, smartType);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_humanoid_preset);
        // Defaults to -1 when the extra is missing and is passed on unchanged.
        smartType = getIntent().getIntExtra("SMART_TYPE", -1);

        titleBar = findViewById(R.id.preset_preview_titleBar);
        nextButton = findViewById(R.id.btn_next);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Both this listener and onViewClicked lead to openPresetList, so either click path opens
        // the list.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPresetList();
            }
        });
    }

    @Override
    public void onViewClicked(int id) {
        if (id == R.id.btn_next) {
            openPresetList();
        }
    }
}
