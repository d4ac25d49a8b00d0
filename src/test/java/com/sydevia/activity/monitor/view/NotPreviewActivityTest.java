/*
 * Drives the no-preview screen end to end. Each test logs in with one camera, writes its
 * capability and state configs through FunSDK, opens the live view and expects it to hand over to
 * NotPreviewActivity instead of playing. On that screen the monitorButton value reads 1 while the
 * camera is blocked and 0 once the sleepButton has relieved it. Only at 0 does a monitor tap start
 * MonitorActivity again.
 */
package com.sydevia.activity.monitor.view;

import android.content.Intent;

import com.lib.FunSDK;
import com.sydevia.MainScreen;
import com.sydevia.activity.DeviceMediaActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.devset.DevSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotPreviewActivityTest {

    @Test
    public void aMaskedCameraOpensTheNoPreviewScreenWhichRelievesTheMaskAndOpensTheLiveView() {
        MainScreen.logInWithOneCamera("liveola");
        // The capability flag is written first, then the mask itself is turned on; with both set,
        // the live view is expected to forward rather than play.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction",
                "{\"Name\":\"SystemFunction\",\"SystemFunction\":{\"OtherFunction\":{\"SupportOneKeyMaskVideo\":true}}}", -1, 5000, 0);
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "General.OneKeyMaskVideo",
                "{\"Name\":\"General.OneKeyMaskVideo\",\"General.OneKeyMaskVideo\":{\"Enable\":true}}", 0, 5000, 0);
        MonitorActivity monitor = MonitorActivityTest.openLiveView(MainScreen.open());

        // The live view starts another screen and finishes itself, as asserted below, so its next
        // started activity is the handover intent.
        Intent intent = MainScreen.waitFor(() -> shadowOf(monitor).getNextStartedActivity());
        assertEquals(NotPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(monitor.isFinishing());
        // The intent the live view built is replayed into a fresh activity, so the extras it
        // carries are what NotPreviewActivity reads.
        NotPreviewActivity screen = Robolectric.buildActivity(NotPreviewActivity.class, intent).setup().get();
        MainScreen.waitFor(() -> screen.monitorButton.getBtnValue() == 1);

        // While masked, each side button still starts its own screen; nextStarted checks the
        // class, and playback must carry the camera's serial as devId.
        screen.playbackButton.performClick();
        assertEquals(MainScreen.DEVICE_SN, MonitorActivityTest.nextStarted(screen, PlayBackActivity.class).getStringExtra("devId"));
        screen.deviceMediaButton.performClick();
        MonitorActivityTest.nextStarted(screen, DeviceMediaActivity.class);
        screen.settingsButton.performClick();
        MonitorActivityTest.nextStarted(screen, DevSettingActivity.class);

        // Relieving the mask lets the live view open.
        screen.sleepButton.performClick();
        // The value must reach 0 before the tap; the second test shows that a tap at 1 starts
        // nothing.
        MainScreen.waitFor(() -> screen.monitorButton.getBtnValue() == 0);
        screen.monitorButton.performClick();
        // The live view receives the camera as the first entry of the devIds array.
        assertEquals(MainScreen.DEVICE_SN, MonitorActivityTest.nextStarted(screen, MonitorActivity.class).getStringArrayExtra("devIds")[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCameraInItsTimedSleepIsWokenFromTheNoPreviewScreenAndThenShowsLive() {
        MainScreen.logInWithOneCamera("liveoli");
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction",
                "{\"Name\":\"SystemFunction\",\"SystemFunction\":{\"OtherFunction\":{\"SupportTimingSleep\":true}}}", -1, 5000, 0);
        // The camera sleeps from an hour ago to an hour from now.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // (hour + 23) % 24 is the hour before, with wrap-around: at 0 h the period runs from 23 to
        // 1, and at 23 h from 22 to 0, so the current hour always lies inside it.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "General.TimingSleep", "{\"Name\":\"General.TimingSleep\",\"General.TimingSleep\":"
                + "{\"Enable\":true,\"WorkPeriod\":{\"SHour\":" + (hour + 23) % 24 + ",\"EHour\":" + (hour + 1) % 24 + "}}}", 0, 5000, 0);
        MonitorActivity monitor = MonitorActivityTest.openLiveView(MainScreen.open());

        Intent intent = MainScreen.waitFor(() -> shadowOf(monitor).getNextStartedActivity());
        assertEquals(NotPreviewActivity.class.getName(), intent.getComponent().getClassName());
        NotPreviewActivity screen = Robolectric.buildActivity(NotPreviewActivity.class, intent).setup().get();
        MainScreen.waitFor(() -> screen.monitorButton.getBtnValue() == 1);
        screen.monitorButton.performClick();
        // While the camera sleeps, a monitor tap starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Relieving wakes the camera, which the screen asks again a second later.
        screen.sleepButton.performClick();
        // The first idle runs the wake request; the second advances the clock one second so the
        // delayed re-query runs before the value is checked.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainScreen.waitFor(() -> screen.monitorButton.getBtnValue() == 0);
        screen.monitorButton.performClick();
        assertEquals(MainScreen.DEVICE_SN, MonitorActivityTest.nextStarted(screen, MonitorActivity.class).getStringArrayExtra("devIds")[0]);
    }
}
