/*
 * Two accounts share the doorbell, and the contacts screen moves its contact role between them.
 * When the master hands the role to the other account, the master flag goes and the other account
 * heads the screen. When the other account tries to take the role, the doorbell refuses and the
 * screen stays open. contactsOfTheDoorbell walks from the main screen through the doorbell
 * settings and the password and permissions screen to the contacts screen.
 */
package com.sydevia.devset.idr.contacts;

import android.content.Intent;

import com.lib.FunSDK;
import com.sydevia.DoorDevices;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.MainScreen;
import com.sydevia.devset.idr.PassAndPermActivity;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.csee.R;

import deviceuser.DeviceUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void theMasterHandsTheDoorbellsContactToAnotherAccountOfIt() {
        // Lou logs in, then nia with lou's doorbell, then lou again, so lou is the current account
        // while the screen is used.
        DoorDevices.logIn("contlou");
        DoorDevices.logIn("contnia", "contlou");
        DoorDevices.logIn("contlou");
        Intent intent = contactsOfTheDoorbell();

        // Lou, the doorbell's master, sees the other account that added it: nia.
        ContactsActivity screen = DoorDevices.open(ContactsActivity.class, intent);
        MainScreen.waitFor(() -> screen.contactsAdapter);
        assertEquals(1, screen.contactsAdapter.getItemCount());
        assertEquals("contnia", ((DeviceUserInfo) screen.contactsAdapter.getContacts().get(0)).nickName);
        // layOut gives the recycler its rows; the first row, nia's, is clicked to choose nia.
        AlarmFlow.layOut(screen.contactsRecycler).getChildAt(0).findViewById(R.id.contact_item).performClick();
        screen.saveButton.performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
        // 0 here means lou, the current account, is no longer the doorbell's master.
        assertEquals(0, FunSDK.SysDevIsMasterAccount(DoorDevices.doorbellSn));

        // Reopened for lou, nia heads the screen as the contact, and lou alone is listed below.
        ContactsActivity again = DoorDevices.open(ContactsActivity.class, intent);
        MainScreen.waitFor(() -> again.contactsAdapter);
        // accountItem's title names the current contact.
        assertEquals("contnia", again.accountItem.getTitle());
        assertEquals(1, again.contactsAdapter.getItemCount());
    }

    @Test
    public void anotherAccountOfTheDoorbellMayNotMakeItselfItsContact() {
        // Max is the master; zoe logs in second and stays the current account.
        DoorDevices.logIn("contmax");
        DoorDevices.logIn("contzoe", "contmax");
        ContactsActivity screen = DoorDevices.open(ContactsActivity.class, contactsOfTheDoorbell());
        MainScreen.waitFor(() -> screen.contactsAdapter);
        // Zoe sees max as the contact and herself below; the doorbell refuses her choice.
        assertEquals("contmax", screen.accountItem.getTitle());
        AlarmFlow.layOut(screen.contactsRecycler).getChildAt(0).findViewById(R.id.contact_item).performClick();
        screen.saveButton.performClick();
        // Waits for the loading dialog to close rather than for a toast, since the refusal brings
        // no Save_Success.
        MainScreen.waitFor(() -> !LoadingDialog.isShowing(screen));
        // Still 0: zoe did not become the master.
        assertEquals(0, FunSDK.SysDevIsMasterAccount(DoorDevices.doorbellSn));
        // The screen stays open after the refusal.
        assertFalse(screen.isFinishing());
    }

    /** From the main screen: the doorbell's settings, password and permissions, then its contact. */
    private static Intent contactsOfTheDoorbell() {
        // The settings row opens the password and permissions screen, whose contacts row gives the
        // Intent returned.
        Intent perm = DoorDevices.tapRow(DoorDevices.openDoorbellSettings(MainScreen.open()), R.id.idrmain_set_activity_0979, PassAndPermActivity.class);
        PassAndPermActivity passAndPerm = DoorDevices.open(PassAndPermActivity.class, perm);
        return DoorDevices.tapRow(passAndPerm, R.id.item_contacts, ContactsActivity.class);
    }
}
