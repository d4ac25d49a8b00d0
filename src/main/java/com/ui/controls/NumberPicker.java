/*
 * Every change of value ends in setValue, which clamps to minValue..maxValue and refreshes the
 * text. step adds wrap-around on top of that, and changeValue adds the listener call. setMinValue,
 * setMaxValue and setValue change the value without telling the listener. Touch handling is split
 * in two: onInterceptTouchEvent records where a press starts and takes the gesture from the arrows
 * once it moves far enough, and onTouchEvent then turns each further half field height of travel
 * into one step.
 */
package com.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical wheel of values from min to max: an up arrow, the current value and a down arrow.
 * Arrows and vertical swipes step by one and wrap round at the ends. With displayed values set,
 * value i shows displayedValues[i - min]. Every change reaches the listener with the old and the
 * new value and the field showing the value.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldValue, int newValue, EditText inputText);
    }

    public TextView incrementView;
    public EditText inputText;
    public TextView decrementView;
    public int minValue;
    public int maxValue;
    public int value;
    public String[] displayedValues;
    public OnValueChangeListener listener;
    /**
     * Y of the press start, then of the last step taken, so each step is measured from where the
     * previous one fired.
     */
    public float downY;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        incrementView = arrow(context, "\u25B2", 1);
        addView(incrementView);
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        // Not focusable, so no keyboard opens and the field only displays the value.
        inputText.setFocusable(false);
        inputText.setBackground(null);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(inputText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        decrementView = arrow(context, "\u25BC", -1);
        addView(decrementView);
        // With every field at zero the picker starts at 0 in range 0..0 and shows "0".
        updateText();
    }

    /**
     * Builds an arrow label whose click steps by the given amount: +1 for the up arrow, -1 for the
     * down one.
     */
    public final TextView arrow(Context context, String mark, final int step) {
        TextView tv = new TextView(context);
        tv.setText(mark);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(step);
            }
        });
        return tv;
    }

    /** A swipe up shows the next value, a swipe down the one before. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Only a move beyond half the field's height is taken from the children, so a short tap
        // still reaches an arrow's click listener.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > inputText.getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Moving up (dy negative) steps forward. The zero-height check stops a field that is
            // not laid out from stepping on every move, since any movement exceeds half of zero.
            if (Math.abs(dy) > inputText.getHeight() / 2f && inputText.getHeight() > 0) {
                step(dy < 0 ? 1 : -1);
                // Re-anchoring means a long drag steps once per half field height rather than once
                // per event.
                downY = ev.getY();
            }
        }
        return true;
    }

    public final void step(int delta) {
        int count = maxValue - minValue + 1;
        // A range whose size is zero or less, as when the span overflows int, leaves the value
        // unchanged.
        if (count <= 0) {
            return;
        }
        // floorMod keeps the offset in 0..count-1 even when the sum is negative. With min 1, max
        // 12, value 1 and delta -1, the offset is floorMod(-1, 12) = 11, so next is 12.
        int next = minValue + Math.floorMod(value - minValue + delta, count);
        changeValue(next);
    }

    public final void changeValue(int next) {
        int old = value;
        setValue(next);
        // Compares against the clamped value, so a request that clamps to the current value fires
        // nothing.
        if (old != value && listener != null) {
            listener.onValueChange(this, old, value, inputText);
        }
    }

    public final void updateText() {
        int index = value - minValue;
        // Falls back to the number when no labels are set or the array does not cover this index;
        // for example, 10 labels for range 0..11 show 10 and 11 as digits.
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            inputText.setText(displayedValues[index]);
        } else {
            inputText.setText(String.valueOf(value));
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int min) {
        minValue = min;
        // Raising min above max drags max along so the range never inverts. setValue then clamps
        // the current value into the new range, and the listener is not told.
        if (maxValue < min) {
            maxValue = min;
        }
        setValue(value);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > max) {
            minValue = max;
        }
        setValue(value);
    }

    /** Values outside min..max are clamped into it. */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateText();
    }

    public int getValue() {
        return value;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        updateText();
    }
}
