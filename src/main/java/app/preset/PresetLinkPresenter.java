/*
 * Keeps a device's PTZ presets in step with the sensor alarms that point at them. loadAlarm caches
 * the sensor alarm config in sensorAlarm. applyPreset and clearPreset send PTZ commands, and each
 * reply comes through onSuccess into handleResult, which may send the next command. Changes to a
 * sensor's link go through setPtzLink, which stores linkMode so the SetConsSensorAlarm reply knows
 * whether to refresh the preset or remove it. presetId and currentPreset carry the preset from a
 * command to its reply, so overlapping commands would make an earlier reply read the later values.
 */
package app.preset;

import app.account.ConfigManager;

import android.content.Context;
import android.text.TextUtils;

import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPPTZControlBean;
import com.lib.sdk.bean.PresetBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;

import app.callback2.ResultListener;

import app.contract.LinkPresenter;
import app.contract.LinkView;
import app.contract.PresetStore;
import app.storage.PresetImageStore;

public class PresetLinkPresenter implements LinkPresenter, ResultListener {

    protected static final String CMD_LOADALARM = "Consumer.SensorAlarm";

    protected static final String CMD_SET = "SetConsSensorAlarm";
    protected static final String PTZ_PRESET = "Preset";
    public Context context;
    public LinkView view;

    public ConfigManager sdkHelper;

    public PresetStore presetStore;
    public int presetId;
    public PresetBean currentPreset;
    /**
     * 0 makes the SetConsSensorAlarm reply refresh currentPreset in the view; 1 makes it delete
     * presetId from the store and the view.
     */
    public int linkMode;
    /**
     * Null until the alarm config reply arrives; the link logic skips all sensor work while it or
     * its list is null.
     */
    public ConsumerSensorAlarm sensorAlarm;

    public PresetLinkPresenter(Context context, LinkView view, String devId) {
        this.context = context;
        this.view = view;
        this.presetStore = new PresetImageStore(context, devId, 0);
        // Registers this object as listener under the runtime class's simple name; onDestroy
        // removes the same key, so a subclass registers under its own name.
        sdkHelper = ConfigManager.getInstanceWithListener(context, this.getClass().getSimpleName(), devId, this);
    }

    @Override
    public void onAttach(Context context) {
        sdkHelper.setContext(context);
    }

    @Override
    public void onSuccess(String cmd, int nSeq) {
        handleResult(cmd, nSeq);
    }

    @Override
    public void applyPreset(PresetBean onePreset, boolean linked) {
        currentPreset = onePreset;
        if (linked) {
            setPresetName(onePreset);
        } else {
            unlinkPreset(onePreset);
        }
        savePresetImage(onePreset);
    }

    @Override
    public void loadAlarm() {
        sdkHelper.requestConfigDefault(CMD_LOADALARM, -1, ConsumerSensorAlarm.class, true);
    }

