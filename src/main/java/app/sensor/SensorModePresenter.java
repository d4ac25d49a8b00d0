/*
 * Drives a sensor and smart-device screen by sending JSON commands to one device through a
 * ConfigManager and keeping local copies of the device list, the mode list and the current mode
 * config. Replies come back on two paths. onSuccess receives parsed objects that the manager
 * caches under the command name. onSdkMessage receives raw replies whose ex.seq is the list index
 * passed to sendCommand, so that index is how each reply finds its device. A normal load runs
 * requestModeList, then buildModeMenu and requestModeConfig, then reloadConfig, which fills
 * devList, queries link states and runs inquireStatus for each linked device.
 */
package app.sensor;

import app.account.ConfigManager;

import app.sensorview.SensorModeView;

import common.PreferenceHelper;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import app.callback2.ProtocolCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmModeMenuBean;
import com.lib.sdk.bean.GetAllDevListBean;
import com.lib.sdk.bean.GetAllModeListBean;
import com.lib.sdk.bean.GetModeConfigBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.smartdevice.InquiryStatusBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean2;
import com.lib.sdk.bean.smartdevice.OPCurtainCmdBean;
import com.lib.sdk.bean.smartdevice.OPWallSwitchCmdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tips.TipsParser;

public class SensorModePresenter implements ProtocolCallback {
    public Context context;
    /**
     * Holds GetAllDevListBean items. Replies look up their device by the index sent as seq, so the
     * order must not change between a request and its reply.
     */
    public List devList;
    public List modeList;
    /**
     * Stays null until a GetModeConfig or ChangeMode reply arrives. applySensorFirstAdd,
     * changeDevStatus, getModeTitle and the ChangeModeName reply all read it without a null check.
     */
    public GetModeConfigBean modeConfig;
    /**
     * Holds the three AlarmModeMenuBean entries in a fixed order. Position 2 is the customizable
     * mode, and CurMode minus one selects an entry.
     */
    public List modeMenuList;
    public SensorModeView listener;
    /**
     * Each pending field below holds a single value, so a second request sent before the first
     * reply overwrites it.
     */
    public String pendingDevName;
    public int pendingStatus;
    public String pendingModeName;
    private final Map<Integer, Integer> pendingDevStatus = new HashMap<Integer, Integer>();
    public ConfigManager deviceSdk;
    public SensorModePresenter(Context context, String deviceId, SensorModeView listener) {
        this.listener = listener;
        this.context = context;
        this.modeMenuList = new ArrayList();
        this.devList = new ArrayList();
        this.modeList = new ArrayList();
        // The class name is the listener key here, and register, pause and unregister use the same
        // key.
        this.deviceSdk = ConfigManager.getInstance(this.context, this.getClass().getName(), deviceId, this);
        // The reply for this request is handled in the eseq 0 branch of onSuccess.
        this.deviceSdk.requestConfigDefault("SystemFunction", -1, SystemFunctionBean.class, false);
    }

    /**
     * Runs once per mode and device. For a flagged sensor, mode "002" sends the inverse of its
     * alarm status (1 becomes 0, any other value becomes 1). Modes "001" and "003" resend the
     * current status, and any other mode sends nothing.
     */
    public final void applySensorFirstAdd() {
        if(this.devList == null) return;
        for(int i=0; i<this.devList.size(); i++) {
            GetAllDevListBean devListBean = (GetAllDevListBean)this.devList.get(i);
            int type = devListBean.DevType;
            // curtains (103) and wall switches (102) are not sensors
            if(type == 103 || type == 102) continue;
            String mode = this.modeConfig.CurMode;
            // The key is built by concatenation, so mode "002" and DevID "abc" read the flag
            // "sensor_first_add002abc".
            if(PreferenceHelper.getInstance(this.context).getBoolean("sensor_first_add" + mode + devListBean.DevID, false)) {
                if(!"001".equals(mode)) {
                    if("002".equals(mode)) {
                        if(devListBean.getAlarmStatus() == 1) {
                            this.changeDevStatus(i, 0);
                        } else {
                            this.changeDevStatus(i, 1);
                        }
                    } else if("003".equals(mode)) {
                        this.changeDevStatus(i, devListBean.getAlarmStatus());
                    }
                } else {
                    this.changeDevStatus(i, devListBean.getAlarmStatus());
                }
            }
            // The flag is cleared for every sensor, including those whose flag was already false.
            PreferenceHelper.getInstance(this.context).putBoolean("sensor_first_add" + mode + devListBean.DevID, false);
        }
    }

