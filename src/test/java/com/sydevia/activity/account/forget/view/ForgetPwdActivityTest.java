/*
 * Tests the three-step e-mail reset of ForgetPwdActivity, reached from the login screen's
 * forgotten-password link. resetByEmail makes an account, fills the e-mail, code and new-password
 * steps, and returns the controller once the success toast shows. The first test lets the screen's
 * countdown close it, then logs in through FunSDK.SysGetDevList to check that only the new
 * password works. The second leaves during the countdown and destroys the screen before the
 * delayed work runs.
 */
package com.sydevia.activity.account.forget.view;

import android.content.Intent;
import android.view.View;

import com.lib.FunSDK;
import com.sydevia.MainScreen;
import com.sydevia.FreshProcess;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.widget.PasswordView;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Before
    public void noAutoLogin() {
        FreshProcess.start();
        AccountFlow.noAutoLogin();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentByEmail() {
        ForgetPwdActivity forget = resetByEmail("acctgus", "acct.gus@example.com").get();
        // Four seconds covers the three-second countdown after the reset, after which the screen
        // is finishing.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(forget.isFinishing());

        // The handler stores msg.arg1, and 1 marks no reply yet. A negative reply counts as a
        // failed login and zero or more as success.
        int[] reply = {1};
        int user = FunSDK.RegUser((msg, content) -> {
            reply[0] = msg.arg1;
            return 0;
        });
        FunSDK.SysGetDevList(user, "acctgus", "secret123", 0);
        MainScreen.waitFor(() -> reply[0] != 1);
        assertTrue("the old password no longer logs in", reply[0] < 0);
        // The marker is reset before the second call; otherwise the wait below would return at
        // once on the first reply.
        reply[0] = 1;
        FunSDK.SysGetDevList(user, "acctgus", "maple47canyon", 0);
        MainScreen.waitFor(() -> reply[0] != 1);
        assertTrue("the new password logs in", reply[0] >= 0);
    }

    /** Leaving during the three seconds that follow a reset closes the screen without a crash. */
    @Test
    public void leavingDuringTheCountdownAfterTheResetClosesTheScreen() {
        ActivityController<ForgetPwdActivity> screen = resetByEmail("acctgil", "acct.gil@example.com");
        ForgetPwdActivity forget = screen.get();
        // Three back presses are made during the countdown, and the screen must be finishing after
        // them.
        forget.onBackPressed();
        forget.onBackPressed();
        forget.onBackPressed();
        assertTrue(forget.isFinishing());
        // The looper runs four seconds after destroy, so callbacks still posted by the countdown
        // run against a destroyed screen. The test passes if none throws.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    /**
     * Makes the account (password secret123) and, from the login screen's forgotten-password link,
     * resets its password to maple47canyon, up to the toast that says so.
     */
    private static ActivityController<ForgetPwdActivity> resetByEmail(String account, String address) {
        AccountFlow.createAccount(account, address, "secret123");
        LoginPageActivity login = AccountFlow.openLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        AccountFlow.agree();
        Intent started = AccountFlow.nextStarted(login);
        assertEquals(ForgetPwdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ForgetPwdActivity> screen = Robolectric.buildActivity(ForgetPwdActivity.class, started).setup();
        ForgetPwdActivity forget = screen.get();
        // Idling lets the step fragments attach, so their getView calls below return views.
        ShadowLooper.idleMainLooper();

        // Step 1: the account's e-mail address.
        View email = forget.emailFragment.getView();
        ((XMEditText) email.findViewById(R.id.forget_by_email_fragment_0347)).setEditText(address);
        email.findViewById(R.id.forget_by_email_fragment_03ad).performClick();
        // Step 1 is reached when the code has been sent to the address.
        MainScreen.waitFor(() -> forget.step == 1);

        // Step 2: the code the stand-in sent; a full code is submitted by itself.
        View code = forget.verificationFragment.getView();
        ((PasswordView) code.findViewById(R.id.forget_set_psw_verification_input)).setPassword(AccountFlow.codeSentTo(address));
        // Setting a full code submits it by itself; 400 ms of idling lets that submission run
        // before polling for step 2.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        MainScreen.waitFor(() -> forget.step == 2);

        // Step 3: the new password, twice.
        View password = forget.passwordFragment.getView();
        ((XMPwdEditText) password.findViewById(R.id.forget_set_password_fragment_0349)).setEditText("maple47canyon");
        ((XMPwdEditText) password.findViewById(R.id.forget_set_password_fragment_034a)).setEditText("maple47canyon");
        password.findViewById(R.id.btn_sure_enter_code).performClick();
        // FunSDK.TS resolves the string key, so the wait matches the toast text in whatever
        // language the app uses.
        MainScreen.waitFor(() -> FunSDK.TS("Forget_input_pwd_alarm").equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }
}
