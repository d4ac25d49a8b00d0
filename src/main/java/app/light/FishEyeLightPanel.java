/*
 * Shows and edits a camera's light settings: work mode (always on, off or timed), the timed window
 * with its enable switch, brightness duty and the day/night colour type. showIn requests
 * Camera.FishEye, and that reply fills the mode, switch, times and brightness before Camera.Param
 * is requested; the Camera.Param reply sets the colour spinner and marks the panel loaded. Each
 * control writes its change into fishEyeBean or cameraParamBean and sends the whole object back
 * with DevSetConfigByJson. Most light handlers return early while fishEyeBean is still null. A
 * FishEyePlatform reply records whether the device supports the light and fetches the config only
 * if it does.
 */
package app.light;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.sydevia.componentview.BaseView;
import com.sydevia.componentview.ParseTimeUtil;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;

import java.util.ArrayList;
import java.util.List;

import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;

/**
 * The panel is its own listener for every control it inflates, so each callback below is called
 * directly by the view it serves.
 */
public class FishEyeLightPanel extends BaseView implements View.OnClickListener, ButtonCheck.ButtonClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener, RollerRadioGroup.OnRollerListener, SeekBar.OnSeekBarChangeListener {

    public ButtonCheck lightSwitch;
    public TextView startTimeText;
    public RollerRadioGroup modeGroup;
    public TextView endTimeText;
    public SeekBar dutySeekBar;
    /**
     * Last parsed Camera.FishEye config; the light controls edit this one object in place and
     * sendData sends all of it, so a change to one field also resends the other fields as they are
     * held here.
     */
    public CameraFishEyeBean fishEyeBean;
    /**
     * Kept whole so that a colour change replaces only DayNightColor and sends every other
     * Camera.Param field back as it was read.
     */
    public CameraParamBean cameraParamBean;
    /**
     * Filled from a FishEyePlatform reply; only its LedAbility field is read here.
     */
    public FishEyePlatformBean platformBean;
    public RelativeLayout lightLayout;
    /** Set by a touch on the colour spinner, so only the user's own choice is sent. */
    public boolean spinnerTouched;

    /**
     * onAttach runs before devId is set, and the views are built here, before any SDK reply can
     * reach the handlers that use them.
     */
    public FishEyeLightPanel(Context context, String devId) {
        onAttach(context);
        this.devId = devId;
        onCreateView((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void sendData() {
        super.sendData();
        // Called after every single edit, so the device always gets the full bean rather than just
        // the changed field.
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.FishEye", HandleConfigData.getSendData("Camera.FishEye", "0x01", fishEyeBean), -1, 8000, 0);
    }

    /**
     * 初始化模式选择数据
     */
    private void initModeOptions() {
        List<String> modeList = new ArrayList<>();
        modeList.add(FunSDK.TS("open"));
        modeList.add(FunSDK.TS("close"));
        modeList.add(FunSDK.TS("timing"));
        // Modes are matched by translated text, not index, so these must be the same TS keys that
        // onItemSelected, OnFunSDKResult and onStopTrackingTouch compare against.
        modeGroup.setData(modeList, 0);
    }

    @Override
    public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
        // Nothing can be edited before the first FishEye reply, so the click is dropped.
        if (fishEyeBean == null) return true;
        // Pressing the switch also forces timing mode (0) and reads the window back from the shown
        // texts, which must be in HH:mm form: "07:30" gives hour 7 and minute 30, and other text
        // would throw in substring or parseInt.
        fishEyeBean.setWorkMode(0);
        String startStr = startTimeText.getText().toString().trim();
        String endStr = endTimeText.getText().toString().trim();
        fishEyeBean.LightOnSec.setSHour(Integer.parseInt(startStr.substring(0, 2)));
        fishEyeBean.LightOnSec.setSMinute(Integer.parseInt(startStr.substring(3)));
        fishEyeBean.LightOnSec.setEHour(Integer.parseInt(endStr.substring(0, 2)));
        fishEyeBean.LightOnSec.setEMinute(Integer.parseInt(endStr.substring(3)));
        // Duty is never sent as 0: progress 0 is sent as 1, while progress 40 stays 40.
        fishEyeBean.setDuty(dutySeekBar.getProgress() == 0 ? 1 : dutySeekBar.getProgress());

        // The enable flag is sent as the opposite of the switch's current value: value 0 sends
        // enable 1, and any other value sends 0.
        if (lightSwitch.getBtnValue() == 0) {
            fishEyeBean.LightOnSec.setEnable(1);
            sendData();
        } else {
            fishEyeBean.LightOnSec.setEnable(0);
            sendData();
        }
        return true;
    }

    @Override
    public boolean setTime(int hour, int min, boolean isStartTimeChange) {
        // Both the shown text and the bean are updated before sending, so a later switch press,
        // which reads the times from the texts, stays in step with the bean.
        if (isStartTimeChange) {
            startTimeText.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(min));
            fishEyeBean.LightOnSec.setSHour(hour);
            fishEyeBean.LightOnSec.setSMinute(min);
            sendData();
        } else {
            endTimeText.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(min));
            fishEyeBean.LightOnSec.setEHour(hour);
            fishEyeBean.LightOnSec.setEMinute(min);
            sendData();
        }
        return true;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);

