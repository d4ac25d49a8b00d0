/*
 * Checks two settings reached from the device settings rows: the one-key privacy mask and timed
 * sleep. Each test changes a value, saves through the title bar's right button, and waits for the
 * Save_Success toast. It then reopens the same row from the still-open settings screen to read the
 * value back from the camera. The mask test also follows the device list into live view to reach
 * the masked camera's not-preview screen.
 */
package com.sydevia.devset;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;

import com.sydevia.MainScreen;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.activity.monitor.view.NotPreviewActivity;
import com.sydevia.fragment.device.DeviceFragment;
import com.sydevia.devset.onekeyshading.view.OneKeyShadingActivity;
import com.sydevia.devset.timingsleep.view.TimingSleepActivity;
import com.ui.controls.ListSelectItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaskAndSleepTest extends DevSettings {

    @Test
    public void thePrivacyMaskIsSavedAndShownAgain() throws Exception {
        DevSettingActivity settings = DevSettings.open("mason");
        OneKeyShadingActivity mask = DevSettings.tap(settings, R.id.lsi_mask_and_timing, OneKeyShadingActivity.class);
        // A new camera starts unmasked at 0; one click on the item sets it to 1 before the save.
        assertEquals(0, mask.shadingItem.getRightValue());
        mask.shadingItem.performClick();
        mask.titleBar.findViewById(R.id.right_tv).performClick();
        // The toast is checked only once the mask screen is finishing after the save.
        MainScreen.waitFor(mask::isFinishing);
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());

        OneKeyShadingActivity again = DevSettings.tap(settings, R.id.lsi_mask_and_timing, OneKeyShadingActivity.class);
        assertEquals(1, again.shadingItem.getRightValue());

        // The masked camera opens the screen that says so instead of its live video.
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        // The first camera row sits after the list's header views, so both the child index and the
        // item position are the header count.
        devices.listView.performItemClick(devices.listView.getChildAt(devices.listView.getHeaderViewsCount()),
                devices.listView.getHeaderViewsCount(), 0);
        // Each screen is built from the intent its predecessor started. The live screen, opened
        // for the masked camera, itself starts the not-preview screen.
        MonitorActivity live = DevSettings.started(main, MonitorActivity.class);
        NotPreviewActivity notPreview = DevSettings.started(live, NotPreviewActivity.class);
        MainScreen.waitFor(() -> notPreview.monitorButton.getBtnValue() == 1);
        assertEquals("Mask_Video_Not_Preview_Click_Relieve", notPreview.sleepButton.bottomText.getText().toString());
    }

    @Test
    public void timedSleepAndItsHoursAreSavedAndShownAgain() throws Exception {
        // The config pair switches on SupportTimingSleep for the camera before the settings open;
        // the power consumption row is then expected to start the timed sleep screen.
        DevSettingActivity settings = DevSettings.open("sleepy", "SystemFunction",
                "{\"OtherFunction\":{\"SupportTimingSleep\":true}}");
        TimingSleepActivity sleep = DevSettings.tap(settings, R.id.lsi_power_consumption, TimingSleepActivity.class);
        ListSelectItem time = sleep.findViewById(R.id.timing_sleep_time);
        // A new camera shows the default hours 22:00-07:00, and the click on the switch's right
        // image turns timed sleep on.
        assertEquals("22:00-07:00", time.getRightText());
        ((ListSelectItem) sleep.findViewById(R.id.timing_sleep_switch)).rightImage.performClick();

        time.performClick();
        // The hour picker is started for a result, so the test builds it by hand from the request
        // intent. It then hands the picker's result code and intent back through receiveResult, as
        // a return would.
        Intent request = DevSettings.startedIntent(sleep, StartEndTimeSetActivity.class);
        StartEndTimeSetActivity hours = org.robolectric.Robolectric.buildActivity(StartEndTimeSetActivity.class, request).setup().get();
        ((TimePicker) hours.findViewById(R.id.start_time_picker)).setHour(23);
        ((TimePicker) hours.findViewById(R.id.start_time_picker)).setMinute(30);
        // Only the start is changed to 23:30; the end keeps 07:00, which is why the reopened
        // screen shows 23:30-07:00.
        hours.findViewById(R.id.right_tv).performClick();
        ShadowActivity picked = shadowOf(hours);
        shadowOf(sleep).receiveResult(request, picked.getResultCode(), picked.getResultIntent());
        assertEquals(Activity.RESULT_OK, picked.getResultCode());

        // Nothing is sent to the camera until this save. The switch and the hours returned from
        // the picker go out together.
        sleep.findViewById(R.id.right_tv).performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        TimingSleepActivity again = DevSettings.tap(settings, R.id.lsi_power_consumption, TimingSleepActivity.class);
        assertEquals(1, ((ListSelectItem) again.findViewById(R.id.timing_sleep_switch)).getRightValue());
        assertEquals("23:30-07:00", ((ListSelectItem) again.findViewById(R.id.timing_sleep_time)).getRightText());
    }
}
