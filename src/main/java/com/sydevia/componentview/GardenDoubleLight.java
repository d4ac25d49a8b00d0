/*
 * Builds and runs a settings panel for one device's white light: a mode roller, a time-period row,
 * motion duration and sensitivity spinners, and a day/night colour spinner. showIn asks for the
 * "Camera.WhiteLight" config until the view has loaded. When message 5128 brings that config back,
 * OnFunSDKResult parses it into mWhiteLight, shows the matching mode and sub-panel, and then asks
 * for "Camera.Param", whose parse fills the colour spinner and sets isSuccess. User choices change
 * the shared mWhiteLight or mCameraParamBean in place and send the whole object back with
 * DevSetConfigByJson. Message 5129 hides the progress shown during these calls.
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
 * Listens for mode changes on the roller and for clicks on the open and close time rows. Most
 * edits need the white-light config to have been loaded first.
 */
public class GardenDoubleLight extends BaseView implements RollerRadioGroup.OnRollerListener, View.OnClickListener {

    /**
     * Holds the parsed white-light config and stays null until the first parse succeeds. Each edit
     * changes this object in place, and sendData then sends all of it.
     */
    protected WhiteLight mWhiteLight;

    protected RollerRadioGroup mWhiteLightSwitchRG;
    protected TextView mWhiteLightOpenTime, mWhiteLightCloseTime;
    protected LinearLayout mTimeSettingLayout;
    protected LinearLayout mIntelligentModelLayout;
    private ExtraSpinner<Integer> mSpIntelligentDuration;
    private ListSelectItem mListIntelligentDuration;
    /**
     * Duration labels each end in "s". Seconds come from dropping the last character, so "90s"
     * gives 90. The spinner's values are indexes 0 to 5 into this array.
     */
    private String[] durationArray;
    private ExtraSpinner<Integer> mSpIntelligentSensitivity;
    private ListSelectItem mListIntelligentSensitivity;
    /**
     * Sensitivity labels for spinner indexes 0 to 2. An index maps to a device level by index * 2
     * + 1, giving 1, 3 and 5, and (level - 1) / 2 maps a level back to an index.
     */
    private String[] levelArray;
    /**
     * Parsed "Camera.Param" config; it stays null until that reply parses. The colour spinner only
     * sends when this is set.
     */
    public CameraParamBean mCameraParamBean;

    private ListSelectItem mListColorWhiteLight;
    private ExtraSpinner<Integer> mSpColorWhiteLight;

    /**
     * devId is stored before onCreateView because initColorWhiteLight reads a device ability for
     * that id while the view is built.
     */
    public GardenDoubleLight(Context context, String devId) {
        onAttach(context);
        this.devId = devId;

        onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent; showIn attaches the view later through the base class.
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

        // 彩色白光灯多功能设置
        mListColorWhiteLight = (ListSelectItem) mView.findViewById(R.id.lsi_expert_color_white_light);

        mWhiteLightSwitchRG.setOnRollerListener(this);

        // Translates the texts of the static layout before the roller and spinners are filled with
        // their own translated labels.
        BaseActivity.translateViewTexts((ViewGroup) mView);
        initWhiteLightSwitch();
        initDuration();
        initSensitivity();

        initColorWhiteLight();

        return mView;
    }

    @Override
    protected void resetView() {
        // Closes the duration and sensitivity drop-downs if they are open, so the panel shows
        // again in a collapsed state.
        if (mListIntelligentDuration != null && mListIntelligentDuration.isExtraViewShow()) {
            mListIntelligentDuration.toggleExtraView(false);
        }
        if (mListIntelligentSensitivity != null && mListIntelligentSensitivity.isExtraViewShow()) {
            mListIntelligentSensitivity.toggleExtraView(false);
        }
    }

