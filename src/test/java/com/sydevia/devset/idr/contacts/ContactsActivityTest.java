package com.sydevia.devset.idr.contacts;

import android.content.Intent;

import com.lib.FunSDK;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.idr.PassAndPermActivity;
import com.xm.csee.R;

import deviceuser.DeviceUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Test
    public void theMasterHandsTheDoorbellsContactToAnotherAccountOfIt() {
        DoorDevices.logIn("contlou");
        DoorDevices.logIn("contnia", "contlou");
        DoorDevices.logIn("contlou");
        Intent perm = DoorDevices.tapRow(DoorDevices.openDoorbellSettings(MainScreen.open()), R.id.idrmain_set_activity_0979, PassAndPermActivity.class);
        PassAndPermActivity passAndPerm = DoorDevices.open(PassAndPermActivity.class, perm);
        Intent intent = DoorDevices.tapRow(passAndPerm, R.id.item_contacts, ContactsActivity.class);

        // Lou, the doorbell's master, sees the other account that added it: nia.
        ContactsActivity screen = DoorDevices.open(ContactsActivity.class, intent);
        MainScreen.waitFor(() -> screen.contactsAdapter);
        assertEquals(1, screen.contactsAdapter.getItemCount());
        assertEquals("contnia", ((DeviceUserInfo) screen.contactsAdapter.getContacts().get(0)).nickName);
        screen.itemClickListener.onItemClick(null, 0);
        screen.saveButton.performClick();
        MainScreen.waitFor(() -> "Save_Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, FunSDK.SysDevIsMasterAccount(DoorDevices.doorbellSn));

        // Reopened for lou, nia heads the screen as the contact, and lou alone is listed below.
        ContactsActivity again = DoorDevices.open(ContactsActivity.class, intent);
        MainScreen.waitFor(() -> again.contactsAdapter);
        assertEquals("contnia", again.accountItem.getTitle());
        assertEquals(1, again.contactsAdapter.getItemCount());
    }
}
