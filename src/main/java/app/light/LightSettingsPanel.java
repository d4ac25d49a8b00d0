/*
 * Builds and drives a light settings view for one device. It reads the light config and then the
 * camera params through FunSDK, shows them in a mode roller, two time texts and three drop-down
 * rows, and writes each user change straight back. showIn starts the read chain only while
 * isSuccess is false. The Camera.WhiteLight reply fills the mode UI and then asks for
 * Camera.Param, whose reply sets the color row and marks success. whiteLight and cameraParam are
 * the shared state that editors change before sending, so roller and spinner edits made before the
 * replies arrive are ignored or rejected with a toast.
 */
package app.light;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sydevia.data.WhiteLight;
import com.sydevia.componentview.BaseView;
import com.sydevia.componentview.ParseTimeUtil;

import java.util.ArrayList;

public class LightSettingsPanel extends BaseView implements RollerRadioGroup.OnRollerListener, View.OnClickListener {
    /**
     * Drop-down row whose spinner keys are set in initColorSpinner and may skip values.
     */
    public ListSelectItem colorItem;
    public ExtraSpinner colorSpinner;

    /**
     * Null until the Camera.WhiteLight reply parses; roller and spinner handlers check it before
     * writing.
     */
    public WhiteLight whiteLight;//灯泡参数对象
    /**
     * Set only from the Camera.Param reply, which is requested after the light config; setColor
     * refuses to send while it is null.
     */
    public CameraParamBean cameraParam;//相机参数对象

    public ListSelectItem durationItem; //侦测灯光持续时间
    public ExtraSpinner durationSpinner;
    /**
     * Labels such as "30s"; seconds are read by dropping the last character, so every entry must
     * end in exactly one unit character.
     */
    public String[] durationValues;
    public ListSelectItem levelItem; //智能报警等级
    public ExtraSpinner levelSpinner;
    /**
     * Index i stands for device level 2 * i + 1, that is 1, 3 or 5.
     */
    public String[] levelValues;

    public RollerRadioGroup modeRoller;
    public TextView startTimeText, endTimeText;
    /**
     * timingLayout is shown for Timing and intelligentLayout for Intelligent.
     */
    public LinearLayout timingLayout, intelligentLayout;

    public LightSettingsPanel(Context context, String devId) {
        onAttach(context);
        // devId must be set before onCreateView, because initColorSpinner looks up the device's
        // ability by it.
        this.devId = devId;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The whole view is built at construction, so every view field is bound before any SDK
        // reply or showIn call.
        onCreateView(inflater, null);
    }

