/*
 * Runs an Android settings screen for a device's motion-detection alarm, together with push and
 * message-upload options, suspicious-object detection, remote call, an alarm ringtone and a nested
 * list of door locks or sensors. Loading starts in the private initData with a Detect.MotionDetect
 * request; its parsed reply is stored in DeviceManager and then triggers SystemFunction and
 * NetWork.PMS requests, whose replies decide which header rows appear and fill them through
 * updateAlarmViews. User edits are written back with FunSDK set calls, and OnFunSDKResult and
 * doorLockResult dispatch the replies by msg.what and then by the name in ex.str. Door-lock and
 * sensor commands pass a list position as their sequence number, which the reply handlers read
 * back as ex.seq to find the row to change.
 */
package com.sydevia.devset.alarm;

import alarm.dialog.MotionDetectDialog;
import alarm.dialog.PushHelper;
import alarm.dialog.RenameDialog;
import alarm.dialog.RingtoneHelper;
import alarmdialog.TimeDialog;

import app.account.IntEventListener;
import app.account.PushLinkManager;
import app.account.RingtonePlayer;

import app.adapter.AlarmModeAdapter;
import app.adapter.DeviceListAdapter;
import app.adapter.MainAdapter;

import app.doorlock.ui.DoorLockListAdapter;

import common.AppContext;
import com.sydevia.manager.DeviceManager;
import error.ErrorReporter;
import app.util.Logger;
import app.tips.TipsParser;
import common.CalendarUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.AlarmInfoMapEntity;
import com.lib.sdk.bean.AlarmModeMenuBean;
import com.lib.sdk.bean.AlarmRemoteCallBean;
import com.lib.sdk.bean.AuthorizesEntity;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.GetAllDevListBean;
import com.lib.sdk.bean.GetAllModeListBean;
import com.lib.sdk.bean.GetModeConfigBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.SensorDevCfgList;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.TimeItem;
import com.lib.sdk.bean.UserInfoEntity;
import com.lib.sdk.bean.doorlock.DoorLockBean;
import com.lib.sdk.bean.doorlock.OPDoorLockProCmd;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.activity.AddAlarmDetectionActivity;
import com.sydevia.data.eventbusbean.DoorlockUpdate;
import com.sydevia.devset.doorlock.message.DoorLockMsgPreActivity;
import com.sydevia.devset.intelligentvigilance.view.IntelligentVigilanceActivity;
import com.sydevia.dialog.AlarmGuideDialog;
import com.sydevia.widget.CheckBoxSelectItem;
import com.sydevia.widget.MyListView;
import com.sydevia.widget.SpinnerSelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is registered as the listener for many header rows in initListeners, so
 * onItemChecked, onItemSelected and onViewClicked each branch on a view id to find the row. Those
 * ids match the ones passed to findViewById in initViews, so a row's id must be changed in both
 * places together or its handler stops firing.
 */