    @Override
    public void clearPreset(int clearid) {
        OPPTZControlBean opptzControlBean = new OPPTZControlBean();
        opptzControlBean.Command = "ClearPreset";
        opptzControlBean.Parameter.Channel = 0;
        presetId = clearid;
        opptzControlBean.Parameter.Preset = presetId;
        // The reply arrives as "ClearPreset" in handleResult, which detaches a sensor still
        // pointing at presetId before the preset leaves the store.
        sdkHelper.sendCommandDefault("ClearPreset", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", opptzControlBean), null, true);
    }

    // msgid 0 answers a config request, msgid 2 answers a sent command
    public final void handleResult(String cmd, int msgid) {
        // Replies that arrive after the view is gone are dropped, so no chained command is sent
        // either.
        if (!view.isActive()) {
            return;
        }
        switch (msgid) {
            case 0:
                switch (cmd) {
                    case CMD_LOADALARM:
                        sensorAlarm = (ConsumerSensorAlarm) sdkHelper.getCachedObject(cmd);
                        if (sensorAlarm != null && sensorAlarm.SensorDevCfgList != null) {
                            view.onSensorsLoaded(sensorAlarm.SensorDevCfgList);
                        }
                        break;
                }

                break;
            case 2:
                switch (cmd) {
                    case "SetPresetName":
                        // With no sensors loaded there is nothing to relink, so the renamed preset
                        // is shown as it is.
                        if (sensorAlarm == null || sensorAlarm.SensorDevCfgList == null) {
                            view.updatePreset(currentPreset);
                        } else {
                            unlinkPreset(currentPreset);
                        }
                        break;
                    case "SetConsSensorAlarm":
                        // linkMode was set by the setPtzLink call that sent this command.
                        if (linkMode == 0) {
                            view.updatePreset(currentPreset);
                        } else if (linkMode == 1) {
                            presetStore.removePreset(presetId);
                            view.removePreset(presetId);
                        }
                        break;
                    case "ClearPreset":
                        if (sensorAlarm != null && sensorAlarm.SensorDevCfgList != null) {
                            for (int i = 0; i < sensorAlarm.SensorDevCfgList.size(); i++) {
                                // Only the first matching sensor is reset, with mode 1, and the
                                // removal then waits for the SetConsSensorAlarm reply. For
                                // presetId 5, a sensor whose first link is {"Preset", 5} becomes
                                // {"None", 0}.
                                if (sensorAlarm.SensorDevCfgList.get(i).ConsSensorAlarm.EventHandler.PtzLink[0][0].equals(PTZ_PRESET)
                                        && sensorAlarm.SensorDevCfgList.get(i).ConsSensorAlarm.EventHandler.PtzLink[0][1].equals(presetId)) {
                                    setPtzLink(i, 0, new Object[]{"None", 0}, 1);
                                    return;
                                }
                            }
                        }
                        // No loaded sensor points at the preset, so it is removed at once.
                        presetStore.removePreset(presetId);
                        view.removePreset(presetId);
                        break;
                }
                break;
        }
    }

    /**
     * Returns -1 for a null or empty id or when no sensor has that DevID. Callers must have a
     * loaded sensor list; unlinkPreset checks this first.
     */
    public final int indexOfSensor(String sensorId) {
        if (TextUtils.isEmpty(sensorId)) {
            return -1;
        }

        for (int i = 0; i < sensorAlarm.SensorDevCfgList.size(); i++) {
            if (sensorId.equals(sensorAlarm.SensorDevCfgList.get(i).DevID)) {
                return i;
            }
        }

        return -1;
    }

    public final void linkPreset(int sensorIndex, int presetId) {
        Object[] link = new Object[2];
        link[0] = PTZ_PRESET;
        link[1] = presetId;
        setPtzLink(sensorIndex, 0, link, 0);
    }

    /**
     * mode is stored before the null check, so it changes even when nothing is sent. The cached
     * AlarmInfoBean is changed in place, so sensorAlarm already shows the new link before the
     * device answers, and the alarm and its PTZ handling are switched on with it.
     */
    public void setPtzLink(int sensorIndex, int ptzIndex, Object[] link, int mode) {
        linkMode = mode;
        if (sensorAlarm == null) {
            return;
        }

        AlarmInfoBean alarmInfoBean = sensorAlarm.SensorDevCfgList.get(sensorIndex).ConsSensorAlarm;
        alarmInfoBean.Enable = true;
        alarmInfoBean.EventHandler.PtzEnable = true;
        alarmInfoBean.EventHandler.PtzLink[ptzIndex] = link;

        OPConsumerProCmdBean opConsumerProCmdBean = new OPConsumerProCmdBean();
        opConsumerProCmdBean.Cmd = CMD_SET;
        opConsumerProCmdBean.Arg1 = sensorAlarm.SensorDevCfgList.get(sensorIndex).DevID;
        opConsumerProCmdBean.ConsSensorAlarm = alarmInfoBean;
        sdkHelper.sendCommandDefault(CMD_SET, 2046, HandleConfigData.getSendData("OPConsumerProCmd", "0x08", opConsumerProCmdBean), null, true);
    }

    public final void setPresetName(PresetBean onePreset) {
        OPPTZControlBean opptzControlBean = new OPPTZControlBean();
        opptzControlBean.Command = "SetPresetName";
        opptzControlBean.Parameter.Channel = 0;
        presetId = onePreset.presetId;
        opptzControlBean.Parameter.Preset = presetId;
        opptzControlBean.Parameter.PresetName = onePreset.name;
        sdkHelper.sendCommandDefault("SetPresetName", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", opptzControlBean), null, true);
    }

    public final void savePresetImage(PresetBean onePreset) {
        presetStore.updatePreset(onePreset.presetId, onePreset.imgPath);
    }

    /**
     * Links the preset to the sensor named in onePreset.linkedSensor, then sets the first PTZ link
     * to None on every other sensor that points at this preset. Each change sends its own command
     * with mode 0, so the view is refreshed once per reply; only when nothing was sent does it
     * refresh here directly.
     */
    public final void unlinkPreset(PresetBean onePreset) {
        if (sensorAlarm == null || sensorAlarm.SensorDevCfgList == null) {
            return;
        }

        int sensorIndex = indexOfSensor(onePreset.linkedSensor);
        boolean isPresetMatchedSensor = false;
        if (sensorIndex != -1) {
            linkPreset(sensorIndex, onePreset.presetId);
            isPresetMatchedSensor = true;
        }

        for (int i = 0; i < sensorAlarm.SensorDevCfgList.size(); i++) {
            // The matched sensor was just relinked, so it is skipped rather than cleared.
            if (i == sensorIndex) {
                continue;
            }

            if (sensorAlarm.SensorDevCfgList.get(i).ConsSensorAlarm.EventHandler.PtzLink[0][0].equals(PTZ_PRESET)
                    && sensorAlarm.SensorDevCfgList.get(i).ConsSensorAlarm.EventHandler.PtzLink[0][1].equals(onePreset.presetId)) {
                setPtzLink(i, 0, new Object[]{"None", 0}, 0);
                isPresetMatchedSensor = true;
            }
        }

        if (!isPresetMatchedSensor) {
            view.updatePreset(onePreset);
        }
    }

    @Override
    public void onError(String cmd, int msgid) {
        // Every failed command, whatever it was, goes to the same view callback.
        if (!view.isActive()) {
            return;
        }
        view.onFailed();
    }

    @Override
    public void onDestroy() {
        sdkHelper.removeListener(this.getClass().getSimpleName());
    }
}
