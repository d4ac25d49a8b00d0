package com.sydevia.activity.account;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.lib.FunSDK;
import com.mobile.main.MyApplication;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.manager.DeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook login. The login screen's Facebook button shows only with the SUPPORT_FACEBOOK_LOGIN
 * switch, which this build leaves off (README), so the tests start at the screen that the button
 * leads to for a new identity: the binding screen, over the login screen. What the button's login
 * leaves comes first: the access token of the served SDK's sign-in (which can't sign in here), the
 * login type the button sets, and the identity that the account cloud found unbound.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private LoginPageActivity login;

    @Before
    public void openLogin() {
        FreshProcess.start();
        AccountFlow.noAutoLogin();
        login = AccountFlow.openLogin();
        ((MyApplication) RuntimeEnvironment.getApplication()).initSDK();
    }

    /** Signed in to Facebook as user, an identity that no account holds: the binding screen it leads to. */
    private ActivityController<BindOtherAccount> bindingScreenFor(String user) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + user, "app1", user,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), new Date()));
        DeviceManager.getInstance().setLoginType(7);
        FunSDK.SysGetDevListEx(0, user, "fb_token-" + user, 4, 0);
        ShadowLooper.idleMainLooper();
        // The login screen opens it as it does for an unbound identity.
        login.startActivityForResult(new Intent(login, BindOtherAccount.class).putExtra("Login_type", 7), 1004);
        return Robolectric.buildActivity(BindOtherAccount.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** Hands the binding screen's result back to the login screen, as Android does. */
    private void returnToLogin(ActivityController<BindOtherAccount> bind) {
        shadowOf(login).receiveResult(new Intent(login, BindOtherAccount.class), shadowOf(bind.get()).getResultCode(), shadowOf(bind.get()).getResultIntent());
    }

    @Test
    public void fromTheBindingScreenOfTheHiddenFacebookButtonANewIdentitySkipsBindingAndLogsInToAnAccountOfItsOwn() {
        ActivityController<BindOtherAccount> bind = bindingScreenFor("fbuser7");

        bind.get().findViewById(R.id.btn_back).performClick();
        returnToLogin(bind);

        Intent main = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fb_Android_fbuser7", DeviceManager.getInstance().getUserName());
    }

    @Test
    public void fromTheBindingScreenOfTheHiddenFacebookButtonAnIdentityBoundToAnExistingAccountLogsInToIt() {
        AccountFlow.createAccount("fbkim", "fb.kim@example.com", "secret123");
        ActivityController<BindOtherAccount> bind = bindingScreenFor("fbuser8");

        bind.get().findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) bind.get().findViewById(R.id.web_edit_phone_mail_account_name)).setText("fbkim");
        ((TextView) bind.get().findViewById(R.id.user_pwd_txt_et)).setText("secret123");
        bind.get().findViewById(R.id.web_btn_login_account).performClick();
        MainScreen.waitFor(() -> bind.get().isFinishing());
        returnToLogin(bind);

        Intent main = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fbkim", DeviceManager.getInstance().getUserName());
    }
}