    public void buildModeMenu() {
        this.clearModeMenu();
        String title_customize = FunSDK.TS("mode_customize");
        // When the device reports at least three modes, the third mode's DefineName replaces the
        // default customized title.
        if(this.modeList != null && this.modeList.size() >= 3) {
            title_customize = ((GetAllModeListBean)this.modeList.get(2)).DefineName;
        }
        // Keep this order: getModeTitle indexes by CurMode minus one, and the ChangeModeName reply
        // edits entry 2.
        this.modeMenuList.add(new AlarmModeMenuBean(0x7F07025B, FunSDK.TS("mode_at_home"), FunSDK.TS("mode_default_tips1")));
        this.modeMenuList.add(new AlarmModeMenuBean(0x7F07027F, FunSDK.TS("mode_watch_home"), FunSDK.TS("mode_default_tips1")));
        this.modeMenuList.add(new AlarmModeMenuBean(0x7F070270, title_customize, FunSDK.TS("mode_default_tips2")));
    }

    public void changeDevName(int index, String devName) {
        // An index past the end returns quietly. A negative index still reaches get and throws.
        if(index >= this.devList.size()) return;
        GetAllDevListBean devBean = (GetAllDevListBean)this.devList.get(index);
        if(devBean != null) {
            this.pendingDevName = devName;
            String jsonData = OPConsumerProCmdBean.getCmdJson("ChangeDevName", devBean.DevID, devName);
            // The index is sent as seq so the ChangeDevName reply can find this device.
            this.deviceSdk.sendCommand("ChangeDevName", 2046, jsonData, GetAllDevListBean.class, index, true);
        }
    }

    public void changeDevStatus(int index, int devStatus) {
        if(index >= this.devList.size()) return;
        GetAllDevListBean devBean = (GetAllDevListBean)this.devList.get(index);
        if(devBean != null) {
            // The status is kept per list index until the reply for that index arrives.
            this.pendingDevStatus.put(index, devStatus);
            // The new status is stored per mode, so modeConfig must already be loaded.
            String jsonData = OPConsumerProCmdBean2.getCmdJson("ChangeDevStatus", devBean.DevID, this.modeConfig.CurMode, devStatus);
            this.deviceSdk.sendCommand("ChangeDevStatus", 2046, jsonData, GetAllDevListBean.class, index, true);
        }
    }

    public void changeMode(int index) {
        // Builds the mode code from a zero-based index: 0 gives "001" and 2 gives "003".
        String mode = "00" + String.valueOf(index + 1);
        String jsonData = OPConsumerProCmdBean.getCmdJson("ChangeMode", mode, "");
        // On success the refreshed config arrives through onSuccess under "ChangeMode". That
        // triggers reloadConfig, while onSdkMessage only shows a toast.
        this.deviceSdk.sendCommand("ChangeMode", 2046, jsonData, GetModeConfigBean.class, index, true);
    }

    public void changeModeName(String modeName) {
        this.pendingModeName = StringUtils.getWholeText(modeName, 31);
        // The rename always targets mode "003", the customized entry.
        String jsonData = OPConsumerProCmdBean.getCmdJson("ChangeModeName", "003", modeName);
        this.deviceSdk.sendCommand("ChangeModeName", 2046, jsonData, GetAllDevListBean.class, 0, true);
    }

    public void clearModeMenu() {
        if(this.modeMenuList != null) {
            this.modeMenuList.clear();
        }
    }

