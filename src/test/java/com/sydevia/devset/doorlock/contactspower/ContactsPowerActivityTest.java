/*
 * Enrols a password user and a fingerprint user on the lock, renames the password user on the
 * lock's users screen, and checks that the lock's stored users hold the new name and still hold
 * the fingerprint user. The screen is reached from the lock's settings row. Each step waits for
 * the screen or drains the looper before it reads views.
 */
package com.sydevia.devset.doorlock.contactspower;

import com.lib.DoorDevice;
import com.sydevia.DoorDevices;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.MainScreen;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.ui.controls.XTitleBar;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsPowerActivityTest {

    @Test
    public void aPasswordUserOfTheLockIsRenamedOnTheLock() {
        DoorDevices.logIn("doorkai");
        // Only this enrolment carries a password; the fingerprint user has none, and the password
        // page lists one user.
        DoorDevice.enrol(DoorDevices.lockSn, "PassWdManger", "Admin", "Kai", "112233");
        DoorDevice.enrol(DoorDevices.lockSn, "FingerManger", "General", "Kai's thumb", null);
        // The sleeping lock is woken, then its settings open.
        PeepholeMainSetActivity settings = DoorDevices.openLockSettings(MainScreen.open());

        ContactsPowerActivity users = DoorDevices.open(ContactsPowerActivity.class,
                DoorDevices.tapRow(settings, R.id.item_call_settings, ContactsPowerActivity.class));
        MainScreen.waitFor(() -> users.findViewById(R.id.item_password).isEnabled());
        users.findViewById(R.id.item_password).performClick();
        ShadowLooper.idleMainLooper();
        ContactsPowerFragment passwords = users.passwordFragment;
        assertEquals(1, passwords.users.size());

        // layOut measures the list so its first row exists; clicking that row opens the name
        // dialog used below.
        AlarmFlow.layOut(passwords.recyclerView).getChildAt(0).findViewById(R.id.item_root_layout).performClick();
        passwords.inputDialog.nameInput.setText("Kai senior");
        passwords.inputDialog.confirmButton.performClick();
        ((XTitleBar) passwords.getView().findViewById(R.id.pwd_manage_title)).getRightBtn().performClick();

        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
        // users returns the lock's stored users as one string, which the assertion prints if the
        // check fails.
        String stored = DoorDevice.users(DoorDevices.lockSn);
        assertTrue(stored, stored.contains("Kai senior") && stored.contains("Kai's thumb"));
    }
}
