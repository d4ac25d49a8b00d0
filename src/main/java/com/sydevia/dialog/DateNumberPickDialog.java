/*
 * Builds its whole view in code. The day wheel's top value comes from daysIn and is recomputed
 * whenever the year or month wheel changes. OK reads all five wheels into date, formats them and
 * hands them to the listener with type; cancel only dismisses. Because date is read only when the
 * view is made, setDefaultDate and setType must come before the dialog is shown.
 */
package com.sydevia.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ui.controls.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and time with five wheels: year, month, day, hour and minute. The day wheel follows
 * the month and year. OK hands the choice to the listener as two-digit strings ("03") with the
 * four-digit year, together with the type the caller set (for example start or end time).
 */
public class DateNumberPickDialog extends DialogFragment {

    public interface OnDateSelectedListener {
        /**
         * Called only from OK, with the type given to setType.
         */
        void onDateSelected(String year, String month, String day, String hour, String minute, int type);
    }

    public interface OnDatePickerListener {
        void onTimePicked(String year, String month, String day, String hour, String minute, int seq);
    }

    /**
     * The year wheel's range.
     */
    public static final int MIN_YEAR = 2000;
    public static final int MAX_YEAR = 2099;

    public int type;
    /**
     * Year, month 1 to 12, day, hour and minute, seeded with the current time.
     */
    public int[] date;
    public OnDateSelectedListener listener;
    public NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    public DateNumberPickDialog() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        date = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Month is 1 to 12; values out of range are clamped by the wheels. */
    public void setDefaultDate(int year, int month, int day, int hour, int minute) {
        date = new int[]{year, month, day, hour, minute};
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = wheel(wheels, MIN_YEAR, MAX_YEAR, date[0]);
        monthPicker = wheel(wheels, 1, 12, date[1]);
        // The day wheel starts with the length of the starting month: 2024 and month 2 give 29.
        dayPicker = wheel(wheels, 1, daysIn(date[0], date[1]), date[2]);
        hourPicker = wheel(wheels, 0, 23, date[3]);
        minutePicker = wheel(wheels, 0, 59, date[4]);
        // Year and month share this listener because February's length depends on the year: moving
        // from 2024 to 2023 in month 2 drops the day wheel's top from 29 to 28.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue, EditText inputText) {
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthChange);
        monthPicker.setOnValueChangedListener(monthChange);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(buttons, getString(android.R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView ok = button(buttons, getString(android.R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date changes only on OK; cancel leaves it as it was.
                date = new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
                        hourPicker.getValue(), minutePicker.getValue()};
                if (listener != null) {
                    // The year stays unpadded; 2024, 3, 5, 9, 7 become "2024", "03", "05", "09",
                    // "07".
                    listener.onDateSelected(String.valueOf(date[0]), two(date[1]), two(date[2]), two(date[3]), two(date[4]), type);
                }
                dismiss();
            }
        });
        root.addView(buttons);
        return root;
    }

    public final NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Width 0 with weight 1 gives every wheel an equal share of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public final TextView button(LinearLayout parent, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14 dp turned into pixels for this screen's density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public static String two(int value) {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        return String.format(Locale.ENGLISH, "%02d", value);
    }

    public static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current time's fields, and day 1 is valid in every month, so the
        // maximum is 28 to 31.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
