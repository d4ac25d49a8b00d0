/*
 * Lets the user pick an hour and a minute from two number pickers in a dialog pinned to the bottom
 * of the screen. initValues builds the labels "00" to "23" and "00" to "59". The pickers show
 * these labels and use their positions as values. On confirm, the labels at the chosen positions
 * and type go to the listener, and then the dialog closes. setTimeIndex may be called before the
 * view exists, because it builds the labels on demand.
 */
package com.sydevia.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.base.BaseDialogFragment;
import com.ui.controls.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickBottomDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView cancelButton;
    public NumberPicker hourPicker;
    public DateNumberPickDialog.OnDateSelectedListener listener;
    public TextView okButton;
    public NumberPicker minutePicker;
    public int hourIndex = 0;
    public int minuteIndex = 0;
    public String[] hours = null;
    public String[] minutes = null;
    public int type = 0;

    private void initValues() {
        Date date = new Date();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        this.hours = new String[24];
        int i = 0;
        while (true) {
            if (i < this.hours.length) {
                // Numbers below 10 get a leading zero, so 7 becomes "07".
                this.hours[i] = (i < 10 ? "0" : "") + i;
                i++;
            } else {
                this.minutes = new String[60];
                int j = 0;
                while (true) {
                    if (j < this.minutes.length) {
                        this.minutes[j] = (j < 10 ? "0" : "") + j;
                        j++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    private void applyWindowStyle() {
        final Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Pins the window to the bottom at full width, with height from its content.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(2131887253);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The immersive flags are set again each time the system UI visibility changes, so the
            // status and navigation bars stay hidden while the dialog is shown.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        }
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * The indices are positions in hours and minutes, so 0 to 23 and 0 to 59. onCreateView applies
     * them when it sets up the pickers.
     */
    public void setTimeIndex(int hourIndex, int minuteIndex) {
        if (this.hours == null) {
            initValues();
        }
        this.hourIndex = hourIndex;
        this.minuteIndex = minuteIndex;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == 2131233712) {
            dismiss();
        } else if (vid == 2131233784) {
            if (this.listener != null) {
                // The first three arguments are null, so only the hour label, the minute label and
                // type are passed on. The pickers' values are used as indices into the label
                // arrays.
                this.listener.onDateSelected(null, null, null, this.hours[this.hourPicker.getValue()], this.minutes[this.minutePicker.getValue()], this.type);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131886523);
        if (this.hours == null) {
            initValues();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // When state is being restored, the label arrays are built again before the pickers
            // use their lengths.
            initValues();
        }
        this.contentView = inflater.inflate(2131427991, container, false);
        this.okButton = (TextView) this.contentView.findViewById(2131233784);
        this.cancelButton = (TextView) this.contentView.findViewById(2131233712);
        this.hourPicker = (NumberPicker) this.contentView.findViewById(2131232968);
        this.minutePicker = (NumberPicker) this.contentView.findViewById(2131232970);
        this.hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.hourPicker.setMaxValue(this.hours.length - 1);
        this.hourPicker.setMinValue(0);
        this.hourPicker.setDisplayedValues(this.hours);
        this.hourPicker.setValue(this.hourIndex);
        this.minutePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.minutePicker.setMaxValue(this.minutes.length - 1);
        this.minutePicker.setMinValue(0);
        this.minutePicker.setDisplayedValues(this.minutes);
        this.minutePicker.setValue(this.minuteIndex);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window styling is applied in onResume, when the dialog's window exists. It is
        // applied again each time the fragment resumes.
        applyWindowStyle();
    }

    public void setListener(DateNumberPickDialog.OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
