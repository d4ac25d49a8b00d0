/*
 * Drives the download-task screen end to end under Robolectric. Records picked on the playback
 * screen's file list start DownloadTaskActivity. VideoDownLoadService gets its start intents only
 * when runService hands them over, so the test calls it after each tap that may start the service.
 * The task list then shows the records, cancels one, opens the finished one in the local player
 * and queues the cancelled one again. The second test checks that the screen's wake lock follows
 * the visible part of the activity lifecycle.
 */
package com.sydevia.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.localset.LocalVideoActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.activity.playback.PlaybackScreen;
import com.sydevia.activity.playback.PlayBackByFileFragment;
import com.sydevia.manager.DeviceManager;
import com.sydevia.service.VideoDownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import com.sydevia.data.DownloadInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskActivityTest {

    /** Runs the download service with each intent that the app has started it with, passed as Android passes it: a copy. */
    private static void runService(VideoDownLoadService service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent job;
        // Robolectric records startService calls on the application but never runs the service, so
        // this loop drains that record and delivers every intent to the one instance the test
        // holds; an empty record ends the loop at once.
        while ((job = shadowOf(app).getNextStartedService()) != null) {
            Parcel parcel = Parcel.obtain();
            job.writeToParcel(parcel, 0);
            // Rewinding to position 0 is needed because writing leaves the position at the end,
            // and createFromParcel would read nothing from there.
            parcel.setDataPosition(0);
            // Every delivery uses flags 0 and start id 1, whatever the order of the intents.
            service.onStartCommand(Intent.CREATOR.createFromParcel(parcel), 0, 1);
            parcel.recycle();
        }
    }

    @Test
    public void selectedRecordsDownloadOneAfterAnotherAndOpen() {
        PlayBackActivity playback = PlaybackScreen.open("dan");
        PlayBackByFileFragment files = (PlayBackByFileFragment) playback.getSupportFragmentManager().findFragmentById(R.id.fragment_file);
        // Two files are needed because the later steps address adapter positions 0 and 1.
        MainScreen.waitFor(() -> files.fileModel.fileList.size() == 2);

        // A long press turns the file list into a selection; select all, then download.
        PlaybackScreen.longPress(files.gallery);
        MainScreen.tap(playback.findViewById(R.id.btn_select));
        MainScreen.tap(playback.findViewById(R.id.btn_lock));
        // The intent that opened the task screen is passed to buildActivity below, so the built
        // screen gets the same extras the playback screen set.
        Intent opened = shadowOf(playback).getNextStartedActivity();
        assertEquals(DownloadTaskActivity.class.getName(), opened.getComponent().getClassName());

        // Only create() is called; onStartCommand runs solely through runService.
        VideoDownLoadService service = Robolectric.buildService(VideoDownLoadService.class).create().get();
        runService(service);
        DownloadTaskActivity tasks = Robolectric.buildActivity(DownloadTaskActivity.class, opened).setup().get();
        RecyclerView list = tasks.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());

        // The second waits behind the first; its button cancels it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deivce_item_download_task_action).performClick();
        runService(service);
        shadowOf(tasks.getMainLooper()).idleFor(Duration.ofSeconds(3));

        DownloadInfo first = (DownloadInfo) DeviceManager.getInstance().getDownloadList().get(0);
        DownloadInfo second = (DownloadInfo) DeviceManager.getInstance().getDownloadList().get(1);
        // The test expects state 3 with progress 100 for the record that ran to the end.
        assertEquals(3, first.getDownloadState());
        assertEquals(100, first.getProgress());
        // 600 s of recording at 8 KB a second.
        assertEquals(600 * 8 * 1024, new File(first.getFileName()).length());
        // The cancelled record is expected in state 4, with no file written for it.
        assertEquals(4, second.getDownloadState());
        NotificationManager notices = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download_S", shadowOf(notices).getNotification(233).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(new File(second.getFileName()).exists());

        // The finished one opens in the local player.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deivce_item_download_task_action).performClick();
        Intent player = shadowOf(tasks).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(first.getFileName(), player.getStringArrayExtra("filePaths")[0]);
        // The looper is idled so any queue work posted by the taps has run before pendingQueue is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(service.pendingQueue.isEmpty());

        // The stopped one, tapped again, waits once more and no longer looks stopped.
        View again = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deivce_item_download_task_action);
        // A second tap on the cancelled record puts it back to state -1 and removes the button
        // background that marked it.
        again.performClick();
        assertEquals(-1, second.getDownloadState());
        assertNull(again.getBackground());
    }

    /** The list keeps the screen on only while it is shown: leaving with home lets it sleep, coming back keeps it on again. */
    @Test
    public void theScreenStaysOnOnlyWhileTheListIsShown() {
        // setup() runs create, start and resume, so the lock is expected held right away.
        ActivityController<DownloadTaskActivity> tasks = Robolectric.buildActivity(DownloadTaskActivity.class).setup();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Pausing and stopping, as leaving with home does, must release the lock.
        tasks.pause().stop();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // getLatestWakeLock returns the newest lock, so this passes whether resume takes the old
        // lock again or a new one.
        tasks.restart().start().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
