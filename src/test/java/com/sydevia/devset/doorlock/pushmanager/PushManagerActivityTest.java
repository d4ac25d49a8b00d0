/*
 * Enrols a card user on the lock and goes from the lock's settings, through its notice screen, to
 * the users' push list. The user's push switch is turned on and saved. The lock's stored users
 * must then carry the enabled flag.
 */
package com.sydevia.devset.doorlock.pushmanager;

import com.lib.DoorDevice;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.doorlock.notice.DoorLockNoticeActivity;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushManagerActivityTest {

    @Test
    public void pushesOfALockUsersOpeningsAreSwitchedOnOnTheLock() {
        DoorDevices.logIn("doorpia");
        DoorDevice.enrol(DoorDevices.lockSn, "CardManger", "General", "Pia's card", null);
        PeepholeMainSetActivity settings = DoorDevices.openLockSettings(MainScreen.open());
        DoorLockNoticeActivity notice = DoorDevices.open(DoorLockNoticeActivity.class,
                DoorDevices.tapRow(settings, R.id.item_notice_set, DoorLockNoticeActivity.class));

        PushManagerActivity users = DoorDevices.open(PushManagerActivity.class,
                DoorDevices.tapRow(notice, R.id.door_lock_notice_activity_0976, PushManagerActivity.class));
        // One row, for the one user enrolled.
        MainScreen.waitFor(() -> users.adapter.getCount() == 1);
        // Position 0 with no view and id 0; the click starts the edit screen, whose Intent is read
        // back from users.
        users.listView.performItemClick(null, 0, 0);
        PushManagerEditActivity edit = DoorDevices.open(PushManagerEditActivity.class,
                DoorDevices.started(users, PushManagerEditActivity.class));
        // The switch is off for a new user; it is tapped on and saved.
        edit.messagePushItem.rightImage.performClick();
        ((XTitleBar) edit.findViewById(R.id.push_edit_title_bar)).getRightBtn().performClick();

        // The edit screen finishing marks the save as done, so the stored users are read only
        // after it.
        MainScreen.waitFor(edit::isFinishing);
        String stored = DoorDevice.users(DoorDevices.lockSn);
        // The check looks for the exact key and its true value in the stored text.
        assertTrue(stored, stored.contains("\"MessagePushEnable\":true"));
    }
}
