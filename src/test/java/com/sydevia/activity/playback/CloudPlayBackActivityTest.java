/*
 * Follows a camera with SD recordings and a bought cloud plan from the live view's cloud entry,
 * through the day calendar, into CloudPlayBackActivity, where the day's videos list, play and
 * download. Two helpers locate views the flow needs: calendar scans the shown dialogs for the
 * calendar, and todayCell scans its month page for today's number. The download is driven by
 * feeding every service intent the screen starts into one VideoDownLoadService by hand.
 */
package com.sydevia.activity.playback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.vendorhttp.VendorServer;
import com.sydevia.data.DownloadInfo;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.VideoDownLoadService;
import com.sydevia.MainScreen;
import com.sydevia.activity.monitor.view.MonitorActivity;
import com.sydevia.calendarpageview.CalendarPageView;
import com.sydevia.dialog.CalendarDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudPlayBackActivityTest {

    @Test
    public void withABoughtPlanTheDaysCloudVideosPlay() {
        PlaybackScreen.cameraWithRecordings("cal");
        // Only a test buys a plan.
        VendorServer.takesCloudPlans(MainScreen.DEVICE_SN);
        VendorServer.buyPlan(MainScreen.DEVICE_SN, "xmc.css", 30);

        // The live view's cloud entry asks for a day, then opens its cloud videos.
        MonitorActivity monitor = PlaybackScreen.tapInLiveView(R.id.imageViewL);
        CalendarDialog days = MainScreen.waitFor(() -> calendar());
        CalendarPageView month = MainScreen.waitFor(() -> (CalendarPageView) days.pageViews.get(0));
        todayCell(month).performClick();
        Intent cloud = MainScreen.waitFor(() -> shadowOf(monitor).getNextStartedActivity());
        assertEquals(CloudPlayBackActivity.class.getName(), cloud.getComponent().getClassName());

        CloudPlayBackActivity playback = Robolectric.buildActivity(CloudPlayBackActivity.class, cloud).setup().get();
        // The player controller's count and the file strip's list must both come to two.
        MainScreen.waitFor(() -> playback.playerController.getFiles().fileNum == 2);
        assertEquals(2, playback.fileFragment.fileModel.fileList.size());
        // Tapping the first one plays it.
        playback.fileFragment.gallery.performItemClick(null, 0, 0);
        MainScreen.waitFor(() -> playback.playerController.getPlayStatus(0) == 0);

        // The selected cloud videos download to the phone.
        PlaybackScreen.longPress(playback.fileFragment.gallery);
        MainScreen.tap(playback.findViewById(R.id.fragment_playback_selected_bt_selectall));
        MainScreen.tap(playback.findViewById(R.id.layout_play_back_customtitlebar_bt_download_btn));
        VideoDownLoadService service = Robolectric.buildService(VideoDownLoadService.class).create().get();
        Intent job;
        // Robolectric records started services instead of running them, so each queued intent is
        // handed to onStartCommand in turn until none remain.
        while ((job = shadowOf(playback.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(job, 0, 1);
        }
        // Two seconds of main-looper time let the posted download work finish before the file is
        // measured.
        shadowOf(playback.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DownloadInfo first = (DownloadInfo) DeviceManager.getInstance().getDownloadList().get(0);
        // The download entry's name is the thumbnail's; removing "_thumb" gives the video file
        // whose length is checked.
        assertEquals(600 * 8 * 1024, new File(first.getFileName().replace("_thumb", "")).length());
    }

    /**
     * Returns the first shown CalendarDialog, or null when none is up yet.
     */
    private static CalendarDialog calendar() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CalendarDialog) {
                return (CalendarDialog) d;
            }
        }
        return null;
    }

    /**
     * Child 0 of the month page is skipped; rows from index 1 on are searched cell by cell for a
     * TextView whose text equals today's day number, e.g. "7" on the 7th. The first match wins,
     * and no match fails the test with an AssertionError.
     */
    private static View todayCell(ViewGroup month) {
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        for (int w = 1; w < month.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) month.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++) {
                View cell = week.getChildAt(d);
                if (cell instanceof TextView && ((TextView) cell).getText().toString().equals(today)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no today");
    }
}
