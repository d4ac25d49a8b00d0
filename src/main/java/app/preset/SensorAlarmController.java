/*
 * Runs the same preset-linking flow for door locks. loadAlarm fetches the device's door locks from
 * DataManager instead of the sensor alarm config and converts them into a ConsumerSensorAlarm, so
 * the inherited link, unlink and clear logic runs on them unchanged. setPtzLink sends the link
 * under the door-lock command name but keeps CMD_SET as the command key, so its replies go to the
 * SetConsSensorAlarm branch of handleResult.
 */
package app.preset;

import android.content.Context;
import android.os.Message;

import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.ConsumerSensorAlarm;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.SensorDevCfgList;
import com.lib.sdk.bean.doorlock.DoorLockBean;
import com.lib.sdk.bean.smartdevice.OPConsumerProCmdBean;

import base.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import app.doorlock.ui.DataManager;
import app.contract.LinkView;

public class SensorAlarmController extends PresetLinkPresenter {

    public String devId;
    public DataManager alarmManager;

    public SensorAlarmController(Context context, LinkView linkView, String devId) {
        super(context, linkView, devId);
        this.devId = devId;
        alarmManager = DataManager.getInstance();
    }

    @Override
    public void loadAlarm() {
        alarmManager.getAllDevList(devId, new ResultCallback() {

            public void onLoaded(List<DoorLockBean> list) {
                if (!view.isActive()) {
                    return;
                }
                // An empty or missing list leaves sensorAlarm as it was and tells the view
                // nothing.
                if (list == null || list.size() < 1) {
                    return;
                }

                sensorAlarm = convertToSensorAlarm(list);

                view.onSensorsLoaded(sensorAlarm.SensorDevCfgList);
            }

            @Override
            public void onSuccess(Object object) {
                onLoaded((List) object);
            }

            @Override
            public void onFailed(Message msg, MsgContent ex, String error) {
                view.onFailed();
            }

        });
    }

    @Override
    public void setPtzLink(int sensorIndex, int ptzIndex, Object[] link, int mode) {
        linkMode = mode;
        if (sensorAlarm == null) {
            return;
        }

        AlarmInfoBean alarmInfoBean = sensorAlarm.SensorDevCfgList.get(sensorIndex).ConsSensorAlarm;
        alarmInfoBean.EventHandler.PtzEnable = true;
        alarmInfoBean.EventHandler.PtzLink[ptzIndex] = link;

        OPConsumerProCmdBean opConsumerProCmdBean = new OPConsumerProCmdBean();
        opConsumerProCmdBean.Cmd = CMD_SET;
        opConsumerProCmdBean.Arg1 = sensorAlarm.SensorDevCfgList.get(sensorIndex).DevID;
        opConsumerProCmdBean.ConsSensorAlarm = alarmInfoBean;
        sdkHelper.sendCommandDefault(CMD_SET, 2046, HandleConfigData.getSendData("OPDoorLockProCmd", "0x08", opConsumerProCmdBean), null, true);
    }

    /**
     * Each door lock becomes one sensor entry in the same order, so a sensor index equals the door
     * lock's list index. The Enable flag and the EventHandler are copied into the alarm info.
     */
    public final ConsumerSensorAlarm convertToSensorAlarm(List<DoorLockBean> list) {
        ConsumerSensorAlarm alarm = new ConsumerSensorAlarm();
        alarm.CurMode = new ArrayList<>();
        alarm.DefineName = new ArrayList<>();
        List<SensorDevCfgList> sensors = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DoorLockBean doorLockBean = list.get(i);
            SensorDevCfgList sensor = new SensorDevCfgList();
            sensor.DevName = doorLockBean.DoorLockName;
            sensor.DevID = doorLockBean.DoorLockID;
            sensor.DevType = doorLockBean.DevType;

            AlarmInfoBean alarmInfoBean = new AlarmInfoBean();
            alarmInfoBean.Enable = doorLockBean.Enable;
            // The DoorLockBean's EventHandler object is shared, not duplicated, so edits made by
            // setPtzLink also show in the door lock list.
            alarmInfoBean.EventHandler = doorLockBean.EventHandler;
            sensor.ConsSensorAlarm = alarmInfoBean;

            sensors.add(sensor);
        }
        alarm.SensorDevCfgList = sensors;
        return alarm;
    }

    @Override
    public void onDestroy() {
        // Removes the listener first, then releases the DataManager obtained in the constructor.
        super.onDestroy();
        alarmManager.release();
    }
}