    /**
     * The order sets the roller positions, and Auto at index 0 is the first selection. Mode
     * handling matches these translated labels, not their positions, so the same keys must be used
     * in onItemSelected and OnFunSDKResult.
     */
    protected ArrayList<String> getWhiteLightSwitchData() {
        ArrayList<String> whiteLightSwitchList = new ArrayList<>();
        whiteLightSwitchList.add(FunSDK.TS("Auto_model"));
        whiteLightSwitchList.add(FunSDK.TS("TR_Turn_light_on"));
        whiteLightSwitchList.add(FunSDK.TS("TR_Turn_light_off"));
        whiteLightSwitchList.add(FunSDK.TS("timing"));
        whiteLightSwitchList.add(FunSDK.TS("Intelligent_Vigilance"));
        return whiteLightSwitchList;
    }

    private void initWhiteLightSwitch() {
        mWhiteLightSwitchRG.setData(getWhiteLightSwitchData(), 0);
    }

    private void initDuration() {
        durationArray = new String[]{"5s","10s","30s","60s","90s","120s"};

        // Spinner values are array indexes; the seconds are taken from the label text when a
        // choice is made.
        mSpIntelligentDuration = mListIntelligentDuration.getExtraSpinner();
        mSpIntelligentDuration.setScrollEnable(false);
        mSpIntelligentDuration.initData(durationArray, new Integer[]{
                0,
                1,
                2,
                3,
                4,
                5});
        mListIntelligentDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListIntelligentDuration.toggleExtraView(mView);
            }
        });

        mSpIntelligentDuration.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String content, Object value) {
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Example: position 3 picks "60s", substring(0, 2) is "60", and the duration
                    // is set to 60 before the whole config is sent.
                    mWhiteLight.getMoveTrigLight().setDuration(Integer.parseInt(durationArray[position].substring(0, durationArray[position].length()-1)));
                    sendData();
                } else {
                    // Without a MoveTrigLight section nothing is sent, but the label below still
                    // updates to the chosen text.
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                mListIntelligentDuration.setRightText(content);
                mListIntelligentDuration.toggleExtraView(true, mView);
            }
        });
    }

    private void initSensitivity() {
        levelArray = new String[]{
                FunSDK.TS("Intelligent_level_Low"),
                FunSDK.TS("Intelligent_level_Middle"),
                FunSDK.TS("Intelligent_level_Height")
        };

        mSpIntelligentSensitivity = mListIntelligentSensitivity.getExtraSpinner();
        mSpIntelligentSensitivity.setScrollEnable(false);
        mSpIntelligentSensitivity.initData(levelArray, new Integer[]{
                0,
                1,
                2});
        mListIntelligentSensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListIntelligentSensitivity.toggleExtraView(mView);
            }
        });

        mSpIntelligentSensitivity.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String content, Object value) {
                if (mWhiteLight != null && mWhiteLight.getMoveTrigLight() != null) {
                    // Example: position 1 (Middle) stores level 3 and position 2 stores level 5;
                    // OnFunSDKResult reverses this with (level - 1) / 2.
                    mWhiteLight.getMoveTrigLight().setLevel(position * 2 + 1);
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }
                mListIntelligentSensitivity.setRightText(content);
                mListIntelligentSensitivity.toggleExtraView(true, mView);
            }
        });
    }

    private void initColorWhiteLight() {
        mSpColorWhiteLight = mListColorWhiteLight.getExtraSpinner();
        mSpColorWhiteLight.setScrollEnable(false);
        // With ability value 1, two extra entries are offered with values 4 and 5; value 3 is
        // never offered. Each value is the number stored in DayNightColor.
        int softPhotosensitive = FunSDK.GetDevAbility(devId, "OtherFunction/SupportSoftPhotosensitive");

        if (1 == softPhotosensitive) {
            mSpColorWhiteLight.initData(new String[]{
                            FunSDK.TS("Auto_Color"),
                            FunSDK.TS("Setting_Color"),
                            FunSDK.TS("Setting_White_Black"),
                            FunSDK.TS("WhiteLamp_Auto"),
                            FunSDK.TS("IrLamp_Auto")},
                    new Integer[]{
                            0,
                            1,
                            2,
                            4,
                            5});
        } else {
            mSpColorWhiteLight.initData(new String[]{
                            FunSDK.TS("Auto_Color"),
                            FunSDK.TS("Setting_Color"),
                            FunSDK.TS("Setting_White_Black")},
                    new Integer[]{
                            0,
                            1,
                            2});
        }
        mSpColorWhiteLight.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(int position, String content, Integer value) {
                if (mCameraParamBean != null) {
                    // Shows progress before the send; the reply message 5129 is what hides it
                    // again.
                    mStateChangeListener.showProgress();
                    // The read path in OnFunSDKResult skips the first two characters of
                    // DayNightColor and parses the rest as base 16. A choice of 4 must therefore
                    // round-trip back to 4 for the spinner to match.
                    mCameraParamBean.DayNightColor = G.getHexFromInt(value);
                    // Sends the whole CameraParamBean under the full name for channel 0, with a
                    // timeout of 8000, the same channel it was read from.
                    FunSDK.DevSetConfigByJson(mUserId, GardenDoubleLight.this.devId, "Camera.Param",
                            HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0),
                                    "0x01", mCameraParamBean),
                            0, 8000, 0);
                } else {
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                mListColorWhiteLight.setRightText(content);
                mListColorWhiteLight.toggleExtraView(true, mView);
            }
        });
        mListColorWhiteLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListColorWhiteLight.toggleExtraView(mView);
            }
        });
    }

    @Override
    public void showIn(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        // Reloads only while isSuccess is false, which is the case until both configs have parsed.
        // A failed or empty reply leaves it false, so the next showIn tries again.
        if(!isSuccess) {
            if (mStateChangeListener != null) {
                mStateChangeListener.showProgress();
            }
            // The white-light config is read on channel -1, the same channel sendData writes to.
            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.WhiteLight", 1024, -1, 8000, 0);
        }
        super.showIn(parent, layoutParams);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    @Override
    public boolean setTime(int hour, int minute, boolean isOpen) {
        if (isOpen) {
            String open = ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute);
            String close = mWhiteLightCloseTime.getText().toString().trim();
            // When the open time matches the current close time, a toast is shown and neither the
            // label nor the config changes.
            if (StringUtils.contrast(open, close)) {
                Toast.makeText(mContext, FunSDK.TS("TR_Open_Time_Not_Equal_Close_Time"), Toast.LENGTH_LONG).show();
                return true;
            }
            mWhiteLightOpenTime.setText(open);
            // mWhiteLight must already be loaded here; the time rows are only shown after a config
            // with Timing mode was read or chosen.
            mWhiteLight.getWorkPeriod().setSHour(hour);
            mWhiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
        } else {
            String close = ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute);
            String open = mWhiteLightOpenTime.getText().toString().trim();
            if (StringUtils.contrast(close, open)) {
                Toast.makeText(mContext, FunSDK.TS("TR_Open_Time_Not_Equal_Close_Time"), Toast.LENGTH_LONG).show();
                return true;
            }
            mWhiteLightCloseTime.setText(close);
            mWhiteLight.getWorkPeriod().setEHour(hour);
            mWhiteLight.getWorkPeriod().setEMinute(minute);
            sendData();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_open_time_rl_white_light: {
                String time = mWhiteLightOpenTime.getText().toString().trim();
                // Expects "HH:MM": "07:30" gives hour 7 from substring(0, 2) and minute 30 from
                // substring(3). Text in any other shape makes parseInt throw.
                int hour = Integer.parseInt(time.substring(0, 2));
                int minute = Integer.parseInt(time.substring(3));

                // Hands the current time to the time listener. Its picked value is expected to
                // come back through setTime with isOpen true.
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
        // Runs the base step first, then writes the whole mWhiteLight on channel -1 with a timeout
        // of 8000. The reply arrives as message 5129.
        super.sendData();
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight",
                HandleConfigData.getSendData("Camera.WhiteLight", "0x01", mWhiteLight), -1,
                8000, 0);
    }

    @Override
    public int OnFunSDKResult(final Message msg, final MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            // A set-config reply only ends the progress state; its result is not checked.
            case 5129: {
                if (mStateChangeListener != null) {
                    mStateChangeListener.hideProgress();
                }
            }
            break;
            case 5128: {
                // If pData is null, the dialog is closed and isSuccess stays false. The next
                // showIn then requests the config again.
                if ("Camera.WhiteLight".equals(msgContent.str)) {
                    if (msgContent.pData != null) {
                        if (mConfigData.getDataObj(G.ToString(msgContent.pData), WhiteLight.class)) {
                            mWhiteLight = (WhiteLight) (mConfigData.getObj());

                            if (mWhiteLight != null) {
                                // Maps the stored mode string to its roller label and shows the
                                // sub-panel that belongs to it. A mode outside these five leaves
                                // the roller as it was, but Camera.Param is still requested.
                                if (mWhiteLight.getWorkMode().equals("Auto")) {
                                    mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Auto_model"));
                                } else if (mWhiteLight.getWorkMode().equals("KeepOpen")) {
                                    mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("TR_Turn_light_on"));
                                } else if (mWhiteLight.getWorkMode().equals("Timing")) {
                                    mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("timing"));
                                    mTimeSettingLayout.setVisibility(View.VISIBLE);
                                    String open = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                                            mWhiteLight.getWorkPeriod().getSMinute());
                                    String exit = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                                            mWhiteLight.getWorkPeriod().getEMinute());
                                    mWhiteLightOpenTime.setText(open);
                                    mWhiteLightCloseTime.setText(exit);
                                } else if (mWhiteLight.getWorkMode().equals("Close")) {
                                    mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("TR_Turn_light_off"));
                                } else if (mWhiteLight.getWorkMode().equals("Intelligent")) {
                                    if (mWhiteLight.getMoveTrigLight() != null) {
                                        mWhiteLightSwitchRG.setSelectedId(FunSDK.TS("Intelligent_Vigilance"));
                                        mIntelligentModelLayout.setVisibility(View.VISIBLE);
                                        int level = mWhiteLight.getMoveTrigLight().getLevel();
                                        int duration = mWhiteLight.getMoveTrigLight().getDuration();
                                        // Example: a stored level of 3 gives index 1 and 5 gives
                                        // index 2. Integer division makes 4 also give index 1.
                                        mSpIntelligentSensitivity.setValue((level - 1) / 2);
                                        mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());

                                        // Finds the label whose seconds equal the stored duration.
                                        // If none matches, the duration spinner keeps its previous
                                        // value.
                                        for (int i = 0; i < durationArray.length; i++) {
                                            if (Integer.parseInt(durationArray[i].substring(0, durationArray[i].length()-1)) == duration) {
                                                mSpIntelligentDuration.setValue(i);
                                                mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                                            }
                                        }
                                    }
                                }
                                // 彩色白光灯多功能设置
                                FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.Param", 1024, 0, 8000, 0);
                            } else {
                                Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.hideProgress();
                                }
                            }
                        } else if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                    } else {
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                    }
                } else if ("Camera.Param".equals(msgContent.str)) {
                    // An empty payload is handled like a missing one: the dialog closes and the
                    // load is retried on the next showIn.
                    if (msgContent.pData != null && msgContent.pData.length > 0) {
                        if (mConfigData.getDataObj(G.ToString(msgContent.pData), CameraParamBean.class)) {
                            mCameraParamBean = (CameraParamBean) (mConfigData.getObj());
                            // A parse that yields no object ends the load here, and isSuccess
                            // stays false.
                            if (mCameraParamBean == null) {
                                if (mStateChangeListener != null) {
                                    mStateChangeListener.hideProgress();
                                }
                                break;
                            }
                            // Example: a DayNightColor of "0x00000002" gives 2 after its first two
                            // characters are skipped, which selects Setting_White_Black. A value
                            // with no matching entry leaves the spinner's existing selection in
                            // place.
                            int value = Integer.parseInt(mCameraParamBean.DayNightColor.substring(2), 16);
                            mSpColorWhiteLight.setValue(value);
                            mListColorWhiteLight.setRightText(mSpColorWhiteLight.getSelectedKey());
                            // Marks the view as fully loaded only after both configs have parsed.
                            // This stops showIn from reloading.
                            isSuccess = true;
                            if (mStateChangeListener != null) {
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
            default:
                break;
        }
        // Returns 0 for every message, whether or not it was handled.
        return 0;
    }

    @Override
    public void onItemSelected(RollerRadioGroup parent, int position, int layerFlag) {
        // The selected item is the translated label from getWhiteLightSwitchData, and the branches
        // below compare it against the same translation keys.
        String content = (String) parent.getData().get(position);
        if (content == null)
            return;
        // Until the config has loaded, moving the roller changes the display only; nothing is
        // sent.
        if (mWhiteLight != null) {
            if (StringUtils.contrast(content, FunSDK.TS("Auto_model"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("Auto");
                sendData();
            } else if (StringUtils.contrast(content, FunSDK.TS("TR_Turn_light_off"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("Close");
                sendData();
            } else if (StringUtils.contrast(content, FunSDK.TS("TR_Turn_light_on"))) {
                mTimeSettingLayout.setVisibility(View.GONE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                mWhiteLight.setWorkMode("KeepOpen");
                sendData();
            } else if (StringUtils.contrast(content, FunSDK.TS("timing"))) {
                // Fills the time rows from the stored work period before they are shown, so that
                // onClick can later parse them as "HH:MM".
                String open = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getSHour(),
                        mWhiteLight.getWorkPeriod().getSMinute());
                String exit = ParseTimeUtil.parseTime(mWhiteLight.getWorkPeriod().getEHour(),
                        mWhiteLight.getWorkPeriod().getEMinute());
                mWhiteLightOpenTime.setText(open);
                mWhiteLightCloseTime.setText(exit);
                mWhiteLight.setWorkMode("Timing");

                mTimeSettingLayout.setVisibility(View.VISIBLE);
                mIntelligentModelLayout.setVisibility(View.GONE);
                sendData();

            } else if (StringUtils.contrast(content, FunSDK.TS("Intelligent_Vigilance"))) {
                // Intelligent mode is set only when the config has a MoveTrigLight section.
                // Without one the roller still shows the label, but the stored mode is left
                // unchanged.
                if (mWhiteLight.getMoveTrigLight() != null) {
                    mWhiteLight.setWorkMode("Intelligent");
                    mIntelligentModelLayout.setVisibility(View.VISIBLE);
                    mTimeSettingLayout.setVisibility(View.GONE);

                    int level = mWhiteLight.getMoveTrigLight().getLevel();
                    int duration = mWhiteLight.getMoveTrigLight().getDuration();
                    // Uses the same level-to-index mapping as the load path, so the spinners show
                    // the device's stored values before the mode change is sent.
                    mSpIntelligentSensitivity.setValue((level - 1) / 2);
                    mListIntelligentSensitivity.setRightText(mSpIntelligentSensitivity.getSelectedKey());

                    for (int i = 0; i < durationArray.length; i++) {
                        if (Integer.parseInt(durationArray[i].substring(0, durationArray[i].length()-1)) == duration) {
                            mSpIntelligentDuration.setValue(i);
                            mListIntelligentDuration.setRightText(mSpIntelligentDuration.getSelectedKey());
                        }
                    }
                    sendData();
                }
            }
        }
    }

    @Override
    public int getDeviceType() {
        return 0;
    }
}
