package com.sydevia.devset.intelligentvigilance.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.mobile.base.BaseActivity;
import com.sydevia.R;
import com.sydevia.devset.alert.view.AlertSetActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

/**
 * The intelligent vigilance screen: the current camera's human detection and its alert rule, a
 * line that a person crosses or an area that a person enters. The rule is drawn on the live
 * picture in AlertSetActivity and kept in the camera's human detection config (rule type 0 the
 * line, 1 the area, and its points on the device's 0 to 8192 scale). Titled with the
 * "detection_title" extra when one is given; "is_only_show_rule" leaves the detection switch out.
 */
public class IntelligentVigilanceActivity extends BaseActivity {
    private static final String CONFIG = "Detect.HumanDetection";
    private static final int DRAW_RULE = 1;

    public ListSelectItem detectionItem;
    public ListSelectItem lineItem;
    public ListSelectItem areaItem;
    public HumanDetectionBean detection;
    /** The rule type being drawn. */
    private int drawing;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_intelligent_vigilance);
        String title = getIntent().getStringExtra("detection_title");
        XTitleBar titleBar = findViewById(R.id.intelligent_vigilance_title);
        titleBar.setTitleText(title != null ? title : FunSDK.TS("Intelligent_Vigilance"));
        titleBar.setLeftClick(this::finish);
        detectionItem = findViewById(R.id.intelligent_vigilance_detection);
        lineItem = findViewById(R.id.intelligent_vigilance_line);
        areaItem = findViewById(R.id.intelligent_vigilance_area);
        detectionItem.setVisibility(getIntent().getBooleanExtra("is_only_show_rule", false) ? View.GONE : View.VISIBLE);
        detectionItem.setOnClickListener(v -> {
            if (detection == null) {
                return;
            }
            detection.setEnable(!detection.isEnable());
            save();
        });
        lineItem.setOnClickListener(v -> drawRule(0));
        areaItem.setOnClickListener(v -> drawRule(1));
        getLoadingDialog().show();
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), CONFIG, 1024, 0, 8000, 0);
    }

    /** Draws the rule of that type, starting from the camera's rule when it is of the same type. */
    private void drawRule(int type) {
        if (detection == null) {
            return;
        }
        drawing = type;
        Intent intent = new Intent(this, AlertSetActivity.class);
        intent.putExtra(AlertSetActivity.ALERT_TYPE, type);
        if (detection.getRuleType() == type) {
            intent.putExtra(AlertSetActivity.POINTS, detection.getRulePoints());
        }
        startActivityForResult(intent, DRAW_RULE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DRAW_RULE && resultCode == RESULT_OK && data != null && detection != null) {
            detection.setRuleType(drawing);
            detection.setRulePoints(data.getFloatArrayExtra(AlertSetActivity.POINTS));
            save();
        }
    }

    private void save() {
        getLoadingDialog().show();
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), CONFIG,
                HandleConfigData.getSendData(HandleConfigData.getFullName(CONFIG, 0), "0x08", detection), 0, 8000, 0);
    }

    /** The detection switch, and which rule the camera holds. */
    private void showDetection() {
        detectionItem.setRightImage(detection.isEnable() ? 1 : 0);
        boolean ruled = detection.getRulePoints() != null && detection.getRulePoints().length > 0;
        lineItem.setRightImage(ruled && detection.getRuleType() == 0 ? 1 : 0);
        areaItem.setRightImage(ruled && detection.getRuleType() == 1 ? 1 : 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        getLoadingDialog().dismiss();
        if (msg.arg1 < 0 || !CONFIG.equals(msgContent.str)) {
            if (msg.arg1 < 0) {
                Toast.makeText(this, FunSDK.TS("Data_exception"), Toast.LENGTH_LONG).show();
            }
            return 0;
        }
        if (msg.what == 5128) {
            HandleConfigData<HumanDetectionBean> data = new HandleConfigData<>();
            if (data.getDataObj(BasicUtils.bytesToString(msgContent.pData), HumanDetectionBean.class)) {
                detection = data.getObj();
                showDetection();
            }
        } else if (msg.what == 5129) {
            showDetection();
            Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        }
        return 0;
    }
}
