/*
 * Shows and edits a device's "Camera.WhiteLight" config for a dual-light box camera: a three-mode
 * roller, light on and off times, and duration and sensitivity dropdowns for the intelligent mode.
 * The constructor inflates and wires everything, showIn asks the device for the config, and
 * OnFunSDKResult (message 5128) parses the reply into mWhiteLight and syncs the roller and
 * dropdowns to it. Each user edit writes into that shared mWhiteLight and calls sendData, which
 * sends the whole object back. A progress indicator is shown on send and hidden when the 5129
 * result arrives.
 */
package com.sydevia.componentview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;
import com.xm.csee.R;
import com.sydevia.data.WhiteLight;
import com.sydevia.devset.intelligentvigilance.view.IntelligentVigilanceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 双光枪机
 */
public class DoubleLightBoxCameraView extends BaseView implements View.OnClickListener,
        RollerRadioGroup.OnRollerListener {
    /**
     * Mode roller. Its entries are matched by translated label rather than by index, both when a
     * config is loaded and in onItemSelected.
     */
    protected RollerRadioGroup mWhiteLightSwitchRG;
    /**
     * Config from the last successful 5128 read. It stays null until then, so the roller handler
     * returns early and the dropdown handlers only toast while it is null.
     */
    protected WhiteLight mWhiteLight;
    /**
     * Holds the on time as text. onClick parses it back with substring(0, 2) and substring(3), so
     * the hour must fill the first two characters and index 2 must be a separator.
     */
    protected TextView mWhiteLightOpenTime;
    /**
     * Off-time label, parsed the same way as mWhiteLightOpenTime.
     */
    protected TextView mWhiteLightCloseTime;
    protected LinearLayout mTimeSettingLayout;
    protected LinearLayout mIntelligentModelLayout;
    /**
     * Used for toasts and for starting the intelligent vigilance screen.
     */
    private Context mContext;

    private ListSelectItem mListIntelligentVigilance;
    private ListSelectItem mListIntelligentDuration;
    private ListSelectItem mListIntelligentSensitivity;
    /**
     * Dropdown taken from mListIntelligentDuration. Its values 0 to 5 are indices into
     * durationArray.
     */
    private ExtraSpinner<Integer> mSpIntelligentDuration;
    /**
     * Dropdown taken from mListIntelligentSensitivity. Its values 0 to 2 map to device levels 1, 3
     * and 5.
     */
    private ExtraSpinner<Integer> mSpIntelligentSensitivity;
    /**
     * Duration labels such as "30s". The seconds sent to the device come from dropping the last
     * character, so every entry must end in a single-character unit.
     */
    private String[] durationArray;
    //camera.whitelight的park level范围是1~5
    private String[] levelArray;

    @Override
    protected void resetView() {
        // Collapses whichever dropdown is currently expanded, so the view reopens with both lists
        // folded.
        if (mListIntelligentDuration != null && mListIntelligentDuration.isExtraViewShow()) {
            mListIntelligentDuration.toggleExtraView(true);
        }
        if (mListIntelligentSensitivity != null && mListIntelligentSensitivity.isExtraViewShow()) {
            mListIntelligentSensitivity.toggleExtraView(true);
        }
    }

    public DoubleLightBoxCameraView(Context context, String devId) {
        // Inflates at construction, so all views and spinners exist before showIn or any SDK
        // result can reach them.
        super.onAttach(context);
        mContext = context;
        this.devId = devId;
        // Gets the inflater from the system service with no parent container; the layout is
        // attached later in showIn.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onCreateView(inflater, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a null root, so layout params come only from what showIn passes to the
        // base class.
        mView = inflater.inflate(R.layout.layout_double_light_box_camera, null);
        mWhiteLightSwitchRG = mView.findViewById(R.id.switch_white_light_radio_group);
        mWhiteLightOpenTime = mView.findViewById(R.id.open_setting_text_white_light);
        mView.findViewById(R.id.setting_open_time_rl_white_light).setOnClickListener(this);
        mView.findViewById(R.id.setting_close_time_rl_white_light).setOnClickListener(this);
        mWhiteLightCloseTime = mView.findViewById(R.id.close_setting_text_white_light);
        mTimeSettingLayout = mView.findViewById(R.id.time_setting);
        mIntelligentModelLayout = mView.findViewById(R.id.intelligent_model_setting);
        mListIntelligentVigilance = mView.findViewById(R.id.intelligent_vigilance_set);
        mListIntelligentDuration = mView.findViewById(R.id.lsi_intelligent_duration);
        mListIntelligentSensitivity = mView.findViewById(R.id.lsi_intelligent_sensitivity);
        mListIntelligentVigilance.setOnClickListener(this);
        // The listener is set before initWhiteLightSwitch fills the roller. Any early callback
        // returns at once because mWhiteLight is still null.
        mWhiteLightSwitchRG.setOnRollerListener(this);
        BaseActivity.translateViewTexts((ViewGroup) mView);
        BaseActivity.translateViewTexts((ViewGroup) mView);
        // Every spinner must be built here, because OnFunSDKResult writes into them and into
        // durationArray.
        initWhiteLightSwitch();
        initDuration();
        initSensitivity();
        return mView;
    }

    private void initWhiteLightSwitch() {
        List<String> whiteLightSwitchStringList = new ArrayList<>();
        //全彩模式
        whiteLightSwitchStringList.add(FunSDK.TS("Full_Color_Vision"));
        //普通夜视
        whiteLightSwitchStringList.add(FunSDK.TS("General_Night_Vision"));
        //双光警戒模式
        whiteLightSwitchStringList.add(FunSDK.TS("Double_Light_Vision"));
        // Starts on the first label until the device config says otherwise.
        mWhiteLightSwitchRG.setData(whiteLightSwitchStringList, 0);
    }

    private void initDuration() {
        durationArray = new String[]{"5s", "10s", "30s", "60s", "90s", "120s"};//时间
        mSpIntelligentDuration =
                mListIntelligentDuration.getExtraSpinner();
        mSpIntelligentDuration.setScrollEnable(false);
        // Each value equals its label's index, so a spinner value can index durationArray
        // directly.
        mSpIntelligentDuration.initData(durationArray, new Integer[]{0, 1, 2, 3, 4, 5});
        mListIntelligentDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListIntelligentDuration.toggleExtraView(mView);
            }
        });

        mSpIntelligentDuration.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                // Example: picking position 3 gives "60s", substring(0, 2) gives "60", and 60 is
                // stored as the duration.
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    mWhiteLight.getMoveTrigLight().setDuration(
                            Integer.parseInt(durationArray[position].substring(0,
                                    durationArray[position].length() - 1)));
                    sendData();
                } else {
                    // The label below is still updated even when nothing is sent.
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                mListIntelligentDuration.setRightText(key);
                mListIntelligentDuration.toggleExtraView(true, mView);
            }
        });
    }

    private void initSensitivity() {
        levelArray = new String[]{FunSDK.TS("Intelligent_level_Low"),
                FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Height")};//灵敏度
        mSpIntelligentSensitivity =
                mListIntelligentSensitivity.getExtraSpinner();
        mSpIntelligentSensitivity.setScrollEnable(false);
        mSpIntelligentSensitivity.initData(levelArray, new Integer[]{0, 1, 2});
        mListIntelligentSensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListIntelligentSensitivity.toggleExtraView(mView);
            }
        });
        mSpIntelligentSensitivity.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Maps position 0, 1, 2 to level 1, 3, 5. OnFunSDKResult reverses this with
                    // (level - 1) / 2, so level 5 maps back to 2 and level 4 maps to 1.
                    mWhiteLight.getMoveTrigLight().setLevel(1 + position * 2);
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                mListIntelligentSensitivity.setRightText(key);
                mListIntelligentSensitivity.toggleExtraView(true, mView);
            }
        });
    }

    @Override
    public void showIn(ViewGroup parent, ViewGroup.LayoutParams params) {
        // 获取白光灯状态
        if (!isSuccess) {
            // Requests the config only until isSuccess is set. The reply comes back through
            // OnFunSDKResult as message 5128.
            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.WhiteLight", 1024, -1, 8000, 0);
        }
        //设备支持智能警戒时显示
        if (FunSDK.GetDevAbility(devId, "AlarmFunction/PEAInHumanPed") > 0) {
            // The vigilance entry is shown only when the device reports the human-detection alarm
            // ability as greater than 0.
            mListIntelligentVigilance.setVisibility(View.VISIBLE);
        } else {
            mListIntelligentVigilance.setVisibility(View.GONE);
        }
        // Visibility is settled before the base class attaches the view to parent.
        super.showIn(parent, params);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    @Override
    public boolean setTime(int hour, int minute, boolean isOpenTime) {
        // Returns false without changes when the config has no work period.
        WhiteLight.WorkPeriod workPeriod = mWhiteLight.getWorkPeriod();
        if (workPeriod == null) {
            return false;
        }
        if (isOpenTime) { // 开灯时间
            // Rejects an on time equal to the stored off time. Example: off at 22:00 and on set to
            // 22:00 shows a toast and returns false, leaving the label and config unchanged.
            if (hour == workPeriod.getEHour() && minute == workPeriod.getEMinute()) {
                Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            // Updates the label first, then the work period, then sends the whole config.
            mWhiteLightOpenTime.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setSHour(hour);
            mWhiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
        } else { //关灯时间
            // Mirrors the on-time check against the stored start time.
            if (hour == workPeriod.getSHour() && minute == workPeriod.getSMinute()) {
                Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"),
                        Toast.LENGTH_LONG).show();
                return false;
            }
            mWhiteLightCloseTime.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setEHour(hour);
            mWhiteLight.getWorkPeriod().setEMinute(minute);
            sendData();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.intelligent_vigilance_set:
                if (mContext != null) {
                    // Opens the vigilance settings as a separate activity. Nothing here waits for
                    // its result.
                    Intent intent = new Intent(mContext, IntelligentVigilanceActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.setting_open_time_rl_white_light://打开时间
                String whiteLightOpen = mWhiteLightOpenTime.getText().toString().trim();
                // Example: "07:30" gives hour 7 and minute 30, handed to the time listener with
                // true to mark the on time.
                mTimeSettingListener.onTimeSet(Integer.parseInt(whiteLightOpen.substring(0, 2)),
                        Integer.parseInt(whiteLightOpen.substring(3)), true);
                break;
            case R.id.setting_close_time_rl_white_light://关闭时间
                String whiteLightClose = mWhiteLightCloseTime.getText().toString().trim();
                // Same parsing for the off time, passed with false.
                mTimeSettingListener.onTimeSet(Integer.parseInt(whiteLightClose.substring(0, 2)),
                        Integer.parseInt(whiteLightClose.substring(3)), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void sendData() {
        if (mStateChangeListener != null) {
            // The progress stays up until OnFunSDKResult sees message 5129.
            mStateChangeListener.showProgress();
        }
        // Serializes all of mWhiteLight under the config name, so fields the view never edits are
        // sent back as they were read.
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight",
                HandleConfigData.getSendData("Camera.WhiteLight", "0x01",
                        mWhiteLight), -1, 8000, 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Lets the base class handle the message first, then reacts only to config read and write
        // results.
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5128: // 获取配置结果
                // Other config reads also arrive as 5128, so only this config name is parsed.
                if ("Camera.WhiteLight".equals(msgContent.str)) {
                    if (msgContent.pData != null && mConfigData.getDataObj(
                            G.ToString(msgContent.pData), WhiteLight.class)) {
                        mWhiteLight = (WhiteLight) mConfigData.getObj();
                        if (mWhiteLight == null) {
                            break;
                        }
                        // Maps the device work mode onto the roller: "Auto" to full colour,
                        // "Close" to normal night vision, and "Intelligent" to dual-light alarm.
                        if (mWhiteLight.getWorkMode().equals("Auto")) {
                            mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Full_Color_Vision"), true);
                        } else if (mWhiteLight.getWorkMode().equals("Close")) {
                            mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("General_Night_Vision"));
                        } else if (mWhiteLight.getWorkMode().equals("Intelligent") && mWhiteLight.getMoveTrigLight() != null) {
                            mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Double_Light_Vision"));
                            mIntelligentModelLayout.setVisibility(View.VISIBLE);
                            //camera.whitelight的park level范围是1~5,转到我们界面下拉选择位0~2
                            int parkLevel = (mWhiteLight.getMoveTrigLight().getLevel() - 1) / 2;
                            int duration = mWhiteLight.getMoveTrigLight().getDuration();
                            mSpIntelligentSensitivity.setValue(parkLevel);//灵敏度
                            mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());
                            // 灯泡控制的是时间戳和界面显示不一位数不一致
                            for (int i = 0; i < durationArray.length; i++) {
                                // Searches the labels for the device's seconds. If none matches,
                                // for example 45, the duration spinner and its label keep their
                                // previous values.
                                if (Integer.parseInt(durationArray[i].substring(0,
                                        durationArray[i].length() - 1)) == duration) {
                                    mSpIntelligentDuration.setValue(i);//时间
                                    mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                                }
                            }
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 5129: // 设置配置结果
                // Hides the progress on any 5129 result, without checking whether the write
                // succeeded.
                if (mStateChangeListener != null) {
                    mStateChangeListener.hideProgress();
                }
                break;
            default:
                break;
        }
        // Always reports 0 to the SDK dispatcher.
        return 0;
    }

    @Override
    public void onItemSelected(RollerRadioGroup group, int selectedPosition, int state) {
        // Reads the label at the chosen position, which is compared against the same translated
        // texts used in initWhiteLightSwitch.
        String selectedModel = (String) group.getData().get(selectedPosition);
        if (selectedModel == null) {
            return;
        }

        // Before the first config arrives, a selection changes only the roller, not the layouts or
        // the device.
        if (mWhiteLight == null) {
            return;
        }

        if (StringUtils.contrast(selectedModel, FunSDK.TS("Full_Color_Vision"))) {
            // Every shown branch hides the time-setting layout; only dual-light mode shows the
            // intelligent settings.
            mTimeSettingLayout.setVisibility(View.GONE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            mWhiteLight.setWorkMode("Auto");
            sendData();
        } else if (StringUtils.contrast(selectedModel, FunSDK.TS("General_Night_Vision"))) {
            mTimeSettingLayout.setVisibility(View.GONE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            mWhiteLight.setWorkMode("Close");
            sendData();
        } else if (StringUtils.contrast(selectedModel, FunSDK.TS("Double_Light_Vision")) && mWhiteLight.getMoveTrigLight() != null) {
            mWhiteLight.setWorkMode("Intelligent");
            mIntelligentModelLayout.setVisibility(View.VISIBLE);
            mTimeSettingLayout.setVisibility(View.GONE);
            //camera.whitelight的park level范围是1~5,转到我们界面下拉选择位0~2
            int parkLevel = (mWhiteLight.getMoveTrigLight().getLevel() - 1) / 2;
            int duration = mWhiteLight.getMoveTrigLight().getDuration();

            mSpIntelligentSensitivity.setValue(parkLevel);//灵敏度
            mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());
            // 灯泡控制的是时间戳和界面显示不一位数不一致
            for (int i = 0; i < durationArray.length; i++) {
                if (Integer.parseInt(durationArray[i].substring(0,
                        durationArray[i].length() - 1)) == duration) {
                    mSpIntelligentDuration.setValue(i);//时间
                    mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                }
            }
            // Sends the mode change together with the unchanged move-trigger values.
            sendData();
        }
    }

    @Override
    public int getDeviceType() {
        return 0;
    }
}
