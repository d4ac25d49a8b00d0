/*
 * Shows and edits a camera's white-light settings and its day/night color mode in an inflated
 * panel, kept in step with the device through FunSDK config calls. showIn requests
 * Camera.WhiteLight while isSuccess is false. OnFunSDKResult parses that reply into whiteLight,
 * fills the mode roller, time texts and spinners, then requests Camera.Param and fills the color
 * item from it. Roller choices, the delay and level spinners and setTime mutate the shared
 * whiteLight object and push it back whole through sendData. A color choice instead writes
 * DayNightColor into cameraParam and sets Camera.Param.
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

import com.basic.BasicUtils;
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

/**
 * Listens to its own mode roller and to the two time views, so one instance both renders config
 * replies and turns user input into config writes.
 */
public class WhiteLightPanel extends BaseView
        implements RollerRadioGroup.OnRollerListener, View.OnClickListener
{
    /**
     * Its entries are the translated labels from getModeList, and a selection is matched back to a
     * work mode by comparing labels, so every place that builds a label must use the same TS keys.
     */
    public RollerRadioGroup modeGroup;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * onItemSelected makes this visible for Timing and hides it for every other mode, while a
     * config reply only ever makes it visible.
     */
    public LinearLayout timingLayout;
    /**
     * onItemSelected shows this only for Intelligent mode and hides it otherwise; a config reply
     * only ever makes it visible.
     */
    public LinearLayout intelligentLayout;

    public ListSelectItem delaySelectItem;
    public ListSelectItem levelSelectItem;
    public ExtraSpinner colorSpinner;
    public ExtraSpinner delaySpinner;

    public ExtraSpinner levelSpinner;

    public ListSelectItem colorSelectItem;

    /**
     * Labels that double as values. Each ends in a one-character "s" suffix that is stripped and
     * parsed, so "90s" means 90 seconds. Filled by initDelaySpinner, which must run before any
     * reply is parsed.
     */
    public String[] delayOptions;

    /**
     * Three translated labels at positions 0..2, which the level listener maps to device levels 1,
     * 3 and 5.
     */
    public String[] levelOptions;

    /**
     * Last Camera.WhiteLight config parsed from the device, null until the first reply. Every edit
     * mutates this object in place and then sendData sends it as a whole.
     */
    public WhiteLight whiteLight;

    /**
     * Last parsed Camera.Param, null until the second reply of the read chain. A color choice made
     * before then only shows an error toast.
     */
    public CameraParamBean cameraParam;

    /**
     * devId is assigned before onCreateView because initColorSpinner queries the device's
     * soft-photosensitive ability with it while the view is being built.
     */
    public WhiteLightPanel(Context context, String devId)
    {
        onAttach(context);
        this.devId = devId;
        onCreateView((LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE), null);
    }

    /**
     * Pairs each color label with a device color code by index. When the ability query returns 1,
     * five options are shown and code 3 is skipped, so the last two positions differ from their
     * codes (position 3 → code 4, position 4 → code 5). Any other result gives three options whose
     * codes equal their positions.
     */
    private void initColorSpinner()
    {
        colorSpinner = colorSelectItem.getExtraSpinner();
        colorSpinner.setScrollEnable(false);

        int support = FunSDK.GetDevAbility(devId, "OtherFunction/SupportSoftPhotosensitive");
        final Integer[] colorCodes; // 根据设备是否支持软光敏来决定显示的选项
        String[] colorNames;
        if (support == 1) {
            colorNames = new String[5];
            colorNames[0] = FunSDK.TS("Auto_Color");
            colorNames[1] = FunSDK.TS("Setting_Color");
            colorNames[2] = FunSDK.TS("Setting_White_Black");
            colorNames[3] = FunSDK.TS("WhiteLamp_Auto");
            colorNames[4] = FunSDK.TS("IrLamp_Auto");

            colorCodes = new Integer[5];
            colorCodes[0] = 0;
            colorCodes[1] = 1;
            colorCodes[2] = 2;
            colorCodes[3] = 4;
            colorCodes[4] = 5;
        } else {
            colorNames = new String[3];
            colorNames[0] = FunSDK.TS("Auto_Color");
            colorNames[1] = FunSDK.TS("Setting_Color");
            colorNames[2] = FunSDK.TS("Setting_White_Black");

            colorCodes = new Integer[3];
            colorCodes[0] = 0;
            colorCodes[1] = 1;
            colorCodes[2] = 2;
        }
        colorSpinner.initData(colorNames, colorCodes);
        colorSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                onColorItemSelected(position, key, (Integer)value);
            }

            // Writes the chosen code into cameraParam and sends the whole Camera.Param, showing
            // progress that OnFunSDKResult later hides. The label and dropdown are updated even
            // when cameraParam is null and nothing was sent.
            public void onColorItemSelected(int position, String key, Integer code) {
                if (cameraParam != null) {
                    mStateChangeListener.showProgress();
                    cameraParam.DayNightColor = BasicUtils.formatColor(code);
                    FunSDK.DevSetConfigByJson(mUserId, WhiteLightPanel.this.devId, "Camera.Param", HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0), "0x01", cameraParam), 0, 8000, 0);
                } else {
                    Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                }
                colorSelectItem.setRightText(key);
                colorSelectItem.closeExtraSpinner(true, mView);
            }
        });
        this.colorSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelectItem.toggleExtraSpinner(mView);
            }
        });
    }


    /**
     * Spinner values are the positions 0..5, not seconds. The listener reads the seconds back from
     * the label at the chosen position.
     */
    private void initDelaySpinner() {
        delayOptions = new String[]{"5s", "10s", "30s", "60s", "90s", "120s"};
        delaySpinner = delaySelectItem.getExtraSpinner();
        delaySpinner.setScrollEnable(false);

        final Integer[] delayValues = new Integer[6];

        for (int i = 0; i < delayValues.length; i++) {
            delayValues[i] = i;
        }

        delaySpinner.initData(delayOptions, delayValues);
        delaySelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delaySelectItem.toggleExtraSpinner(mView);
            }
        });
        delaySpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                // Without a MoveTrigLight block there is nowhere to store the delay, so only a
                // toast is shown. The label below still changes to the chosen option.
                if (whiteLight == null || whiteLight.getMoveTrigLight() == null) {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式" , Toast.LENGTH_SHORT).show();
                } else {
                    // Strips the trailing "s" and parses the rest, e.g. position 3 → "60s" →
                    // duration 60, then sends the whole whiteLight.
                    whiteLight.getMoveTrigLight().setDuration(Integer.parseInt(delayOptions[position].substring(0,delayOptions[position].length()-1)));
                    sendData();
                }
                delaySelectItem.setRightText(key);
                delaySelectItem.closeExtraSpinner(true, mView);
            }
        });
    }

    /**
     * Uses the same index-as-value scheme as the delay spinner; the listener converts the position
     * into an odd device level.
     */
    private void initLevelSpinner() {

        levelOptions = new String[]{FunSDK.TS("Intelligent_level_Low"), FunSDK.TS("Intelligent_level_Middle"), FunSDK.TS("Intelligent_level_Height")};
        levelSpinner = levelSelectItem.getExtraSpinner();
        levelSpinner.setScrollEnable(false);

        final Integer[] levelValues = new Integer[3];


        for (int i = 0; i < levelValues.length; i++) {
            levelValues[i] = i;
        }

        levelSpinner.initData(levelOptions, levelValues);
        levelSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelSelectItem.toggleExtraSpinner(mView);
            }
        });
        levelSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String key, Object value) {
                if (whiteLight == null || whiteLight.getMoveTrigLight() == null) {
                    Toast.makeText(mContext.getApplicationContext(), "当前灯泡不支持该模式" , Toast.LENGTH_SHORT).show();
                } else {
                    // Position p becomes level 2p+1, so low → 1, middle → 3 and high → 5.
                    // OnFunSDKResult reverses this with (level-1)/2.
                    whiteLight.getMoveTrigLight().setLevel((position * 2) + 1);
                    sendData();
                }
                levelSelectItem.setRightText(key);
                levelSelectItem.closeExtraSpinner(true, mView);

            }
        });
    }


    /**
     * Fills the roller with the five mode labels. The device's actual mode is selected later, when
     * the Camera.WhiteLight reply arrives.
     */
    private void initModeGroup() {

        modeGroup.setData(getModeList(), 0);

    }

    /**
     * Handles the two config reads as a fixed chain keyed by ex.str. A Camera.WhiteLight reply
     * fills the mode controls and then requests Camera.Param, and a Camera.Param reply fills the
     * color item. Each failure path hides progress so the indicator does not stay up. Always
     * returns 0.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        super.OnFunSDKResult(msg, ex);
        switch (msg.what) {
            case 5128:
                if ("Camera.WhiteLight".equals(ex.str)) {
                    byte[] mData = ex.pData;
                    // A null payload leaves nothing to parse, so progress is hidden and the
                    // Camera.Param request below is skipped.
                    if (ex.pData == null){
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                        break;
                    }
                    // getDataObj parses the JSON into mConfigData and reports whether it
                    // succeeded. The parsed object is then read back through getObj.
                    if (mConfigData.getDataObj(BasicUtils.toJsonString(mData), WhiteLight.class)) {
                        whiteLight = (WhiteLight)mConfigData.getObj();
                        if (whiteLight == null) {
                            Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
                            if (mStateChangeListener != null) {
                                mStateChangeListener.hideProgress();
                            }
                            break;
                        } else {
                            // Maps the device's work-mode string to a roller label; these strings
                            // must match the ones onItemSelected writes. An unknown mode, or
                            // Intelligent without a MoveTrigLight block, selects nothing.
                            if (whiteLight.getWorkMode().equals("Auto")) {
                                modeGroup.setSelectedItem(FunSDK.TS("Auto_model"));
                            }else if (whiteLight.getWorkMode().equals("KeepOpen")){
                                modeGroup.setSelectedItem(FunSDK.TS("open"));
                            }else if (whiteLight.getWorkMode().equals("Timing")){
                                modeGroup.setSelectedItem(FunSDK.TS("timing"));
                                timingLayout.setVisibility(View.VISIBLE);
                                // onClick later parses these texts back, taking characters 0-1 as
                                // the hour and everything from index 3 as the minute, so the
                                // formatted time must keep that shape.
                                String startTime = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getSHour(), whiteLight.getWorkPeriod().getSMinute());
                                String endTime = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getEHour(), whiteLight.getWorkPeriod().getEMinute());
                                startTimeText.setText(startTime);
                                endTimeText.setText(endTime);
                            }else if (whiteLight.getWorkMode().equals("Close")){
                                modeGroup.setSelectedItem(FunSDK.TS("close"));
                            }else if (whiteLight.getWorkMode().equals("Intelligent") && whiteLight.getMoveTrigLight() != null){
                                modeGroup.setSelectedItem(FunSDK.TS("Intelligent_switch"));
                                intelligentLayout.setVisibility(View.VISIBLE);
                                int level = whiteLight.getMoveTrigLight().getLevel();
                                int duration = whiteLight.getMoveTrigLight().getDuration();
                                // Reverses the 2p+1 level encoding, e.g. level 5 → position 2.
                                // Integer division sends an even level such as 4 to position 1.
                                levelSpinner.setValue((level -1 )/2);
                                levelSelectItem.setRightText(levelSpinner.getSelectedKey());
                                // Looks for the option whose seconds equal the stored duration,
                                // e.g. 30 selects position 2. A duration not in the list, such as
                                // 45, leaves the delay spinner unchanged.
                                for (int i = 0; i < delayOptions.length;i++){
                                    String temp = delayOptions[i];
                                    int delay = Integer.parseInt(temp.substring(0, temp.length() - 1));
                                   if (delay == duration){
                                       delaySpinner.setValue(i);
                                       delaySelectItem.setRightText(delaySpinner.getSelectedKey());
                                   }
                                }
                            }
                            // Camera.Param is requested only after Camera.WhiteLight has parsed.
                            // If the first reply fails, the color item is never loaded and
                            // isSuccess stays false.
                            FunSDK.DevGetConfigByJson(mUserId, this.devId, "Camera.Param", 1024, 0, 8000, 0);
                        }
                    } else if (mStateChangeListener != null) {
                        mStateChangeListener.hideProgress();
                    }
                } else if ("Camera.Param".equals(ex.str)) {
                    byte[] mData = ex.pData;
                    // A null or empty Camera.Param reply only hides progress. cameraParam keeps
                    // its old value and isSuccess stays false.
                    if (ex.pData == null ||mData.length <=0 ){
                        if (mStateChangeListener != null) {
                            mStateChangeListener.hideProgress();
                        }
                        break;
                    }
                    if (mConfigData.getDataObj(BasicUtils.toJsonString(mData), CameraParamBean.class)) {
                        cameraParam = (CameraParamBean)mConfigData.getObj();
                        if (cameraParam != null) {
                            // Reads DayNightColor as hex after its first two characters, e.g.
                            // "0x05" → 5, and passes that code to the color spinner.
                            colorSpinner.setValue(Integer.parseInt(cameraParam.DayNightColor.substring(2), 16));
                            colorSelectItem.setRightText(colorSpinner.getSelectedKey());
                            // This is the only place isSuccess becomes true, after both reads in
                            // the chain succeed. Until then, every onAddView shows progress and
                            // fetches again.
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
                }
                break;
            // Only hides progress; the content and result of this reply are not checked.
            case 5129:
                if (mStateChangeListener != null) {
                    mStateChangeListener.hideProgress();
                }
                break;
        }
        return 0;
    }

    /**
     * Turns a roller choice into a work mode by comparing the selected label with each translated
     * mode label, sets which sub-layout is visible, and sends the config. Nothing happens while
     * whiteLight is null, so selections made before the first reply send nothing.
     */
    @Override
    public void onItemSelected(RollerRadioGroup rollerRadioGroup, int position, int oldPosition) {
        String label = (String)rollerRadioGroup.getData().get(position);
        if (label == null) {
            return;
        }

            if (whiteLight != null) {
                if (StringUtils.contrast(label, FunSDK.TS("Auto_model"))) {
                    timingLayout.setVisibility(View.GONE);
                    intelligentLayout.setVisibility(View.GONE);
                    whiteLight.setWorkMode("Auto");
                    sendData();
                } else if (StringUtils.contrast(label, FunSDK.TS("close"))) {
                    timingLayout.setVisibility(View.GONE);
                    intelligentLayout.setVisibility(View.GONE);
                    whiteLight.setWorkMode("Close");
                    sendData();
                } else if (StringUtils.contrast(label, FunSDK.TS("open"))) {
                    timingLayout.setVisibility(View.GONE);
                    intelligentLayout.setVisibility(View.GONE);
                    whiteLight.setWorkMode("KeepOpen");
                    sendData();
                } else if (StringUtils.contrast(label, FunSDK.TS("timing"))) {
                    String startTime = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getSHour(), whiteLight.getWorkPeriod().getSMinute());
                    String endTime = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getEHour(), whiteLight.getWorkPeriod().getEMinute());
                    startTimeText.setText(startTime);
                    endTimeText.setText(endTime);
                    whiteLight.setWorkMode("Timing");
                    timingLayout.setVisibility(View.VISIBLE);
                    intelligentLayout.setVisibility(View.GONE);
                    sendData();
                } else if (StringUtils.contrast(label, FunSDK.TS("Intelligent_switch"))) {
                    // Intelligent mode needs the MoveTrigLight block. Without it the choice is
                    // ignored and whiteLight keeps its previous mode.
                    if (whiteLight.getMoveTrigLight() != null) {
                        whiteLight.setWorkMode("Intelligent");
                        intelligentLayout.setVisibility(View.VISIBLE);
                        timingLayout.setVisibility(View.GONE);
                        // Restores the level and delay spinners from the stored values, using the
                        // same mappings as OnFunSDKResult.
                        int level = whiteLight.getMoveTrigLight().getLevel();
                        int duration = whiteLight.getMoveTrigLight().getDuration();
                        levelSpinner.setValue((level -1 )/2);
                        levelSelectItem.setRightText(levelSpinner.getSelectedKey());
                        for (int i = 0; i < delayOptions.length;i++){
                            String temp = delayOptions[i];
                            int delay = Integer.parseInt(temp.substring(0, temp.length() - 1));
                            if (delay == duration){
                                delaySpinner.setValue(i);
                                delaySelectItem.setRightText(delaySpinner.getSelectedKey());
                            }
                        }
                        sendData();
                    }
                }
            }
    }

    @Override
    public void sendData() {
        super.sendData();
        FunSDK.DevSetConfigByJson(mUserId, devId, "Camera.WhiteLight", HandleConfigData.getSendData("Camera.WhiteLight", "0x01", whiteLight), -1, 8000, 0);

    }

    @Override
    public boolean setTime(int hour, int minute, boolean start) {
        WhiteLight.WorkPeriod workPeriod = whiteLight.getWorkPeriod();
        if (workPeriod == null) {
            return false;
        } else if (!start) {
            if (hour == workPeriod.getSHour() && minute == workPeriod.getSMinute()) {
                Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"), Toast.LENGTH_LONG).show();
                return false;
            } else {
                // Builds the text as hour, colon, minute through combineTime, the same shape that
                // onClick parses back at fixed positions.
                endTimeText.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
                whiteLight.getWorkPeriod().setEHour(hour);
                whiteLight.getWorkPeriod().setEMinute(minute);
                sendData();
                return true;
            }
        } else if (hour == workPeriod.getEHour() && minute == workPeriod.getEMinute()) {
            Toast.makeText(mContext, FunSDK.TS("Start_And_End_Time_Unable_Equal"), Toast.LENGTH_LONG).show();
            return false;
        } else {
            startTimeText.setText(ParseTimeUtil.combineTime(hour) + ":" + ParseTimeUtil.combineTime(minute));
            whiteLight.getWorkPeriod().setSHour(hour);
            whiteLight.getWorkPeriod().setSMinute(minute);
            sendData();
            return true;
        }
    }

    @Override
    public void showIn(ViewGroup parent, ViewGroup.LayoutParams params){
        if (!isSuccess){
            if (mStateChangeListener != null) {
                mStateChangeListener.showProgress();
            }
            FunSDK.DevGetConfigByJson(mUserId, this.devId, "Camera.WhiteLight", 1024, -1, 8000, 0);
        }
        super.showIn(parent, params);


    }



    /**
     * These five labels are the only roller entries. onItemSelected and OnFunSDKResult identify
     * modes by comparing against the same TS results, so a new mode needs a branch in both.
     */
    public ArrayList getModeList() {
        ArrayList list = new ArrayList<>();
        list.add(FunSDK.TS("Auto_model"));
        list.add(FunSDK.TS("open"));
        list.add(FunSDK.TS("close"));
        list.add(FunSDK.TS("timing"));
        list.add(FunSDK.TS("Intelligent_switch"));
        return list;
    }

    @Override
    public void onActivityDestroyed(Activity activity){
        super.onActivityDestroyed(activity);
    }

    @Override
    public void onClick(View view) {
        int viewId =view.getId();
        switch (viewId){
            case 2131233394:
                String startTime = startTimeText.getText().toString().trim();
                mTimeSettingListener.onTimeSet(Integer.parseInt(startTime.substring(0, 2)), Integer.parseInt(startTime.substring(3)), true);
                break;
            case 2131233391:
                String endTime = endTimeText.getText().toString().trim();
                mTimeSettingListener.onTimeSet(Integer.parseInt(endTime.substring(0, 2)), Integer.parseInt(endTime.substring(3)), false);
                break;
        }

    }

    /**
     * Inflates the layout, binds the views, then builds the roller and spinners. The init calls
     * need the bound ListSelectItems, and initDelaySpinner must run before any reply because
     * OnFunSDKResult iterates delayOptions.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup group) {
        mView = layoutInflater.inflate(2131428017, null);
        modeGroup = (RollerRadioGroup) mView.findViewById(2131233543);
        startTimeText = (TextView) mView.findViewById(2131232990);
        mView.findViewById(2131233394).setOnClickListener(this);
        mView.findViewById(2131233391).setOnClickListener(this);
        endTimeText = (TextView)  mView.findViewById(2131231299);
        timingLayout = (LinearLayout) mView.findViewById(2131233607);
        intelligentLayout = (LinearLayout) mView.findViewById(2131231772);

         delaySelectItem = (ListSelectItem) mView.findViewById(2131232756);
         levelSelectItem = (ListSelectItem) mView.findViewById(2131232757);
         modeGroup.setOnRollerListener(this);
         colorSelectItem = (ListSelectItem) mView.findViewById(2131232746);
         BaseActivity.translateViewTexts((ViewGroup) mView);
        initModeGroup();
        initDelaySpinner();
        initLevelSpinner();
        initColorSpinner();
        return mView;
    }

    @Override
    protected void resetView() {
        for (ListSelectItem item : new ListSelectItem[]{colorSelectItem, delaySelectItem, levelSelectItem}) {
            if (item != null && item.isExtraSpinnerShowing()) {
                item.closeExtraSpinner(false, mView);
            }
        }
    }
}
