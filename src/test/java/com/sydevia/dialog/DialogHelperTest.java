/*
 * Tests four dialogs on a bare FragmentActivity: DialogHelper's two-button dialog,
 * DatePickBottomDialog, HelpGuideDlg and the self-closing CustomDialogTip. Each test shows a
 * dialog on a new activity and taps a view inside it. It then checks the listener calls recorded
 * in a list, or whether the fragment is still added. Idling ShadowLooper runs posted fragment
 * transactions and delayed closes on the main thread.
 */
package com.sydevia.dialog;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    /**
     * Each call builds and resumes a new FragmentActivity, whose support fragment manager hosts
     * the dialog fragments.
     */
    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aTwoButtonDialogRunsTheListenerOfTheTappedButtonAndCloses() {
        FragmentActivity activity = activity();
        List<String> taps = new ArrayList<>();

        // The first listener belongs to the confirm button, the second to cancel.
        DialogHelper.showTwoButtonDialog(activity, "save_tip", v -> taps.add("confirm"), v -> taps.add("cancel"));
        Dialog first = ShadowDialog.getLatestDialog();
        // dialog_message_right runs the cancel listener only, and the dialog closes.
        first.findViewById(R.id.dialog_message_right).performClick();

        assertEquals(Arrays.asList("cancel"), taps);
        assertFalse(first.isShowing());

        // Closing frees the message, so the same question may be asked again at once.
        DialogHelper.showTwoButtonDialog(activity, "save_tip", v -> taps.add("confirm"), v -> taps.add("cancel"));
        // dialog_message_left runs the confirm listener on the second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_left).performClick();

        assertEquals(Arrays.asList("cancel", "confirm"), taps);
    }

    @Test
    public void theDatePickerHandsTheDateTurnedOnItsWheelsAndItsTypeToTheListener() {
        FragmentActivity activity = activity();
        // The expected year comes from the clock, so the assertion holds in any year.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        List<String> picked = new ArrayList<>();
        DatePickBottomDialog picker = new DatePickBottomDialog();
        // Type 1 is handed unchanged to the listener as its last argument and recorded as "1".
        picker.setType(1);
        picker.setOnDateSelectedListener((year, month, day, hour, minute, type) ->
                picked.addAll(Arrays.asList(year, month, day, String.valueOf(type))));
        // Month 3 and day 7 are set here. One increment of the month wheel makes the month 4,
        // which is reported zero-padded as "04", with the day as "07".
        picker.setDefaultDate(nextYear, 3, 7);

        picker.show(activity.getSupportFragmentManager(), "date");
        // The dialog is only created once the main looper idles, so getDialog is called after
        // this.
        ShadowLooper.idleMainLooper();
        // The month wheel is turned on by one.
        ((com.ui.controls.NumberPicker) picker.getDialog().findViewById(R.id.numpicker_Mo)).incrementView.performClick();
        picker.getDialog().findViewById(R.id.tv_sure).performClick();

        assertEquals(Arrays.asList(String.valueOf(nextYear), "04", "07", "1"), picked);
    }

    @Test
    public void theHelpGuideClosesOnItsDoneButton() {
        HelpGuideDlg guide = new HelpGuideDlg();
        guide.show(activity().getSupportFragmentManager(), "help");
        ShadowLooper.idleMainLooper();
        guide.getDialog().findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();

        // The done button must remove the guide fragment, not just hide it.
        assertFalse(guide.isAdded());
    }

    @Test
    public void aTipClosesItselfWhileTheScreenIsInTheBackgroundAndCanBeShownAgain() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CustomDialogTip tip = new CustomDialogTip();
        tip.show(screen.get().getSupportFragmentManager(), "tip");
        ShadowLooper.idleMainLooper();
        // Pausing, saving state and stopping puts the activity in the background, where a plain
        // fragment commit is refused after saved state. The tip must still close itself.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The clock moves forward by exactly the tip's delayMillis, so its timed close falls due.
        ShadowLooper.idleMainLooper(tip.delayMillis, TimeUnit.MILLISECONDS);
        screen.start().resume();
        // Back in the foreground, the tip is no longer added.
        assertFalse(tip.isAdded());

        tip.show(screen.get().getSupportFragmentManager(), "tip");
        ShadowLooper.idleMainLooper();
        // Showing the same instance again must add it, and after another delayMillis it removes
        // itself.
        assertTrue(tip.isAdded());
        ShadowLooper.idleMainLooper(tip.delayMillis, TimeUnit.MILLISECONDS);
        assertFalse(tip.isAdded());
    }
}
