/*
 * Tests the e-mail registration in RegisterAccountActivity, opened from the login screen's
 * register link. It passes through the address, code, and name and password steps. The screen must
 * finish with RESULT_OK and return the new name and password as extras. A login through
 * FunSDK.SysGetDevList then proves the account exists.
 */
package com.sydevia.activity.account.register.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lib.FunSDK;
import com.sydevia.MainScreen;
import com.sydevia.FreshProcess;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.ui.controls.XMEditText;
import com.ui.controls.XMPwdEditText;
import com.sydevia.widget.PasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {

    @Before
    public void noAutoLogin() {
        FreshProcess.start();
        AccountFlow.noAutoLogin();
    }

    @Test
    public void registeringByEmailCreatesAnAccountThatCanLogIn() {
        LoginPageActivity login = AccountFlow.openLogin();
        login.findViewById(R.id.tv_register).performClick();
        AccountFlow.agree();
        // The screen is started for a result with request code 1001, so the result can be handed
        // back to the login screen.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterAccountActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class, started.intent).setup().get();
        // Idling attaches the step fragments before their views are read.
        ShadowLooper.idleMainLooper();

        // Step 1: the e-mail address; the stand-in sends a code to it.
        View email = register.emailFragment.getView();
        ((XMEditText) email.findViewById(R.id.register_by_email_edit)).setEditText("acct.fay@example.com");
        email.findViewById(R.id.register_by_phone_next_btn).performClick();
        // The step counter reaching 1 shows the code was sent; codeSentTo below throws if none
        // was.
        MainScreen.waitFor(() -> register.step == 1);

        // Step 2: the code; a full code moves on by itself.
        View code = register.verificationFragment.getView();
        ((PasswordView) code.findViewById(R.id.pwd_edt)).setPassword(AccountFlow.codeSentTo("acct.fay@example.com"));
        // No button is tapped here: a complete code moves the screen to step 2 by itself.
        MainScreen.waitFor(() -> register.step == 2);

        // Step 3: user name and password.
        View password = register.passwordFragment.getView();
        ((XMEditText) password.findViewById(R.id.edt_username)).setEditText("acctfay");
        ((XMPwdEditText) password.findViewById(R.id.edt_password)).setEditText("tulip58river");
        ((XMPwdEditText) password.findViewById(R.id.edt_password_again)).setEditText("tulip58river");
        password.findViewById(R.id.btn_confirm).performClick();

        // The method reference polls isFinishing until the confirm tap has been handled and the
        // screen closes.
        MainScreen.waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals("acctfay", result.getStringExtra("username"));
        assertEquals("tulip58river", result.getStringExtra("password"));

        // As in the reset test, 1 marks no reply yet, and a reply of zero or more counts as a
        // successful login.
        int[] reply = {1};
        int user = FunSDK.RegUser((msg, content) -> {
            reply[0] = msg.arg1;
            return 0;
        });
        FunSDK.SysGetDevList(user, "acctfay", "tulip58river", 0);
        MainScreen.waitFor(() -> reply[0] != 1);
        assertTrue("the new account logs in", reply[0] >= 0);
    }
}
