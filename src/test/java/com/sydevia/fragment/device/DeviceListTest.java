/*
 * Drives the device tab under Robolectric, with one account per test. Each test logs in through
 * MainScreen and opens the tab with DeviceList.open. It then acts on a row by touch events or menu
 * entries, or changes the account straight in FunSDK behind the app's back. Results are read from
 * the list adapter, the account's data in FunSDK, or the intent of the screen the app starts.
 * DeviceList.waitFor and idleMainLooper let replies from other threads reach the main thread
 * before an assertion reads them. The vendor server starts before every test, because the share
 * replies and the cloud plans come through it.
 */
package com.sydevia.fragment.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.basic.G;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.SDCard;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.vendorhttp.VendorServer;
import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.ui.controls.ButtonCheck;
import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.adddevice.AddDeviceFlow;
import com.sydevia.activity.adddevice.SnAddDevActivity;
import com.sydevia.dialog.DevQrCodeDlg;
import com.sydevia.widget.GuideView;
import common.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives the drawn QR code real pixels, which qrText reads back and decodes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceListTest {
    /**
     * A serial number different from MainScreen.DEVICE_SN, so that order and count checks can tell
     * the two devices apart.
     */
    private static final String SECOND_SN = "9f8e7d6c5b4a3921";

    @Before
    public void sharesServer() {
        VendorServer.start();
    }

    @Test
    public void theRowShowsTheStatesAndPullingTheListDownShowsChangesMadeSince() {
        MainScreen.logInWithOneCamera("listpull");
        DeviceFragment devices = DeviceList.open(MainScreen.open());
        // The states come in, and the row is drawn again with them.
        DeviceList.waitFor(() -> ((ButtonCheck) DeviceList.row(devices, 0).findViewById(R.id.btn_check)).getBtnValue() == 1);
        View row = DeviceList.row(devices, 0);
        assertEquals("no cloud plan bought", View.GONE, row.findViewById(R.id.ll_cloud).getVisibility());
        assertEquals("no 4G plan", View.GONE, row.findViewById(R.id.myll5).getVisibility());
        // A second device and a new name for the first are made in the account only. The list
        // learns of them just through a refresh.
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, SECOND_SN);
        G.SetValue(camera.st_1_Devname, "Porch");
        FunSDK.makeDevice(SECOND_SN, 0, "");
        FunSDK.SysAddDevice(0, G.ObjToBytes(camera), "", "", 0);
        SDBDeviceInfo renamed = new SDBDeviceInfo();
        G.SetValue(renamed.st_0_Devmac, MainScreen.DEVICE_SN);
        G.SetValue(renamed.st_1_Devname, "Hall");
        FunSDK.SysChangeDevInfo(0, G.ObjToBytes(renamed), "", "", 0);
        // Runs the SDK's callbacks for the add and the rename before the pull.
        ShadowLooper.idleMainLooper();
        devices.deviceManager.lastRefreshTime -= 6000; // the tab has been open a while: a pull is not "too often"

        // The finger goes from y 20 to 600 in five moves of 20 ms each, then lifts.
        DeviceList.pullDown(devices);

        // The count reaches 2 only once the refresh has fetched the added device.
        DeviceList.waitFor(() -> devices.listAdapter.getCount() == 2);

        // The renamed device keeps the first place, and the added one comes after it.
        assertEquals("Hall", ((SDBDeviceInfo) devices.listAdapter.getItem(0)).getDevName());
        SDBDeviceInfo added = (SDBDeviceInfo) devices.listAdapter.getItem(1);
        assertEquals("Porch", added.getDevName());
        assertTrue("online, as the stand-in answers", added.isOnline);
    }

    @Test
    public void aPullSoonAfterTheLastRefreshOnlySaysSo() {
        MainScreen.logInWithOneCamera("listoften");
        DeviceFragment devices = DeviceList.open(MainScreen.open());
        // The device comes online only after the first refresh has run, which leaves
        // lastRefreshTime recent.
        DeviceList.waitFor(() -> ((SDBDeviceInfo) devices.listAdapter.getItem(0)).isOnline); // the first refresh is done
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, SECOND_SN);
        // This device is in the account, but only a refresh would bring it into the list.
        FunSDK.SysAddDevice(0, G.ObjToBytes(camera), "", "", 0);

        DeviceList.pullDown(devices);
        // Lets the toast be shown before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("xlistview_header_pull_prompt_often", ShadowToast.getTextOfLatestToast());
        // One device still: the pull started no refresh.
        assertEquals(1, devices.deviceManager.getDeviceList().size());
    }

    @Test
    public void aDeviceDraggedFirstInSortModeStaysFirstAfterTheAppStartsAgain() {
        MainScreen.logInWithOneCamera("listsort");
        // Added before the main screen opens, so the list starts with both devices, in the order
        // they were added.
        DeviceList.addCamera(SECOND_SN, "Porch");
        MainActivity main = MainScreen.open();
        DeviceFragment devices = DeviceList.open(main);
        assertEquals(Arrays.asList(MainScreen.DEVICE_SN, SECOND_SN), DeviceList.order(devices));
        ViewGroup screen = (ViewGroup) main.getWindow().getDecorView();
        // The guide is added as the last child of the window's decor view.
        DeviceList.waitFor(() -> screen.getChildAt(screen.getChildCount() - 1) instanceof GuideView);
        finger(main, 10, 10, 0); // the new user's guide shows the "+", then the list
        finger(main, 10, 10, 0);

        // Let the new order be made after the flip.
        devices.titleBar.getLeftBtn().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the lists flip
        // The same button is pressed once before the drag and once after it. The new order must
        // outlast the second login that follows.
        devices.titleBar.getSecondRightBtn().performClick();
        ShadowLooper.idleMainLooper();
        // The drag handle of the second row, which has tag 1.
        View handle = devices.dragListView.findViewWithTag(1).findViewById(R.id.device_dragdrop);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // Presses the handle's centre and draws it up by the first row's height. For a row 120 px
        // tall, the finger ends 120 px higher, above the first row's middle.
        finger(main, at[0] + handle.getWidth() / 2f, at[1] + handle.getHeight() / 2f, -devices.dragListView.findViewWithTag(0).getHeight());
        devices.titleBar.getSecondRightBtn().performClick();

        MainScreen.logInWithOneCamera("listsort"); // a new process, the same account
        DeviceFragment again = DeviceList.open(MainScreen.open());
        // The order set by the drag comes back after the new login.
        assertEquals(Arrays.asList(SECOND_SN, MainScreen.DEVICE_SN), DeviceList.order(again));
    }

    /** A finger pressed on the screen at x, y, drawn up or down by dy pixels and lifted. */
    private static void finger(MainActivity main, float x, float y, int dy) {
        long now = SystemClock.uptimeMillis();
        View screen = main.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 20 ms later and with the main looper run for those 20 ms, carry the
        // finger dy·step/10 along. With dy = -120, step 3 is at y - 36 and step 10 at y - 120.
        for (int step = 1; step <= 10; step++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A dragged row drops into place in an animation that posts itself frame by frame.
        for (int frame = 0; frame < 50; frame++) {
            // Fifty frames of 10 ms each give the drop animation 500 ms of clock, one posted task
            // per frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Runs whatever the animation left queued.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void armingFromTheRowTurnsOnTheCamerasMotionAlarm() throws Exception {
        MainScreen.logInWithOneCamera("listarm");
        // The motion alarm starts off, so that enabling it is a change the test can see.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "Detect.MotionDetect",
                "{\"Name\":\"Detect.MotionDetect.[0]\",\"Detect.MotionDetect.[0]\":{\"Enable\":false,\"EventHandler\":{\"MessageEnable\":false}}}", 0, 8000, 0);
        DeviceFragment devices = DeviceList.open(MainScreen.open());

        // The arm button on the first row.
        DeviceList.tap(DeviceList.row(devices, 0).findViewById(R.id.myst5));

        // Polls the device's config until it holds "Enable":true. The lambda gives null while it
        // does not, and gives the config text once it does.
        String config = MainScreen.waitFor(() -> {
            String[] got = new String[1];
            // A new callback user is made each round and dropped after its reply, so that
            // callbacks do not pile up.
            int user = FunSDK.RegUser((msg, content) -> {
                got[0] = G.ToString(content.pData);
                return 0;
            });
            FunSDK.DevGetConfigByJson(user, MainScreen.DEVICE_SN, "Detect.MotionDetect", 1024, 0, 8000, 0);
            ShadowLooper.idleMainLooper();
            FunSDK.UnRegUser(user);
            return got[0] != null && got[0].contains("\"Enable\":true") ? got[0] : null;
        });
        // The config text is the failure message, so a failing run shows what the device holds.
        assertTrue(config, devices.selectionManager.isAlarmEnabled(MainScreen.DEVICE_SN));
    }

    @Test
    public void thePictureThatTheRowSharesAddsTheDeviceToAnotherAccount() {
        MainScreen.logInWithOneCamera("listshare");
        DeviceList.addCamera(SECOND_SN, "Porch");
        MyApplication.getInstance().initSDK(); // as the start's privacy consent does: the app's folders
        MainActivity main = MainScreen.open();
        DeviceFragment devices = DeviceList.open(main);

        // The share button of the second row, which is the Porch camera.
        DeviceList.tap(DeviceList.row(devices, 1).findViewById(R.id.softbtn1));

        Intent chooser = MainScreen.waitFor(() -> shadowOf(main).getNextStartedActivity());
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The row saved the shared picture under the photo folder, named by the serial number.
        File picture = new File(MyApplication.PATH_PHOTO + SECOND_SN + ".jpg");

        // Another account opens the serial-number add screen from "+", scans that picture, and
        // must then see the device on its main screen.
        SnAddDevActivity add = AddDeviceFlow.openFromPlus("listtake", R.id.pre_btn_check_device_sn_type3, SnAddDevActivity.class);
        AddDeviceFlow.scanPicture(add, picture);
        AddDeviceFlow.mainScreenLists(add, SECOND_SN);
    }

    @Test
    public void theQrCodeEntryOfTheRowMenuShowsACodeThatAddsTheDevice() throws Exception {
        MainScreen.logInWithOneCamera("listqr");
        MainActivity main = MainScreen.open();
        DeviceFragment devices = DeviceList.open(main);

        DeviceList.tapInMenu(devices, 0, R.id.tv_share_code);

        // The menu entry shows this dialog under the tag "DevQrCodeDlg".
        DevQrCodeDlg dialog = (DevQrCodeDlg) main.getSupportFragmentManager().findFragmentByTag("DevQrCodeDlg");
        ImageView code = dialog.contentView.findViewById(R.id.iv_dev_qr_code);
        Bitmap image = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        // The QR text, once FunSDK.DecDevInfo has decoded it, must begin with the serial number
        // followed by ",admin,".
        assertTrue(FunSDK.DecDevInfo(qrText(image)).startsWith(MainScreen.DEVICE_SN + ",admin,"));
    }

    @Test
    public void aDoorbellThatCannotBeWokenOpensItsLastCloudAlarmAtItsHour() {
        DoorDevices.logIn("listnoon");
        String bell = DoorDevices.doorbellSn;
        VendorServer.takesCloudPlans(bell);
        VendorServer.buyPlan(bell, "xmc.css", 30); // only a test buys a plan
        // Yesterday at 12:30:00. The recording starts then, and the alarm comes 10 s into it.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        noon.set(Calendar.SECOND, 0);
        SDCard.addRecording(bell, SDCard.ALARM, noon, 120);
        MpsClient.raiseAlarm(bell, "VideoMotion", noon.getTimeInMillis() + 10000, true);
        // The firmware the app noted when the doorbell was last reached.
        PreferenceHelper.getInstance(MyApplication.getInstance()).putString("device_software" + bell, "V1.0.0");
        MainActivity main = MainScreen.open();
        DeviceFragment devices = DeviceList.open(main);
        // Waits for the doorbell's status in the wake-up manager before it is cut off.
        DeviceList.waitFor(() -> devices.wakeUpManager.getStatus(bell) == 10003);
        FunSDK.setOnline(bell, false); // the doorbell is out of reach now

        DoorDevices.tap(devices, bell);

        Intent cloud = DoorDevices.started(main, CloudPlayBackActivity.class);
        // The alarm at 12:30:10 opens cloud playback at hour 12, minute 30.
        assertEquals(12, cloud.getIntExtra("hour", -1));
        assertEquals(30, cloud.getIntExtra("min", -1));
    }

    /**
     * Reads the bitmap's pixels row by row into an int array. It then binarizes their luminance
     * and decodes them as a QR code, which throws if no code is found.
     */
    private static String qrText(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }
}
