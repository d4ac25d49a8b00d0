package com.sydevia.devset.smartdevice.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.lib.DeviceSensors;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.AddAlarmDetectionActivity;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.DevSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceAlarmActivityTest extends DevSettings {
    /** A camera that is a sensor alarm centre. */
    static final String GATEWAY = "{\"AlarmFunction\":{\"ConsumerRemote\":true,\"SensorAlarmCenter\":true,\"MotionDetect\":true},"
            + "\"OtherFunction\":{\"SupportConsSensorAlarmLink\":true,\"SupportSetPTZPresetAttribute\":true}}";

    @Test
    public void aSensorNearTheCameraIsPairedAndListed() throws ReflectiveOperationException {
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
    }
}