public class DevDyncAlarmActivity extends BaseActivity implements IntEventListener,
        MotionDetectDialog.SaveCallback, PushHelper.Callback,
        CheckBoxSelectItem.OnItemCheckListener, SpinnerSelectItem.OnItemSelectedCallback {

    public ListSelectItem alarmTypeItem;
    public ListSelectItem alarmTimeItem;
    public ListSelectItem ringtoneItem;
    public ListSelectItem addDetectorItem;
    public ListSelectItem vigilanceItem;
    public ListSelectItem remoteCallItem;
    public SpinnerSelectItem sensitivityItem;
    public Spinner sensitivitySpinner;
    public PushHelper pushHelper;
    public MotionDetectDialog motionDetectDialog;
    public TimeDialog timeSectionHelper;
    public RingtoneHelper ringtoneHelper;
    public ListView modeListView;
    public ListView deviceListView;
    public ImageView backImage;
    public ImageView modeArrowImage;
    public MainAdapter mainAdapter;
    public AlarmModeAdapter modeAdapter;
    public DeviceListAdapter sensorAdapter;
    public DoorLockListAdapter doorLockAdapter;
    public String newDevName;
    public HandleConfigData handleConfigData;
    public AlarmInfoBean alarmInfo;
    public NetworkPmsBean networkPms;
    public String newModeName;
    public SystemFunctionBean systemFunction;
    public AlarmRemoteCallBean alarmRemoteCall;
    public String[] suspiciousTimes;
    public CheckBoxSelectItem suspiciousSwitch;
    public SpinnerSelectItem suspiciousTimeItem;
    public Spinner suspiciousTimeSpinner;
    public MyListView mainListView;
    public SpinnerSelectItem suspiciousSensitivityItem;
    public RelativeLayout titleLayout;
    public Spinner suspiciousSensitivitySpinner;
    public CheckBoxSelectItem wxAlarmSwitch;
    public AlarmGuideDialog alarmGuideDialog;
    public TextView modeTitleText;
    public int doorLockUserId;
    public CheckBox openCheckBox;
    public CheckBoxSelectItem pushSwitch;
    public RelativeLayout openLayout;
    public CheckBoxSelectItem messageUploadSwitch;
    public SysDevAbilityInfoBean devAbilityInfo;
    public LinearLayout alarmSettingsLayout;
    public PushLinkManager pushLinkManager;
    public LinearLayout messageSettingsLayout;
    public ListSelectItem pushIntervalItem;
    /**
     * Set only from the SystemFunction reply, when the device reports both ConsumerRemote and
     * SensorAlarmCenter but not door-lock support.
     */
    public boolean supportSensorCenter = false;
    /**
     * Set from the SystemFunction reply; sendDoorLockCmd and getDoorLockList do nothing while it
     * is false, and updateAlarmViews uses it to choose between the lock layout and the
     * master-switch layout.
     */
    public boolean supportDoorLock = false;
    /**
     * Holds three entries built in initModeMenu; entry i corresponds to mode code "00" + (i + 1),
     * so ChangeMode for position 1 sends "002" and a curMode of "002" shows entry 1's title.
     */
    public List<AlarmModeMenuBean> modeMenuList = new ArrayList<>();
    public List<GetAllDevListBean> sensorDevList = new ArrayList<>();
    /**
     * Mode code taken from the GetModeConfig reply; it is parsed as an integer and reduced by one
     * to index modeMenuList, e.g. "003" selects index 2.
     */
    public String curMode = "001";
    public List<GetAllModeListBean> modeList = new ArrayList<>();
    /**
     * Displayed in the order high, middle, low; setSpinnerItems attaches the values 6, 3, 1 for
     * the motion spinner and 3, 2, 1 for the suspicious-detection spinner, so row 0 always carries
     * the largest value.
     */
    public String[] sensitivityLevels = {FunSDK.TS("Intelligent_level_Height"), FunSDK.TS("Intelligent_level_Middle"),
            FunSDK.TS("Intelligent_level_Low")};
    // Set when the user touches the sensitivity spinner, so only user selections are saved
    public boolean sensitivityTouched = false;
    /**
     * Cleared in onActivityResult after a detector is added, since that path fetches the door-lock
     * list itself; onRestart skips its own fetch while this is false, and onResume sets it back to
     * true.
     */
    public boolean refreshOnRestart = true;
    /**
     * Rebuilt on each GetAllDevList reply with a synthetic "Video_Motion" entry of DevType 0 at
     * index 0 and the real locks after it; the row handlers test DevType == 0 to send the toggle
     * as a Detect.MotionDetect change rather than a lock command.
     */
    public List<DoorLockBean> doorLockList = new ArrayList<>();

    /**
     * Pull-to-refresh reloads nothing here: onRefresh only stops the refresh animation, and
     * onLoadMore is empty.
     */
    public MyListView.RefreshListener refreshListener = new MyListView.RefreshListener() {
        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            DevDyncAlarmActivity.this.mainListView.stopRefresh();
        }
    };

    public AdapterView.OnItemSelectedListener sensitivitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The spinner also fires this callback when updateAlarmViews calls setSelection, so
            // the touch flag limits saves to selections the user made; without it every config
            // load would write the level straight back to the device.
            if (DevDyncAlarmActivity.this.sensitivityTouched && DevDyncAlarmActivity.this.alarmInfo != null) {
                // getIntValue reads the value that setSpinnerItems attached to the chosen row, so
                // picking the middle entry stores Level 3.
                DevDyncAlarmActivity.this.alarmInfo.Level = DevDyncAlarmActivity.this.getIntValue(DevDyncAlarmActivity.this.sensitivitySpinner);
                // Sends the whole alarmInfo object under the name from appendCurrentIndexSuffix
                // with seq -1, which makes the save reply skip the door-lock row update because
                // that update needs a seq of 0 or more.
                FunSDK.DevSetConfigByJson(DevDyncAlarmActivity.this.allocateFunSdkUserId(), DevDyncAlarmActivity.this.getCurrentDeviceSn(), "Detect.MotionDetect", DevDyncAlarmActivity.this.handleConfigData.getSendData(BaseActivity.appendCurrentIndexSuffix("Detect.MotionDetect"), DevDyncAlarmActivity.this.alarmInfo), 0, 8000, -1);
                // Reset after one save, so the next programmatic selection is not mistaken for a
                // user choice.
                DevDyncAlarmActivity.this.sensitivityTouched = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    public IFunSDKResult doorLockResult = new IFunSDKResult() {
        @Override
        public int OnFunSDKResult(Message msg, MsgContent ex) {
            // Hides the loading indicator before anything else, so every reply, including errors
            // and names that are not handled, ends the wait shown by the command senders.
            AppContext.hideLoading();
            Logger.d("ccy", "门锁，msg.what = " + msg.what + ";ex.str = " + ex.str + ";msg.arg1 = " + msg.arg1 + ";ex.pdata = " + (ex.pData == null ? "null" : BasicUtils.bytesToString(ex.pData)));
            if (msg.what == 5131) {
                // A negative arg1 is an error reply: any running pull refresh is stopped and the
                // error is reported with the flag false, and no list state is changed.
                if (msg.arg1 < 0) {
                    if (DevDyncAlarmActivity.this.mainListView != null && DevDyncAlarmActivity.this.mainListView.isRefreshing()) {
                        DevDyncAlarmActivity.this.mainListView.stopRefresh();
                    }
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false, DevDyncAlarmActivity.this);
                    return 0;
                }
                switch (ex.str) {
                    case "GetAllDevList":
                        // getDataObj parses the payload as DoorLockBean entries; on success getObj
                        // returns them as a list.
                        if (DevDyncAlarmActivity.this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), DoorLockBean.class)) {
                            List<DoorLockBean> list = (List) DevDyncAlarmActivity.this.handleConfigData.getObj();
                            // An empty DoorLockID on the first entry marks it as a placeholder
                            // rather than a lock: it is removed and a DoorlockUpdate with true is
                            // posted for this device.
                            if (TextUtils.isEmpty(list.get(0).DoorLockID)) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new DoorlockUpdate(DevDyncAlarmActivity.this.getCurrentDeviceSn(), true));
                                list.remove(0);
                            }
                            // The list is cleared and rebuilt with the motion row first; that row
                            // gets LockStatus 1 and Enable true only when alarmInfo exists and
                            // both its Enable and EventHandler.MessageEnable are set.
                            DevDyncAlarmActivity.this.doorLockList.clear();
                            DoorLockBean alarmMode = new DoorLockBean();
                            alarmMode.DoorLockName = FunSDK.TS("Video_Motion");
                            alarmMode.DevType = 0;
                            alarmMode.LockStatus = (alarmInfo != null && alarmInfo.EventHandler.MessageEnable && alarmInfo.Enable) ? 1 : 0;
                            alarmMode.Enable = alarmInfo != null && alarmInfo.EventHandler.MessageEnable && alarmInfo.Enable;
                            DevDyncAlarmActivity.this.doorLockList.add(0, alarmMode);
                            DevDyncAlarmActivity.this.doorLockList.addAll(1, list);
                            // A new adapter is created for each reply so the list view binds the
                            // rebuilt list, and refreshLists then resizes the nested list to its
                            // new row count.
                            DevDyncAlarmActivity.this.doorLockAdapter = new DoorLockListAdapter(DevDyncAlarmActivity.this.doorLockList);
                            DevDyncAlarmActivity.this.doorLockAdapter.setListener(DevDyncAlarmActivity.this.doorLockItemListener);
                            DevDyncAlarmActivity.this.deviceListView.setAdapter(DevDyncAlarmActivity.this.doorLockAdapter);
                            DevDyncAlarmActivity.this.refreshLists();
                            // A size of 2 or more means at least one real lock follows the motion
                            // row, so DoorlockUpdate is posted with false.
                            if (DevDyncAlarmActivity.this.doorLockList.size() >= 2) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new DoorlockUpdate(DevDyncAlarmActivity.this.getCurrentDeviceSn(), false));
                            }
                        } else {
                            // When the payload cannot be parsed, only the motion row is shown and
                            // DoorlockUpdate is posted with true, the same signal as when no lock
                            // is present.
                            DevDyncAlarmActivity.this.doorLockList.clear();
                            DoorLockBean alarmMode = new DoorLockBean();
                            alarmMode.DoorLockName = FunSDK.TS("Video_Motion");
                            alarmMode.DevType = 0;
                            alarmMode.LockStatus = (alarmInfo != null && alarmInfo.EventHandler.MessageEnable && alarmInfo.Enable) ? 1 : 0;
                            alarmMode.Enable = alarmInfo != null && alarmInfo.EventHandler.MessageEnable && alarmInfo.Enable;
                            DevDyncAlarmActivity.this.doorLockList.add(0, alarmMode);
                            DevDyncAlarmActivity.this.doorLockAdapter = new DoorLockListAdapter(DevDyncAlarmActivity.this.doorLockList);
                            DevDyncAlarmActivity.this.doorLockAdapter.setListener(DevDyncAlarmActivity.this.doorLockItemListener);
                            DevDyncAlarmActivity.this.deviceListView.setAdapter(DevDyncAlarmActivity.this.doorLockAdapter);
                            DevDyncAlarmActivity.this.refreshLists();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new DoorlockUpdate(DevDyncAlarmActivity.this.getCurrentDeviceSn(), true));
                        }
                        break;
                    // Enable was already flipped locally before the command was sent, so the reply
                    // needs only a redraw.
                    case "SetConsSensorAlarm":
                        DevDyncAlarmActivity.this.refreshLists();
                        break;
                    case "ChangeDevName":
                        // ex.seq is the row position sent as seq with the command, and newDevName
                        // holds the name taken from the rename dialog before sending.
                        DevDyncAlarmActivity.this.doorLockList.get(ex.seq).DoorLockName = DevDyncAlarmActivity.this.newDevName;
                        DevDyncAlarmActivity.this.refreshLists();
                        break;
                    case "DeleteDev":
                        // Removes the row at the position that was sent and posts DoorlockUpdate
                        // with true.
                        DevDyncAlarmActivity.this.doorLockList.remove(ex.seq);
                        DevDyncAlarmActivity.this.refreshLists();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new DoorlockUpdate(DevDyncAlarmActivity.this.getCurrentDeviceSn(), true));
                        break;
                    default:
                        break;
                }
            }
            return 0;
        }
    };

    /**
     * Row actions for the door-lock list; position indexes doorLockList and is forwarded as the
     * command seq so each reply can find the same row again.
     */
    public DeviceListAdapter.DeviceActionListener doorLockItemListener = new DeviceListAdapter.DeviceActionListener() {
        @Override
        public void onDeleteClick(View view, int position) {
            AppContext.showLoading();
            DevDyncAlarmActivity.this.sendDoorLockCmdForItem("DeleteDev", DevDyncAlarmActivity.this.doorLockList.get(position).DoorLockID, position);
        }

        @Override
        public void onDeviceClick(View view, int position) {
            // Clicks and long clicks on the motion row (DevType 0) are ignored; only real lock
            // rows open the message screen or the rename dialog.
            if (DevDyncAlarmActivity.this.doorLockList != null && DevDyncAlarmActivity.this.doorLockList.get(position).DevType != 0) {
                DoorLockMsgPreActivity.launch(DevDyncAlarmActivity.this, DevDyncAlarmActivity.this.getCurrentDeviceSn(), DevDyncAlarmActivity.this.doorLockList.get(position).DoorLockID, DeviceManager.getInstance().getDeviceType(), false);
            }
        }

        @Override
        public void onDeviceLongClick(View view, int position) {
            if (DevDyncAlarmActivity.this.doorLockList != null && DevDyncAlarmActivity.this.doorLockList.get(position).DevType != 0) {
                RenameDialog dialog = new RenameDialog(DevDyncAlarmActivity.this, DevDyncAlarmActivity.this.doorLockList.get(position).DoorLockName);
                dialog.setResultCallback(new RenameDialog.NameCallback() {
                    @Override
                    public void onNameEntered(String nickName) {
                        AppContext.showLoading();
                        // The entered name goes through StringUtils.getWholeText with a bound of
                        // 31 and is kept in newDevName, because the ChangeDevName reply writes
                        // that field into the row rather than anything from the payload.
                        DevDyncAlarmActivity.this.newDevName = StringUtils.getWholeText(nickName + "", 31);
                        DevDyncAlarmActivity.this.sendDoorLockCmd("ChangeDevName", DevDyncAlarmActivity.this.doorLockList.get(position).DoorLockID, DevDyncAlarmActivity.this.newDevName, position);
                        dialog.dismissDialog();
                    }
                });
                dialog.showDialog();
            }
        }

        @Override
        public void onFunctionChanged(View view, int checkedId, int group, int position) {
        }

        @Override
        public void onAlarmChanged(View view, int position, int type) {
            // The motion row is saved as a Detect.MotionDetect change with the opposite of its
            // current Enable; its position is passed as seq so the save reply can refresh exactly
            // that row.
            if (DevDyncAlarmActivity.this.doorLockList != null && DevDyncAlarmActivity.this.doorLockList.get(position).DevType == 0) {
                DevDyncAlarmActivity.this.setMotionDetectEnable(DevDyncAlarmActivity.this.allocateFunSdkUserId(), position, !DevDyncAlarmActivity.this.doorLockList.get(position).Enable);
                return;
            }
            AppContext.showLoading();
            OPDoorLockProCmd op = new OPDoorLockProCmd();
            op.Cmd = "SetConsSensorAlarm";
            op.Arg1 = DevDyncAlarmActivity.this.doorLockList.get(position).DoorLockID;
            // Enable is flipped before the command goes out, so the reply branch for
            // SetConsSensorAlarm has only to redraw the list.
            DevDyncAlarmActivity.this.doorLockList.get(position).Enable = !DevDyncAlarmActivity.this.doorLockList.get(position).Enable;
            AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
            alarmInfoBean.Enable = DevDyncAlarmActivity.this.doorLockList.get(position).Enable;
            alarmInfoBean.EventHandler = DevDyncAlarmActivity.this.doorLockList.get(position).EventHandler;
            op.ConsSensorAlarm = alarmInfoBean;
            // Sends an OPDoorLockProCmd of type 0x08 using the id that an earlier sendDoorLockCmd
            // obtained; the row position travels as the final seq argument.
            FunSDK.DevCmdGeneral(DevDyncAlarmActivity.this.doorLockUserId, DevDyncAlarmActivity.this.getCurrentDeviceSn(), 2046, "SetConsSensorAlarm", -1, 8000, HandleConfigData.getSendData("OPDoorLockProCmd", "0x08", op).getBytes(), -1, position);
        }
    };

    /**
     * Entry point from BaseActivity: sets the layout, finds and wires the views, then starts
     * loading; views must exist first because the private initData sets the ringtone row's
     * visibility.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(2131427519);
        initViews();
        initData();
    }

    /**
     * Starts the load chain and is run again by onEvent; handleConfigData is recreated each time,
     * and the Detect.MotionDetect reply leads on to the SystemFunction and NetWork.PMS requests.
     */
    private void initData() {
        AppContext.showLoading(FunSDK.TS("Waiting2"));
        this.pushLinkManager = new PushLinkManager(this, this);
        this.handleConfigData = new HandleConfigData<>();
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Detect.MotionDetect", 1024, 0, 8000, 0);
        // Login type 5 requests SystemInfo at once; otherwise SystemInfo is requested only from
        // the user-info reply when the account reports isWxBind.
        if (DeviceManager.getInstance().getLoginType(this) == 5) {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 8192, -1, 8000, 0);
        }
        // The ringtone row is shown only when the link mode is 1.
        this.ringtoneItem.setVisibility(DeviceManager.getInstance().getLinkMode() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Most controls live in a header view inflated for mainListView rather than in the activity
     * layout, so they are looked up on header; listeners and the ringtone label are set before
     * MainAdapter wraps the header.
     */
    private void initViews() {
        this.titleLayout = (RelativeLayout) findViewById(2131231441);
        this.modeTitleText = (TextView) findViewById(2131233626);
        this.backImage = (ImageView) findViewById(2131232577);
        this.modeArrowImage = (ImageView) findViewById(2131231812);
        this.mainListView = (MyListView) findViewById(2131231442);
        this.modeListView = (ListView) findViewById(2131232816);
        View header = LayoutInflater.from(this).inflate(2131427520, this.mainListView, false);
        BaseActivity.translateViewTexts((ViewGroup) header);
        this.openCheckBox = (CheckBox) header.findViewById(2131230876);
        // Kept disabled until updateAlarmViews enables it, which happens only once an alarm config
        // is loaded and door locks are not supported.
        this.openCheckBox.setEnabled(false);
        this.openLayout = (RelativeLayout) header.findViewById(2131230878);
        this.alarmSettingsLayout = (LinearLayout) header.findViewById(2131230877);
        this.messageSettingsLayout = (LinearLayout) header.findViewById(2131232648);
        this.pushSwitch = header.findViewById(2131232940);
        this.messageUploadSwitch = header.findViewById(2131232810);
        this.pushIntervalItem = header.findViewById(2131230869);
        this.alarmTypeItem = header.findViewById(2131230905);
        this.alarmTimeItem = header.findViewById(2131230904);
        this.ringtoneItem = header.findViewById(2131230874);
        this.addDetectorItem = header.findViewById(2131230866);
        this.vigilanceItem = header.findViewById(2131231773);
        this.remoteCallItem = header.findViewById(2131233192);
        this.sensitivityItem = header.findViewById(2131230889);
        this.sensitivitySpinner = this.sensitivityItem.getSpinner();
        // Attaches the values 6, 3 and 1 to the high, middle and low rows that the sensitivity
        // listener later reads back.
        setSpinnerItems(this.sensitivitySpinner, this.sensitivityLevels, new int[]{6, 3, 1});
        this.pushHelper = new PushHelper(this);
        this.motionDetectDialog = new MotionDetectDialog(this, getCurrentDeviceSn());
        this.timeSectionHelper = new TimeDialog(this);
        this.deviceListView = (ListView) header.findViewById(2131231400);
        this.wxAlarmSwitch = header.findViewById(2131233872);
        this.suspiciousSwitch = header.findViewById(2131233527);
        this.suspiciousSwitch.setOnCheckedChangeListener(this);
        this.suspiciousTimeItem = header.findViewById(2131233528);
        this.suspiciousTimeSpinner = this.suspiciousTimeItem.getSpinner();
        this.suspiciousSensitivityItem = header.findViewById(2131233526);
        this.suspiciousSensitivitySpinner = this.suspiciousSensitivityItem.getSpinner();
        initListeners();
        initRingtone();
        this.mainAdapter = new MainAdapter(header);
        // Pull refresh stays off until showSensorList finds a non-empty sensor list.
        this.mainListView.setPullRefreshEnable(false);
        this.mainListView.setPullLoadEnable(false);
        this.mainListView.setXListViewListener(this.refreshListener);
        this.mainListView.setAdapter(this.mainAdapter);
    }

    /**
     * Routes most row clicks and switch changes to the activity's own onViewClicked and
     * onItemChecked; the sensitivity spinner gets a dedicated selection listener plus a touch hook
     * that sets sensitivityTouched.
     */
    private void initListeners() {
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevDyncAlarmActivity.this.finish();
            }
        });
        this.openCheckBox.setOnClickListener(this);
        this.pushSwitch.setOnCheckedChangeListener(this);
        this.messageUploadSwitch.setOnCheckedChangeListener(this);
        this.pushIntervalItem.setOnClickListener(this);
        this.alarmTypeItem.setOnClickListener(this);
        this.alarmTimeItem.setOnClickListener(this);
        this.ringtoneItem.setOnClickListener(this);
        this.addDetectorItem.setOnClickListener(this);
        // Tapping the right-hand arrow of the add-detector row acts exactly like tapping the row
        // itself.
        this.addDetectorItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                DevDyncAlarmActivity.this.addDetectorItem.performClick();
            }
        });
        this.vigilanceItem.setOnClickListener(this);
        this.remoteCallItem.setOnClickListener(this);
        this.motionDetectDialog.setSaveCallback(this);
        this.pushHelper.setListener(this);
        this.wxAlarmSwitch.setOnCheckedChangeListener(this);
        this.sensitivitySpinner.setOnItemSelectedListener(this.sensitivitySelectedListener);
        this.sensitivitySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false in every case so the spinner still handles the touch and opens its
                // drop-down; only ACTION_DOWN sets the flag.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                DevDyncAlarmActivity.this.sensitivityTouched = true;
                return false;
            }
        });
        this.suspiciousSensitivityItem.setOnItemSelectedListener(this);
        this.suspiciousTimeItem.setOnItemSelectedListener(this);
    }

    /**
     * Saves the master switch: alarmInfo is reloaded from DeviceManager, Enable is taken from
     * openCheckBox, and the full config is sent as Detect.MotionDetect with seq -1. With consumer
     * sensors supported, each sensor alarm gets the same Enable and MessageEnable and is sent as
     * its own SetConsSensorAlarm command with seq 0.
     */
    private void saveOpenState() {
        this.alarmInfo = DeviceManager.getInstance().getAlarmInfo();
        if (this.alarmInfo != null) {
            this.alarmInfo.Enable = this.openCheckBox.isChecked();
            Log.d("zyy--------", " mAlarmInfo.Enable :" + this.alarmInfo.Enable + "    mCbOpen.isChecked()  " + this.openCheckBox.isChecked());
            FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Detect.MotionDetect", this.handleConfigData.getSendData(BaseActivity.appendCurrentIndexSuffix("Detect.MotionDetect"), this.alarmInfo), 0, 8000, -1);
            if (DeviceManager.getInstance().isConsumerSensorSupported()) {
                ConsumerSensorAlarm sensorAlarm = DeviceManager.getInstance().getConsumerSensorAlarm();
                // A missing sensor config or sensor list skips the loop, so only the camera's own
                // setting is saved.
                if (sensorAlarm != null && sensorAlarm.SensorDevCfgList != null) {
                    for (int i = 0; i < sensorAlarm.SensorDevCfgList.size(); i++) {
                        SensorDevCfgList sensorDevCfgList = sensorAlarm.SensorDevCfgList.get(i);
                        sensorDevCfgList.ConsSensorAlarm.Enable = this.alarmInfo.Enable;
                        sensorDevCfgList.ConsSensorAlarm.EventHandler.MessageEnable = this.alarmInfo.EventHandler.MessageEnable;
                        OPConsumerProCmdBean op = new OPConsumerProCmdBean();
                        op.Cmd = "SetConsSensorAlarm";
                        op.Arg1 = sensorDevCfgList.DevID;
                        op.ConsSensorAlarm = sensorDevCfgList.ConsSensorAlarm;
                        FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 2046, "SetConsSensorAlarm", -1, 8000, HandleConfigData.getSendData("OPConsumerProCmd", "0x08", op).getBytes(), -1, 0);
                    }
                }
            }
        }
        // Redraws the header even when no alarm config is loaded and nothing was sent.
        this.mainAdapter.notifyDataSetChanged();
    }

    /**
     * Asks FunSDK to turn on alarm-notification listening for this device and shows the loading
     * dialog while the request runs.
     */
    public final void openWxAlarm() {
        LoadingDialog.getInstance(this).show();
        FunSDK.SysOpenWXAlarmListen(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
    }

    /**
     * The reply is parsed in the Alarm.RemoteCall branch, which caches it and sets the remote-call
     * row's right image.
     */
    public final void getAlarmRemoteCall() {
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Alarm.RemoteCall", 1024, -1, 8000, 0);
    }

    /**
     * Runs only with door-lock support: it sends GetAllDevList and reveals the nested device list
     * and the add-detector row.
     */
    public final void getDoorLockList() {
        if (this.supportDoorLock) {
            AppContext.showLoading();
            sendCmd("GetAllDevList", "");
            this.deviceListView.setVisibility(View.VISIBLE);
            this.addDetectorItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the arrow icon and opens or closes the mode panel; it does nothing until both the
     * arrow and modeAdapter exist, that is before initModeViews has run.
     */
    public final void showModeList(Boolean enable) {
        if (this.modeArrowImage != null && this.modeAdapter != null) {
            if (enable) {
                this.modeArrowImage.setImageResource(2131165911);
                this.modeAdapter.showPanel();
                return;
            }
            this.modeArrowImage.setImageResource(2131165815);
            this.modeAdapter.hidePanel();
        }
    }

    /**
     * Builds the mode entries in the order at home, watch home, custom; the custom title comes
     * from modeList entry 2, so modeList must hold at least three items, and a DefineName equal to
     * the built-in default text is shown as the localized mode_customize string instead.
     */
    private void initModeMenu() {
        this.modeMenuList.clear();
        AlarmModeMenuBean atHome = new AlarmModeMenuBean(2131165787, FunSDK.TS("mode_at_home"), FunSDK.TS("mode_default_tips1"));
        AlarmModeMenuBean watchHome = new AlarmModeMenuBean(2131165823, FunSDK.TS("mode_watch_home"), FunSDK.TS("mode_default_tips1"));
        String customName = this.modeList.get(2).DefineName.equals("自定义") ? FunSDK.TS("mode_customize") : this.modeList.get(2).DefineName;
        AlarmModeMenuBean custom = new AlarmModeMenuBean(2131165808, customName, FunSDK.TS("mode_default_tips2"));
        this.modeMenuList.add(atHome);
        this.modeMenuList.add(watchHome);
        this.modeMenuList.add(custom);
    }

    /**
     * Called after the GetAllModeList reply is parsed; it wires the title and arrow to toggle the
     * panel, builds the menu and adapter, and sets item actions. Picking position i sends
     * ChangeMode with "00" + (i + 1), e.g. position 1 sends "002", and a rename sends
     * ChangeModeName for "003", the custom entry.
     */
    public final void initModeViews() {
        this.modeTitleText.setOnClickListener(this);
        this.modeArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevDyncAlarmActivity.this.modeTitleText.performClick();
            }
        });
        initModeMenu();
        this.modeAdapter = new AlarmModeAdapter(this, this.modeMenuList);
        this.modeListView.setAdapter(this.modeAdapter);
        // Posted to the list view's queue so setListView and the first hide run after the current
        // layout pass, when the list view is attached.
        this.modeListView.post(new Runnable() {
            @Override
            public void run() {
                DevDyncAlarmActivity.this.modeAdapter.setListView(DevDyncAlarmActivity.this.modeListView);
                DevDyncAlarmActivity.this.showModeList(false);
            }
        });
        this.modeAdapter.setListener(new AlarmModeAdapter.OnModeItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppContext.showLoading();
                DevDyncAlarmActivity.this.sendCmd("ChangeMode", "00" + String.valueOf(position + 1));
                DevDyncAlarmActivity.this.showModeList(false);
            }

            @Override
            public void onTextSubmit(String text, int position) {
                AppContext.showLoading();
                DevDyncAlarmActivity.this.newModeName = StringUtils.getWholeText(text, 31);
                DevDyncAlarmActivity.this.sendDoorLockCmd("ChangeModeName", "003", DevDyncAlarmActivity.this.newModeName, 0);
            }
        });
    }

    /**
     * Shows the saved ringtone choice by flag: 1 system default, 2 buzz, 3 alarm, 4 a picked
     * ringtone whose stored title is shown. Any other value, including the default 0 on first run,
     * resets the stored choice to the system default with flag 1 and no URI.
     */
    public void initRingtone() {
        int flag = PreferenceHelper.getInstance(this).getInt("ring_selcet_flag", 0);
        if (flag == 1) {
            this.ringtoneItem.setRightText(FunSDK.TS("ring_sys_default"));
        } else if (flag == 2) {
            this.ringtoneItem.setRightText(FunSDK.TS("ring_buzz"));
        } else if (flag == 3) {
            this.ringtoneItem.setRightText(FunSDK.TS("ring_alarm"));
        } else if (flag == 4) {
            String title = PreferenceHelper.getInstance(this).getString("ring_title", "");
            this.ringtoneItem.setRightText(title);
        } else {
            this.ringtoneItem.setRightText(FunSDK.TS("ring_sys_default"));
            PreferenceHelper.getInstance(this).putString("RingTongUri", null);
            PreferenceHelper.getInstance(this).putInt("ring_selcet_flag", 1);
            PreferenceHelper.getInstance(this).putString("ring_title", FunSDK.TS("ring_sys_default"));
        }
        this.ringtoneHelper = new RingtoneHelper(this);
    }

    /**
     * Either adapter may be set, since the sensor and lock lists share deviceListView; each redraw
     * is followed by setListViewHeight so the nested list keeps the height of all its rows, and
     * the main adapter is redrawn last.
     */
    public final void refreshLists() {
        if (this.sensorAdapter != null) {
            this.sensorAdapter.notifyDataSetChanged();
            setListViewHeight(this.deviceListView);
        }
        if (this.doorLockAdapter != null) {
            this.doorLockAdapter.notifyDataSetChanged();
            setListViewHeight(this.deviceListView);
        }
        this.mainAdapter.notifyDataSetChanged();
    }

    // Sizes the list to the total height of its items so it can sit inside another list
    public void setListViewHeight(ListView listView) {
        // Measures every item with an unspecified size through measure(0, 0) and sums the heights;
        // with no adapter the list is left unchanged.
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View item = listAdapter.getView(i, null, listView);
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows, e.g. three rows of 100 px with 2 px
            // dividers give 300 + 2 * 2 = 304 px.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.invalidate();
            listView.requestLayout();
            listView.forceLayout();
        }
    }

    /**
     * Copies the loaded configs into the header: push link state, the master and message switches,
     * an alarm-type summary, sensitivity, push interval and suspicious detection. It runs when a
     * NetWork.PMS reply is parsed, and that request is sent only after the motion config has been
     * stored in DeviceManager.
     */
    private void updateAlarmViews() {
        this.alarmInfo = DeviceManager.getInstance().getAlarmInfo();
        // The push choice is stored per device under "device_push_" plus the serial and defaults
        // to false.
        boolean pushStatus = PreferenceHelper.getInstance(this).getBoolean("device_push_" + getCurrentDeviceSn(), false);
        Log.d("zyy--------", "open  : " + pushStatus);
        // The link or unlink call is repeated from the stored choice each time the views update,
        // and pushSwitch is set to the opposite of the stored flag, the same inversion
        // onItemChecked uses when it saves.
        if (pushStatus) {
            this.pushLinkManager.linkDeviceEx(getCurrentDeviceSn(), BasicUtils.bytesToString(DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn()).st_1_Devname), 0);
            this.pushSwitch.setChecked(!pushStatus);
            Log.d("zyy--------", "LinkDev  ");
        } else {
            this.pushLinkManager.unlinkDeviceAndSave(getCurrentDeviceSn(), 0);
            this.pushSwitch.setChecked(!pushStatus);
            Log.d("zyy--------", "UnlinkDev  ");
        }
        if (this.alarmInfo != null) {
            // With door locks, the master checkbox row and message-upload switch are hidden and
            // the alarm settings stay visible, because the motion row in the lock list carries the
            // on/off toggle.
            if (this.supportDoorLock) {
                this.messageUploadSwitch.setVisibility(View.GONE);
                this.openLayout.setVisibility(View.GONE);
                this.alarmSettingsLayout.setVisibility(View.VISIBLE);
            } else {
                this.openCheckBox.setEnabled(true);
                this.openLayout.setVisibility(View.VISIBLE);
                this.openCheckBox.setChecked(this.alarmInfo.Enable);
                if (this.openCheckBox.isChecked()) {
                    this.alarmSettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    this.alarmSettingsLayout.setVisibility(View.GONE);
                }
                Log.d("zyy--------", "mAlarmInfo.Enable : " + this.alarmInfo.Enable);
                this.messageUploadSwitch.setChecked(this.alarmInfo.EventHandler.MessageEnable);
                if (this.messageUploadSwitch.isChecked()) {
                    this.messageSettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    this.messageSettingsLayout.setVisibility(View.GONE);
                }
            }
            Log.d("zyy--------", "mAlarmInfo.EventHandler.MessageEnable : " + this.alarmInfo.EventHandler.MessageEnable);
            // Joins the enabled actions with commas, e.g. snapshot and record on give the type_img
            // and type_video texts separated by a comma; a trailing comma is trimmed when Beep is
            // not added.
            StringBuilder tempString = new StringBuilder();
            if (this.alarmInfo.EventHandler.SnapEnable) {
                tempString.append(FunSDK.TS("type_img"));
                tempString.append(",");
            }
            if (this.alarmInfo.EventHandler.RecordEnable) {
                tempString.append(FunSDK.TS("type_video"));
                tempString.append(",");
            }
            // Beep is listed only when the device reports the SupportAlarmVoiceTips ability and
            // voice is enabled in the event handler.
            if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportAlarmVoiceTips") > 0 && this.alarmInfo.EventHandler.VoiceEnable) {
                tempString.append(FunSDK.TS("Beep"));
            }
            String result = tempString.toString();
            if (result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
            this.alarmTypeItem.setRightText(result);
            // Stores the current alarmInfo in the first cached map entry whose device id matches
            // this serial, then stops looking.
            if (DeviceManager.getInstance().getAlarmInfoMapList() != null) {
                Iterator<AlarmInfoMapEntity> it = DeviceManager.getInstance().getAlarmInfoMapList().iterator();
                while (true) {
                    if (it.hasNext()) {
                        AlarmInfoMapEntity mAlarmInfoMapEntity = it.next();
                        if (getCurrentDeviceSn().equals(mAlarmInfoMapEntity.getDevId())) {
                            mAlarmInfoMapEntity.setAlarmInfo(this.alarmInfo);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Maps device levels to spinner rows: 1 to 2 give Low (row 2), 3 to 4 Middle (row 1),
            // 5 to 6 High (row 0), and above 6 the selection is left unchanged; sensitivityTouched
            // is false here, so these calls do not save.
            int level = this.alarmInfo.Level;
            if (level <= 2) {
                this.sensitivitySpinner.setSelection(2);
            } else if (level <= 4) {
                this.sensitivitySpinner.setSelection(1);
            } else if (level <= 6) {
                this.sensitivitySpinner.setSelection(0);
            }
        }
        if (this.networkPms != null) {
            // An interval of 0 or less hides the row; a positive value below 30 is raised to 30 in
            // networkPms, e.g. 10 is shown as 30 and 30 is what the next saveNetworkPms sends.
            if (networkPms.PushInterval <= 0) {
                this.pushIntervalItem.setVisibility(View.GONE);
            } else {
                this.pushIntervalItem.setVisibility(View.VISIBLE);
                int pushInterval = networkPms.PushInterval;
                if (pushInterval < 30) {
                    networkPms.PushInterval = 30;
                }
                this.pushIntervalItem.setRightText(CalendarUtils.formatInterval(networkPms.PushInterval));
            }
        }
        // The suspicious rows are set up only when the device reports SupportSuspiciousDetection,
        // and filled only when the PMS config contains a SuspiciousDetection block.
        if (FunSDK.GetDevAbility(getCurrentDeviceSn(), "OtherFunction/SupportSuspiciousDetection") > 0) {
            this.suspiciousTimes = new String[]{"10s", "20s", "30s", "60s", "90s", "120s"};
            setSpinnerItems(this.suspiciousTimeSpinner, this.suspiciousTimes, new int[]{10, 20, 30, 60, 90, 120});
            setSpinnerItems(this.suspiciousSensitivitySpinner, this.sensitivityLevels, new int[]{3, 2, 1});
            if (!(this.networkPms == null || this.networkPms.getSuspiciousDetection() == null)) {
                this.suspiciousSwitch.setVisibility(View.VISIBLE);
                this.suspiciousSwitch.setChecked(networkPms.getSuspiciousDetection().getEnable());
                if (this.suspiciousSwitch.isChecked()) {
                    this.suspiciousTimeItem.setVisibility(View.VISIBLE);
                    this.suspiciousSensitivityItem.setVisibility(View.VISIBLE);
                }
                // Rounds the stored time up to the next option, e.g. 45 selects 60s at row 3; a
                // value above 120 leaves the selection as it was.
                int time = this.networkPms.getSuspiciousDetection().getSuspiciousTime();
                if (time <= 10) {
                    this.suspiciousTimeSpinner.setSelection(0);
                } else if (time <= 20) {
                    this.suspiciousTimeSpinner.setSelection(1);
                } else if (time <= 30) {
                    this.suspiciousTimeSpinner.setSelection(2);
                } else if (time <= 60) {
                    this.suspiciousTimeSpinner.setSelection(3);
                } else if (time <= 90) {
                    this.suspiciousTimeSpinner.setSelection(4);
                } else if (time <= 120) {
                    this.suspiciousTimeSpinner.setSelection(5);
                }
                int senserative = this.networkPms.getSuspiciousDetection().getSuspiciousSensitivity();
                // Sensitivity 3 selects High, 2 Middle, and any other value Low.
                if (senserative == 3) {
                    this.suspiciousSensitivitySpinner.setSelection(0);
                } else if (senserative == 2) {
                    this.suspiciousSensitivitySpinner.setSelection(1);
                } else {
                    this.suspiciousSensitivitySpinner.setSelection(2);
                }
            }
        }
        if (this.mainAdapter != null) {
            this.mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when the motion-detect dialog saves: its summary is shown, and with door locks the
     * record and snapshot settings of the stored alarm config are copied into each lock row that
     * has an EventHandler and sent as SetConsSensorAlarm with the row index as seq.
     */
    @Override
    public void onSaved(String summary) {
        this.alarmTypeItem.setRightText(summary);
        AlarmInfoBean alarmInfoBean = DeviceManager.getInstance().getAlarmInfo();
        if (this.supportDoorLock && alarmInfoBean != null) {
            for (int i = 0; i < this.doorLockList.size(); i++) {
                if (this.doorLockList.get(i).EventHandler != null) {
                    this.doorLockList.get(i).EventHandler.RecordMask = alarmInfoBean.EventHandler.RecordMask;
                    this.doorLockList.get(i).EventHandler.RecordEnable = alarmInfoBean.EventHandler.RecordEnable;
                    this.doorLockList.get(i).EventHandler.SnapShotMask = alarmInfoBean.EventHandler.SnapShotMask;
                    this.doorLockList.get(i).EventHandler.SnapEnable = alarmInfoBean.EventHandler.SnapEnable;
                    OPDoorLockProCmd op = new OPDoorLockProCmd();
                    op.Cmd = "SetConsSensorAlarm";
                    op.Arg1 = this.doorLockList.get(i).DoorLockID;
                    AlarmInfoBean lockAlarm = new AlarmInfoBean();
                    lockAlarm.Enable = this.doorLockList.get(i).Enable;
                    lockAlarm.EventHandler = this.doorLockList.get(i).EventHandler;
                    op.ConsSensorAlarm = lockAlarm;
                    FunSDK.DevCmdGeneral(this.doorLockUserId, getCurrentDeviceSn(), 2046, "SetConsSensorAlarm", -1, 8000, HandleConfigData.getSendData("OPDoorLockProCmd", "0x08", op).getBytes(), -1, i);
                }
            }
        }
    }

    /**
     * Shows the interval text chosen in PushHelper; the value itself is not sent from here.
     */
    @Override
    public void onPushIntervalChanged(String interval) {
        this.pushIntervalItem.setRightText(interval);
    }

    /**
     * Shorthand for sendDoorLockCmd with an empty second argument and seq 0, used for list, mode
     * and config commands that do not refer to a row.
     */
    public final void sendCmd(String method, String s0Sn) {
        sendDoorLockCmd(method, s0Sn, "", 0);
    }

    /**
     * Same as sendCmd but keeps the row position as seq, so a DeleteDev reply removes the row that
     * was tapped.
     */
    public final void sendDoorLockCmdForItem(String method, String s0Sn, int position) {
        sendDoorLockCmd(method, s0Sn, "", position);
    }

    /**
     * Does nothing unless door locks are supported. Each call refreshes doorLockUserId through
     * FunSDK.GetId with doorLockResult, then sends an OPDoorLockProCmd of type 0x01 whose Arg1 and
     * Arg2 carry the two strings and whose seq is the given position.
     */
    public final void sendDoorLockCmd(String method, String s0Sn, String s1Sn, int position) {
        if (this.supportDoorLock) {
            this.doorLockUserId = FunSDK.GetId(this.doorLockUserId, this.doorLockResult);
            OPDoorLockProCmd op = new OPDoorLockProCmd();
            op.Cmd = method;
            op.Arg1 = s0Sn;
            op.Arg2 = s1Sn;
            FunSDK.DevCmdGeneral(this.doorLockUserId, getCurrentDeviceSn(), 2046, method, 0, 8000, HandleConfigData.getSendData("OPDoorLockProCmd", "0x01", op).getBytes(), -1, position);
        }
    }

    /**
     * Reloads alarmInfo from DeviceManager and sets Enable before saving, so DeviceManager must
     * already hold a motion config; seq lets the save reply update the matching motion row in
     * doorLockList.
     */
    public final void setMotionDetectEnable(int userId, int seq, boolean enable) {
        LoadingDialog.getInstance(this).show();
        (this.alarmInfo = DeviceManager.getInstance().getAlarmInfo()).Enable = enable;
        FunSDK.DevSetConfigByJson(userId, getCurrentDeviceSn(), "Detect.MotionDetect", this.handleConfigData.getSendData(BaseActivity.appendCurrentIndexSuffix("Detect.MotionDetect"), this.alarmInfo), 0, 8000, seq);
    }

    /**
     * Sends the whole networkPms object, so an interval raised to 30 in updateAlarmViews and any
     * suspicious-detection edits go to the device together.
     */
    public final void saveNetworkPms() {
        LoadingDialog.getInstance(this).show();
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "NetWork.PMS", this.handleConfigData.getSendData(HandleConfigData.getFullName("NetWork.PMS", -1), networkPms), -1, 8000, 0);
    }

    /**
     * Shows the alarm-notification switch and asks for its current state; the state reply checks
     * or unchecks it.
     */
    public final void checkWxAlarmState() {
        this.wxAlarmSwitch.setVisibility(View.VISIBLE);
        FunSDK.SysWXAlarmStateCheck(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
    }

    /**
     * Ignores changes that do not come from a user click, so setChecked calls in updateAlarmViews
     * and the reply handlers never trigger a save. The parent id selects the row: message upload,
     * push, suspicious detection or alarm notification.
     */
    @Override
    public void onItemChecked(ViewGroup parent, View view, boolean checked, boolean fromUserClick) {
        if (fromUserClick && parent != null) {
            int id = parent.getId();
            if (id == 2131232810) {
                // Message upload: shows or hides its section and saves MessageEnable as part of
                // Detect.MotionDetect with seq -1.
                if (checked) {
                    this.messageSettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    this.messageSettingsLayout.setVisibility(View.GONE);
                }
                this.alarmInfo = DeviceManager.getInstance().getAlarmInfo();
                if (this.alarmInfo != null) {
                    this.alarmInfo.EventHandler.MessageEnable = checked;
                    Log.d("zyy--------", "MessageEnable :" + this.alarmInfo.EventHandler.MessageEnable + "    mMessageUpload.isChecked()  " + this.messageUploadSwitch.isChecked());
                    FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Detect.MotionDetect", this.handleConfigData.getSendData(BaseActivity.appendCurrentIndexSuffix("Detect.MotionDetect"), this.alarmInfo), 0, 8000, -1);
                }
            } else if (id == 2131232940) {
                // Push switch: checked unlinks the device and unchecked links it; device_push_
                // stores the inverse of checked, which updateAlarmViews reads back, and the
                // subscribe status is set to 1 or 2 respectively.
                if (checked) {
                    this.pushLinkManager.unlinkDeviceAndSave(getCurrentDeviceSn(), 0);
                    PreferenceHelper.getInstance(this).putBoolean("device_push_" + getCurrentDeviceSn(), !checked);
                    PreferenceHelper.getInstance(this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), 1);
                    Log.d("zyy--------", "UnlinkDev   isChecked()  :" + checked);
                } else {
                    this.pushLinkManager.linkDeviceEx(getCurrentDeviceSn(), BasicUtils.bytesToString(DeviceManager.getInstance().getDeviceInfo(getCurrentDeviceSn()).st_1_Devname), 0);
                    PreferenceHelper.getInstance(this).putBoolean("device_push_" + getCurrentDeviceSn(), !checked);
                    PreferenceHelper.getInstance(this).putInt("device_subscribe_status_" + getCurrentDeviceSn(), 2);
                    Log.d("zyy--------", "LinkDev    isChecked()  :" + checked);
                }
                Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
            } else if (id != 2131233527) {
                // Alarm-notification switch: turning it on shows a guide dialog, created on first
                // use and not shown again while already added, whose confirm and cancel both call
                // openWxAlarm; turning it off closes listening directly.
                if (id == 2131233872) {
                    if (checked) {
                        if (this.alarmGuideDialog == null) {
                            this.alarmGuideDialog = new AlarmGuideDialog();
                            this.alarmGuideDialog.setListener(new AlarmGuideDialog.ActionListener() {
                                @Override
                                public void onConfirm() {
                                    DevDyncAlarmActivity.this.openWxAlarm();
                                }

                                @Override
                                public void onCancel() {
                                    DevDyncAlarmActivity.this.openWxAlarm();
                                }
                            });
                        }
                        if (!this.alarmGuideDialog.isAdded()) {
                            this.alarmGuideDialog.show(getSupportFragmentManager(), "guideDialog");
                            return;
                        }
                        return;
                    }
                    LoadingDialog.getInstance(this).show();
                    FunSDK.SysCloseWXAlarmListen(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
                }
            } else if (this.networkPms != null && this.networkPms.getSuspiciousDetection() != null) {
                // Suspicious switch: acts only when the PMS config has a SuspiciousDetection
                // block; it stores the new state, shows or hides the time and sensitivity rows,
                // and saves NetWork.PMS.
                this.networkPms.getSuspiciousDetection().setEnable(checked);
                if (checked) {
                    this.suspiciousTimeItem.setVisibility(View.VISIBLE);
                    this.suspiciousSensitivityItem.setVisibility(View.VISIBLE);
                } else {
                    this.suspiciousTimeItem.setVisibility(View.GONE);
                    this.suspiciousSensitivityItem.setVisibility(View.GONE);
                }
                saveNetworkPms();
            }
        }
    }

    /**
     * Runs the load chain again from the Detect.MotionDetect request; the progress value is not
     * used.
     */
    @Override
    public void onEvent(int progress) {
        initData();
    }

    /**
     * Acts only when checkedId is true; for the suspicious sensitivity and time rows it stores the
     * attached spinner value, e.g. picking 60s sets a time of 60, and saves NetWork.PMS, doing
     * nothing if the block is missing.
     */
    @Override
    public void onItemSelected(ViewGroup parent, AdapterView<?> adaView, View view, int pos, long id, boolean checkedId) {
        if (checkedId) {
            switch (parent.getId()) {
                case 2131233526:
                    if (this.networkPms != null && this.networkPms.getSuspiciousDetection() != null) {
                        this.networkPms.getSuspiciousDetection().setSuspiciousSensitivity(getIntValue(adaView));
                        saveNetworkPms();
                        return;
                    }
                    return;
                case 2131233528:
                    if (this.networkPms != null && this.networkPms.getSuspiciousDetection() != null) {
                        this.networkPms.getSuspiciousDetection().setSuspiciousTime(getIntValue(adaView));
                        saveNetworkPms();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * While the mode panel is open any click just closes it; otherwise the clicked view id picks
     * the action.
     */
    @Override
    public void onViewClicked(int viewId) {
        if (this.modeAdapter == null || this.modeAdapter.hidden) {
            switch (viewId) {
                case 2131230866:
                    // The lock adapter's count includes the motion row, so a count of 2 or more
                    // means a lock already exists and adding another is refused with a toast.
                    if (this.doorLockAdapter != null && this.doorLockAdapter.getCount() >= 2) {
                        Toast.makeText(this, FunSDK.TS("Only_Add_One_DoorLock"), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Intent data = new Intent(this, AddAlarmDetectionActivity.class);
                        // type is 1 when door locks are supported and 0 otherwise; the result
                        // comes back as request 255 in onActivityResult.
                        data.putExtra("type", this.supportDoorLock ? 1 : 0);
                        startActivityForResult(data, 255);
                        return;
                    }
                case 2131230869:
                    this.pushHelper.custom = false;
                    this.pushHelper.show();
                    return;
                case 2131230874:
                    this.ringtoneHelper.openPicker();
                    return;
                case 2131230876:
                    // The checkbox has already toggled when its click arrives, so the section
                    // visibility follows the new state before saveOpenState writes it to the
                    // device.
                    if (this.openCheckBox.isChecked()) {
                        this.alarmSettingsLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.alarmSettingsLayout.setVisibility(View.GONE);
                    }
                    saveOpenState();
                    return;
                case 2131230904:
                    this.timeSectionHelper.isNewSection = false;
                    this.timeSectionHelper.show(this.alarmInfo);
                    return;
                case 2131230905:
                    this.motionDetectDialog.showWithAlarmInfo(this.alarmInfo);
                    return;
                case 2131231773:
                    startActivity(new Intent(this, IntelligentVigilanceActivity.class));
                    return;
                case 2131233192:
                    // Flips the cached remote-call flag and sends it; the row image is refreshed
                    // from that flag when the save reply arrives, and nothing happens before the
                    // config has loaded.
                    if (this.alarmRemoteCall != null) {
                        this.alarmRemoteCall.setEnable(!this.alarmRemoteCall.isEnable());
                        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Alarm.RemoteCall", this.handleConfigData.getSendData("Alarm.RemoteCall", this.alarmRemoteCall), -1, 8000, -1);
                        return;
                    }
                    return;
                case 2131233626:
                    if (this.modeAdapter.hidden) {
                        showModeList(true);
                        return;
                    } else {
                        showModeList(false);
                        return;
                    }
                default:
                    return;
            }
        } else {
            showModeList(false);
        }
    }

    /**
     * Dispatches replies for requests made with allocateFunSdkUserId, first by msg.what and then
     * by the config or command name in ex.str; every path that does not return early ends with a
     * main adapter redraw.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        switch (msg.what) {
            case 5049:
                if (msg.arg1 < 0) {
                    AppContext.hideLoading();
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
                } else {
                    // Parses the data field of the JSON in ex.str as user info; a missing user or
                    // authorization entry closes the screen, and an account reporting isWxBind
                    // leads to a SystemInfo request.
                    UserInfoEntity mUserInfoEntity = JSON.parseObject(JSON.parseObject(ex.str).getString("data"), UserInfoEntity.class);
                    if (mUserInfoEntity == null) {
                        Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        AuthorizesEntity mAuthorizesEntity = mUserInfoEntity.getAuthorizesEntity();
                        if (mUserInfoEntity.getAuthorizesEntity() == null) {
                            Toast.makeText(this, FunSDK.TS("request_data_error"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (mAuthorizesEntity.isWxBind()) {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemInfo", 8192, -1, 8000, 0);
                        }
                    }
                }
                break;
            case 5073:
                if (msg.arg1 < 0) {
                    return 0;
                }
                // The ability info is parsed from ex.str, and if it lists weixin.alarmnotify the
                // alarm-notification state is checked.
                if (this.devAbilityInfo.parseJson(ex.str) && this.devAbilityInfo.isConfigSupport("weixin.alarmnotify")) {
                    checkWxAlarmState();
                }
                break;
            case 5131:
                AppContext.hideLoading();
                // Errors for NetWork.PMS are reported with the flag true, and errors for any other
                // name with false.
                if (msg.arg1 < 0) {
                    if (this.mainListView != null && this.mainListView.isRefreshing()) {
                        this.mainListView.stopRefresh();
                    }
                    if ("NetWork.PMS".equals(ex.str)) {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
                    } else {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false, this);
                    }
                    return 0;
                } else if ("NetWork.PMS".equals(ex.str)) {
                    // A missing payload only shows a toast; a parsed payload replaces networkPms
                    // and refreshes the header through updateAlarmViews.
                    if (ex.pData == null) {
                        Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_LONG).show();
                    } else if (this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), NetworkPmsBean.class)) {
                        this.networkPms = (NetworkPmsBean) this.handleConfigData.getObj();
                        updateAlarmViews();
                    }
                } else if ("GetAllDevList".equals(ex.str)) {
                    if (ex.pData != null && this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), GetAllDevListBean.class)) {
                        this.sensorDevList = (List) this.handleConfigData.getObj();
                    }
                } else if ("DeleteDev".equals(ex.str)) {
                    // Clears the stored message count for the sensor, keyed by sensor_push plus
                    // serial plus DevID, before removing its row at ex.seq.
                    PreferenceHelper.getInstance(this).putInt("sensor_push" + getCurrentDeviceSn() + this.sensorDevList.get(ex.seq).DevID, 0);
                    this.sensorDevList.remove(ex.seq);
                    refreshLists();
                } else if ("ChangeDevName".equals(ex.str)) {
                    Log.d("ccy", "change name success  pos = " + ex.seq);
                    this.sensorDevList.get(ex.seq).DevName = this.newDevName;
                    refreshLists();
                } else if ("ChangeDevStatus".equals(ex.str)) {
                    AppContext.hideLoading();
                    Log.d("ccy", "status change success");
                    // ChangeDevStatus flips the cached alarm status between 1 and 0 without
                    // reading the reply payload.
                    if (this.sensorDevList.get(ex.seq).getAlarmStatus() == 1) {
                        this.sensorDevList.get(ex.seq).setAlarmStatus(0);
                    } else {
                        this.sensorDevList.get(ex.seq).setAlarmStatus(1);
                    }
                    refreshLists();
                } else if ("GetAllModeList".equals(ex.str)) {
                    // The mode list reply builds the mode menu and at once asks for the current
                    // mode config.
                    if (this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), GetAllModeListBean.class)) {
                        this.modeList = (List) this.handleConfigData.getObj();
                        initModeViews();
                        AppContext.showLoading();
                        sendCmd("GetModeConfig", "");
                    }
                } else if ("GetModeConfig".equals(ex.str)) {
                    if (this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), GetModeConfigBean.class)) {
                        GetModeConfigBean response = (GetModeConfigBean) this.handleConfigData.getObj();
                        this.curMode = response.CurMode;
                        // curMode is turned into a menu index by subtracting one, so "002" shows
                        // modeMenuList entry 1.
                        this.modeTitleText.setText(this.modeMenuList.get(Integer.valueOf(this.curMode) - 1).title);
                        // The reply's sensor list is used directly, so adding the motion row
                        // below also changes that list.
                        if (response.SensorDevCfgList != null) {
                            this.sensorDevList = response.SensorDevCfgList;
                        } else {
                            this.sensorDevList.clear();
                        }
                        // The synthetic motion row (DevType 0) goes at index 0 with alarm status 1
                        // only when alarmInfo exists and both its alarm and message upload are on.
                        GetAllDevListBean alarmMode = new GetAllDevListBean();
                        alarmMode.DevName = FunSDK.TS("Video_Motion");
                        alarmMode.DevType = 0;
                        if (this.alarmInfo == null || !this.alarmInfo.EventHandler.MessageEnable || !this.alarmInfo.Enable) {
                            alarmMode.setAlarmStatus(0);
                        } else {
                            alarmMode.setAlarmStatus(1);
                        }
                        this.sensorDevList.add(0, alarmMode);
                        // showSensorList may reorder the rows, and getSensorLinkStates then uses
                        // each row's final index as seq for its link query.
                        showSensorList();
                        getSensorLinkStates();
                    }
                } else if ("ChangeModeName".equals(ex.str)) {
                    // Only the custom entry at index 2 can be renamed, so the new name goes there
                    // and into the title.
                    this.modeMenuList.get(2).title = this.newModeName;
                    this.modeTitleText.setText(this.newModeName);
                    this.modeAdapter.notifyDataSetChanged();
                } else if ("ChangeMode".equals(ex.str)) {
                    // After a mode change the mode config is fetched again, which refreshes the
                    // title and the sensor list.
                    AppContext.showLoading();
                    sendCmd("GetModeConfig", "");
                } else if ("GetLinkState".equals(ex.str)) {
                    JSONObject jsonObject = JSON.parseObject(BasicUtils.bytesToString(ex.pData));
                    // LinkState 1 marks the sensor row linked and queries its status with the same
                    // seq; any other value marks it unlinked.
                    if (jsonObject.getJSONObject("GetLinkState").getIntValue("LinkState") == 1) {
                        sendDoorLockCmd("InquiryStatus", jsonObject.getJSONObject("GetLinkState").getString("DevID"), "", ex.seq);
                        this.sensorAdapter.setLinked(true, ex.seq);
                    } else {
                        this.sensorAdapter.setLinked(false, ex.seq);
                    }
                } else if ("InquiryStatus".equals(ex.str)) {
                    updateSensorTips(BasicUtils.bytesToString(ex.pData), ex.seq);
                }
                break;
            case 6000:
                if (msg.arg1 == -221202) {
                    PushLinkManager.disableGooglePush(this);
                }
                break;
            case 5128:
                if (msg.arg1 < 0) {
                    AppContext.hideLoading();
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
                    return 0;
                } else if ("Detect.MotionDetect".equals(ex.str)) {
                    if (ex.pData != null) {
                        if (this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), AlarmInfoBean.class)) {
                            DeviceManager.getInstance().setAlarmInfo((AlarmInfoBean) this.handleConfigData.getObj());
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "SystemFunction", 1024, -1, 8000, 0);
                            // NetWork.PMS is fetched as a general command with no body; its reply
                            // is parsed in the branch that calls updateAlarmViews.
                            FunSDK.DevCmdGeneral(allocateFunSdkUserId(), getCurrentDeviceSn(), 1042, "NetWork.PMS", -1, 8000, null, -1, 0);
                        } else {
                            AppContext.hideLoading();
                            Toast.makeText(this, FunSDK.TS("Analyze_Config_Failed"), Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        AppContext.hideLoading();
                        Toast.makeText(this, FunSDK.TS("get_config_f"), Toast.LENGTH_LONG).show();
                    }
                } else if ("SystemFunction".equals(ex.str)) {
                    if (ex.pData != null && this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), SystemFunctionBean.class)) {
                        this.systemFunction = (SystemFunctionBean) this.handleConfigData.getObj();
                        // Door-lock support is checked before the sensor-center case; both call
                        // getDoorLockList, which sends only when supportDoorLock is set.
                        if (this.systemFunction.OtherFunction.SupportDoorLock) {
                            this.supportDoorLock = true;
                            getDoorLockList();
                        } else if (this.systemFunction.AlarmFunction.ConsumerRemote && this.systemFunction.AlarmFunction.SensorAlarmCenter) {
                            this.supportSensorCenter = true;
                            getDoorLockList();
                        }
                        if (this.systemFunction.AlarmFunction.PEAInHumanPed) {
                            this.vigilanceItem.setVisibility(View.VISIBLE);
                        } else {
                            this.vigilanceItem.setVisibility(View.GONE);
                        }
                        if (this.systemFunction.OtherFunction.SupportAlarmRemoteCall) {
                            this.remoteCallItem.setVisibility(View.VISIBLE);
                            getAlarmRemoteCall();
                        } else {
                            this.remoteCallItem.setVisibility(View.GONE);
                        }
                    }
                } else if ("Consumer.SensorAlarm".equals(ex.str)) {
                    // Stored in DeviceManager for saveOpenState, which copies the master switch
                    // into each sensor's alarm.
                    if (ex.pData != null && this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), ConsumerSensorAlarm.class)) {
                        DeviceManager.getInstance().setConsumerSensorAlarm((ConsumerSensorAlarm) this.handleConfigData.getObj());
                    }
                } else if ("SystemInfo".equals(ex.str)) {
                    // A parsed SystemInfo reply leads to the alarm-notification state check.
                    if (ex.pData != null && this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), SystemInfoBean.class) && ((SystemInfoBean) this.handleConfigData.getObj()) != null) {
                        checkWxAlarmState();
                    }
                } else if ("Alarm.RemoteCall".equals(ex.str)) {
                    if (ex.pData != null && this.handleConfigData.getDataObj(BasicUtils.bytesToString(ex.pData), AlarmRemoteCallBean.class)) {
                        this.alarmRemoteCall = (AlarmRemoteCallBean) this.handleConfigData.getObj();
                        if (this.alarmRemoteCall != null) {
                            this.remoteCallItem.setRightImage(this.alarmRemoteCall.isEnable() ? 1 : 0);
                        }
                    }
                }
                break;
            case 5129:
                // Replies to save requests: the loading dialog is dismissed first, errors are
                // reported, and the known names show a success toast.
                LoadingDialog.getInstance(this).dismiss();
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
                    return 0;
                } else if ("Detect.MotionDetect".equals(ex.str)) {
                    // Updates this device's cached alarm entry: an existing entry gets Enable and
                    // the Level read from the sensitivity spinner, and an entry without an alarm
                    // config gets alarmInfo itself.
                    if (DeviceManager.getInstance().getAlarmInfoMapList() != null) {
                        Iterator<AlarmInfoMapEntity> it = DeviceManager.getInstance().getAlarmInfoMapList().iterator();
                        while (it.hasNext()) {
                            AlarmInfoMapEntity mAlarmInfoEntity = it.next();
                            if (TextUtils.equals(mAlarmInfoEntity.getDevId(), getCurrentDeviceSn())) {
                                if (mAlarmInfoEntity.getAlarmInfo() != null) {
                                    mAlarmInfoEntity.getAlarmInfo().Enable = this.alarmInfo != null ? this.alarmInfo.Enable : this.openCheckBox.isChecked();
                                    mAlarmInfoEntity.getAlarmInfo().Level = getIntValue(this.sensitivitySpinner);
                                } else {
                                    mAlarmInfoEntity.setAlarmInfo(this.alarmInfo);
                                }
                                break;
                            }
                        }
                    }
                    // A seq that points at the motion row updates its LockStatus and Enable from
                    // alarmInfo; saves sent with seq -1 skip this.
                    if (this.supportDoorLock && ex.seq >= 0 && ex.seq < this.doorLockList.size() && this.doorLockList.get(ex.seq).DevType == 0) {
                        this.doorLockList.get(ex.seq).LockStatus = (this.alarmInfo != null && this.alarmInfo.EventHandler.MessageEnable && this.alarmInfo.Enable) ? 1 : 0;
                        this.doorLockList.get(ex.seq).Enable = this.alarmInfo != null && this.alarmInfo.Enable;
                        this.doorLockAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                } else if ("NetWork.PMS".equals(ex.str)) {
                    LoadingDialog.getInstance(this).dismiss();
                    Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                } else if ("Alarm.RemoteCall".equals(ex.str)) {
                    LoadingDialog.getInstance(this).dismiss();
                    Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                    if (this.alarmRemoteCall != null) {
                        this.remoteCallItem.setRightImage(this.alarmRemoteCall.isEnable() ? 1 : 0);
                    }
                }
                break;
            case 5064:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false, this);
                } else {
                    // On success the alarm-notification switch is checked; a failure is only
                    // reported.
                    this.wxAlarmSwitch.setChecked(true);
                    Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                }
                break;
            case 5065:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    // A failure unchecks the switch and reports the error.
                    this.wxAlarmSwitch.setChecked(false);
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false, this);
                } else {
                    Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
                }
                break;
            case 5066:
                AppContext.hideLoading();
                if (msg.arg1 < 0) {
                    // The code -604600 only unchecks the switch, other errors are reported, and
                    // success checks it.
                    if (msg.arg1 == -604600) {
                        this.wxAlarmSwitch.setChecked(false);
                    } else {
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, this);
                    }
                } else {
                    this.wxAlarmSwitch.setChecked(true);
                }
                break;
            default:
                break;
        }
        this.mainAdapter.notifyDataSetChanged();
        return 0;
    }

    /**
     * Stores the parsed InquiryStatus text as the row's tips and the saved message count, keyed by
     * sensor_push plus serial plus DevID with default 0, as msgCount; seq is the row index sent
     * with GetLinkState.
     */
    public final void updateSensorTips(String ex, int seq) {
        String model = new TipsParser().parse(ex);
        this.sensorDevList.get(seq).tips = model;
        if (this.mainListView.isRefreshing()) {
            this.mainListView.stopRefresh();
        }
        int count = PreferenceHelper.getInstance(this).getInt("sensor_push" + getCurrentDeviceSn() + this.sensorDevList.get(seq).DevID, 0);
        this.sensorDevList.get(seq).msgCount = count;
        AppContext.hideLoading();
        refreshLists();
    }

    /**
     * Acts only on a non-empty list: enables pull refresh, moves type 105 rows forward, then binds
     * a new DeviceListAdapter and resizes the nested list.
     */
    public final void showSensorList() {
        if (this.sensorDevList != null && !this.sensorDevList.isEmpty()) {
            if (this.mainListView != null) {
                this.mainListView.setPullRefreshEnable(true);
            }
            // Moves devices of type 105 to the front of the list
            for (int i = 0; i < this.sensorDevList.size(); i++) {
                // Each type 105 row after index 0 is removed and put back at index 0, pushing the
                // motion row down, e.g. [motion, A, S105] becomes [S105, motion, A].
                if (i != 0 && this.sensorDevList.get(i).DevType == 105) {
                    GetAllDevListBean alarmMode = this.sensorDevList.get(i);
                    this.sensorDevList.remove(i);
                    this.sensorDevList.add(0, alarmMode);
                }
            }
            this.sensorAdapter = new DeviceListAdapter(this, this.sensorDevList);
            this.deviceListView.setAdapter(this.sensorAdapter);
            setListViewHeight(this.deviceListView);
            this.mainAdapter.notifyDataSetChanged();
            this.mainListView.requestLayout();
            this.mainListView.invalidate();
        }
    }

    /**
     * Sends GetLinkState for every row except type 105 rows, with the row index as seq; the motion
     * row (DevType 0) is included, and the commands go out only with door-lock support since they
     * pass through sendDoorLockCmd.
     */
    public void getSensorLinkStates() {
        if (this.sensorDevList != null) {
            int i = 0;
            while (i < this.sensorDevList.size()) {
                GetAllDevListBean alarm = this.sensorDevList.get(i);
                if (alarm.DevType != 105) {
                    AppContext.showLoading();
                    sendDoorLockCmd("GetLinkState", getCurrentDeviceSn(), alarm.DevID, i);
                }
                i++;
            }
        }
    }

    /**
     * Request 1 is the ringtone picker, 5 a time-section edit, 100 the voice type, and 255 the
     * add-detector screen launched in onViewClicked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
            if (requestCode != 5) {
                if (requestCode != 100) {
                    // For a successful add, a returned DevID sets three first-add flags for that
                    // device, and the door-lock list and, when supported, the consumer sensor
                    // config are fetched again.
                    if (requestCode == 255 && resultCode == RESULT_OK) {
                        String deviceId = data.getStringExtra("DevID");
                        if (deviceId != null) {
                            PreferenceHelper.getInstance(this).putBoolean("sensor_first_add001" + deviceId, true);
                            PreferenceHelper.getInstance(this).putBoolean("sensor_first_add002" + deviceId, true);
                            PreferenceHelper.getInstance(this).putBoolean("sensor_first_add003" + deviceId, true);
                        }
                        this.refreshOnRestart = false;
                        getDoorLockList();
                        if (DeviceManager.getInstance().isConsumerSensorSupported()) {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), getCurrentDeviceSn(), "Consumer.SensorAlarm", 1024, -1, 8000, 0);
                        }
                    }
                } else if (resultCode == RESULT_OK && data != null) {
                    this.motionDetectDialog.setVoiceType(data.getIntExtra("voiceType", 0));
                }
            } else if (resultCode == RESULT_OK) {
                // Replaces the edited section at mPosition in the dialog, then calls
                // setTimeSection on the item with mPosition + 1 and the dialog config's
                // TimeSection table.
                TimeItem newItem = (TimeItem) data.getSerializableExtra("timeInfo");
                int mPosition = data.getIntExtra("mPosition", -1);
                this.timeSectionHelper.update(mPosition, newItem);
                newItem.setTimeSection(mPosition + 1, this.timeSectionHelper.alarmConfig.EventHandler.TimeSection);
            }
        } else {
            // A cancelled pick restores the stored title and refreshes the helper's display.
            if (resultCode != RESULT_OK) {
                String title = PreferenceHelper.getInstance(this).getString("ring_title", "");
                this.ringtoneItem.setRightText(title);
                this.ringtoneHelper.refresh();
                return;
            }
            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A URI with no ringtone is ignored; otherwise the URI, flag 4 and its title are
            // saved, the same keys initRingtone reads, and the player loads it.
            if (RingtoneManager.getRingtone(this, pickedUri) == null) {
                return;
            }
            String title = RingtoneManager.getRingtone(this, pickedUri).getTitle(this);
            if (pickedUri != null) {
                PreferenceHelper.getInstance(this).putString("RingTongUri", pickedUri.toString());
                PreferenceHelper.getInstance(this).putInt("ring_selcet_flag", 4);
                PreferenceHelper.getInstance(this).putString("ring_title", title);
                this.ringtoneHelper.ringtoneTitle.setText(title);
                this.ringtoneHelper.ringtoneTitle.setVisibility(View.VISIBLE);
                this.ringtoneItem.setRightText(title);
                RingtonePlayer.getInstance(this).loadRingtone(pickedUri.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open mode panel and leaves the screen only when no panel exists or
        // it is hidden.
        if (this.modeAdapter == null || this.modeAdapter.hidden) {
            super.onBackPressed();
        } else {
            showModeList(false);
        }
    }

    @Override
    public void onDestroy() {
        if (this.pushHelper != null) {
            this.pushHelper.release();
        }
        if (this.motionDetectDialog != null) {
            this.motionDetectDialog.dismissDialog();
        }
        if (this.timeSectionHelper != null) {
            this.timeSectionHelper.dismiss();
        }
        if (this.ringtoneHelper != null) {
            this.ringtoneHelper.release();
        }
        // doorLockUserId stays 0 until sendDoorLockCmd obtains an id, so it is unregistered only
        // after a door-lock command was sent.
        if (this.doorLockUserId != 0) {
            FunSDK.UnRegUser(this.doorLockUserId);
        }
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // Reloads the door-lock list when the screen comes back, unless an add-detector result has
        // cleared the flag and fetched it already.
        if (this.supportDoorLock && this.refreshOnRestart) {
            getDoorLockList();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the flag again so later returns to this screen refresh the list.
        this.refreshOnRestart = true;
    }
}
