package com.sydevia.activity.adddevice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Message;

import com.basic.G;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.fragment.device.DeviceFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;


import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the add-device tests share: the device tab's "+", the screens it opens, the result. */
public final class AddDeviceFlow {
    private AddDeviceFlow() {
    }

    /** Logs in, opens the main screen and taps the device tab's "+". */
    static AddDevicePreActivity tapPlus(String account) {
        MainScreen.logInWithOneCamera(account);
        MainActivity main = MainScreen.open();
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        devices.titleBar.findViewById(R.id.right_ib).performClick();
        return next(main, AddDevicePreActivity.class);
    }

    /** Taps the "+", then the button of the add-device screen that opens the next screen. */
    public static <T extends Activity> T openFromPlus(String account, int button, Class<T> type) {
        AddDevicePreActivity pre = tapPlus(account);
        click(pre, button);
        return next(pre, type);
    }

    /** Opens the screen of that class that the activity started last (waiting for it). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = MainScreen.waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            while (started != null && (started.getComponent() == null || !type.getName().equals(started.getComponent().getClassName()))) {
                started = shadowOf(from).getNextStartedActivity();
            }
            return started;
        });
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper on for the given time, for the delays that the screens post. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device list of the logged-in account in the SDK stand-in. */
    static SDBDeviceInfo inAccount(String sn) {
        SDBDeviceInfo[] found = new SDBDeviceInfo[1];
        boolean[] answered = new boolean[1];
        int user = FunSDK.RegUser((Message msg, MsgContent content) -> {
            answered[0] = true;
            byte[] data = content.pData == null ? new byte[0] : content.pData;
            SDBDeviceInfo[] list = new SDBDeviceInfo[msg.arg2];
            for (int i = 0; i < list.length; i++) {
                list[i] = new SDBDeviceInfo();
            }
            G.BytesToObj(list, data);
            for (SDBDeviceInfo info : list) {
                if (sn.equals(info.getSN())) {
                    found[0] = info;
                }
            }
            return 0;
        });
        FunSDK.SysGetCurrentUserDevList(user, 0);
        MainScreen.waitFor(() -> answered[0]);
        FunSDK.UnRegUser(user);
        return found[0];
    }

    /** The main screen the flow returns to lists the device on its device tab. */
    public static void mainScreenLists(Activity from, String sn) {
        MainActivity main = next(from, MainActivity.class);
        DeviceFragment devices = (DeviceFragment) main.deviceFragment;
        ShadowLooper.idleMainLooper();
        boolean listed = false;
        for (int i = 0; i < devices.listAdapter.getCount(); i++) {
            listed |= sn.equals(((SDBDeviceInfo) devices.listAdapter.getItem(i)).getSN());
        }
        assertEquals("the device tab lists " + sn, true, listed);
        assertNotNull("the account holds " + sn, inAccount(sn));
    }

    /**
     * The phone is on that Wi-Fi (2.4 GHz, with an address), sees it and the given other networks
     * in a scan, has location on, and the app holds the location and nearby-Wi-Fi permissions.
     */
    public static void phoneOnWifi(String ssid, String... others) {
        phoneOnWifiAt(2437, ssid, others);
    }

    /** As phoneOnWifi, with every network seen on that frequency (MHz). */
    static void phoneOnWifiAt(int frequency, String ssid, String... others) {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8))
                .setBssid("02:00:00:00:00:01").build());
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0201A8C0;
        dhcp.gateway = 0x0101A8C0;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        List<ScanResult> seen = new ArrayList<>();
        for (String name : concat(ssid, others)) {
            ScanResult result = new ScanResult();
            result.SSID = name;
            result.BSSID = "02:00:00:00:00:0" + (seen.size() + 1);
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            result.frequency = frequency;
            seen.add(result);
        }
        shadowOf(wifi).setScanResults(seen);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.NEARBY_WIFI_DEVICES);
    }

    private static String[] concat(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /** Taps the confirm button of the message dialog that shows. */
    static void confirmDialog() {
        Dialog dialog = MainScreen.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.dialog_message_left) != null ? latest : null;
        });
        dialog.findViewById(R.id.dialog_message_left).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the new device's login (the random one is replaced) and password, then its name. */
    static SetDevNameActivity setLoginAndPassword(Activity from, String user, String password) {
        SetDevPsdActivity psd = next(from, SetDevPsdActivity.class);
        if (user != null) {
            assertEquals(android.view.View.VISIBLE, psd.userNameEd.getVisibility());
            psd.userNameEd.setEditText(user);
        }
        psd.et_dev_pwd.setEditText(password);
        psd.et_dev_pwd_confirm.setEditText(password);
        click(psd, R.id.btn_save);
        return next(psd, SetDevNameActivity.class);
    }

    /** A picture (PNG file) of a QR code holding the text. */
    static File qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("share", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * In the scanner that the serial screen opened, picks the picture from the album; the code
     * read from it goes back to the serial screen.
     */
    public static void scanPicture(SnAddDevActivity add, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult scanIntent = shadowOf(add).getNextStartedActivityForResult();
        GoogleScanQRCodeActivity scan = Robolectric.buildActivity(GoogleScanQRCodeActivity.class, scanIntent.intent).setup().get();
        click(scan, R.id.google_qr_album_button);
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(200);
        MainScreen.waitFor(scan::isFinishing);
        shadowOf(add).receiveResult(scanIntent.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /**
     * On the router screen: the Wi-Fi password, next and the tip; then the waiting device joins
     * that Wi-Fi, its random login is replaced and it is named, and the main screen lists it.
     */
    static void quickConfigFromRouter(RouteSettingActivity route, String sn, String user) {
        assertEquals("Home", route.ssidText.getText().toString());
        route.passwordInput.setText("homepass1");
        click(route, R.id.device_btn_add_Next);
        confirmDialog();
        QuickConfigResultActivity quick = next(route, QuickConfigResultActivity.class);
        SetDevNameActivity name = setLoginAndPassword(quick, user, "Cam2024ok");
        assertEquals("Home", com.lib.NearbyDevices.wifiOf(sn));
        name.nameEdit.setText("Porch");
        click(name, R.id.btn_device_add_save);
        mainScreenLists(name, sn);
        assertEquals(user, FunSDK.DevGetLocalUserName(sn));
        assertEquals("Porch", inAccount(sn).getDevName());
    }
}
