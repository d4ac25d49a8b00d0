/*
 * Robolectric tests of the main screen's Cloud tab, which shows a camera's cloud video plan and,
 * when the camera's abilities report a 4G signal, its cellular plan. Each test starts a fresh
 * process, logs in with one camera and sets the camera's plans or configs through VendorServer and
 * FunSDK. It then reaches the tab with cloudTab, which waits for the adapter to fill, and reads
 * the first row through row. The last test follows the open-service button into CloudWebActivity
 * and comes back to the tab.
 */
package com.sydevia.activity.cloud.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lib.FunSDK;
import com.lib.vendorhttp.VendorServer;
import com.sydevia.FreshProcess;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.cloud.adapter.LocalCloudServerAdapter;
import com.sydevia.activity.share.view.ShareFlow;

import common.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalCloudServerFragmentTest {

    @Before
    public void freshStart() {
        FreshProcess.start();
    }

    /** Main screen › Cloud tab, once the camera's cloud abilities have come back. */
    private static LocalCloudServerFragment cloudTab() {
        MainActivity main = MainScreen.open();
        MainScreen.tapTab(main, R.id.btn_cloud_service);
        LocalCloudServerFragment cloud = main.cloudServerFragment;
        assertTrue(cloud.isVisible());
        // The adapter fills only when the abilities reply arrives; waiting for an item keeps the
        // rows from being read before that.
        MainScreen.waitFor(() -> cloud.adapter.getItemCount() > 0);
        return cloud;
    }

    private static LocalCloudServerAdapter.ServerViewHolder row(LocalCloudServerFragment cloud) {
        // Called so that the list lays out its first row, because findViewHolderForAdapterPosition
        // returns null for a position with no bound view.
        ShareFlow.row(cloud.recyclerView, 0);
        return (LocalCloudServerAdapter.ServerViewHolder) cloud.recyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void theCloudTabShowsTheCamerasCloudVideoPlanNotBoughtAndNoAd() {
        MainScreen.logInWithOneCamera("gus");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        LocalCloudServerFragment cloud = cloudTab();

        LocalCloudServerAdapter.ServerViewHolder row = row(cloud);
        assertEquals(MainScreen.DEVICE_SN, cloud.adapter.getItem(0).getDevId());
        assertEquals(View.VISIBLE, row.videoItem.getVisibility());
        assertEquals("TR_Cloud_Storage_Not_Open_Tips", row.videoStatusText.getText().toString());
        // A Wi-Fi camera has no 4G plan to show.
        assertEquals(View.GONE, row.cellItem.getVisibility());
        assertEquals(View.GONE, cloud.emptyLayout.getVisibility());
        // No ad loads, so the ad slot stays hidden.
        assertEquals(View.GONE, cloud.adLayout.getVisibility());
    }

    @Test
    public void aPlanBoughtByTheTestShowsInNormalUse() {
        MainScreen.logInWithOneCamera("hank");
        VendorServer.buyPlan(MainScreen.DEVICE_SN, "xmc.css", 30);
        LocalCloudServerFragment cloud = cloudTab();

        assertEquals("in_normal_use", row(cloud).videoStatusText.getText().toString());
    }

    /** A camera with a 4G modem (its abilities name the 4G signal) shows the 4G plan that the test bought. */
    @Test
    public void a4GPlanBoughtByTheTestShowsItsExpiryAndData() {
        MainScreen.logInWithOneCamera("ivy");
        // The SystemFunction config is written before the tab opens, so the fragment reads it when
        // it builds the row.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemFunction",
                "{\"Name\":\"SystemFunction\",\"SystemFunction\":{\"NetServerFunction\":{\"Net4GSignalLevel\":true}}}", -1, 8000, 0);
        VendorServer.buyCellularPlan(MainScreen.DEVICE_SN, 30, 10);
        LocalCloudServerFragment cloud = cloudTab();

        LocalCloudServerAdapter.ServerViewHolder row = row(cloud);
        assertEquals(View.VISIBLE, row.cellItem.getVisibility());
        assertEquals("TR_Traffic_Data", row.cellButton.btnText.getText().toString());
        // The expected expiry is 30 days of 86,400,000 ms from now, matching the 30 passed to
        // buyCellularPlan. Only the first ten characters of both texts are compared, so the rest
        // of the formatted time may differ.
        String expiry = CalendarUtils.formatDate(System.currentTimeMillis() + 30 * 86400000L);
        assertEquals(expiry.substring(0, 10), row.cellExpireText.getText().toString().substring(0, 10));
    }

    @Test
    public void theOpenServiceButtonOpensTheBuyPageOfTheCameraAndItStaysUnpaid() {
        MainScreen.logInWithOneCamera("ida");
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        // What the camera answers about itself, which the buy page is given.
        FunSDK.DevSetConfigByJson(0, MainScreen.DEVICE_SN, "SystemInfo",
                "{\"Name\":\"SystemInfo\",\"SystemInfo\":{\"SerialNo\":\"" + MainScreen.DEVICE_SN
                        + "\",\"HardWare\":\"HI3518\",\"SoftWareVersion\":\"V5.00\"}}", -1, 8000, 0);
        LocalCloudServerFragment cloud = cloudTab();

        View button = row(cloud).videoButton;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point are dispatched, so the button's touch handling runs
        // as it would on a tap.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));

        Intent next = shadowOf(cloud.getActivity()).getNextStartedActivity();
        assertEquals(CloudWebActivity.class.getName(), next.getComponent().getClassName());
        CloudWebActivity web = Robolectric.buildActivity(CloudWebActivity.class, next).setup().get();
        // waitFor yields the URL that the web view loaded, once there is one.
        String page = MainScreen.waitFor(() -> shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(page, page.contains("uuid=" + MainScreen.DEVICE_SN));
        assertTrue(page, page.contains("goods=xmc.css"));

        // Back on the tab, the list is loaded again and the plan is still not bought.
        web.finish();
        // onResume is called directly; the wait below then needs the list to fill again before the
        // status is read.
        cloud.onResume();
        MainScreen.waitFor(() -> cloud.adapter.getItemCount() > 0);
        assertEquals("TR_Cloud_Storage_Not_Open_Tips", row(cloud).videoStatusText.getText().toString());
    }
}
