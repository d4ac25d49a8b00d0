/*
 * Checks several custom controls as real screens use them: most tests inflate an app layout, find
 * the control by id and drive it with taps or setters. Listeners write what they receive into
 * lists, and the assertions compare those lists and the controls' state. Each test builds its own
 * fresh activity, so no state carries from one test to the next.
 */
package com.ui.controls;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ui.libs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControlsTest {

    /**
     * Each call builds a new FragmentActivity through its whole startup lifecycle.
     */
    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A screen showing the layout. */
    private static View screen(int layout) {
        FragmentActivity activity = activity();
        activity.setContentView(layout);
        // Returns the content frame, so lookups search only the layout just set.
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void aButtonCheckFlipsOnATapUnlessItsListenerRefuses() {
        ButtonCheck reply = screen(R.layout.fragment_idr_voice_reply).findViewById(R.id.btn_voice_reply_title);
        List<Boolean> asked = new ArrayList<>();
        // The listener lets the button switch on but refuses to switch it off.
        reply.setOnButtonClick((button, isChecked) -> {
            asked.add(isChecked);
            return !isChecked;
        });

        reply.performClick();
        assertTrue(reply.isBtnChecked());
        reply.performClick();
        assertTrue(reply.isBtnChecked());
        assertEquals(Arrays.asList(false, true), asked);
    }

    @Test
    public void aListSelectItemSwitchReportsItsNewValueAndIgnoresTapsWhileDisabled() {
        ListSelectItem push = screen(R.layout.add_dev_guide_push_set).findViewById(R.id.add_dev_guide_push_show);
        // Starts the switch at 0, so one tap is expected to report 1.
        push.setRightImage(0);
        List<Integer> reported = new ArrayList<>();
        // The cast picks the OnItemRightClickListener overload of setOnRightClick for the lambda.
        push.setOnRightClick((ListSelectItem.OnItemRightClickListener) (item, view) -> reported.add(item.getRightValue()));

        // One tap while enabled, one after setEnable(false); only the first may be reported, and
        // the value must stay 1.
        push.rightImage.performClick();
        push.setEnable(false);
        push.rightImage.performClick();

        assertEquals(Arrays.asList(1), reported);
        assertEquals(1, push.getRightValue());
    }

    @Test
    public void aBtnColorBKShowsTheColourOfItsState() {
        BtnColorBK submit = screen(R.layout.activity_modify_pwd).findViewById(R.id.btn_modify_modify);

        // Normal, pressed and disabled states each map to a colour; pressed is expected to be
        // BtnColorBK.darker of the normal one.
        assertEquals(0xFF2399E2, colour(submit));
        submit.setPressed(true);
        assertEquals(BtnColorBK.darker(0xFF2399E2), colour(submit));
        // Disabled wins over pressed.
        submit.setEnabled(false);
        assertEquals(0xFFCCCCCC, colour(submit));
    }

    private static int colour(View view) {
        // getCurrent picks the drawable for the view's current state; the cast throws
        // ClassCastException if that drawable is not a GradientDrawable.
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void theEyeOfAPasswordFieldShowsAndHidesBothLinkedFields() {
        View screen = screen(R.layout.activity_modify_pwd);
        XMPwdEditText newPwd = screen.findViewById(R.id.edtTxt_modify_new_pwd);
        XMPwdEditText confirmPwd = screen.findViewById(R.id.edtTxt_modify_confirm_pwd);
        // Linked as the change-password screen links them.
        confirmPwd.setParent(newPwd);
        // Linked both ways, so either field's eye is expected to act on both.
        newPwd.setParent(confirmPwd);
        newPwd.setEditText("Secret123");
        assertTrue(newPwd.getEditView().getTransformationMethod() instanceof PasswordTransformationMethod);

        // A null transformation method means plain text, so both passwords are expected to show
        // and the other field's eye to turn checked too.
        newPwd.showPwdButton.performClick();
        assertNull(newPwd.getEditView().getTransformationMethod());
        assertNull(confirmPwd.getEditView().getTransformationMethod());
        assertTrue(confirmPwd.showPwdButton.isBtnChecked());

        // Tapping the other field's eye is expected to hide both again and uncheck the first
        // field's eye.
        confirmPwd.showPwdButton.performClick();
        assertTrue(newPwd.getEditView().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(confirmPwd.getEditView().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(newPwd.showPwdButton.isBtnChecked());
    }

    @Test
    public void aNumberPickerWrapsRoundAtBothEndsAndReportsEachChange() {
        // Built in code, as the date picker builds its wheels.
        FragmentActivity screen = activity();
        // Built in code, with no layout, to check the control on its own.
        NumberPicker minutes = new NumberPicker(screen);
        screen.setContentView(minutes);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        // Starting at the maximum makes one increment wrap 59 to 0 and one decrement wrap 0 back
        // to 59; the listener also gets the view that shows the new value.
        minutes.setValue(59);
        List<String> changes = new ArrayList<>();
        minutes.setOnValueChangedListener((picker, oldValue, newValue, text) ->
                changes.add(oldValue + ">" + newValue + " shows " + text.getText()));

        minutes.incrementView.performClick();
        minutes.decrementView.performClick();

        assertEquals(Arrays.asList("59>0 shows 0", "0>59 shows 59"), changes);
    }
}