    /**
     * num is read only for wall switches, and status is kept in pendingStatus until the reply
     * copies it onto the device.
     */
    public void controlDevice(int index, int num, int status) {
        if(index >= this.devList.size()) return;
        GetAllDevListBean devBean = (GetAllDevListBean)this.devList.get(index);
        if(devBean != null) {
            this.pendingStatus = status;
            int type = devBean.DevType;
            switch(type) {
                // 0x67 is 103, the same type that applySensorFirstAdd skips. Other device types
                // send nothing.
                case 0x67: {
                    String jsonData = OPCurtainCmdBean.getCmdJson(devBean.DevID, status);
                    this.deviceSdk.sendCommand("ChangeCurtainState", 2046, jsonData, null, index, true);
                    break;
                }
                case 0x66: {
                    // channel mask: all bits set except the one of the switched channel
                    String jsonData = OPWallSwitchCmdBean.getCmdJson(devBean.DevID, status, 255 ^ 1 << num);
                    this.deviceSdk.sendCommand("ChangeSwitchState", 2046, jsonData, null, index, true);
                }
            }
        }
    }

    public void deleteDev(int index) {
        if(index >= this.devList.size()) return;
        GetAllDevListBean devBean = (GetAllDevListBean)this.devList.get(index);
        if(devBean != null) {
            String jsonData = OPConsumerProCmdBean.getCmdJson("DeleteDev", devBean.DevID, "");
            // On success the reply removes the entry at this index from devList.
            this.deviceSdk.sendCommand("DeleteDev", 2046, jsonData, GetAllDevListBean.class, index, true);
        }
    }

    public List getDevList() {
        return this.devList;
    }

    public String getModeTitle() {
        // CurMode "002" parses to 2, which selects index 1, the watch-home entry. modeMenuList
        // must already hold three entries.
        return this.modeConfig == null ? "" : ((AlarmModeMenuBean)this.modeMenuList.get(Integer.parseInt(this.modeConfig.CurMode) - 1)).title;
    }

    public List getModeMenuList() {
        return this.modeMenuList;
    }

    public void inquireStatus(String devId, int index) {
        // The reply is handled in the InquiryStatus branch, and the given index is used as seq.
        String jsonData = OPConsumerProCmdBean.getCmdJson("InquiryStatus", devId, "");
        this.deviceSdk.sendCommand("InquiryStatus", 2046, jsonData, null, index, true);
    }

    public final void queryLinkStates() {
        if(this.devList == null) return;
        for(int i=0; i<this.devList.size(); i++) {
            GetAllDevListBean devBean = (GetAllDevListBean)this.devList.get(i);
            // Devices of type 0x69 are never queried. Every other device gets a GetLinkState
            // request carrying the device id and its DevID, tagged with its index.
            if(devBean.DevType != 0x69) {
                String jsonData = OPConsumerProCmdBean.getCmdJson("GetLinkState", this.deviceSdk.getDeviceId(), devBean.DevID);
                this.deviceSdk.sendCommand("GetLinkState", 2046, jsonData, null, i, true);
            }
        }
    }

    @Override
    public void onError(String method, int seq) {

    }

