/*
 * Robolectric tests of the alarm picture screen for one logged-in camera. One test raises two
 * alarms a minute apart, opens the day's pictures, deletes one in the title bar's selection mode
 * and checks both the adapter and MpsClient's alarm count. The other passes the screen's intent to
 * MainScreen.closingReleases with the presenter class.
 */
package com.sydevia.activity.alarm.view;

import com.lib.Mps.MpsClient;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.activity.alarm.presenter.AlarmPicShowPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.sydevia.activity.alarm.AlarmFlow.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlarmPicShowActivityTest {

    @Test
    public void aDeletedAlarmPictureLeavesTheGridAndTheDevice() {
        AlarmFlow.logInWithOneCamera("alarmdel");
        long now = System.currentTimeMillis();
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", now - 60000, true);
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "HumanDetect", now, true);
        AlarmPicShowActivity pictures = AlarmFlow.dayPictures(MainScreen.open());

        pictures.titleBar.findViewById(R.id.right_ib).performClick();
        // Child 1 is the second laid-out cell; the delete button is expected to show only once a
        // cell is chosen.
        layOut(pictures.recyclerView).getChildAt(1).performClick();
        assertTrue("the delete button shows", pictures.btnDelete.isShown());
        pictures.btnDelete.performClick();

        // The deletion finishes asynchronously, so both counts are read only after the Delete_S
        // toast has appeared.
        MainScreen.waitFor(() -> "Delete_S".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("one picture is left", 1, pictures.adapter.items.size());
        assertEquals(1, MpsClient.alarmCount(MainScreen.DEVICE_SN));
    }

    @Test
    public void closingThePicturesReleasesItsPresenter() {
        AlarmFlow.logInWithOneCamera("alarmprl");
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        MainScreen.closingReleases(AlarmPicShowActivity.class, AlarmFlow.dayPictures(MainScreen.open()).getIntent(), AlarmPicShowPresenter.class);
    }
}
