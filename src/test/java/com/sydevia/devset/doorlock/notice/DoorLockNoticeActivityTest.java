/*
 * Registers a content provider under the media authority that lists two internal ringtones and no
 * external ones. A ring is then picked for the lock on its notice settings, and its name must show
 * at once and again on a newly opened screen. The provider is registered before anything asks for
 * ringtones, so the ring list is built from its rows.
 */
package com.sydevia.devset.doorlock.notice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sydevia.DoorDevices;
import com.sydevia.MainScreen;
import com.sydevia.devset.peephole.PeepholeMainSetActivity;
import com.sydevia.fragment.IDRSelectRingFragment;
import com.xm.csee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DoorLockNoticeActivityTest {

    /** The phone's own ringtones, as its media store lists them (none on the SD card). */
    public static class Ringtones extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same three columns, so a reader of _id, title or title_key
            // finds them even when no rows come back.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "title_key"});
            // Only URIs with an internal path segment get rows; any other URI, such as external
            // storage, gets an empty cursor.
            if (uri.getPathSegments().contains("internal")) {
                cursor.addRow(new Object[]{11, "Chime", "chime"});
                cursor.addRow(new Object[]{12, "Ding dong", "ding dong"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theRingChosenForTheLockIsKeptAndShownOnReopening() {
        // Registers Ringtones for the media authority before the app can query it.
        Robolectric.setupContentProvider(Ringtones.class, "media");
        DoorDevices.logIn("ringrae");
        PeepholeMainSetActivity settings = DoorDevices.openLockSettings(MainScreen.open());
        Intent intent = DoorDevices.tapRow(settings, R.id.item_notice_set, DoorLockNoticeActivity.class);
        DoorLockNoticeActivity notice = DoorDevices.open(DoorLockNoticeActivity.class, intent);

        notice.ringItem.performClick();
        ShadowLooper.idleMainLooper();
        IDRSelectRingFragment rings = (IDRSelectRingFragment) notice.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The first row follows the phone's ring; the phone's own rings follow.
        assertEquals(3, rings.getListView().getCount());
        // Child 2 is the third row: row 0 follows the phone's ring, row 1 is Chime, row 2 is Ding
        // dong.
        rings.getListView().getChildAt(2).performClick();
        rings.getView().findViewById(R.id.btn_save).performClick();
        // Drains the looper so the saved choice reaches the notice screen before its row text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Ding dong", notice.ringItem.getRightText());

        // A new screen built from the same Intent shows the choice, so it was stored and not only
        // held by the first screen.
        DoorLockNoticeActivity again = DoorDevices.open(DoorLockNoticeActivity.class, intent);
        assertEquals("Ding dong", again.ringItem.getRightText());
    }
}
