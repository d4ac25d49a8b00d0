package com.sydevia.activity.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Steps the share tests take: accounts that log in one after the other through the login screen on
 * the same phone, the share manager's screens, and the dialogs and lists they show.
 */
public final class ShareFlow {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ShareFlow() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Closes the screens of one account before the next logs in, as the phone has one user at a time. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        AccountFlow.noAutoLogin();
    }

    /** Logs in through the login screen, as the user does, and opens the main screen it starts. */
    public static MainActivity logIn(String name) {
        LoginPageActivity login = AccountFlow.openLogin();
        ((TextView) login.findViewById(R.id.identify_edit)).setText(name);
        ((TextView) login.findViewById(R.id.password_edit)).setText("secret123");
        login.findViewById(R.id.login).performClick();
        AccountFlow.agree();
        return start(MainActivity.class, MainScreen.waitFor(() -> AccountFlow.nextStarted(login)));
    }

    /** Settings tab › Share manager. */
    static ShareManagerActivity openShareManager(String name) {
        MainActivity main = logIn(name);
        MainScreen.tapTab(main, R.id.btn_settings);
        main.findViewById(R.id.settings_share_manager).performClick();
        return open(main, ShareManagerActivity.class);
    }

    /** Share manager › My shares › the camera. */
    static UserQueryActivity openSharesOfCamera(String name) {
        ShareManagerActivity shares = openShareManager(name);
        MyShareDevListFragment mine = shares.myShareDevListFragment;
        MainScreen.waitFor(() -> mine.adapter.getItemCount() > 0);
        row(mine.recyclerView, 0).findViewById(R.id.item).performClick();
        UserQueryActivity query = open(shares, UserQueryActivity.class);
        MainScreen.waitFor(() -> query.myShareUserAdapter.items);
        return query;
    }

    /** The owner shares the camera with the user found by name, and logs out of the phone. */
    public static UserQueryActivity shareCamera(String owner, String user) {
        UserQueryActivity query = openSharesOfCamera(owner);
        query.searchInput.setText(user);
        query.searchButton.performClick();
        MainScreen.waitFor(() -> query.userQueryAdapter.getItemCount() > 0);
        row(query.userQueryList, 0).findViewById(R.id.user_item).performClick();
        tap(R.id.dialog_message_left);
        MainScreen.waitFor(() -> "TR_Share_S".equals(ShadowToast.getTextOfLatestToast()));
        MainScreen.waitFor(() -> query.myShareUserAdapter.getItemCount() > 0);
        return query;
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = AccountFlow.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** The row of a list at position, as the screen lays it out. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the button (a label in its clickable row) that reads text in the showing dialogs. */
    public static void tapText(String text) {
        ArrayList<View> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        ((View) found.get(found.size() - 1).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }
}
