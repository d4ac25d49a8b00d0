/*
 * Drives the recording step of the add-device guide. getRecordSet asks the device for its record
 * schedule and motion-detect config, or on IDR devices for its video-enable config, plus storage
 * info in both cases; replies arrive asynchronously in OnFunSDKResult, which caches each parsed
 * config in a field. getRecordMode and getStorageState derive the current mode and SD state from
 * those caches, and saveRecordSet edits and writes them back. Outcomes reach the view through
 * ToggleListener: onStateChanged for storage reads and onModeChanged for saves.
 */
package com.sydevia.activity.adddevice.guide.presenter;

import android.os.Message;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.NetWorkSetEnableVideo;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.DataCenter;
import com.xm.device.idr.define.IdrDefine;
import com.sydevia.activity.adddevice.guide.contract.DevRecordSetGuideContract;
import app.ui.control.ToggleListener;

import java.util.List;

public class DevRecordSetGuidePresenter implements IFunSDKResult, DevRecordSetGuideContract.IDevRecordSetGuidePresenter {

    private ToggleListener iDevRecordSetGuideView;

    private String devId;
    private int userId;


    /**
     * Filled by OnFunSDKResult; each stays null until its read succeeds and parses.
     */
    private List<RecordParamBean> recordParamBeans;
    private List<StorageInfoBean> storageInfoBeans;
    private AlarmInfoBean alarmInfoBean;
    private NetWorkSetEnableVideo netWorkSetEnableVideo;

    /**
     * Record modes exchanged with the view: getRecordMode returns one and saveRecordSet takes one.
     */
    public static final int RECORD_MODE_ALWAYS = 0;
    public static final int RECORD_MODE_ALARM = 1;
    public static final int RECORD_MODE_CLOSE = 2;

    /**
     * Results of getStorageState.
     */
    public static final int STORAGE_STATE_NORMAL = 0;
    public static final int STORAGE_STATE_NO_SD = 1;
    public static final int STORAGE_STATE_ERROR = 2;


    public DevRecordSetGuidePresenter(ToggleListener iDevRecordSetGuideView) {
        this.iDevRecordSetGuideView = iDevRecordSetGuideView;

        initData();
    }

