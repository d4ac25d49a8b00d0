/*
 * Shows and edits a camera's white-light settings and its day/night colour mode as one panel. The
 * panel reads both from the device over FunSDK. When shown before a successful load, showIn
 * requests Camera.WhiteLight. The result handler parses it into mWhiteLight, updates the mode
 * roller and the timing or intelligent sub-layouts, and then requests Camera.Param. That second
 * reply fills mCameraParamBean and the colour picker. User edits change the loaded objects in
 * place and post the whole config back, so nothing can be sent until the matching read has
 * succeeded.
 */
package com.sydevia.componentview;

import android.app.Activity;
import android.content.Context;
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
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.view.ExtraSpinner;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;
import com.xm.csee.R;
import com.sydevia.data.WhiteLight;

import java.util.ArrayList;

/**
 * Works as both the roller's listener and the click listener for the two time rows, so
 * onItemSelected and onClick are the entry points for user input besides the spinner callbacks set
 * in the init methods.
 */
public class WhileLightView extends BaseView implements RollerRadioGroup.OnRollerListener, View.OnClickListener {

    /**
     * Null until a Camera.WhiteLight read parses; the mode and spinner handlers return or show a
     * toast while it is null, and sendData posts this object as the full config.
     */
    protected WhiteLight mWhiteLight;

    protected RollerRadioGroup mWhiteLightSwitchRG;
    protected TextView mWhiteLightOpenTime;
    protected TextView mWhiteLightCloseTime;

    protected LinearLayout mTimeSettingLayout;
    protected LinearLayout mIntelligentModelLayout;


    private ListSelectItem mListIntelligentDuration;
    private ListSelectItem mListIntelligentSensitivity;
    private ListSelectItem mListColorWhiteLight;

    /**
     * Labels double as values: the numeric part is read by dropping the last character, so each
     * entry must be digits followed by exactly one unit letter.
     */
    private String[] durationArray;
    private String[] levelArray;
    private ExtraSpinner<Integer> mSpIntelligentDuration;
    private ExtraSpinner<Integer> mSpIntelligentSensitivity;
    private ExtraSpinner<Integer> mSpColorWhiteLight;
    /**
     * Filled only by a successful Camera.Param read; the colour picker edits its DayNightColor and
     * sends the whole bean back.
     */
    public CameraParamBean mCameraParamBean;

    /**
     * onAttach runs before inflation, and the view is built right away, so every widget field is
     * set as soon as the constructor returns.
     */
    public WhileLightView(Context context, String devId) {
        onAttach(context);
        this.devId = devId;
        onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent; showIn attaches mView to a container later.
        mView = inflater.inflate(R.layout.white_light, null);
        mWhiteLightSwitchRG = (RollerRadioGroup) mView.findViewById(R.id.switch_white_light_radio_group);
        mWhiteLightOpenTime = (TextView) mView.findViewById(R.id.open_setting_text_white_light);
        mView.findViewById(R.id.setting_open_time_rl_white_light).setOnClickListener(this);
        mView.findViewById(R.id.setting_close_time_rl_white_light).setOnClickListener(this);
        mWhiteLightCloseTime = (TextView) mView.findViewById(R.id.close_setting_text_white_light);

        mTimeSettingLayout = (LinearLayout) mView.findViewById(R.id.time_setting);
        mIntelligentModelLayout = (LinearLayout) mView.findViewById(R.id.intelligent_model_setting);
        mListIntelligentDuration = (ListSelectItem) mView.findViewById(R.id.lsi_intelligent_duration);
        mListIntelligentSensitivity = (ListSelectItem) mView.findViewById(R.id.lsi_intelligent_sensitivity);
        mWhiteLightSwitchRG.setOnRollerListener(this);

        mListColorWhiteLight = (ListSelectItem) mView.findViewById(R.id.lsi_expert_color_white_light);

        // Translates the static layout texts; the roller and spinner labels added below are
        // already translated through FunSDK.TS.
        BaseActivity.translateViewTexts((ViewGroup) mView);

        // The init calls need the widget lookups above to have run first, since each one reads its
        // ListSelectItem to get the spinner.
        initWhiteLightSwitch();
        initDuration();
        initSensitivity();
        initColorWhiteLight();

        return mView;
    }

    /**
     * Collapses the duration and sensitivity pickers if they are open; the colour picker is left
     * as it is.
     */
    @Override
    protected void resetView() {
        if (mListIntelligentDuration != null && mListIntelligentDuration.isExtraViewShow()) {
            mListIntelligentDuration.toggleExtraView(false);
        }
        if (mListIntelligentSensitivity != null && mListIntelligentSensitivity.isExtraViewShow()) {
            mListIntelligentSensitivity.toggleExtraView(false);
        }
    }

