package ui.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * onDateSelected gets the adapter's stored calendar, while onDateLongClick gets a fresh copy.
 */
public interface OnDateSelectListener {
    // Date selection
    public void onDateSelected(Calendar date);
    // Long press the date
    public void onDateLongClick(View view, Calendar date);
}
