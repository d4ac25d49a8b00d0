/*
 * Tests the media tab of the main screen. One test checks that the tab shows with its two pages.
 * The other lays real files in the app's photo and video folders, plus one picture in the shared
 * storage folder. It accepts the offer to restore that picture, then opens, shares and deletes
 * files through the tab's two grids. Files are written with write, and grid cells are reached
 * through cell, which runs the main looper first so the RecyclerView has its holders.
 */
package com.sydevia.fragment.mediafragment;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.main.MyApplication;
import com.sydevia.MainActivity;
import com.sydevia.MainScreen;
import com.sydevia.R;
import com.sydevia.activity.localset.LocalImageShowActivity;
import com.sydevia.activity.localset.LocalVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    @Test
    public void theMediaTabShowsThePictureAndVideoPages() {
        MainScreen.logInWithOneCamera("fay");
        MainActivity main = MainScreen.open();

        MainScreen.tapTab(main, R.id.btn_media);

        MediaFragment media = (MediaFragment) main.mediaFragment;
        assertTrue(media.isVisible());
        // The device tab gives way to the media tab.
        assertFalse(main.deviceFragment.isVisible());
        // One page for pictures and one for videos.
        assertEquals(2, media.viewPager.getAdapter().getCount());
    }

    /**
     * Makes the parent folders as needed and writes 1024 zero bytes, enough for a file to exist
     * with content.
     */
    private static void write(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
    }

    /**
     * Without the looper run, the holder for the position can be null, and reading itemView would
     * fail.
     */
    private static View cell(RecyclerView grid, int position) {
        ShadowLooper.idleMainLooper();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedSnapshotsAndRecordingsOpenShareAndDelete() throws IOException {
        MainScreen.logInWithOneCamera("meg");
        // The login sets the media folders; a snapshot and a recording are there, and a picture
        // an older version kept in the shared storage waits to be restored.
        MyApplication.getInstance().initLocalPath();
        write(MyApplication.PATH_PHOTO + "/front_1.jpg");
        write(MyApplication.PATH_VIDEO + "/front_2.mp4");
        // A picture left in the shared storage's snapshot folder, which is the one the restore
        // offer is about.
        String old = Environment.getExternalStorageDirectory() + "/XMCSee/snapshot/old_3.jpg";
        write(old);

        MainActivity main = MainScreen.open();
        // The main screen offers to restore it, once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_message);
        assertEquals("TR_Have_Files_Need_Restore_Tips", question.getText().toString());
        // The left button accepts the restore.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_left).performClick();
        // The picture is moved, not copied: it leaves the old folder and shows up in the photo
        // folder.
        MainScreen.waitFor(() -> !new File(old).exists());
        assertTrue(new File(MyApplication.PATH_PHOTO, "old_3.jpg").exists());

        MainScreen.tapTab(main, R.id.btn_media);
        MediaFragment media = (MediaFragment) main.mediaFragment;
        // Each grid has a header for the day, then the day's files.
        MainScreen.waitFor(() -> media.pictureAdapter.getItemCount() == 3 && media.videoAdapter.getItemCount() == 2);

        // A picture opens in the picture viewer, a recording in the local player.
        cell(media.pictureRecycler, 1).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalImageShowActivity.class.getName(), picture.getComponent().getClassName());
        // The viewer must stay open with that intent rather than finish at once.
        assertFalse(Robolectric.buildActivity(LocalImageShowActivity.class, picture).setup().get().isFinishing());
        MainScreen.swipeLeft(media.viewPager);
        cell(media.videoRecycler, 1).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), video.getComponent().getClassName());
        // The player gets the recording's path as the first of its file paths.
        assertEquals(new File(MyApplication.PATH_VIDEO, "front_2.mp4"), new File(video.getStringArrayExtra("filePaths")[0]));
        assertFalse(Robolectric.buildActivity(LocalVideoActivity.class, video).setup().get().isFinishing());

        // Select the recording, share it, then delete it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A long press selects the recording for the share and delete buttons.
        cell(media.videoRecycler, 1).performLongClick();
        MainScreen.tap(media.shareButton);
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share goes out through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The recording is selected again before it is deleted.
        cell(media.videoRecycler, 1).performLongClick();
        MainScreen.tap(media.deleteButton);
        // With its only recording gone, the video page shows its empty view.
        assertEquals(View.VISIBLE, media.videoEmptyView.getVisibility());
        // The file is removed from disk, not just from the grid.
        assertFalse(new File(MyApplication.PATH_VIDEO + "/front_2.mp4").exists());
    }
}
