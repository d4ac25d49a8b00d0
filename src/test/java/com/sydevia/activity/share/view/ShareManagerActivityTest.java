/*
 * Tests camera sharing between accounts on one phone. Each test resets the process and the vendor
 * server, then moves between accounts with ShareFlow, calling closeAll before the next login. The
 * first test carries one share through its states as seen from both sides: offered (state 0),
 * accepted (1), then cancelled and gone. The second checks a search for a name no account has.
 * sharedWith and openSharedWithMe read each side's list.
 */
package com.sydevia.activity.share.view;

import com.lib.vendorhttp.VendorServer;
import com.sydevia.FreshProcess;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.sydevia.devset.DevSettings;
import com.ui.controls.ListSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.sydevia.activity.share.view.ShareFlow.closeAll;
import static com.sydevia.activity.share.view.ShareFlow.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerActivityTest {

    @Before
    public void freshStart() {
        // Runs before every test, so each one starts from a fresh process and server; auto-login
        // is turned off because ShareFlow logs in through the login screen.
        FreshProcess.start();
        VendorServer.start();
        AccountFlow.noAutoLogin();
    }

    @Test
    public void aDeviceSharedByNameIsAcceptedInTheOtherAccountAndThenCancelled() {
        // Bob's account has to exist before Ann searches for him by name.
        AccountFlow.createAccount("sharebob", "share.bob@example.com", "secret123");
        MainScreen.logInWithOneCamera("shareann");

        // Ann: My shares lists the camera, not shared yet; she shares it with Bob, found by name
        // (the screen also shows the camera's share QR code, for sharing by a scan).
        UserQueryActivity query = ShareFlow.shareCamera("shareann", "sharebob");
        assertNotNull(query.qrBitmap);
        assertEquals("sharebob", sharedWith(query).getAccount());
        // State 0: offered, not yet accepted.
        assertEquals(0, (int) sharedWith(query).getShareState());
        // The row tells when she shared it: today.
        ListSelectItem row = row(query.myShareList, 0).findViewById(R.id.user_item);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The row's tip must start with the share date; the full tip text is the failure message.
        assertTrue(row.tipView.getText().toString(), row.tipView.getText().toString().startsWith(today));
        // Ann's screens close before Bob logs in.
        closeAll();

        // Bob finds the camera under "shared with me", from Ann, waiting for him; he accepts it.
        OtherShareDevListFragment others = openSharedWithMe("sharebob");
        OtherShareDevUserBean offered = (OtherShareDevUserBean) others.adapter.items.get(0);
        assertEquals(MainScreen.DEVICE_SN, offered.getDevId());
        assertEquals("shareann", offered.getAccount());
        // The row names the camera as Ann named it.
        assertTrue(DevSettings.shows(row(others.recyclerView, 0), MainScreen.DEVICE_NAME));
        row(others.recyclerView, 0).findViewById(R.id.item).performClick();
        // tapText clicks the parent row of the last matching label among the showing dialogs.
        ShareFlow.tapText("TR_Accpet");
        MainScreen.waitFor(() -> "TR_Accpet_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting moves the item in Bob's list from state 0 to 1.
        MainScreen.waitFor(() -> ((OtherShareDevUserBean) others.adapter.items.get(0)).getShareState() == 1);
        closeAll();

        // Ann sees that Bob accepted, and cancels the share: it is gone on both sides.
        UserQueryActivity again = ShareFlow.openSharesOfCamera("shareann");
        assertEquals("sharebob", sharedWith(again).getAccount());
        // Ann's side now shows the accepted state too.
        assertEquals(1, (int) sharedWith(again).getShareState());
        // The row's button opens a confirmation, and its left button confirms the cancel.
        row(again.myShareList, 0).findViewById(R.id.button).performClick();
        ShareFlow.tap(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "TR_Cancel_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> again.myShareUserAdapter.getItemCount() == 0);
        closeAll();
        // A fresh login as Bob shows the cancelled share gone from his list as well.
        assertEquals(0, openSharedWithMe("sharebob").adapter.getItemCount());
    }

    @Test
    public void searchingANameThatNoAccountHasFindsNobody() {
        MainScreen.logInWithOneCamera("sharecat");
        UserQueryActivity query = ShareFlow.openSharesOfCamera("sharecat");

        query.searchInput.setText("nobodyhere");
        query.searchButton.performClick();

        MainScreen.waitFor(() -> "TR_Search_User_Empty".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown name brings the empty-search toast and also leaves the result list empty.
        assertEquals(0, query.userQueryAdapter.getItemCount());
    }

    /** Share manager › Shared with me. */
    private static OtherShareDevListFragment openSharedWithMe(String name) {
        // otherShareTab switches to the shared-with-me page; the wait ends once its adapter's
        // items exist.
        ShareManagerActivity shares = ShareFlow.openShareManager(name);
        shares.otherShareTab.performClick();
        OtherShareDevListFragment others = shares.otherShareDevListFragment;
        MainScreen.waitFor(() -> others.adapter.items);
        return others;
    }

    private static MyShareUserInfoBean sharedWith(UserQueryActivity query) {
        // Reads position 0 of Ann's share list; both callers use it only once a share has been
        // listed.
        return (MyShareUserInfoBean) query.myShareUserAdapter.items.get(0);
    }
}
