package com.sydevia.devset.alarm.view;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.devset.alarmbell.view.BellCustomizeActivity;
import com.sydevia.devset.alarmbell.view.DeviceAlarmBellActivity;
import com.ui.controls.ListSelectItem;

import app.account.PushLinkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevAlarmPushSetActivityTest {

    private static DevAlarmPushSetActivity open(Intent intent) {
        DevAlarmPushSetActivity settings = Robolectric.buildActivity(DevAlarmPushSetActivity.class, intent).setup().get();
        MainScreen.waitFor(() -> settings.presenter.getAlarmInfo() != null && settings.humanDetectItem.getVisibility() == View.VISIBLE);
        return settings;
    }

    private static void saved(Runnable tap) {
        ShadowToast.reset();
        tap.run();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void motionAlarmSensitivityHumanDetectionAndPushAreKept() {
        AlarmFlow.logInWithOneCamera("alarmgus");
        MainActivity main = MainScreen.open();
        touch(cameraRow(main).findViewById(R.id.myst6));
        Intent intent = started(main, DevAlarmPushSetActivity.class);
        DevAlarmPushSetActivity settings = open(intent);
        assertEquals(1, settings.alarmSwitchItem.getRightValue());

        saved(() -> settings.alarmSwitchItem.performClick());
        saved(() -> {
            settings.sensitivityItem.performClick();
            layOut((RecyclerView) settings.sensitivitySpinner.findViewById(R.id.rv_extraspinner)).getChildAt(2).findViewById(R.id.lsi_extra_spinner).performClick();
        });
        saved(() -> settings.humanDetectItem.performClick());
        // Pushes of the camera's alarms on (the phone lets the app notify).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertEquals(1, settings.mutePushItem.getRightValue());
        saved(() -> settings.mutePushItem.performClick());
        assertTrue(PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));

        DevAlarmPushSetActivity again = open(intent);
        assertEquals(0, again.alarmSwitchItem.getRightValue());
        assertEquals(1, again.presenter.getAlarmLevel());
        assertEquals("Intelligent_level_Low", again.sensitivityItem.getRightText());
        assertEquals(1, again.humanDetectItem.getRightValue());
        assertEquals(0, again.mutePushItem.getRightValue());
    }

    @Test
    public void aCustomAlarmToneIsRecordedAndSentToTheCamera() {
        AlarmFlow.logInWithOneCamera("alarmkit");
        // A camera that plays alarm tones of its own choice.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction", "{\"Name\":\"SystemFunction\",\"SystemFunction\":"
                + "{\"OtherFunction\":{\"SupportAlarmVoiceTips\":true,\"SupportAlarmVoiceTipsType\":true}}}", -1, 0, 0);
        MainActivity main = MainScreen.open();
        touch(cameraRow(main).findViewById(R.id.myst6));
        DevAlarmPushSetActivity settings = open(started(main, DevAlarmPushSetActivity.class));

        settings.alarmTimeItem.performClick();
        MainScreen.waitFor(() -> settings.motionDetectDialog.voiceTipType);
        settings.motionDetectDialog.voiceTipContainer.performClick();
        DeviceAlarmBellActivity tones = Robolectric.buildActivity(DeviceAlarmBellActivity.class, started(settings, DeviceAlarmBellActivity.class)).setup().get();
        RecyclerView list = layOut((RecyclerView) tones.findViewById(R.id.rv_list));
        ((ListSelectItem) list.getChildAt(1).findViewById(R.id.lsi_sub_title)).rightImage.performClick();

        Intent customize = started(tones, BellCustomizeActivity.class);
        BellCustomizeActivity bell = Robolectric.buildActivity(BellCustomizeActivity.class, customize).setup().get();
        // Hold to record a tone of over a second, release, then send it to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // What the phone's microphone hears: a quiet room.
        ShadowAudioRecord.setSourceProvider(recorder -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(20); // 8000 16-bit samples a second
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        View record = bell.findViewById(R.id.tv_name);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        MainScreen.waitFor(() -> bell.presenter.getProgress() >= 1);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        MainScreen.waitFor(() -> bell.presenter.hasData(1));
        bell.findViewById(R.id.btn_upload).performClick();
        AccountFlow.tapInDialog(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "Upload_S".equals(ShadowToast.getTextOfLatestToast()));
    }
}
