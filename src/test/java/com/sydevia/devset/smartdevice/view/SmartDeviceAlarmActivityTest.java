package com.sydevia.devset.smartdevice.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lib.DeviceSensors;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.AddAlarmDetectionActivity;
import com.sydevia.activity.AlarmDetectionMsg;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.DevSettings;
import com.sydevia.devset.preset.view.PresetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceAlarmActivityTest extends DevSettings {
    /** A camera that is a sensor alarm centre. */
    static final String GATEWAY = "{\"AlarmFunction\":{\"ConsumerRemote\":true,\"SensorAlarmCenter\":true,\"MotionDetect\":true},"
            + "\"OtherFunction\":{\"SupportConsSensorAlarmLink\":true,\"SupportSetPTZPresetAttribute\":true}}";

    @Test
    public void aSensorNearTheCameraIsPairedListedAndItsAlarmsShown() throws ReflectiveOperationException {
        DevSettingActivity settings = DevSettings.open("alarmivy", "SystemFunction", GATEWAY);
        DeviceSensors.placeNearby(MainScreen.DEVICE_SN, "433A01", 101, "Back door");

        SmartDeviceAlarmActivity sensors = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        SmartDeviceSelectActivity select = DevSettings.tap(sensors, R.id.item_add_device, SmartDeviceSelectActivity.class);
        GridView types = select.findViewById(R.id.devGridView);
        types.performItemClick(types.getChildAt(0), 0, 0);
        Intent pairing = AlarmFlow.started(select, AddAlarmDetectionActivity.class);
        AddAlarmDetectionActivity add = Robolectric.buildActivity(AddAlarmDetectionActivity.class, pairing).setup().get();
        MainScreen.waitFor(add::isFinishing);
        assertEquals("433A01", shadowOf(add).getResultIntent().getStringExtra("DevId"));
        shadowOf(select).receiveResult(pairing, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("add_success", ShadowToast.getTextOfLatestToast());

        SmartDeviceAlarmActivity again = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        MainScreen.waitFor(() -> again.presenter.devList.size() == 1);
        assertEquals("Back door", ((com.lib.sdk.bean.GetAllDevListBean) again.presenter.devList.get(0)).DevName);

        // The sensor goes off: its alarm is among the sensor's messages.
        DeviceSensors.trigger(MainScreen.DEVICE_SN, "433A01");
        layOut(again.pullListView).getChildAt(again.pullListView.getHeaderViewsCount()).findViewById(R.id.device_list_adapter_0433).performClick();
        AlarmDetectionMsg messages = Robolectric.buildActivity(AlarmDetectionMsg.class, AlarmFlow.started(again, AlarmDetectionMsg.class)).setup().get();
        MainScreen.waitFor(() -> messages.alarmList.size() == 1);
    }

    @Test
    public void aPresetAddedOnThePresetPageIsKeptByTheCamera() throws ReflectiveOperationException {
        DevSettingActivity settings = DevSettings.open("alarmjon", "SystemFunction", GATEWAY);
        SmartDeviceAlarmActivity sensors = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        MainScreen.waitFor(() -> sensors.presetItem.getVisibility() == View.VISIBLE);

        PresetActivity presets = DevSettings.tap(sensors, R.id.item_preset, PresetActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainScreen.waitFor(presets::isPlaying);
        presets.findViewById(R.id.tv_addPreset).performClick();
        MainScreen.waitFor(() -> presets.presets.size() == 1);
        assertEquals("add_success", ShadowToast.getTextOfLatestToast());

        PresetActivity again = DevSettings.tap(sensors, R.id.item_preset, PresetActivity.class);
        MainScreen.waitFor(() -> again.presets.size() == 1);
    }
}
