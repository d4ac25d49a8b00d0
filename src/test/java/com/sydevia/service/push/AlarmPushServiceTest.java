/*
 * Checks alarm pushes from end to end. logInOnTheLoginScreen signs in through the real login
 * screen, after which the app asks to start AlarmPushService. startedPushService finds that
 * request and runs the service, since Robolectric only records service starts. Tests then raise
 * alarms for the camera through MpsClient and read the notifications the service posts. One test
 * covers a motion alarm, a doorbell call that opens the visitor screen, and logout ending both.
 * The other opens the app from a notification's intent at that alarm. The helpers are public and
 * static, so other tests can log in this way too.
 */
package com.sydevia.service.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lib.Mps.MpsClient;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.account.AccountFlow;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.activity.alarm.AlarmFlow;
import com.sydevia.activity.alarm.AlarmMessActivity;
import com.sydevia.activity.welcome.view.WelcomePageActivity;
import com.xm.device.idr.ui.visitor.view.IDRVisitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.PushLinkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmPushServiceTest {

    /** Logs in with the camera's account on the login screen: the main screen opens and the push service runs. */
    public static MainActivity logInOnTheLoginScreen(String name) {
        // Sets up the account with its camera, then turns off auto login, so the login screen has
        // to be used.
        AlarmFlow.logInWithOneCamera(name);
        AccountFlow.noAutoLogin();
        LoginPageActivity login = AccountFlow.openLogin();
        ((TextView) login.findViewById(R.id.identify_edit)).setText(name);
        ((TextView) login.findViewById(R.id.password_edit)).setText("secret123");
        // The login button, with the agreement accepted after it.
        login.findViewById(R.id.login).performClick();
        AccountFlow.agree();
        Intent main = AlarmFlow.started(login, MainActivity.class);
        // The push service is running before the main screen is built, so alarms raised from then
        // on reach it.
        startedPushService();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The push service that the app asked to start, running. */
    public static AlarmPushService startedPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = MainScreen.waitFor(() -> {
            // Each call takes the next recorded start request off the queue, so requests for other
            // services are passed over until the push service's request shows up.
            Intent next = shadowOf(app).getNextStartedService();
            return next != null && next.getComponent() != null && AlarmPushService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // Creates the service and delivers the found intent to onStartCommand with flags 0 and
        // start id 1.
        return Robolectric.buildService(AlarmPushService.class, start).create().startCommand(0, 1).get();
    }

    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted so far, which the tests count and read.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void anAlarmOfALinkedCameraIsNotifiedAndADoorbellCallOpensTheVisitorScreenUntilLogout() {
        MainActivity main = logInOnTheLoginScreen("alarmcid");
        // An alarm raised before the camera is linked would have no phone to reach.
        MainScreen.waitFor(() -> PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));

        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        Notification alarm = MainScreen.waitFor(() -> notifications().isEmpty() ? null : notifications().get(0));
        // The notification's title is the camera's name, and its text starts with the event.
        assertEquals(MainScreen.DEVICE_NAME, shadowOf(alarm).getContentTitle());
        assertTrue(shadowOf(alarm).getContentText().toString().startsWith("Video_Motion"));
        // The alarm is also recorded as new for that camera.
        assertTrue(PushLinkManager.hasNewPushMsg(main, MainScreen.DEVICE_SN));

        // A doorbell call opens the visitor screen for that device instead.
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "RemoteCallAlarm", System.currentTimeMillis(), true);
        Intent visitor = AlarmFlow.started(main, IDRVisitorActivity.class);
        assertEquals(MainScreen.DEVICE_SN, visitor.getStringExtra("devId"));

        // Logging out unlinks the camera: its next alarm reaches no phone.
        MainScreen.tapTab(main, R.id.btn_settings);
        main.findViewById(R.id.settings_log_out).performClick();
        // Logging out removes the link.
        MainScreen.waitFor(() -> !PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));
        // The count before the last alarm, to compare against after it.
        int shown = notifications().size();
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "VideoMotion", System.currentTimeMillis(), true);
        MainScreen.waitFor(() -> true);
        // The alarm raised after logout added no notification.
        assertEquals(shown, notifications().size());
        assertFalse(PushLinkManager.isDeviceLinked(MainScreen.DEVICE_SN));
    }

    @Test
    public void tappingTheAlarmNotificationOpensTheAppAtThatAlarm() {
        MainActivity main = logInOnTheLoginScreen("alarmdan");
        MpsClient.raiseAlarm(MainScreen.DEVICE_SN, "HumanDetect", System.currentTimeMillis(), true);
        Notification alarm = MainScreen.waitFor(() -> notifications().isEmpty() ? null : notifications().get(0));

        // The notification's saved intent starts the welcome screen, as a tap on it would.
        Robolectric.buildActivity(WelcomePageActivity.class, shadowOf(alarm.contentIntent).getSavedIntent()).setup();
        // Gives the welcome screen 1.5 s of looper time to pass on to the alarm list.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        AlarmMessActivity alarms = Robolectric.buildActivity(AlarmMessActivity.class, AlarmFlow.started(main, AlarmMessActivity.class)).setup().get();
        // One group, holding the single alarm raised above.
        MainScreen.waitFor(() -> alarms.alarmGroups.size() == 1);
        assertEquals("HumanDetect", alarms.alarmGroups.get(0).getInfoList().get(0).getEvent());
    }
}
