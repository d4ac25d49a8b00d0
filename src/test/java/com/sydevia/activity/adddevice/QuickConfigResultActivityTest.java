/*
 * Robolectric tests that drive the Wi-Fi add-device paths end to end. Each test places a device
 * with NearbyDevices and puts the phone on a Wi-Fi. It then opens a screen from the main "+" or
 * the feedback page and walks the activities by clicking buttons and taking each next started
 * activity through AddDeviceFlow. RouteSettingActivity is the shared hub: the light guide (through
 * routerScreen) and the remind screens all lead there, and AddDeviceFlow.quickConfigFromRouter
 * finishes a quick-config run from it. Results are checked in the SDK's device state, in dialogs
 * and toasts, and in the intents each screen starts.
 */
package com.sydevia.activity.adddevice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.NearbyDevices;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.localset.FeedbackWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import qrcode.UriPathResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickConfigResultActivityTest {

    /**
     * Wi-Fi quick config from the "+": light and voice guides, the router's Wi-Fi and password,
     * then the waiting device joins it; its random login is replaced, then it is named.
     */
    @Test
    public void quickConfigAddsTheDeviceThatJoinsTheWifi() {
        String sn = "d2a0000000000003";
        // The device is placed before the phone's Wi-Fi is set and before any screen opens, so it
        // is already waiting when quick config starts; the login given here is the random one that
        // the flow later replaces.
        NearbyDevices.place(sn, 0, "ab12", "cd3456", null);
        AddDeviceFlow.phoneOnWifi("Home");

        LEDStateRemindActivity led = AddDeviceFlow.openFromPlus("dave", R.id.pre_iv_add_dev_help, LEDStateRemindActivity.class);
        // This path goes through both guides in order: the light guide's audio button opens the
        // voice guide, whose link button opens the router screen.
        AddDeviceFlow.click(led, R.id.btn_audio);
        VoiceRemindActivity voice = AddDeviceFlow.next(led, VoiceRemindActivity.class);
        AddDeviceFlow.click(voice, R.id.linkButton);
        RouteSettingActivity route = AddDeviceFlow.next(voice, RouteSettingActivity.class);
        AddDeviceFlow.quickConfigFromRouter(route, sn, "owner1");
    }

    /** A router Wi-Fi on 5 GHz, with no 2.4 GHz one of the same name, is not sent on. */
    @Test
    public void aFiveGHzWifiIsNotSentToTheDevice() {
        // The phone sees only a 5 GHz network named Home, so there is no 2.4 GHz network of the
        // same name for the app to use instead.
        AddDeviceFlow.phoneOnWifiAt(5180, "Home");
        RouteSettingActivity route = routerScreen("dolf");
        AddDeviceFlow.click(route, R.id.device_btn_add_Next);

        // The wait lasts until the latest dialog is showing and its message equals the 5 GHz
        // warning's string key exactly as written.
        MainScreen.waitFor(() -> {
            Dialog asked = ShadowDialog.getLatestDialog();
            return asked != null && asked.isShowing() && "TR_Is_5G_Wifi_Need_Change_Wifi".contentEquals(((TextView) asked.findViewById(R.id.dialog_message_message)).getText());
        });
        // No activity was started, so Next stopped at the warning and the flow stayed on the
        // router screen.
        assertNull(shadowOf(route).getNextStartedActivity());
    }

    /**
     * While no device has answered, the title bar's button shows the quick-config QR code, which
     * carries the router's Wi-Fi name and password for the camera to read.
     */
    @Test
    public void theQrCodeCarriesTheWifiForTheCamera() {
        AddDeviceFlow.phoneOnWifi("Home");
        RouteSettingActivity route = routerScreen("drew");
        AddDeviceFlow.click(route, R.id.device_btn_add_Next);
        // Next asks for confirmation before going on; accepting it is what starts
        // QuickConfigResultActivity.
        AddDeviceFlow.confirmDialog();
        QuickConfigResultActivity quick = AddDeviceFlow.next(route, QuickConfigResultActivity.class);

        // No device is placed in this test, so none answers, and the title bar's right button
        // still offers the QR code.
        quick.titleBar.findViewById(R.id.right_ib).performClick();
        // The button first shows a wait dialog, whose OK must be pressed; idling the main looper
        // then lets the QR dialog appear.
        quick.waitDialog.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quick.qrCodeDialog.isShowing());
        assertEquals("TR_Current_Connect_WiFi:Home", quick.qrCodeDialog.wifiNameText.getText().toString());
        Bitmap code = ((BitmapDrawable) quick.qrCodeDialog.qrImage.getDrawable()).getBitmap();
        // Only the start of the decoded payload is checked: an S: line with the Wi-Fi name and a
        // P: line with the password that routerScreen typed.
        assertTrue(UriPathResolver.decodeQRCode(code).startsWith("S:Home\nP:homepass1\n"));
    }

    /** The light guide's "flashes" leads, with location allowed, to the router screen. */
    private static RouteSettingActivity routerScreen(String account) {
        // btn_note is the light guide's "flashes" answer; it leads straight to the router screen,
        // whereas btn_audio goes through the voice guide first.
        LEDStateRemindActivity led = AddDeviceFlow.openFromPlus(account, R.id.pre_iv_add_dev_help, LEDStateRemindActivity.class);
        AddDeviceFlow.click(led, R.id.btn_note);
        RouteSettingActivity route = AddDeviceFlow.next(led, RouteSettingActivity.class);
        // The password is typed here for every caller, so the QR test can find this same value in
        // the code.
        route.passwordInput.setText("homepass1");
        return route;
    }

    /**
     * Through the device's hotspot: the phone is on it, the app logs in to the device there,
     * sends it the router's Wi-Fi, and adds it once it has joined; its password is asked for.
     */
    @Test
    public void theDeviceOnItsHotspotJoinsTheRouterAndIsAdded() {
        String sn = "d3a0000000000004";
        NearbyDevices.place(sn, 0, "ef34", "gh7890", null);
        // The phone is on the device's hotspot and can also see Home, so the network list shown
        // later includes Home.
        AddDeviceFlow.phoneOnWifi(NearbyDevices.hotspotOf(sn), "Home");

        APConfigNetWorkTip tip = AddDeviceFlow.openFromPlus("dina", R.id.pre_btn_ap_tip, APConfigNetWorkTip.class);
        AddDeviceFlow.click(tip, R.id.connect_next_button);
        SearchDevApActivity search = AddDeviceFlow.next(tip, SearchDevApActivity.class);
        // Idling gives the search screen's timed steps time to run, so it can find the device and
        // move on to the router screen.
        AddDeviceFlow.idle(1100);

        RouteSettingActivity route = AddDeviceFlow.next(search, RouteSettingActivity.class);
        // The router screen shows a dialog listing the scanned networks; waitFor keeps polling
        // until that dialog is showing and find locates its ListView.
        ListView networks = MainScreen.waitFor(() -> {
            Dialog list = ShadowDialog.getLatestDialog();
            return list != null && list.isShowing() ? find(list.getWindow().getDecorView()) : null;
        });
        // Every row whose SSID is Home gets clicked; item i is child i only while the list is not
        // scrolled.
        for (int i = 0; i < networks.getCount(); i++) {
            if ("Home".equals(((android.net.wifi.ScanResult) networks.getItemAtPosition(i)).SSID)) {
                networks.performItemClick(networks.getChildAt(i), i, i);
            }
        }
        assertEquals("Home", route.ssidText.getText().toString());
        route.passwordInput.setText("homepass1");
        AddDeviceFlow.click(route, R.id.device_btn_add_Next);
        AddDeviceFlow.confirmDialog();

        QuickConfigResultActivity quick = AddDeviceFlow.next(route, QuickConfigResultActivity.class);
        // By the time the result screen opens, the device has been sent the router's Wi-Fi and
        // reports Home as its network.
        assertEquals("Home", NearbyDevices.wifiOf(sn));
        // Idling lets the device join the router and answer; the result screen then moves on to
        // the password screen.
        AddDeviceFlow.idle(2100);
        InputDevicePsdActivity password = AddDeviceFlow.next(quick, InputDevicePsdActivity.class);
        // The last digit differs from the device's real password, so the screen must stay put, as
        // the assertion below checks.
        password.passwordEdit.setText("gh7891");
        AddDeviceFlow.click(password, R.id.device_password_btn_next);
        assertNull("a wrong password keeps the screen", shadowOf(password).getNextStartedActivity());
        password.passwordEdit.setText("gh7890");
        AddDeviceFlow.click(password, R.id.device_password_btn_next);
        SetDevNameActivity name = AddDeviceFlow.next(password, SetDevNameActivity.class);
        AddDeviceFlow.click(name, R.id.btn_device_add_save);

        AddDeviceFlow.mainScreenLists(name, sn);
        // The password that opened the device is the one kept locally for it.
        assertEquals("gh7890", FunSDK.DevGetLocalPwd(sn));
    }

    /**
     * Searches the view tree depth first and returns the first ListView it finds, or null if there
     * is none; a null result keeps the waitFor above polling.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The feedback page's "add a device" opens the older add menu, which keeps the LAN multicast
     * lock across network changes; its router reminder leads to quick config.
     */
    @Test
    public void theFeedbackPageAddsADeviceThroughTheRouterReminder() {
        String sn = "d5a0000000000008";
        NearbyDevices.place(sn, 0, "qr90", "st1234", null);
        AddDeviceFlow.phoneOnWifi("Home");
        // The multicast permission is granted before the add menu opens, so the menu can take its
        // multicast lock.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
        MainScreen.logInWithOneCamera("dean");
        FeedbackWebViewActivity feedback = Robolectric.buildActivity(FeedbackWebViewActivity.class).setup().get();

        // jumpToAddDev takes a JSON string; an empty object is enough to open the older add menu.
        feedback.jumpToAddDev("{}");
        ShadowLooper.idleMainLooper();
        AddDeviceActivity add = AddDeviceFlow.next(feedback, AddDeviceActivity.class);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof AddDeviceActivity.WifiStateReceiver));
        // A connectivity broadcast imitates a network change; the lock must still be held once the
        // registered receiver has handled it.
        add.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(add.multicastLock.isHeld());
        AddDeviceFlow.click(add, R.id.add_dev_routeremind_LiSeIt);
        RouteRemindActivity remind = AddDeviceFlow.next(add, RouteRemindActivity.class);
        AddDeviceFlow.click(remind, R.id.btn_nextstep);

        // The remind screen's next step opens the same router screen as the light guide does, so
        // the run ends as in the first test.
        AddDeviceFlow.quickConfigFromRouter(AddDeviceFlow.next(remind, RouteSettingActivity.class), sn, "owner3");
    }
}
