/*
 * Row of equal boxes placed over an invisible one-pixel EditText that actually receives the
 * typing. Every change in that field, whether typed or set through setPassword or clear, runs
 * updateText. updateText repaints the boxes and then fans the event out to the listener. Tapping
 * the view or calling showSoftInput focuses the hidden field and raises the keyboard. The box
 * count and the field's length limit both come from the length read in the constructor.
 */
package com.sydevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.csee.R;

/**
 * Code or password entry shown as a row of boxes, one character each. The characters are typed
 * into a hidden field; the boxes show them (or dots when the text is hidden). The listener hears
 * every change, the moment all boxes are filled, a clear and the back key.
 */
public class PasswordView extends FrameLayout {

    /**
     * The screens know these events under several names, so each is sent under all of them:
     * a change (onInput, onChanged, onPasswordChanged, onInputChanged, onPasswordValidated,
     * onPasswordVerified, onInputStateChanged), all boxes filled (onComplete,
     * onPasswordComplete, onInputComplete), onClear, onCancel (back key) and onRefreshRequested,
     * which this view never sends. "complete"/"valid" is true when every box is filled.
     */
    public interface PasswordListener {
        default void onInput(String password) {
        }

        default void onChanged(String password, boolean complete) {
        }

        default void onPasswordChanged(String password, boolean valid) {
        }

        default void onPasswordChanged(String password) {
        }

        default void onInputChanged(String input, boolean complete) {
        }

        default void onPasswordValidated(String password, boolean valid) {
        }

        default void onPasswordVerified(String password, boolean valid) {
        }

        /** inited is true while nothing has been typed. */
        default void onInputStateChanged(String input, boolean inited) {
        }

        default void onComplete(String password, boolean valid) {
        }

        default void onPasswordComplete(String password) {
        }

        default void onPasswordComplete(String password, boolean valid) {
        }

        default void onInputComplete(String input) {
        }

        default void onClear() {
        }

        default void onCancel() {
        }

        default void onRefreshRequested() {
        }
    }

    public EditText input;
    public LinearLayout cells;
    /**
     * Number of boxes and maximum characters; the boxes are created once, so it stays fixed after
     * construction.
     */
    public int length;
    public boolean showText;
    public PasswordListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordView);
        // Without attributes this gives six boxes with the characters visible.
        length = a.getInt(R.styleable.PasswordView_passwordLength, 6);
        showText = a.getBoolean(R.styleable.PasswordView_passwordVisible, true);
        a.recycle();

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at length characters, so updateText never gets more text
        // than there are boxes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setCursorVisible(false);
        // Fully transparent and without a background, the field can still be focused and edited
        // while only the boxes are seen.
        input.setAlpha(0f);
        input.setBackground(null);
        addView(input, new LayoutParams(1, 1));

        cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(40);
        for (int i = 0; i < length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable box = new GradientDrawable();
            box.setStroke(dp(1), 0xFF999999);
            box.setCornerRadius(dp(4));
            cell.setBackground(box);
            // Zero width with weight 1 shares the row's width equally among the boxes; each box is
            // 40dp high with 4dp side margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            cells.addView(cell, lp);
        }
        addView(cells, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateText(s.toString());
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, and only when a listener exists; returning
                // false lets the back key take its default action.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                    listener.onCancel();
                    return true;
                }
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
    }

    public final int dp(float value) {
        // Converts dp to pixels and truncates, e.g. 4dp at density 1.5 gives 6px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void updateText(String text) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = (TextView) cells.getChildAt(i);
            // Box i shows character i, or a dot when text is hidden, and boxes past the text are
            // blanked; with six boxes and "12", two are filled and four are empty.
            cell.setText(i < text.length() ? (showText ? String.valueOf(text.charAt(i)) : "\u25CF") : "");
        }
        if (listener == null) {
            return;
        }
        // Completion means exactly length characters; with "12" out of six, complete is false and
        // the text is not empty, so neither group below is sent.
        boolean complete = text.length() == length;
        listener.onInput(text);
        listener.onChanged(text, complete);
        listener.onPasswordChanged(text, complete);
        listener.onPasswordChanged(text);
        listener.onInputChanged(text, complete);
        listener.onPasswordValidated(text, complete);
        listener.onPasswordVerified(text, complete);
        // The flag here is true only for empty text, not for completeness.
        listener.onInputStateChanged(text, text.isEmpty());
        if (complete) {
            // The complete callbacks pass true as their validity flag, because they are reached
            // only with every box filled.
            listener.onComplete(text, true);
            listener.onPasswordComplete(text);
            listener.onPasswordComplete(text, true);
            listener.onInputComplete(text);
        } else if (text.isEmpty()) {
            // Empty text, as after clear(), sends onClear after the change callbacks above have
            // run.
            listener.onClear();
        }
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public String getPassword() {
        return input.getText().toString();
    }

    public void setPassword(String password) {
        // Setting the text triggers the watcher, so the boxes update and the listener hears the
        // change as if it had been typed.
        input.setText(password);
        // Moves the caret to the end of the text the field kept, so further typing appends.
        input.setSelection(input.getText().length());
    }

    public void clear() {
        setPassword("");
    }

    /** True when every box is filled. */
    public boolean isPasswordValid() {
        return getPassword().length() == length;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Focus requested on the container goes to the hidden field, the view that takes key
        // input.
        return input.requestFocus(direction, previouslyFocusedRect);
    }

    public void showSoftInput() {
        // The field is focused first, because the input method is shown for the focused view.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void showKeyboard() {
        showSoftInput();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
