package com.sydevia.activity.account;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.mobile.main.MyApplication;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook login: the served SDK can't sign in here, so the test hands in the access token that
 * its sign-in would leave; the app's own binding and login run from there.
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

    /**
     * Signed in to Facebook as user, taps Facebook on the login screen and opens the binding
     * screen that an unbound identity leads to.
     */
    private ActivityController<BindOtherAccount> tapFacebook(String user) {
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + user, "app1", user,
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), new Date()));
        login.findViewById(R.id.facebook_login_check).performClick();
        AccountFlow.agree();
        Intent bind = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(BindOtherAccount.class.getName(), bind.getComponent().getClassName());
        assertEquals(7, bind.getIntExtra("Login_type", 0));
        return Robolectric.buildActivity(BindOtherAccount.class, bind).setup();
    }

    /** Hands the binding screen's result back to the login screen, as Android does. */
    private void returnToLogin(ActivityController<BindOtherAccount> bind) {
        shadowOf(login).receiveResult(new Intent(login, BindOtherAccount.class), shadowOf(bind.get()).getResultCode(), shadowOf(bind.get()).getResultIntent());
    }

    @Test
    public void aNewFacebookIdentitySkipsBindingAndLogsInToAnAccountOfItsOwn() {
        ActivityController<BindOtherAccount> bind = tapFacebook("fbuser7");

        bind.get().findViewById(R.id.btn_back).performClick();
        returnToLogin(bind);

        Intent main = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fb_Android_fbuser7", com.sydevia.manager.DeviceManager.getInstance().getUserName());
    }

    @Test
    public void aFacebookIdentityBoundToAnExistingAccountLogsInToIt() {
        AccountFlow.createAccount("fbkim", "fb.kim@example.com", "secret123");
        ActivityController<BindOtherAccount> bind = tapFacebook("fbuser8");

        bind.get().findViewById(R.id.btn_next).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((TextView) bind.get().findViewById(R.id.web_edit_phone_mail_account_name)).setText("fbkim");
        ((TextView) bind.get().findViewById(R.id.user_pwd_txt_et)).setText("secret123");
        bind.get().findViewById(R.id.web_btn_login_account).performClick();
        MainScreen.waitFor(() -> bind.get().isFinishing());
        returnToLogin(bind);

        Intent main = MainScreen.waitFor(() -> AccountFlow.nextStarted(login));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fbkim", com.sydevia.manager.DeviceManager.getInstance().getUserName());
    }

    @Test
    public void faceLoginAsksForTheCamera() {
        login.findViewById(R.id.face_login_check).performClick();
        AccountFlow.agree();
        AccountFlow.tapInDialog(R.id.tv_button);

        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.CAMERA), java.util.Arrays.asList(request.requestedPermissions));
    }
}
