/*
 * Exercises the smart-device page of a camera given GATEWAY as its SystemFunction config. The
 * first test places a sensor near the camera with DeviceSensors and pairs it through the type grid
 * and AddAlarmDetectionActivity. The pairing result is handed back by hand, and a reopened page
 * must list the sensor by name and show its alarm once triggered. The second test follows presets
 * from the intro page to the grid: guide dismissal, adding, renaming and deleting, each checked on
 * a freshly opened page. editFirst and returnResult hold the long-press-to-edit and hand-back
 * steps that the rename and delete share.
 */
package com.sydevia.devset.smartdevice.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.DeviceSensors;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.AddAlarmDetectionActivity;
import com.sydevia.activity.AlarmDetectionMsg;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.devset.DevSettings;
import com.lib.sdk.bean.PresetBean;
import com.mobile.main.MyApplication;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.devset.preset.view.PresetActivity;
import com.sydevia.devset.preset.view.PresetEditActivity;
import com.sydevia.devset.preset.view.PresetPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceAlarmActivityTest extends DevSettings {
    /** A camera that is a sensor alarm centre. */
    static final String GATEWAY = "{\"AlarmFunction\":{\"ConsumerRemote\":true,\"SensorAlarmCenter\":true,\"MotionDetect\":true},"
            + "\"OtherFunction\":{\"SupportConsSensorAlarmLink\":true,\"SupportSetPTZPresetAttribute\":true}}";

    @Test
    public void aSensorNearTheCameraIsPairedListedAndItsAlarmsShown() throws ReflectiveOperationException {
        DevSettingActivity settings = DevSettings.open("alarmivy", "SystemFunction", GATEWAY);
        // The sensor must be placed before pairing begins. Its id 433A01 and its name "Back door"
        // are both checked later.
        DeviceSensors.placeNearby(MainScreen.DEVICE_SN, "433A01", 101, "Back door");

        SmartDeviceAlarmActivity sensors = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        SmartDeviceSelectActivity select = DevSettings.tap(sensors, R.id.item_add_device, SmartDeviceSelectActivity.class);
        GridView types = select.findViewById(R.id.devGridView);
        // Tapping the first cell of the type grid starts pairing. The real child view is passed as
        // the clicked view.
        types.performItemClick(types.getChildAt(0), 0, 0);
        Intent pairing = AlarmFlow.started(select, AddAlarmDetectionActivity.class);
        AddAlarmDetectionActivity add = Robolectric.buildActivity(AddAlarmDetectionActivity.class, pairing).setup().get();
        // Pairing ends when AddAlarmDetectionActivity finishes itself and leaves the found
        // sensor's id under "DevId".
        MainScreen.waitFor(add::isFinishing);
        assertEquals("433A01", shadowOf(add).getResultIntent().getStringExtra("DevId"));
        // The pairing result goes to select with RESULT_OK, and select then shows the add_success
        // toast.
        shadowOf(select).receiveResult(pairing, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("add_success", ShadowToast.getTextOfLatestToast());

        // A new SmartDeviceAlarmActivity is opened from the settings, so its list comes from the
        // camera rather than from the pairing screens.
        SmartDeviceAlarmActivity again = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        MainScreen.waitFor(() -> again.presenter.devList.size() == 1);
        // devList elements are cast to GetAllDevListBean to read DevName.
        assertEquals("Back door", ((com.lib.sdk.bean.GetAllDevListBean) again.presenter.devList.get(0)).DevName);

        // The sensor goes off: its alarm is among the sensor's messages.
        DeviceSensors.trigger(MainScreen.DEVICE_SN, "433A01");
        // layOut is applied before getChildAt so the rows exist. Skipping the header views picks
        // the first sensor row, and that row's device_list_adapter_0433 view opens the messages.
        layOut(again.pullListView).getChildAt(again.pullListView.getHeaderViewsCount()).findViewById(R.id.device_list_adapter_0433).performClick();
        AlarmDetectionMsg messages = Robolectric.buildActivity(AlarmDetectionMsg.class, AlarmFlow.started(again, AlarmDetectionMsg.class)).setup().get();
        // The single trigger above must yield exactly one message for this sensor.
        MainScreen.waitFor(() -> messages.alarmList.size() == 1);
    }

    @Test
    public void aPresetAddedOnThePresetPageIsRenamedAndDeletedOnTheCamera() throws ReflectiveOperationException {
        DevSettingActivity settings = DevSettings.open("alarmjon", "SystemFunction", GATEWAY);
        MyApplication.getInstance().initSDK(); // as the privacy consent does: the picture loader
        SmartDeviceAlarmActivity sensors = DevSettings.tap(settings, R.id.lsi_smart_device_link, SmartDeviceAlarmActivity.class);
        // The test waits for the preset row to be visible before tapping it.
        MainScreen.waitFor(() -> sensors.presetItem.getVisibility() == View.VISIBLE);

        // The first time, the presets' introduction comes first; the guide explains the page.
        PresetPreActivity intro = DevSettings.tap(sensors, R.id.item_preset, PresetPreActivity.class);
        // btn_next on the intro page opens the preset grid.
        PresetActivity presets = DevSettings.tap(intro, R.id.btn_next, PresetActivity.class);
        // right_ib in the title bar opens the guide, held in guideDialog as a dialog fragment.
        presets.titleBar.findViewById(R.id.right_ib).performClick();
        ShadowLooper.idleMainLooper();
        presets.guideDialog.getDialog().findViewById(R.id.preset_guide_dialog_03e0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping preset_guide_dialog_03e0 must remove the guide fragment.
        assertFalse(presets.guideDialog.isAdded());

        // One second of main-looper time is run first. tv_addPreset is tapped only once isPlaying
        // is true.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainScreen.waitFor(presets::isPlaying);
        presets.findViewById(R.id.tv_addPreset).performClick();
        // presets.presets holds what the grid shows. One entry plus the add_success toast mark a
        // successful add.
        MainScreen.waitFor(() -> presets.presets.size() == 1);
        assertEquals("add_success", ShadowToast.getTextOfLatestToast());

        // Renamed: a long press opens the preset's editor.
        PresetEditActivity edit = editFirst(presets);
        // nameItem opens renameDialog, confirmButton applies "Gate", and right_tv closes the
        // editor.
        edit.nameItem.performClick();
        edit.renameDialog.nameInput.setText("Gate");
        edit.renameDialog.confirmButton.performClick();
        edit.titleBar.findViewById(R.id.right_tv).performClick();
        // The new name is checked only after returnResult has handed the editor's result back.
        returnResult(presets, edit);
        assertEquals("Gate", ((PresetBean) presets.presets.get(0)).name);

        // The intro has been passed once, so tapping the row now opens PresetActivity directly.
        // Its list must show the name the camera holds.
        PresetActivity again = DevSettings.tap(sensors, R.id.item_preset, PresetActivity.class);
        MainScreen.waitFor(() -> again.presets.size() == 1);
        assertEquals("Gate", ((PresetBean) again.presets.get(0)).name);

        // Deleted from its editor.
        PresetEditActivity delete = editFirst(again);
        delete.deleteButton.performClick();
        // Deletion asks first; dialog_message_left is the button that confirms it.
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        returnResult(again, delete);
        assertEquals(0, again.presets.size());
        PresetActivity after = DevSettings.tap(sensors, R.id.item_preset, PresetActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A page opened after deletion, given a second of main-looper time, must still show no
        // preset.
        assertEquals(0, after.presets.size());

        // One added on the emptied page is listed on the next visit.
        MainScreen.waitFor(after::isPlaying);
        // The emptied page must still allow an add, and the next visit must list it.
        after.findViewById(R.id.tv_addPreset).performClick();
        MainScreen.waitFor(() -> after.presets.size() == 1);
        PresetActivity later = DevSettings.tap(sensors, R.id.item_preset, PresetActivity.class);
        MainScreen.waitFor(() -> later.presets.size() == 1);
    }

    /**
     * Long-presses the picture of the first preset on the grid's first page and returns the
     * PresetEditActivity this starts. pageViews elements are cast to View to find the
     * RecyclerView.
     */
    private static PresetEditActivity editFirst(PresetActivity presets) {
        RecyclerView page = ((View) presets.pageViews.get(0)).findViewById(R.id.rc_prePage);
        // layOut lets the RecyclerView lay out, so its first child exists to press.
        layOut(page).getChildAt(0).findViewById(R.id.iv_presetImg).performLongClick();
        return DevSettings.started(presets, PresetEditActivity.class);
    }

    /** Waits for the editor to close and hands its result back to the presets page. */
    private static void returnResult(PresetActivity presets, PresetEditActivity edit) {
        MainScreen.waitFor(edit::isFinishing);
        // The editor's own Intent serves as the request, paired with its result code and result
        // Intent.
        shadowOf(presets).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