    /**
     * Dispatches on msg.what and, for 5128, on the config name in msgContent.str. Each failure
     * branch hides the progress indicator. The successful light reply leaves it up because the
     * Camera.Param request follows, and that reply hides it when done.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5128:
                if ("Camera.WhiteLight".equals(msgContent.str)) {
                    byte[] data = msgContent.pData;
                    if (null != data) {
                        // getDataObj returning false means the payload did not parse as
                        // WhiteLight, and the chain stops with progress hidden.
                        if (mConfigData.getDataObj(com.basic.b.y(data), WhiteLight.class)) {
                            whiteLight = (WhiteLight) mConfigData.getObj();
                            if (whiteLight != null) {
                                // 工作模式
                                if (whiteLight.getWorkMode().equals("Auto")) {
                                    modeRoller.setSelectedId(FunSDK.TS("Auto_model"));
                                } else if (whiteLight.getWorkMode().equals("KeepOpen")) {
                                    modeRoller.setSelectedId(FunSDK.TS("TR_Turn_light_on"));
                                } else if (whiteLight.getWorkMode().equals("Timing")) {
                                    modeRoller.setSelectedId(FunSDK.TS("timing"));
                                    // Timing also reveals the time rows and fills them from
                                    // WorkPeriod, so they show the device's stored hours.
                                    timingLayout.setVisibility(View.VISIBLE);
                                    String shour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getSHour(), whiteLight.getWorkPeriod().getSMinute());
                                    String ehour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getEHour(), whiteLight.getWorkPeriod().getEMinute());
                                    startTimeText.setText(shour);
                                    endTimeText.setText(ehour);
                                } else if (whiteLight.getWorkMode().equals("Close")) {
                                    modeRoller.setSelectedId(FunSDK.TS("TR_Turn_light_off"));
                                } else if (whiteLight.getWorkMode().equals("Intelligent")
                                        && whiteLight.getMoveTrigLight() != null) {
                                    modeRoller.setSelectedId(FunSDK.TS("Intelligent_Vigilance"));
                                    intelligentLayout.setVisibility(View.VISIBLE);
                                    // Level 1, 3 or 5 becomes index 0, 1 or 2 through (level - 1)
                                    // / 2; for example, level 3 gives (3 - 1) / 2 = 1, the middle
                                    // label.
                                    int level = whiteLight.getMoveTrigLight().getLevel();
                                    int duration = whiteLight.getMoveTrigLight().getDuration();
                                    levelSpinner.setValue((level - 1) / 2);
                                    levelItem.setRightText(levelSpinner.getSelectedKey());
                                    // Finds the entry whose seconds equal the device duration; for
                                    // example, 30 matches "30s" at index 2, and with no match the
                                    // spinner keeps its previous value.
                                    for (int i = 0; i < durationValues.length; i++) {
                                        String s = durationValues[i];
                                        int seconds = Integer.parseInt(s.substring(0, s.length() - 1));
                                        if (seconds == duration) {
                                            durationSpinner.setValue(i);
                                            durationItem.setRightText(durationSpinner.getSelectedKey());
                                        }
                                    }

                                }
                                // Camera.Param is requested only after the light config is
                                // applied, so the second read starts only when the first
                                // succeeded.
                                FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.Param", 1024, 0,
                                        8000, 0);
                            } else {
                                // A parse that yields a null object shows a data error toast and
                                // ends the chain.
                                Toast.makeText(mContext.getApplicationContext(),
                                        FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                                if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                            }
                        } else {
                            if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                        }
                    } else {
                        if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                    }
                } else if ("Camera.Param".equals(msgContent.str)) {
                    byte[] data = msgContent.pData;
                    if (null != data && data.length > 0) {
                        if (mConfigData.getDataObj(com.basic.b.y(data), CameraParamBean.class)) {
                            cameraParam = (CameraParamBean) mConfigData.getObj();
                            if(cameraParam != null){
                                // Drops the first two characters and reads the rest as hex, so
                                // "0x04" gives 4. That number is then selected in colorSpinner,
                                // whose keys are 0, 1, 2 and, on devices with the soft
                                // photosensitive ability, 4 and 5.
                                String substring = cameraParam.DayNightColor.substring(2);
                                int hexToInt = Integer.parseInt(substring, 16);
                                colorSpinner.setValue(hexToInt);
                                colorItem.setRightText(colorSpinner.getSelectedKey());
                                // isSuccess is set only here, after both configs are read.
                                // Until then every attach fetches again.
                                isSuccess = true;
                                if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                            } else {
                                if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                            }
                        } else {
                            if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                        }
                    } else {
                        if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                    }
                }
                break;

            case 5129:
                // Any 5129 message only hides the progress indicator.
                if (mStateChangeListener != null) mStateChangeListener.hideProgress();
                break;

            default:
                break;
        }
        // Returns 0 on every path, whatever the message.
        return 0;

    }

    @Override
    public void onItemSelected(RollerRadioGroup rollerRadioGroup, int position, int oldPosition) {
        // Maps the picked label back to a device mode name, sets the sub-layouts for that mode,
        // then sends the whole whiteLight; nothing happens while whiteLight is null.
        String label = (String) rollerRadioGroup.getData().get(position);
        if (label == null) return;
        if (whiteLight != null) {
            if (StringUtils.contrast(label, FunSDK.TS("Auto_model"))) {
                timingLayout.setVisibility(View.GONE);
                intelligentLayout.setVisibility(View.GONE);
                whiteLight.setWorkMode("Auto");
                sendData();
            } else if (StringUtils.contrast(label, FunSDK.TS("TR_Turn_light_off"))) {
                timingLayout.setVisibility(View.GONE);
                intelligentLayout.setVisibility(View.GONE);
                // 灯泡关闭
                whiteLight.setWorkMode("Close");
                sendData();
            } else if (StringUtils.contrast(label, FunSDK.TS("TR_Turn_light_on"))) {
                timingLayout.setVisibility(View.GONE);
                intelligentLayout.setVisibility(View.GONE);
                whiteLight.setWorkMode("KeepOpen");
                sendData();
            } else if (StringUtils.contrast(label, FunSDK.TS("timing"))) {
                // The time texts are refilled from WorkPeriod before the rows appear, so they
                // match what sendData writes.
                String shour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getSHour(), whiteLight.getWorkPeriod().getSMinute());
                String ehour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getEHour(), whiteLight.getWorkPeriod().getEMinute());
                startTimeText.setText(shour);
                endTimeText.setText(ehour);
                whiteLight.setWorkMode("Timing");
                timingLayout.setVisibility(View.VISIBLE);
                intelligentLayout.setVisibility(View.GONE);
                sendData();
            } else if (StringUtils.contrast(label, FunSDK.TS("Intelligent_Vigilance")) && whiteLight.getMoveTrigLight() != null) {
                whiteLight.setWorkMode("Intelligent");
                intelligentLayout.setVisibility(View.VISIBLE);
                timingLayout.setVisibility(View.GONE);
                int level = whiteLight.getMoveTrigLight().getLevel();
                int duration = whiteLight.getMoveTrigLight().getDuration();
                // Refreshes both spinners from the current MoveTrigLight, using the same level and
                // duration mapping as the config reply.
                levelSpinner.setValue((level - 1) / 2);
                levelItem.setRightText(levelSpinner.getSelectedKey());
                for (int j = 0; j < durationValues.length; j++) {
                    String s = durationValues[j];
                    int seconds = Integer.parseInt(s.substring(0, s.length() - 1));
                    if (seconds == duration) {
                        durationSpinner.setValue(j);
                        durationItem.setRightText(durationSpinner.getSelectedKey());
                    }
                }
                sendData();
            }
        }
    }


    /**
     * 发送灯泡配置信息
     */
    @Override
    public void sendData() {
        super.sendData();
        // Sends the entire whiteLight as Camera.WhiteLight, so each editor changes whiteLight
        // first and calls this afterwards.
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight",
                HandleConfigData.getSendData("Camera.WhiteLight", "0x01", whiteLight), -1,
                8000, 0); // 设置灯泡配置
    }

    @Override
    public boolean setTime(int hour, int minute, boolean start) {
        if (start) {
            String shour = ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute);
            String eHour = endTimeText.getText().toString().trim();
            if (StringUtils.contrast(shour, eHour)) {
                Toast.makeText(mContext, FunSDK.TS("TR_Open_Time_Not_Equal_Close_Time"),
                        Toast.LENGTH_LONG).show();
                return true;
            }
            startTimeText.setText(shour);
            whiteLight.getWorkPeriod().setSHour(hour);
            whiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
        } else {
            String eHour = ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute);
            String sHour = startTimeText.getText().toString().trim();
            if (StringUtils.contrast(eHour, sHour)) {
                Toast.makeText(mContext, FunSDK.TS("TR_Open_Time_Not_Equal_Close_Time"),
                        Toast.LENGTH_LONG).show();
                return true;
            }
            endTimeText.setText(eHour);
            whiteLight.getWorkPeriod().setEHour(hour);
            whiteLight.getWorkPeriod().setEMinute(minute);
            sendData();
        }
        return true;
    }

    @Override
    public void showIn(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
        // The progress indicator goes up before the request and is lowered by the reply handling
        // in OnFunSDKResult.
        if (!isSuccess) {
            if (mStateChangeListener != null) mStateChangeListener.showProgress();
            FunSDK.DevGetConfigByJson(mUserId, devId, "Camera.WhiteLight", 1024, -1,
                    8000, 0);
        }

        super.showIn(viewGroup, lp);
    }

    /**
     * Display order of the modes. Each label must match a branch in onItemSelected.
     */
    public ArrayList buildModeList() {
        // Five labels in display order; Intelligent_Vigilance is listed even when the device lacks
        // MoveTrigLight, and picking it then does nothing.
        ArrayList<String> modeList = new ArrayList<String>();
        modeList.add(FunSDK.TS("Auto_model"));
        modeList.add(FunSDK.TS("TR_Turn_light_on"));
        modeList.add(FunSDK.TS("TR_Turn_light_off"));
        modeList.add(FunSDK.TS("timing"));
        modeList.add(FunSDK.TS("Intelligent_Vigilance"));
        return modeList;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }

    /**
     * 初始化持续侦测持续时间
     */
    private void initDurationSpinner() {
        durationValues = new String[]{"5s", "10s", "30s", "60s", "90s", "120s"};
        durationSpinner = durationItem.getExtraSpinner();
        durationSpinner.setScrollEnable(false);
        // Keys 0 to 5 equal the positions, so an index and a key are interchangeable for this
        // spinner.
        durationSpinner.initData(durationValues, new Integer[]{0, 1, 2, 3, 4, 5});
        durationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                durationItem.toggleExtraSpinner(mView);
            }
        });
        durationSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String content, Object obj) {
                if (whiteLight != null && whiteLight.getMoveTrigLight() != null) {
                    // Strips the unit, so "120s" at position 5 becomes 120 seconds written into
                    // MoveTrigLight.
                    String timeString = durationValues[position].substring(0, durationValues[position].length() - 1);
                    int time = Integer.parseInt(timeString);
                    whiteLight.getMoveTrigLight().setDuration(time);
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }

                // The row text update and spinner close run on both branches.
                durationItem.setRightText(content);
                durationItem.closeExtraSpinner(true, mView);
            }
        });

    }

    /**
     * 初始化智能报警灵敏度
     */
    private void initLevelSpinner() {
        levelValues = new String[]{FunSDK.TS("Intelligent_level_Low"), FunSDK.TS("Intelligent_level_Middle"),
                FunSDK.TS("Intelligent_level_Height")};
        levelSpinner = levelItem.getExtraSpinner();
        levelSpinner.setScrollEnable(false);
        levelSpinner.initData(levelValues, new Integer[]{0, 1, 2});
        levelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelItem.toggleExtraSpinner(mView);
            }
        });
        levelSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String content, Object obj) {
                if (whiteLight != null && whiteLight.getMoveTrigLight() != null) {
                    // Position 0, 1 or 2 becomes level 1, 3 or 5, the inverse of (level - 1) / 2
                    // used when reading.
                    whiteLight.getMoveTrigLight().setLevel(position * 2 + 1);
                    sendData();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式", Toast.LENGTH_SHORT).show();
                }

                levelItem.setRightText(content);
                levelItem.closeExtraSpinner(true, mView);
            }
        });
    }

    private void initModeRoller() {
        modeRoller.setData(buildModeList(), 0);
    }

    /**
     * 初始化灯光颜色
     */
    public final void initColorSpinner() {
        colorSpinner = colorItem.getExtraSpinner();
        colorSpinner.setScrollEnable(false);
        // An ability value of 1 adds the two lamp auto choices with keys 4 and 5; key 3 is offered
        // in neither list.
        int support = FunSDK.GetDevAbility(devId, "OtherFunction/SupportSoftPhotosensitive");
        if (support == 1) {
            colorSpinner.initData(new String[]{FunSDK.TS("Auto_Color"), FunSDK.TS("Setting_Color"),
                    FunSDK.TS("Setting_White_Black"), FunSDK.TS("WhiteLamp_Auto"), FunSDK.TS("IrLamp_Auto")}, new Integer[]{0, 1, 2, 4, 5});
        } else {
            colorSpinner.initData(new String[]{FunSDK.TS("Auto_Color"),
                    FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black")}, new Integer[]{0, 1, 2});
        }
        colorSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position, String content, Object obj) {

                // obj is the item's key given in initData(...), not its position.
                setColor(position, content, (Integer) obj);
            }

            // Writes the key into DayNightColor and sends the full camera params after raising
            // progress; the row text changes even when cameraParam is null.
            public void setColor(int position, String content, Integer key) {
                if(cameraParam != null){
                    mStateChangeListener.showProgress();
                    cameraParam.DayNightColor = com.basic.b.F(key);
                    FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.Param",
                            HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0), "0x01", cameraParam), 0,
                            8000, 0);
                }else{
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                colorItem.setRightText(content);
                colorItem.closeExtraSpinner(true, mView);
            }

        });
        colorItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                colorItem.toggleExtraSpinner(mView);
            }
        });

    }

    /**
     * Inflates the layout, binds every view field, then runs the init steps. The color init needs
     * devId, which the constructor assigns before calling this.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        mView = inflater.inflate(R.layout.panel_light_settings, null);
        modeRoller = (RollerRadioGroup) mView.findViewById(R.id.light_mode_list);
        startTimeText = mView.findViewById(R.id.light_time_open);
        mView.findViewById(R.id.light_open_time).setOnClickListener(this);

        mView.findViewById(R.id.light_close_time).setOnClickListener(this);
        endTimeText = mView.findViewById(R.id.light_time_close);
        timingLayout = mView.findViewById(R.id.light_time_except_always);
        intelligentLayout = mView.findViewById(R.id.light_alert_detection);
        durationItem = (ListSelectItem) mView.findViewById(R.id.light_param_continuous_detection);
        levelItem = (ListSelectItem) mView.findViewById(R.id.light_param_intelligence);
        colorItem = (ListSelectItem) mView.findViewById(R.id.light_param_color);

        modeRoller.setOnRollerListener(this);
        BaseActivity.translateViewTexts((ViewGroup) mView);
        initModeRoller();
        initDurationSpinner();
        initLevelSpinner();
        initColorSpinner();
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Splits the shown text by position, so "07:30" gives hour 7 and minute 30. It then passes
        // that time to mTimeSettingListener, with true for the open time and false for the close
        // time.
        switch (v.getId()) {
            case R.id.light_open_time:
                String openTime = startTimeText.getText().toString().trim();
                String openTimeHour = openTime.substring(0, 2);
                String openTimeMin = openTime.substring(3);
                mTimeSettingListener.onTimeSet(Integer.parseInt(openTimeHour), Integer.parseInt(openTimeMin), true);
                break;
            case R.id.light_close_time:
                String closeTime = endTimeText.getText().toString().trim();
                String closeTimeHour = closeTime.substring(0, 2);
                String closeTimeMin = closeTime.substring(3);
                mTimeSettingListener.onTimeSet(Integer.parseInt(closeTimeHour), Integer.parseInt(closeTimeMin), false);
                break;
        }
    }

    @Override
    protected void resetView() {
        // Closes any open drop-down among the three rows; the null check skips rows not yet bound.
        for (ListSelectItem item : new ListSelectItem[]{colorItem, durationItem, levelItem}) {
            if (item != null && item.isExtraSpinnerShowing()) {
                item.closeExtraSpinner(false, mView);
            }
        }
    }
}
