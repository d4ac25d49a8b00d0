package com.sydevia.devset.alarm.view;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.alarm.AlarmFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sydevia.activity.alarm.AlarmFlow.cameraRow;
import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static com.sydevia.activity.alarm.AlarmFlow.started;
import static com.sydevia.activity.alarm.AlarmFlow.touch;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DevAlarmPushSetActivityTest {

    private static DevAlarmPushSetActivity open(Intent intent) {
        DevAlarmPushSetActivity settings = Robolectric.buildActivity(DevAlarmPushSetActivity.class, intent).setup().get();
        MainScreen.waitFor(() -> settings.presenter.getAlarmInfo() != null && settings.humanDetectItem.getVisibility() == android.view.View.VISIBLE);
        return settings;
    }

    private static void saved(Runnable tap) {
        ShadowToast.reset();
        tap.run();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void motionAlarmSensitivityAndHumanDetectionAreKeptByTheCamera() {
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

        DevAlarmPushSetActivity again = open(intent);
        assertEquals(0, again.alarmSwitchItem.getRightValue());
        assertEquals(1, again.presenter.getAlarmLevel());
        assertEquals("Intelligent_level_Low", again.sensitivityItem.getRightText());
        assertEquals(1, again.humanDetectItem.getRightValue());
    }
}
