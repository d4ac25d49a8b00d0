/*
 * Shows an hour and minute picker and reports the chosen values to a TimePickListener. setValues
 * stores the starting time and the am/pm flag before the dialog is shown. onCreate builds the
 * zero-padded label arrays, which onCreateView needs for the picker ranges and displayed values.
 * Tapping done passes both picker values and the unchanged useAmPm flag to the listener.
 */
package com.sydevia.dialog;

import app.light.TimePickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.base.BaseDialogFragment;
import com.ui.controls.NumberPicker;

public class NumberPickDialog extends BaseDialogFragment implements View.OnClickListener {

    public NumberPicker hourPicker;
    public NumberPicker minutePicker;

    public String[] hourValues;
    public String[] minuteValues;

    public int hour;
    public int minute;
    public boolean useAmPm;

    public TimePickListener listener;

    /**
     * Labels are zero-padded to two digits, e.g. 7 gives "07" and 23 gives "23". Must run before
     * onCreateView, whose picker ranges come from these array lengths.
     */
    private void fillValues() {
        hourValues = new String[24];
        for (int i = 0; i < hourValues.length; i++) {
            if (i < 10) {
                hourValues[i] = "0" + i;
            } else {
                hourValues[i] = i + "";
            }
        }

        minuteValues = new String[60];
        for (int i = 0; i < minuteValues.length; i++) {
            if (i < 10) {
                minuteValues[i] = "0" + i;
            } else {
                minuteValues[i] = i + "";
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_tv_cancel:
                dismiss();
                break;

            case R.id.tv_done:
                // The values are picker indexes, which equal the hour and minute because each
                // range starts at 0; the listener is optional.
                if (null != listener)
                    listener.onTimeScroll(hourPicker.getValue(), minutePicker.getValue(), useAmPm);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
        fillValues();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_date_pick, null);
        hourPicker = contentView.findViewById(R.id.date_picker_year);
        minutePicker = contentView.findViewById(R.id.date_picker_month);

        contentView.findViewById(R.id.lay_tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_done).setOnClickListener(this);

        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A range of 0 to 23 matches the 24 labels, so index i displays hourValues[i].
        hourPicker.setMaxValue(hourValues.length - 1);
        hourPicker.setMinValue(0);
        hourPicker.setDisplayedValues(hourValues);

        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMaxValue(minuteValues.length - 1);
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(minuteValues);
        // The starting values come from setValues, which must be called before the view is created
        // to take effect.
        minutePicker.setValue(minute);

        hourPicker.setValue(hour);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setListener(TimePickListener listener) {
        this.listener = listener;
    }

    public void setValues(int hour, int minute, boolean useAmPm) {
        this.hour = hour;
        this.minute = minute;
        // useAmPm does not change the pickers; it is only passed on to the listener on done.
        this.useAmPm = useAmPm;
    }

}