        // Replies come back through this one handler and are told apart by the message code and by
        // the config name in msgContent.str.
        switch (msg.what) {
            case 5128:
                if ("Camera.FishEye".equals(msgContent.str)) {
                    // An empty payload ends handling; it hides the progress but leaves isSuccess
                    // unset.
                    if (msgContent.pData == null || msgContent.pData.length <= 0) {
                        if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                        break;
                    }
                    //解析数据
                    if (mConfigData.getDataObj(BasicUtils.toJsonString(msgContent.pData), CameraFishEyeBean.class)) {
                        fishEyeBean = (CameraFishEyeBean) mConfigData.getObj();
                        if (fishEyeBean != null) {
                            // Work modes are 0 timing, 1 always on and 2 off, the same numbers
                            // onItemSelected writes.
                            switch (fishEyeBean.getWorkMode()) {
                                //定时模式
                                case 0:
                                    // Without a LightOnSec section, timing mode leaves the mode
                                    // roller, the switch and the time texts unchanged.
                                    if (fishEyeBean.LightOnSec != null) {
                                        modeGroup.selectByText(FunSDK.TS("timing"), true);
                                        lightSwitch.setBtnValue(fishEyeBean.LightOnSec.getEnable());
                                        String startStr = ParseTimeUtil.parseTime(fishEyeBean.LightOnSec.getSHour(), fishEyeBean.LightOnSec.getSMinute());
                                        String endStr = ParseTimeUtil.parseTime(fishEyeBean.LightOnSec.getEHour(), fishEyeBean.LightOnSec.getEMinute());
                                        startTimeText.setText(startStr);
                                        endTimeText.setText(endStr);
                                        showTimingControls();
                                    }
                                    break;
                                //常亮模式
                                case 1:
                                    // Always-on mode shows only the brightness row; the time rows
                                    // and the switch keep whatever visibility they had before.
                                    modeGroup.selectByText(FunSDK.TS("open"), true);
                                    lightLayout.setVisibility(View.VISIBLE);
                                    dutySeekBar.setProgress(fishEyeBean.getDuty());
                                    break;
                                //关闭模式
                                case 2:
                                    modeGroup.selectByText(FunSDK.TS("close"), true);
                                    // Off mode hides the brightness row; the time rows and switch
                                    // are hidden only when the user picks a mode, in
                                    // saveDutyAndHideControls.
                                    lightLayout.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        // Camera.Param is requested only after a Camera.FishEye reply has been
                        // parsed. The Camera.Param reply is what hides the progress and sets
                        // isSuccess, so a failed or empty FishEye reply leaves the panel not
                        // loaded.
                        FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.Param", 1024, 0, 8000, 0);
                    } else if (mStateChangeListener != null) {
                        mStateChangeListener.hideProgress();
                    }
                } else if ("Camera.Param".equals(msgContent.str)) {
                    if (msgContent.pData == null || msgContent.pData.length <= 0) {
                        if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                        break;
                    }
                    if (mConfigData.getDataObj(BasicUtils.toJsonString(msgContent.pData), CameraParamBean.class)) {
                        cameraParamBean = (CameraParamBean) mConfigData.getObj();
                        if (cameraParamBean != null) {
                            // DayNightColor is read as hex after its first two characters, so
                            // "0x2" becomes 2 and selects the third spinner item; a string shorter
                            // than two characters or not hex would throw here.
                            Spinner spinner = (Spinner) mView.findViewById(R.id.modlesetting_spinner_colorType);
                            // This selection is made in code, so spinnerTouched is normally false
                            // here and onItemSelected does not send it back.
                            spinner.setSelection(Integer.parseInt(cameraParamBean.DayNightColor.substring(2), 16));
                            if (null != mStateChangeListener)
                                mStateChangeListener.hideProgress();
                            isSuccess = true;
                        }
                    } else if (mStateChangeListener != null) {
                        mStateChangeListener.hideProgress();
                    }
                }
                break;
            case 5129:
                // This reply only hides the progress; no data is read from it.
                if (mStateChangeListener != null) {
                    mStateChangeListener.hideProgress();
                }
                break;
            case 5131:
                if ("FishEyePlatform".equals(msgContent.str)) {
                    if (msgContent.pData != null) {
                        HandleConfigData handleConfigData = new HandleConfigData();
                        // A new HandleConfigData is used here, so the object held in mConfigData
                        // is left as it was.
                        if (handleConfigData.getDataObj(BasicUtils.toJsonString(msgContent.pData), FishEyePlatformBean.class)) {
                            platformBean = (FishEyePlatformBean) handleConfigData.getObj();
                            if (platformBean != null) {
                                if (platformBean.LedAbility == 1) {
                                    // Light ability is stored per device under devId +
                                    // "_LedAbility": 1 when supported, -1 when not. The FishEye
                                    // config is fetched only in the supported case.
                                    PreferenceHelper.getInstance(mContext.getApplicationContext()).putInt(devId + "_LedAbility", 1);
                                    requestFishEyeConfig();
                                } else {
                                    //设置不支持智能灯
                                    PreferenceHelper.getInstance(mContext.getApplicationContext()).putInt(devId + "_LedAbility", -1);
                                }
                            }
                        }
                    }
                }

                break;
        }
        return 0;
    }

    @Override
    public void showIn(ViewGroup parent, ViewGroup.LayoutParams params) {
        super.showIn(parent, params);
        // isSuccess is set only once Camera.Param has been parsed, so adding the view again
        // before then repeats the request.
        if (!isSuccess) {
            if (null != mStateChangeListener)
                mStateChangeListener.showProgress();
            //请求智能灯配置
            requestFishEyeConfig();
        }
    }

    public final void requestFishEyeConfig() {
        // Starts the load chain; the Camera.Param request follows only from a parsed reply to this
        // one.
        FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.FishEye", 1024, -1, 8000, 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without a parent; showIn is what attaches it.
        mView = inflater.inflate(R.layout.item_set_light_will, null);
        modeGroup = (RollerRadioGroup) mView.findViewById(R.id.roller_radio);
        //开启时间
        startTimeText = (TextView) mView.findViewById(R.id.tv_start_time);
        mView.findViewById(R.id.layout_start_time).setOnClickListener(this);
        //结束时间
        mView.findViewById(R.id.layout_end_time).setOnClickListener(this);
        endTimeText = (TextView) mView.findViewById(R.id.tv_end_time);
        //开关
        lightSwitch = (ButtonCheck) mView.findViewById(R.id.bc_light);
        lightSwitch.setOnButtonClick(this);
        //亮度调节
        dutySeekBar = (SeekBar) mView.findViewById(R.id.sb_brightness);
        lightLayout = (RelativeLayout) mView.findViewById(R.id.rl_brightness);
        //彩色录像模式类型
        ((Spinner) mView.findViewById(R.id.modlesetting_spinner_colorType)).setOnItemSelectedListener(this);
        mView.findViewById(R.id.modlesetting_spinner_colorType).setOnTouchListener(this);
        // Spinner positions 0, 1 and 2 line up with the values "0x0", "0x1" and "0x2" that
        // onItemSelected sends and that the Camera.Param reply is parsed into.
        String[] array = new String[]{FunSDK.TS("Auto_Color"), FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black")};
        int[] value = new int[]{0, 1, 2};
        ((BaseActivity) mContext).setSpinnerItems((Spinner) mView.findViewById(R.id.modlesetting_spinner_colorType), array, value);
        modeGroup.setOnRollerListener(this);
        dutySeekBar.setOnSeekBarChangeListener(this);
        // Texts are translated once the views exist; initModeOptions then fills the roller with
        // translated mode names.
        BaseActivity.translateViewTexts((ViewGroup) mView);
        initModeOptions();
        return mView;
    }

    /**
     * Used for the always-on and off modes, which have no time window; it also stores the current
     * brightness, with 0 saved as 1.
     */
    public final void saveDutyAndHideControls() {
        // fishEyeBean must be non-null here; both callers run only after a FishEye reply has been
        // parsed.
        fishEyeBean.setDuty(dutySeekBar.getProgress() == 0 ? 1 : dutySeekBar.getProgress());
        mView.findViewById(R.id.layout_start_time).setVisibility(View.GONE);
        mView.findViewById(R.id.layout_end_time).setVisibility(View.GONE);
        mView.findViewById(R.id.rl_switch).setVisibility(View.GONE);
    }

    public final void showTimingControls() {
        // Brightness is shown from the bean before the row is made visible, so the seek bar never
        // shows a stale value for timing mode.
        dutySeekBar.setProgress(fishEyeBean.getDuty());
        lightLayout.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.layout_start_time).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.layout_end_time).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.rl_switch).setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected(RollerRadioGroup rg, int index, int oldIndex) {
        // The chosen text is compared with the translated mode names, so the roller data and these
        // TS keys must match exactly.
        String text = (String) rg.getData().get(index);
        if (null == fishEyeBean)
            return;
        if (StringUtils.contrast(text, FunSDK.TS("open"))) {
            fishEyeBean.setWorkMode(1);
            // The seek bar is first set from the bean and then read back by
            // saveDutyAndHideControls, so the duty stays the same unless it was 0, which becomes
            // 1.
            dutySeekBar.setProgress(fishEyeBean.getDuty());
            lightLayout.setVisibility(View.VISIBLE);
            saveDutyAndHideControls();
            sendData();
        } else if (StringUtils.contrast(text, FunSDK.TS("timing"))) {
            // Timing mode needs a LightOnSec window; without one nothing is changed or sent.
            if (fishEyeBean.LightOnSec == null)
                return;
            showTimingControls();
            //开关状态
            lightSwitch.setBtnValue(fishEyeBean.LightOnSec.getEnable());
            String startStr = ParseTimeUtil.parseTime(fishEyeBean.LightOnSec.getSHour(), fishEyeBean.LightOnSec.getSMinute());
            String endStr = ParseTimeUtil.parseTime(fishEyeBean.LightOnSec.getEHour(), fishEyeBean.LightOnSec.getEMinute());
            startTimeText.setText(startStr);
            endTimeText.setText(endStr);
            fishEyeBean.setWorkMode(0);
            sendData();
        } else if (StringUtils.contrast(text, FunSDK.TS("close"))) {
            // Off mode keeps the stored duty, so switching back to always on shows the earlier
            // brightness again.
            fishEyeBean.setWorkMode(2);
            lightLayout.setVisibility(View.GONE);
            saveDutyAndHideControls();
            sendData();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public void onClick(View v) {
        // The row's current time is handed to mTimeSettingListener together with whether it is the
        // start time; the text must be in HH:mm form, as in onButtonClick.
        switch (v.getId()) {
            case R.id.layout_start_time:
                String start = startTimeText.getText().toString().trim();
                mTimeSettingListener.onTimeSet(Integer.parseInt(start.substring(0, 2)), Integer.parseInt(start.substring(3)), true);
                break;
            case R.id.layout_end_time:
                String end = endTimeText.getText().toString().trim();
                mTimeSettingListener.onTimeSet(Integer.parseInt(end.substring(0, 2)), Integer.parseInt(end.substring(3)), false);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only a selection that follows a touch on the spinner is sent; selections made in code
        // return here.
        if (!spinnerTouched)
            return;
        switch (parent.getId()) {
            case R.id.modlesetting_spinner_colorType://彩色录像类型
                if (cameraParamBean != null) {
                    // mStateChangeListener is used here without a null check, unlike the other
                    // handlers.
                    mStateChangeListener.showProgress();
                    // The spinner position is the index into these values, so position 1 sends
                    // "0x1".
                    String[] colorType = new String[]{"0x0", "0x1", "0x2"};
                    cameraParamBean.DayNightColor = colorType[position];
                    FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.Param", HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0), "0x01", cameraParamBean), DeviceManager.getInstance().getCurrentChannel(), 8000, 0);
                    // The flag is cleared only after a send, so a touch while cameraParamBean is
                    // null leaves it set.
                    spinnerTouched = false;
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "数据异常", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fishEyeBean == null) return;
        // The selected roller index is used to look up the mode name, in the same way as the
        // roller's own selection handler.
        String text = (String) modeGroup.getData().get(modeGroup.getSelectedId());
        // Brightness is sent only in always-on and timing modes; in off mode the brightness row is
        // hidden.
        if (StringUtils.contrast(text, FunSDK.TS("open"))) {
            // As elsewhere, progress 0 is stored as duty 1.
            fishEyeBean.setDuty(dutySeekBar.getProgress() == 0 ? 1 : dutySeekBar.getProgress());
            sendData();
        } else if (StringUtils.contrast(text, FunSDK.TS("timing"))) {
            fishEyeBean.setDuty(dutySeekBar.getProgress() == 0 ? 1 : dutySeekBar.getProgress());
            sendData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press that starts a touch marks the spinner as touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.modlesetting_spinner_colorType://彩色录像类型控件
                    spinnerTouched = true;
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the spinner still opens its list as
        // usual.
        return false;
    }

    /** Nothing of this panel stays open between two showings. */
    @Override
    protected void resetView() {
    }
}
