/*
 * Checks that the verification-code field from the forgot-password layout counts a code as
 * complete only at six characters, cuts longer input to six, and calls its listener once with the
 * complete code.
 */
package com.sydevia.widget;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.sydevia.R;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordViewTest {

    @Test
    public void aCodeIsCompleteOnlyWhenEveryBoxIsFilledAndTakesNoMore() {
        // The activity supplies a themed context, so the layout inflates as on a real screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PasswordView code = LayoutInflater.from(activity).inflate(R.layout.fragment_forget_set_verification, null)
                .findViewById(R.id.forget_set_psw_verification_input);
        // Collects each code passed to onInputComplete, so the test can check how often it fired
        // and with what.
        List<String> completed = new ArrayList<>();
        // The forgot-password screen submits the code as soon as it is complete.
        code.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void onInputComplete(String input) {
                completed.add(input);
            }
        });

        // Five characters, one short: not valid, and the listener must stay silent.
        code.setPassword("12345");
        assertFalse(code.isPasswordValid());
        assertTrue(completed.isEmpty());

        // Seven characters: the field is expected to keep only "123456" and report it exactly
        // once.
        code.setPassword("1234567");
        assertEquals("123456", code.getPassword());
        assertTrue(code.isPasswordValid());
        assertEquals(Arrays.asList("123456"), completed);
    }
}
