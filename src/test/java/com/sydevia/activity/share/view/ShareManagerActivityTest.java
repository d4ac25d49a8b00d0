package com.sydevia.activity.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lib.vendorhttp.VendorServer;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.sydevia.activity.share.data.OtherShareDevUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerActivityTest {

    @Before
    public void freshStart() {
        FreshProcess.start();
        VendorServer.start();
        AccountFlow.noAutoLogin();
    }

    @Test
    public void aDeviceSharedByNameIsAcceptedInTheOtherAccountAndThenCancelled() {
        AccountFlow.createAccount("sharebob", "share.bob@example.com", "secret123");
        MainScreen.logInWithOneCamera("shareann");

        // Ann: My shares lists the camera, not shared yet; picking it opens the user search for it.
        UserQueryActivity query = openSharesOfCamera("shareann");
        query.searchInput.setText("sharebob");
        query.searchButton.performClick();
        MainScreen.waitFor(() -> query.userQueryAdapter.getItemCount() > 0);
        row(query.userQueryList, 0).findViewById(R.id.user_item).performClick();
        tap(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "TR_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> query.myShareUserAdapter.getItemCount() > 0);
        assertEquals(0, (int) sharedWith(query).getShareState());
        closeAll();

        // Bob finds the camera under "shared with me", from Ann, waiting for him; he accepts it.
        OtherShareDevListFragment others = openSharedWithMe("sharebob");
        OtherShareDevUserBean offered = (OtherShareDevUserBean) others.adapter.items.get(0);
        assertEquals(MainScreen.DEVICE_SN, offered.getDevId());
        assertEquals("shareann", offered.getAccount());
        row(others.recyclerView, 0).findViewById(R.id.item).performClick();
        tapText("TR_Accpet");
        MainScreen.waitFor(() -> "TR_Accpet_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> ((OtherShareDevUserBean) others.adapter.items.get(0)).getShareState() == 1);
        closeAll();

        // Ann sees that Bob accepted, and cancels the share: it is gone on both sides.
        UserQueryActivity again = openSharesOfCamera("shareann");
        assertEquals("sharebob", sharedWith(again).getAccount());
        assertEquals(1, (int) sharedWith(again).getShareState());
        row(again.myShareList, 0).findViewById(R.id.button).performClick();
        tap(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "TR_Cancel_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> again.myShareUserAdapter.getItemCount() == 0);
        closeAll();
        assertEquals(0, openSharedWithMe("sharebob").adapter.getItemCount());
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Closes the screens of one account before the next logs in, as the phone has one user at a time. */
    private static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        AccountFlow.noAutoLogin();
    }

    /** Logs in through the login screen, as the user does, and opens the main screen it starts. */
    static MainActivity logIn(String name) {
        LoginPageActivity login = AccountFlow.openLogin();
        ((TextView) login.findViewById(R.id.identify_edit)).setText(name);
        ((TextView) login.findViewById(R.id.password_edit)).setText("secret123");
        login.findViewById(R.id.login).performClick();
        AccountFlow.agree();
        return start(MainActivity.class, MainScreen.waitFor(() -> AccountFlow.nextStarted(login)));
    }

    /** Settings tab › Share manager. */
    private static ShareManagerActivity openShareManager(String name) {
        MainActivity main = logIn(name);
        MainScreen.tapTab(main, R.id.btn_settings);
        main.findViewById(R.id.settings_share_manager).performClick();
        return open(main, ShareManagerActivity.class);
    }

    /** Share manager › My shares › the camera. */
    private static UserQueryActivity openSharesOfCamera(String name) {
        ShareManagerActivity shares = openShareManager(name);
        MyShareDevListFragment mine = shares.myShareDevListFragment;
        MainScreen.waitFor(() -> mine.adapter.getItemCount() > 0);
        row(mine.recyclerView, 0).findViewById(R.id.item).performClick();
        UserQueryActivity query = open(shares, UserQueryActivity.class);
        MainScreen.waitFor(() -> query.myShareUserAdapter.items);
        return query;
    }

    /** Share manager › Shared with me. */
    private static OtherShareDevListFragment openSharedWithMe(String name) {
        ShareManagerActivity shares = openShareManager(name);
        shares.otherShareTab.performClick();
        OtherShareDevListFragment others = shares.otherShareDevListFragment;
        MainScreen.waitFor(() -> others.adapter.items);
        return others;
    }

    private static MyShareUserInfoBean sharedWith(UserQueryActivity query) {
        return (MyShareUserInfoBean) query.myShareUserAdapter.items.get(0);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = AccountFlow.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the button (a label in its clickable row) of the dialog in front that reads text. */
    static void tapText(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }
}
