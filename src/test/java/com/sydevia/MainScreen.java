package com.sydevia;

import android.os.Message;
import android.util.Log;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.manager.DeviceManager;
import com.sydevia.manager.appstatus.AppStatus;
import com.sydevia.manager.appstatus.AppStatusManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Steps the main screen's tests share: an account with one camera in the SDK stand-in, the state
 * a login with it leaves behind, and the main screen with its tab bar.
 */
public final class MainScreen {
    public static final String DEVICE_SN = "1a2b3c4d5e6f7a8b";
    public static final String DEVICE_NAME = "Front door";

    private MainScreen() {
    }

    /**
     * Registers the account in the stand-in (with the code it sends), adds one camera (on line, unless
     * a test placed it near the phone before) to it and
     * keeps the device list of the login reply, as the login screen does before it opens the main
     * screen. The app counts as started from the launcher, in a fresh process; the vendor's services
     * are the local stand-in.
     */
    public static void logInWithOneCamera(String name) {
        FreshProcess.start();
        VendorServer.start();
        String email = name + "@example.com";
        FunSDK.SysSendEmailCode(0, email, 0);
        FunSDK.SysRegisteByEmail(0, name, "secret123", email, codeSentTo(email), 0);

        byte[][] list = new byte[1][];
        int user = FunSDK.RegUser((Message msg, MsgContent content) -> {
            if (msg.what == 5000 && msg.arg1 >= 0) {
                list[0] = content.pData;
            }
            return 0;
        });
        FunSDK.SysGetDevList(user, name, "secret123", 0);
        FunSDK.makeDevice(DEVICE_SN, 0, "");
        SDBDeviceInfo camera = new SDBDeviceInfo();
        G.SetValue(camera.st_0_Devmac, DEVICE_SN);
        G.SetValue(camera.st_1_Devname, DEVICE_NAME);
        FunSDK.SysAddDevice(user, G.ObjToBytes(camera), "", "", 0);
        FunSDK.SysGetDevList(user, name, "secret123", 0);
        ShadowLooper.idleMainLooper();
        FunSDK.UnRegUser(user);

        DeviceManager.getInstance().setLoginType(1);
        DeviceManager.getInstance().setUserName(name);
        DeviceManager.getInstance().setPassword("secret123");
        DeviceManager.getInstance().parseDeviceList(list[0], new ArrayList<>(), new ArrayList<>());
        AppStatusManager.getInstance().setAppStatus(AppStatus.STATUS_NORMAL);
    }

    public static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps a button of the tab bar. */
    public static void tapTab(MainActivity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view, which the screen must show. */
    public static void tap(android.view.View view) {
        if (!view.isShown()) {
            throw new AssertionError("not shown: " + view);
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drawn from the right of the view to its left, as a swipe to the next page. */
    public static void swipeLeft(android.view.View view) {
        float y = view.getHeight() / 2f;
        long at = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + step * 10, android.view.MotionEvent.ACTION_MOVE, view.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 90, android.view.MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A finger put down on the middle of the bar and lifted there. */
    public static void touchMiddle(android.widget.SeekBar bar) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** Builds the screen and lays its window out at the phone's size before it resumes, as a phone does before the camera's picture arrives. */
    public static <T extends android.app.Activity> T openLaidOut(Class<T> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create().start();
        android.view.View window = controller.get().getWindow().getDecorView();
        android.util.DisplayMetrics size = controller.get().getResources().getDisplayMetrics();
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(size.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(size.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        window.layout(0, 0, size.widthPixels, size.heightPixels);
        controller.resume().visible();
        return controller.get();
    }

    /** Runs the main looper, for up to 15 s, until the value is there (some replies come from other threads). */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen, which must register one more receiver of that kind with the stand-in's SDK, and closes it, which must release it. */
    public static void closingReleases(Class<? extends android.app.Activity> screen, android.content.Intent intent, Class<?> kind) {
        long kept = registered(kind);
        org.robolectric.android.controller.ActivityController<?> opened = Robolectric.buildActivity(screen, intent).setup();
        org.junit.Assert.assertEquals(kept + 1, registered(kind));
        opened.pause().stop().destroy();
        org.junit.Assert.assertEquals(kept, registered(kind));
    }

    /** The receivers of that kind that the stand-in's SDK holds. */
    public static long registered(Class<?> kind) {
        try {
            java.lang.reflect.Field users = FunSDK.class.getDeclaredField("users");
            users.setAccessible(true);
            return ((java.util.Map<?, ?>) users.get(null)).values().stream().filter(kind::isInstance).count();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in has no mail service; it logs each code it sends. */
    private static String codeSentTo(String target) {
        String code = null;
        String prefix = "verification code for " + target + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FunSDK")) {
            if (item.type == Log.INFO && item.msg.startsWith(prefix)) {
                code = item.msg.substring(prefix.length());
            }
        }
        if (code == null) {
            throw new AssertionError("no code was sent to " + target);
        }
        return code;
    }
}
