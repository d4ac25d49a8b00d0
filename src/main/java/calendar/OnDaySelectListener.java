package calendar;

import android.view.View;

import java.util.Calendar;

/**
 * Day taps on a CalendarPageView.
 */
public interface OnDaySelectListener {
    void onDaySelected(Calendar day);

    void onDateLongClick(View view, Calendar day);
}