    private void initData() {
        // Obtains the FunSDK handle used in every request below, with this object receiving their
        // results.
        userId = FunSDK.GetId(userId, this);
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public boolean isIdrDevice() {
        return IdrDefine.isIDR(DataCenter.getInstance().getDeviceType(devId));
    }

    @Override
    public void getRecordSet() {
        if (devId == null) {
            return;
        }

        if (isIdrDevice()) {//判断是否为IDR设备
            // IDR devices get only the video-enable config, so recordParamBeans stays null and
            // saving takes the video-enable branch.
            FunSDK.DevGetConfigByJson(userId, devId, "NetWork.SetEnableVideo", 1024, -1, 8000, 0);
        } else {
            FunSDK.DevGetConfigByJson(userId, devId, "Record", 1024, -1, 8000, 0);
            FunSDK.DevGetConfigByJson(userId, devId, "Detect.MotionDetect", 1024, 0, 8000, 0);
        }

        // Fetched for every device; its reply is the only read reported to the view.
        FunSDK.DevGetConfigByJson(userId, devId, "StorageInfo", 1024, -1, 8000, 0);
    }

    @Override
    public void saveRecordSet(int recordMode) {
        if (devId == null) {
            return;
        }

        // A loaded Record list selects the schedule path, otherwise the video-enable path; if
        // neither was loaded nothing is sent and the view gets no callback.
        if (recordParamBeans != null && !recordParamBeans.isEmpty()) {
            RecordParamBean recordParamBean = recordParamBeans.get(0);
            if (recordParamBean != null) {
                // For always and alarm modes each of the seven days gets one all-day section; the
                // mask is 7 for always and 6 for alarm, which getRecordMode reads back as always
                // versus alarm.
                if (recordMode != RECORD_MODE_CLOSE) {
                    recordParamBean.RecordMode = "ConfigRecord";
                    for (int i = 0; i < 7; i++) {
                        recordParamBean.Mask[i][0] = G.getHexFromInt(recordMode == RECORD_MODE_ALWAYS ? 7 : 6);
                        recordParamBean.TimeSection[i][0] = "1 00:00:00-24:00:00";
                    }
                    // Also turns on recording in the motion-detect handler; that write's reply is
                    // not forwarded to the view.
                    openRecordAlarm();
                } else {
                    // Only the mode string changes; masks and time sections keep their previous
                    // values.
                    recordParamBean.RecordMode = "ClosedRecord";
                }

                // The whole list is sent, though only its first entry was edited.
                String sendData = HandleConfigData.getSendData("Record", "0x08", recordParamBeans);
                FunSDK.DevSetConfigByJson(userId, devId, "Record", sendData, -1, 8000, 0);
            }
        } else {
            if (netWorkSetEnableVideo != null) {
                // Only alarm mode writes true; always and close both write false, so getRecordMode
                // later returns close for either.
                netWorkSetEnableVideo.Enable = recordMode == RECORD_MODE_ALARM;

                String sendData = HandleConfigData.getSendData("NetWork.SetEnableVideo", "0x08", netWorkSetEnableVideo);

                FunSDK.DevSetConfigByJson(userId, devId, "NetWork.SetEnableVideo", sendData, -1, 8000, 0);
            }
        }
    }

    /**
     * Needs Detect.MotionDetect to have been read, which getRecordSet does only for non-IDR
     * devices.
     */
    private void openRecordAlarm() {
        if (alarmInfoBean != null) {
            alarmInfoBean.EventHandler.RecordEnable = true;
            String sendData = HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", alarmInfoBean);
            FunSDK.DevSetConfigByJson(userId, devId, "Detect.MotionDetect", sendData, 0, 8000, 0);
        }
    }

    @Override
    public int getRecordMode() {
        if (recordParamBeans != null && !recordParamBeans.isEmpty()) {
            RecordParamBean recordParamBean = recordParamBeans.get(0);
            if (recordParamBean != null) {

                // Only day 0's first mask is checked. Example: ConfigRecord with mask 7 gives
                // always, with 6 gives alarm; ManualRecord gives always; any other string, such as
                // ClosedRecord, falls through to close.
                if (StringUtils.contrast(recordParamBean.RecordMode, "ConfigRecord")) {
                    if ((G.getIntFromHex(recordParamBean.Mask[0][0])) == 7) {
                        return RECORD_MODE_ALWAYS;
                    }
                    return RECORD_MODE_ALARM;
                } else if (StringUtils.contrast(recordParamBean.RecordMode, "ManualRecord")) {
                    return RECORD_MODE_ALWAYS;
                }

            }
        } else {
            // With no Record list, as on IDR devices, an enabled video config means alarm; a
            // missing config or false means close.
            if (netWorkSetEnableVideo != null && netWorkSetEnableVideo.Enable) {
                return RECORD_MODE_ALARM;
            }
        }

        return RECORD_MODE_CLOSE;
    }

    @Override
    public int getStorageState() {
        // A missing list, an empty list or a null first entry all count as normal, so this returns
        // normal before storage info arrives.
        if (storageInfoBeans != null && !storageInfoBeans.isEmpty()) {
            StorageInfoBean storageInfoBean = storageInfoBeans.get(0);
            if (storageInfoBean == null) {
                return STORAGE_STATE_NORMAL;
            }

            int totalSpace = 0;

            // Scans at most PartNumber partitions, bounded by the list size; null entries are
            // skipped and any nonzero Status returns error at once.
            for (int i = 0; i < storageInfoBean.PartNumber && i < storageInfoBean.Partition.size(); i++) {
                StorageInfoBean.Partition partition = storageInfoBean.Partition.get(i);
                if (partition == null) {
                    continue;
                }

                if (partition.Status != 0) {
                    return STORAGE_STATE_ERROR;
                }

                // Each size is parsed from hex as a long and narrowed to int before summing.
                totalSpace += (int) G.getLongFromHex(partition.TotalSpace);
            }

            // Example: one partition with Status 0 and a zero TotalSpace sums to 0, giving no SD;
            // PartNumber 0 also leaves the sum at 0.
            if (totalSpace == 0) {
                return STORAGE_STATE_NO_SD;
            }
        }

        return STORAGE_STATE_NORMAL;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5128://获取设备配置结果
                if (StringUtils.contrast(msgContent.str, "Record")) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<List<RecordParamBean>> handleConfigData = new HandleConfigData<>();
                        if (handleConfigData.getDataObj(G.ToString(msgContent.pData), RecordParamBean.class)) {
                            recordParamBeans = handleConfigData.getObj();
                        }
                    }
                } else if (StringUtils.contrast(msgContent.str, "StorageInfo")) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<List<StorageInfoBean>> handleConfigData = new HandleConfigData<>();
                        if (handleConfigData.getDataObj(G.ToString(msgContent.pData), StorageInfoBean.class)) {
                            storageInfoBeans = handleConfigData.getObj();
                            if (storageInfoBeans != null) {
                                // This break leaves the switch, skipping the failure callback
                                // below.
                                iDevRecordSetGuideView.onStateChanged(true, 0);
                                break;
                            }
                        }
                    }
                    // Reached on a failed read, a failed parse or a null list; arg1 is passed
                    // through, so it can be non-negative when only parsing failed.
                    iDevRecordSetGuideView.onStateChanged(false, msg.arg1);
                } else if (StringUtils.contrast(msgContent.str, "NetWork.SetEnableVideo")) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<NetWorkSetEnableVideo> handleConfigData = new HandleConfigData<>();
                        if (handleConfigData.getDataObj(G.ToString(msgContent.pData), NetWorkSetEnableVideo.class)) {
                            netWorkSetEnableVideo = handleConfigData.getObj();
                        }
                    }
                } else if (StringUtils.contrast(msgContent.str, "Detect.MotionDetect")) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<AlarmInfoBean> handleConfigData = new HandleConfigData<>();
                        if (handleConfigData.getDataObj(G.ToString(msgContent.pData), AlarmInfoBean.class)) {
                            alarmInfoBean = handleConfigData.getObj();
                        }
                    }
                }
                break;
            case 5129://保存设备配置结果
                if (StringUtils.contrast(msgContent.str, "Record") ||
                        StringUtils.contrast(msgContent.str, "NetWork.SetEnableVideo")) {
                    // A negative arg1 marks failure and is passed on as the code.
                    iDevRecordSetGuideView.onModeChanged(msg.arg1 >= 0, msg.arg1);
                }

                break;
            default:
                break;
        }
        return 0;
    }
}