    /**
     * Order matters, because initWhiteLightSwitch selects index 0, so Auto is preselected.
     * onItemSelected and the result handler match on these same translated strings, so keys
     * changed here must change there too.
     */
    protected ArrayList<String> getWhiteLightSwitchData() {
        ArrayList<String> list = new ArrayList<>();
        list.add(FunSDK.TS("Auto_model"));
        list.add(FunSDK.TS("open"));
        list.add(FunSDK.TS("close"));
        list.add(FunSDK.TS("timing"));
        return list;
    }

    private void initWhiteLightSwitch() {
        mWhiteLightSwitchRG.setData(getWhiteLightSwitchData(), 0);
    }

    private void initDuration() {
        durationArray = new String[]{"5s", "10s", "30s", "60s", "90s", "120s"};
        mSpIntelligentDuration = mListIntelligentDuration.getExtraSpinner();
        mSpIntelligentDuration.setScrollEnable(false);
        // The values are list indices, so the result handler can select an entry with setValue(i)
        // once it finds the matching seconds.
        mSpIntelligentDuration.initData(durationArray, new Integer[]{0, 1, 2, 3, 4, 5});

        mListIntelligentDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListIntelligentDuration.toggleExtraView(mView);
            }
        });

        mSpIntelligentDuration.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectText, Object value) {
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Converts the chosen label to seconds, e.g. position 2 gives "30s", then
                    // "30", then 30, and posts the whole config at once.
                    mWhiteLight.getMoveTrigLight().setDuration(Integer.parseInt(durationArray[position].substring(0, durationArray[position].length() - 1)));
                    sendData();
                } else {
                    // Shown when no config is loaded or the device has no move-trigger block; the
                    // label and picker still update in the UI.
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                mListIntelligentDuration.setRightText(selectText);
                mListIntelligentDuration.toggleExtraView(true, mView);
            }
        });

    }

    private void initSensitivity() {
        levelArray = new String[]{FunSDK.TS("Intelligent_level_Low"),
                FunSDK.TS("Intelligent_level_Middle"),
                FunSDK.TS("Intelligent_level_Height")};
        mSpIntelligentSensitivity = mListIntelligentSensitivity.getExtraSpinner();
        mSpIntelligentSensitivity.setScrollEnable(false);
        mSpIntelligentSensitivity.initData(levelArray, new Integer[]{0, 1, 2});

        mListIntelligentSensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListIntelligentSensitivity.toggleExtraView(mView);
            }
        });

        mSpIntelligentSensitivity.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String selectText, Object value) {
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Maps positions 0, 1 and 2 to device levels 1, 3 and 5; the result handler
                    // reverses this with (level - 1) / 2.
                    mWhiteLight.getMoveTrigLight().setLevel(1 + ((position) * 2));
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }

                mListIntelligentSensitivity.setRightText(selectText);
                mListIntelligentSensitivity.toggleExtraView(true, mView);
            }
        });

    }

    private void initColorWhiteLight() {
        mSpColorWhiteLight = mListColorWhiteLight.getExtraSpinner();
        mSpColorWhiteLight.setScrollEnable(false);
        // With the soft-photosensitive ability, two more modes are offered with values 4 and 5.
        // Value 3 is never offered, so spinner values are device codes, not list positions.
        if (FunSDK.GetDevAbility(devId, "OtherFunction/SupportSoftPhotosensitive") == 1) {
            mSpColorWhiteLight.initData(new String[]{
                            FunSDK.TS("Auto_Color"),
                            FunSDK.TS("Setting_Color"),
                            FunSDK.TS("Setting_White_Black"),
                            FunSDK.TS("WhiteLamp_Auto"),
                            FunSDK.TS("IrLamp_Auto")
                    }, new Integer[]{0, 1, 2, 4, 5}
            );
        } else {
            mSpColorWhiteLight.initData(new String[]{
                            FunSDK.TS("Auto_Color"),
                            FunSDK.TS("Setting_Color"),
                            FunSDK.TS("Setting_White_Black")
                    }, new Integer[]{0, 1, 2}
            );
        }

        mSpColorWhiteLight.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, String selectText, Integer value) {
                // Needs a parsed Camera.Param; progress shown here is hidden by the set-config
                // result branch in OnFunSDKResult.
                if (mCameraParamBean != null) {
                    mStateChangeListener.showProgress();
                    // Stores the chosen code as a hex string, the form the read path turns back
                    // into an int.
                    mCameraParamBean.DayNightColor = G.getHexFromInt(value);
                    FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.Param",
                            HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0), "0x01", mCameraParamBean),
                            0, 8000, 0);
                } else {
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                mListColorWhiteLight.setRightText(selectText);
                mListColorWhiteLight.toggleExtraView(true, mView);
            }
        });

        mListColorWhiteLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListColorWhiteLight.toggleExtraView(mView);
            }
        });
    }

    @Override
    public void showIn(ViewGroup parentView, ViewGroup.LayoutParams params) {
        if (!isSuccess) {
            if (mStateChangeListener != null) {
                mStateChangeListener.showProgress();
            }
            // isSuccess is only set once Camera.Param has loaded. If either read fails, the next
            // showIn fetches both again.
            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.WhiteLight", 1024, -1, 8000, 0);
        }

        super.showIn(parentView, params);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    @Override
    public boolean setTime(int hour, int minute, boolean isSet) {
        // Callback from the time-setting flow; isSet true edits the start time, false the end
        // time. A choice equal to the other end is refused with a toast and false, leaving the
        // model unchanged. For example, with the end at 18:00, choosing a start of 18:00 is
        // rejected.
        WhiteLight.WorkPeriod workPeriod = mWhiteLight.getWorkPeriod();
        if (null == workPeriod) {
            return false;
        }

        if (isSet) {
            if (hour == mWhiteLight.getWorkPeriod().getEHour() &&
                    minute == mWhiteLight.getWorkPeriod().getEMinute()) {
                Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"), Toast.LENGTH_LONG).show();
                return false;
            }
            // Updates the visible text first, then the model, then posts the config with the new
            // time.
            mWhiteLightOpenTime.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            mWhiteLight.getWorkPeriod().setSHour(hour);
            mWhiteLight.getWorkPeriod().setSMinute(minute);
            sendData();

        } else {
            if (hour == mWhiteLight.getWorkPeriod().getSHour() &&
                    minute == mWhiteLight.getWorkPeriod().getSMinute()) {
                Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"), Toast.LENGTH_LONG).show();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_open_time_rl_white_light: {
                // Reads the current time back from the label, assuming a two-digit hour, one
                // separator and the minutes. For example "08:30" gives hour 8 and minute 30.
                String time = mWhiteLightOpenTime.getText().toString().trim();
                int hour = Integer.parseInt(time.substring(0, 2));
                int minute = Integer.parseInt(time.substring(3));


                // The true flag marks the start time, matching the isSet flag that setTime
                // receives.
                mTimeSettingListener.onTimeSet(hour, minute, true);
            }
            break;

            case R.id.setting_close_time_rl_white_light: {
                String time = mWhiteLightCloseTime.getText().toString().trim();
                int hour = Integer.parseInt(time.substring(0, 2));
                int minute = Integer.parseInt(time.substring(3));

                mTimeSettingListener.onTimeSet(hour, minute, false);
            }
            break;
        }
    }

    @Override
    protected void sendData() {
        // Always posts the complete mWhiteLight object, so any change goes out together with every
        // other field as currently held.
        super.sendData();
        FunSDK.DevSetConfigByJson(mUserId, devId,
                "Camera.WhiteLight",
                HandleConfigData.getSendData("Camera.WhiteLight", "0x01", mWhiteLight),
                -1,
                8000,
                0
        );
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);
        // 5128 carries the results of both chained reads, told apart by the config name in
        // msgContent.str.
        switch (msg.what) {
            // 获取配置结果
            case 5128: {
                if ("Camera.WhiteLight".equals(msgContent.str)) {
                    if (null == msgContent.pData) {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                        return 0;
                    }
                    // Parsing failure, like empty data, hides progress and stops the chain, so
                    // Camera.Param is not requested and isSuccess stays false.
                    if (!mConfigData.getDataObj(G.ToString(msgContent.pData), WhiteLight.class)) {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                        return 0;
                    }
                    // A null object after parsing breaks out before the Camera.Param request, with
                    // the same effect on isSuccess.
                    mWhiteLight = (WhiteLight) mConfigData.getObj();
                    if (null == mWhiteLight) {
                        Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                        break;
                    }

                    // 自动/保持常开/保持关闭切换
                    if (mWhiteLight.getWorkMode().equals("Auto")) {
                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Auto_model"));
                    } else if (mWhiteLight.getWorkMode().equals("KeepOpen")) {
                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("open"));
                    } else if (mWhiteLight.getWorkMode().equals("Timing")) {
                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("timing"));
                        mTimeSettingLayout.setVisibility(View.VISIBLE);
                        String openTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                                mWhiteLight.getWorkPeriod().getSMinute());
                        String closeTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                                mWhiteLight.getWorkPeriod().getEMinute());
                        mWhiteLightOpenTime.setText(openTime);
                        mWhiteLightCloseTime.setText(closeTime);
                    } else if (mWhiteLight.getWorkMode().equals("Close")) {
                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("close"));
                    } else if (mWhiteLight.getWorkMode().equals("Intelligent") && mWhiteLight.getMoveTrigLight() != null) {
                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Intelligent_switch"));
                        //初始化智能模式的设置项
                        mIntelligentModelLayout.setVisibility(View.VISIBLE);
                        int sensitivity = mWhiteLight.getMoveTrigLight().getLevel();

                        int duration = mWhiteLight.getMoveTrigLight().getDuration();
                        // Reverses the level mapping, e.g. level 5 gives (5 - 1) / 2 = 2, the
                        // third entry.
                        mSpIntelligentSensitivity.setValue((sensitivity - 1) / 2);
                        mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());
                        // Selects the entry whose seconds equal the device duration; if none
                        // matches, the duration picker keeps its previous value.
                        for (int i = 0; i < durationArray.length; i++) {
                            if (Integer.parseInt(durationArray[i].substring(0, durationArray[i].length() - 1)) == duration) {
                                mSpIntelligentDuration.setValue(i);
                                mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                            }
                        }
                    }
                    // Chained here so Camera.Param is read only after Camera.WhiteLight parsed;
                    // its result arrives as another 5128 with the Camera.Param name.
                    FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.Param", 1024, 0, 8000, 0);
                } else if ("Camera.Param".equals(msgContent.str)) {
                    if (msgContent.pData != null && msgContent.pData.length > 0) {
                        if (mConfigData.getDataObj(G.ToString(msgContent.pData), CameraParamBean.class)) {
                            mCameraParamBean = (CameraParamBean) mConfigData.getObj();
                            if (mCameraParamBean != null) {
                                // Drops the first two characters and parses the rest as hex, e.g.
                                // "0x05" gives 5, which the spinner matches against its value
                                // list, not its positions.
                                String hexColor = mCameraParamBean.DayNightColor.substring(2);
                                int dayNightColor = Integer.parseInt(hexColor, 16);
                                mSpColorWhiteLight.setValue(dayNightColor);
                                mListColorWhiteLight.setRightText(mSpColorWhiteLight.getSelectedKey());
                                // The view only counts as loaded after both configs are read. This
                                // stops showIn from fetching them again.
                                isSuccess = true;
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.hideProgress();
                                }
                            } else if (mStateChangeListener != null) {
                                mStateChangeListener.hideProgress();
                            }
                        } else if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                    } else {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                    }
                }
            }
            break;
            // 设置配置结果
            case 5129: {
                if (mStateChangeListener != null) {
                    mStateChangeListener.hideProgress();
                }
            }
            break;
        }
        return 0;
    }

    @Override
    public void onItemSelected(RollerRadioGroup group, int checkedId, int oldId) {
        String s = (String) group.getData().get(checkedId);
        if (s == null) {
            return;
        }
        if (null == mWhiteLight) {
            return;
        }
        if (StringUtils.contrast(s, FunSDK.TS("Auto_model"))) {
            mTimeSettingLayout.setVisibility(View.GONE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            mWhiteLight.setWorkMode("Auto");
            sendData();
        } else if (StringUtils.contrast(s, FunSDK.TS("close"))) {
            mTimeSettingLayout.setVisibility(View.GONE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            mWhiteLight.setWorkMode("Close");
            sendData();
        } else if (StringUtils.contrast(s, FunSDK.TS("open"))) {
            mTimeSettingLayout.setVisibility(View.GONE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            mWhiteLight.setWorkMode("KeepOpen");
            sendData();
        } else if (StringUtils.contrast(s, FunSDK.TS("timing"))) {
            // Refreshes both time labels from the stored work period before showing them, so
            // onClick can parse them later.
            String openTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                    mWhiteLight.getWorkPeriod().getSMinute());
            String closeTime = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                    mWhiteLight.getWorkPeriod().getEMinute());
            mWhiteLightOpenTime.setText(openTime);
            mWhiteLightCloseTime.setText(closeTime);

            mWhiteLight.setWorkMode("Timing");
            mTimeSettingLayout.setVisibility(View.VISIBLE);
            mIntelligentModelLayout.setVisibility(View.GONE);
            sendData();
        } else if (StringUtils.contrast(s, FunSDK.TS("Intelligent_switch")) && mWhiteLight.getMoveTrigLight() != null) {
            mWhiteLight.setWorkMode("Intelligent");
            //初始化智能模式的设置项
            mIntelligentModelLayout.setVisibility(View.VISIBLE);
            mTimeSettingLayout.setVisibility(View.GONE);
            int sensitivity = mWhiteLight.getMoveTrigLight().getLevel();
            int duration = mWhiteLight.getMoveTrigLight().getDuration();
            // Syncs both pickers from the stored level and duration before sending, in the same
            // way as the read path.
            mSpIntelligentSensitivity.setValue((sensitivity - 1) / 2);
            mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());
            for (int i = 0; i < durationArray.length; i++) {
                if (Integer.parseInt(durationArray[i].substring(0, durationArray[i].length() - 1)) == duration) {
                    mSpIntelligentDuration.setValue(i);
                    mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                }
            }
            sendData();
        }
    }

    @Override
    public int getDeviceType() {
        return 0;
    }

}
