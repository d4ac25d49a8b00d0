/*
 * Flips the doorbell's three notice switches (phone push, alarm push and wake), saves, and expects
 * a reopened screen to show each one inverted. Before reading any row, the test waits for both the
 * wake row and the alarm-push row to become VISIBLE.
 */
package com.sydevia.devset.idr.notice;

import android.content.Intent;
import android.view.View;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Test
    public void theDoorbellsNoticesAreStoredAndShownOnReopening() {
        Intent intent = DoorDevices.doorbellRow("noticeeve", R.id.idrmain_set_activity_00aa, NoticeActivity.class);
        NoticeActivity screen = DoorDevices.open(NoticeActivity.class, intent);
        // A new doorbell rings indoors and reports tampering; pushes are off on a new phone.
        MainScreen.waitFor(() -> screen.wakeItem.getVisibility() == View.VISIBLE && screen.alarmPushItem.getVisibility() == View.VISIBLE);
        // pushItem starts at 0 and the other two at 1. One tap each should therefore read back as
        // 1, 0 and 0.
        assertEquals(0, screen.pushItem.getRightValue());
        assertEquals(1, screen.alarmPushItem.getRightValue());
        assertEquals(1, screen.wakeItem.getRightValue());
        screen.pushItem.rightImage.performClick();
        screen.alarmPushItem.rightImage.performClick();
        screen.wakeItem.rightImage.performClick();
        ((XTitleBar) screen.findViewById(R.id.title_bar)).getRightBtn().performClick();
        // The Save_Success toast marks the end of the save.
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));

        NoticeActivity again = DoorDevices.open(NoticeActivity.class, intent);
        // The fresh screen gets the same visibility wait before its rows are read.
        MainScreen.waitFor(() -> again.wakeItem.getVisibility() == View.VISIBLE && again.alarmPushItem.getVisibility() == View.VISIBLE);
        assertEquals(1, again.pushItem.getRightValue());
        assertEquals(0, again.alarmPushItem.getRightValue());
        assertEquals(0, again.wakeItem.getRightValue());
    }
}