    @Override
    public void onSdkMessage(Message msg, MsgContent ex) {
        if(msg == null || ex == null) return;
        if(StringUtils.contrast(ex.str, "ChangeDevName")) {
            if(msg.arg1 >= 0) {
                GetAllDevListBean bean = (GetAllDevListBean)this.devList.get(ex.seq);
                if(bean != null) {
                    bean.DevName = this.pendingDevName;
                }
                this.pendingDevName = null;
                if(this.listener != null) {
                    this.listener.onDevListUpdated();
                }
                Toast.makeText(this.context, FunSDK.TS("Modify_Dev_Name_Success"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("Modify_Dev_Name_Failed"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "ChangeDevStatus")) {
            if(msg.arg1 >= 0) {
                GetAllDevListBean bean = (GetAllDevListBean)this.devList.get(ex.seq);
                // Removing the entry keeps a later reply for the same index from reusing an old
                // status.
                Integer status = this.pendingDevStatus.remove(ex.seq);
                if(bean != null && status != null) {
                    bean.setAlarmStatus(status);
                }
                if(this.listener != null) {
                    this.listener.onDevListUpdated();
                }
                Toast.makeText(this.context, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("Save_Failed"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "ChangeCurtainState") || StringUtils.contrast(ex.str, "ChangeSwitchState")) {
            if(msg.arg1 >= 0) {
                GetAllDevListBean bean = (GetAllDevListBean)this.devList.get(ex.seq);
                if(bean != null) {
                    bean.setFunctionStatus(this.pendingStatus);
                }
                // Resets to 0 after the value has been applied, for both curtain and switch
                // replies.
                this.pendingStatus = 0;
                if(this.listener != null) {
                    this.listener.onDevListUpdated();
                }
                Toast.makeText(this.context, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("Save_Failed"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "DeleteDev")) {
            if(msg.arg1 >= 0) {
                // Because seq is an int, this calls remove(int) and removes by position. Later
                // devices shift down one index.
                this.devList.remove(ex.seq);
                if(this.listener != null) {
                    this.listener.onDevListUpdated();
                }
                Toast.makeText(this.context, FunSDK.TS("Delete_S"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("delete_f"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "ChangeModeName")) {
            if(msg.arg1 >= 0) {
                // Updates both the menu entry and modeConfig.DefineName, so the title survives the
                // next buildModeMenu only after the mode list is reloaded.
                AlarmModeMenuBean bean = (AlarmModeMenuBean)this.modeMenuList.get(2);
                if(bean != null) {
                    bean.title = this.pendingModeName;
                }
                this.modeConfig.DefineName = this.pendingModeName;
                if(this.listener != null) {
                    this.listener.onModeListUpdated();
                }
                Toast.makeText(this.context, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("Save_Failed"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "ChangeMode")) {
            // Shows only a toast. The new config and device reload come through onSuccess under
            // "ChangeMode".
            if(msg.arg1 >= 0) {
                Toast.makeText(this.context, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, FunSDK.TS("Save_Failed"), Toast.LENGTH_LONG).show();
            }
        } else if(StringUtils.contrast(ex.str, "GetLinkState")) {
            if(msg.arg1 >= 0) {
                // Expects a GetLinkState object holding LinkState and DevID.
                JSONObject jsonObject = JSON.parseObject(BasicUtils.bytesToString(ex.pData));
                int state = jsonObject.getJSONObject("GetLinkState").getIntValue("LinkState");
                if(state == 1) {
                    // The status inquiry reuses this seq, so its reply updates the same row that
                    // is marked linked here.
                    this.inquireStatus(jsonObject.getJSONObject("GetLinkState").getString("DevID"), ex.seq);
                    this.listener.onDevLinkChanged(ex.seq, true);
                } else {
                    this.listener.onDevLinkChanged(ex.seq, false);
                }
            }
        } else if(StringUtils.contrast(ex.str, "InquiryStatus") && msg.arg1 >= 0) {
            GetAllDevListBean bean = (GetAllDevListBean)this.devList.get(ex.seq);
            if(bean != null) {
                String jsonString = BasicUtils.bytesToString(ex.pData);
                HandleConfigData config = new HandleConfigData();
                // getObj is read only after getDataObj reports a successful parse into
                // InquiryStatusBean.
                if(config.getDataObj(jsonString, InquiryStatusBean.class)) {
                    InquiryStatusBean statusBean = (InquiryStatusBean)config.getObj();
                    if(statusBean != null) {
                        bean.setFunctionStatus(statusBean.getDevStatus());
                    }
                }
                TipsParser tipsParser = new TipsParser();
                // Tips are parsed from the same raw payload, whether or not the status parse
                // succeeded.
                bean.tips = tipsParser.parse(BasicUtils.bytesToString(ex.pData));
                // Reads a stored counter keyed by "sensor_push" plus the device id and the DevID,
                // and defaults to 0.
                bean.msgCount = PreferenceHelper.getInstance(this.context).getInt("sensor_push" + this.deviceSdk.getDeviceId() + bean.DevID, 0);
                if(this.listener != null) {
                    this.listener.onDevListUpdated();
                }
            }
        }
    }

    @Override
    public void onSuccess(String method, int eseq) {
        // Only eseq 2 (device commands) and eseq 0 (SystemFunction) are handled. Other values do
        // nothing.
        if(eseq == 2) {
            if(StringUtils.contrast(method, "GetAllDevList")) {
                List result = (List)this.deviceSdk.getCachedObject(method);
                if(result != null) {
                    // Refills the existing list in place, so references returned earlier by
                    // getDevList stay current.
                    this.devList.clear();
                    this.devList.addAll(result);
                    if(this.listener != null) {
                        this.listener.onDevListUpdated();
                    }
                }
            } else if(StringUtils.contrast(method, "GetAllModeList")) {
                // A null result leaves the menu and config as they were and stops the chain before
                // requestModeConfig.
                this.modeList = (List)this.deviceSdk.getCachedObject(method);
                if(this.modeList != null) {
                    this.buildModeMenu();
                    this.requestModeConfig();
                }
            } else if(StringUtils.contrast(method, "GetModeConfig") || StringUtils.contrast(method, "ChangeMode")) {
                // changeMode asked for GetModeConfigBean, so a mode switch returns a full config
                // and reloads the devices like a fresh load.
                this.modeConfig = (GetModeConfigBean)this.deviceSdk.getCachedObject(method);
                if(this.modeConfig != null) {
                    this.reloadConfig();
                }
            }
        } else if(eseq == 0) {
            if(StringUtils.contrast(method, "SystemFunction")) {
                SystemFunctionBean systemFunc = (SystemFunctionBean)this.deviceSdk.getCachedObject(method);
                // The preset item is shown only when the device reports
                // SupportSetPTZPresetAttribute.
                if(systemFunc != null && systemFunc.OtherFunction.SupportSetPTZPresetAttribute && this.listener != null) {
                    this.listener.showPresetItem();
                }
            }
        }
    }

    public void pause() {
        // Detaches replies until register adds the same key again.
        if(this.deviceSdk != null) {
            this.deviceSdk.removeListener(this.getClass().getName());
        }
    }

    public void register() {
        if(this.deviceSdk != null) {
            this.deviceSdk.addListener(this.getClass().getName(), this);
        }
    }

    public final void reloadConfig() {
        // devList is filled before queryLinkStates and applySensorFirstAdd run, because both
        // iterate it by index. A null SensorDevCfgList leaves the list empty.
        this.devList.clear();
        if(this.modeConfig.SensorDevCfgList != null) {
            this.devList.addAll(this.modeConfig.SensorDevCfgList);
        }
        if(this.listener != null) {
            this.listener.onModeListUpdated();
            this.listener.onDevListUpdated();
        }
        this.queryLinkStates();
        this.applySensorFirstAdd();
    }

    public void requestDevList() {
        String jsonData = OPConsumerProCmdBean.getCmdJson("GetAllDevList", "", "");
        // The only request here sent with false as the last argument, and its result arrives
        // through onSuccess.
        this.deviceSdk.sendCommand("GetAllDevList", 2046, jsonData, GetAllDevListBean.class, 0, false);
    }

    public final void requestModeConfig() {
        String jsonData = OPConsumerProCmdBean.getCmdJson("GetModeConfig", "", "");
        // The reply lands in onSuccess as GetModeConfig and triggers reloadConfig.
        this.deviceSdk.sendCommand("GetModeConfig", 2046, jsonData, GetModeConfigBean.class, 0, true);
    }

    public void requestModeList() {
        String jsonData = OPConsumerProCmdBean.getCmdJson("GetAllModeList", "", "");
        // A non-null reply rebuilds the menu and then requests the mode config.
        this.deviceSdk.sendCommand("GetAllModeList", 2046, jsonData, GetAllModeListBean.class, 0, true);
    }

    public void unregister() {
        // Unlike pause, this does not check deviceSdk for null.
        this.deviceSdk.removeListener(this.getClass().getName());
    }
}
