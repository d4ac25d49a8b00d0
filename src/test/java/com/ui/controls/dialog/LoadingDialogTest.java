/*
 * Checks that the dialog LoadingDialog.getInstance hands out for an activity shows a message when
 * given one, and that another getInstance call for the same activity can close it. It also checks
 * that a later show without a message hides the message view instead of keeping the old text.
 */
package com.ui.controls.dialog;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void theScreensLoadingDialogShowsItsMessageUntilAnyPartOfTheScreenClosesIt() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        LoadingDialog.getInstance(screen).show("Saving");
        // The cast throws if the latest dialog is not a LoadingDialog, which would fail the test.
        LoadingDialog shown = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(View.VISIBLE, shown.messageView.getVisibility());

        // A separate getInstance call closes the dialog held in shown, so both calls are expected
        // to return the same dialog.
        LoadingDialog.getInstance(screen).dismiss();
        assertFalse(shown.isShowing());

        // Shown again without a message, it does not repeat the old one.
        LoadingDialog.getInstance(screen).show();
        assertTrue(shown.isShowing());
        // GONE, not just empty text, so the message view takes no room.
        assertEquals(View.GONE, shown.messageView.getVisibility());
    }
}
