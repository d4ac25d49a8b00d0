package com.sydevia.devset.intelligentvigilance.view;

import android.os.Bundle;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.R;
import com.ui.controls.XTitleBar;

/**
 * The intelligent vigilance screen, titled with the "detection_title" extra when one is given.
 */
public class IntelligentVigilanceActivity extends BaseActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intelligent_vigilance);
        String title = getIntent().getStringExtra("detection_title");
        XTitleBar titleBar = findViewById(R.id.intelligent_vigilance_title);
        titleBar.setTitleText(title != null ? title : FunSDK.TS("Intelligent_Vigilance"));
        titleBar.setLeftClick(this::finish);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
