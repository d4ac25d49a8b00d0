package com.sydevia.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lib.FunSDK;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.welcome.view.WelcomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the privacy dialog, the codes the SDK stand-in sends, waiting for replies. */
public final class AccountFlow {
    private AccountFlow() {
    }

    /** Taps a button of the dialog in front (the privacy dialog's Agree is dialog_message_left). */
    public static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void agree() {
        tapInDialog(R.id.dialog_message_left);
    }

    /** All texts of the dialog in front, joined. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** The last verification code the SDK stand-in sent to target; it logs each one under its tag. */
    public static String codeSentTo(String target) {
        String code = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FunSDK");
        for (ShadowLog.LogItem item : logs) {
            String prefix = "verification code for " + target + ": ";
            if (item.type == Log.INFO && item.msg.startsWith(prefix)) {
                code = item.msg.substring(prefix.length());
            }
        }
        if (code == null) {
            throw new AssertionError("no code was sent to " + target);
        }
        return code;
    }

    /** An account in the stand-in's store, registered the way the e-mail registration does. */
    public static void createAccount(String name, String email, String password) {
        FunSDK.SysSendEmailCode(0, email, 0);
        FunSDK.SysRegisteByEmail(0, name, password, email, codeSentTo(email), 0);
        ShadowLooper.idleMainLooper();
    }

    /** No automatic login from an earlier test's saved choice (the settings outlive a test). */
    public static void noAutoLogin() {
        common.PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("user_is_auto_login", false);
    }

    /**
     * Starts the app as the launcher does after an earlier privacy consent, goes past the
     * welcome screen and opens the login screen that it hands on to.
     */
    public static LoginPageActivity openLogin() {
        app.util.PrivacyHelper.setPrivacyAgreed(RuntimeEnvironment.getApplication(), true);
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        throughTheGuide(welcome);
        Intent next = nextStarted(welcome);
        if (next == null || !LoginPageActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the welcome screen did not open the login screen: " + next);
        }
        return Robolectric.buildActivity(LoginPageActivity.class, next).setup().get();
    }

    /**
     * Past the welcome screen: its guide, where it shows, is swiped to the last page, whose start
     * button goes on; otherwise the splash's skip button does.
     */
    public static void throughTheGuide(WelcomePageActivity welcome) {
        View start = welcome.findViewById(R.id.bt_guide_start);
        View guide = welcome.findViewById(R.id.vp_guide);
        for (int page = 0; page < 3 && guide.isShown() && !start.isShown(); page++) {
            MainScreen.swipeLeft(guide);
        }
        (guide.isShown() ? start : welcome.findViewById(R.id.btn_adbottom)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
