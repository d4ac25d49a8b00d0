/*
 * Builds a month grid from LinearLayouts: a header row of short weekday names, then one row per
 * week, with every cell at weight 1 so seven cells share the width. Each setter copies or replaces
 * its input and then calls build(). build() drops all child views and rebuilds them from
 * currentMonth, initCalendar and fileCalendars, so assigning a public field directly shows nothing
 * until build() runs again. Each day cell captures its own Calendar, and the listener is read at
 * tap time, so it can be set after the grid is built.
 */
package com.sydevia.calendarpageview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import calendar.OnDaySelectListener;

/**
 * One month as a grid of days, weeks starting on Sunday. Days that have recordings (their
 * "yyyy-MM-dd" is true in the file map) are marked, the initial day is ringed. A tap on a day
 * reports it; a long press reports it with the day's view.
 */
public class CalendarPageView extends LinearLayout {

    public Calendar currentMonth = Calendar.getInstance();
    public Calendar initCalendar;
    /**
     * Looked up in build() with a "yyyy-MM-dd" String key for each day; no entry, or any value
     * other than Boolean.TRUE, leaves that day unmarked.
     */
    public HashMap<Object, Boolean> fileCalendars = new HashMap<>();
    public OnDaySelectListener listener;

    public CalendarPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        build();
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given date. */
    public void setCurrentMonth(Calendar month) {
        currentMonth = (Calendar) month.clone();
        build();
    }

    public void setInitCalendar(Calendar day) {
        initCalendar = day == null ? null : (Calendar) day.clone();
        build();
    }

    public void setFileCalendars(HashMap map) {
        // The caller's map is kept, not copied, so later changes to it appear only on the next
        // build(); null becomes an empty map so the lookup in build() never meets null.
        fileCalendars = map == null ? new HashMap<Object, Boolean>() : map;
        build();
    }

    public final int dp(float value) {
        // Converts dp to pixels and truncates the fraction, e.g. 40 dp at density 2.0 gives 80 px
        // and 32 dp at density 1.5 gives 48 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void build() {
        removeAllViews();
        LinearLayout header = new LinearLayout(getContext());
        // getShortWeekdays is indexed by the Calendar day constants and leaves index 0 unused, so
        // the loop from SUNDAY (1) to SATURDAY (7) reads names[1] to names[7].
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            header.addView(cell(names[d], 0xFF999999), new LayoutParams(0, dp(32), 1));
        }
        addView(header);

        Calendar day = (Calendar) currentMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Number of blank cells before day 1: if the 1st is a Wednesday, DAY_OF_WEEK 4 minus
        // SUNDAY 1 gives 3 blanks.
        int lead = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // Slots cover the blanks and then the days, and a new week row starts at every multiple of
        // 7. For example, 3 blanks and 31 days give 34 slots in 5 rows, with 6 cells in the last
        // row before padding.
        for (int slot = 0; slot < lead + days; slot++) {
            if (slot % 7 == 0) {
                week = new LinearLayout(getContext());
                addView(week);
            }
            if (slot < lead) {
                week.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
                continue;
            }
            // A separate final clone for each cell, captured by both listeners, so each cell
            // reports its own date and not the loop's shared calendar.
            final Calendar date = (Calendar) day.clone();
            date.set(Calendar.DAY_OF_MONTH, slot - lead + 1);
            TextView cell = cell(String.valueOf(slot - lead + 1), 0xFF333333);
            // Calendar months are zero-based, hence the +1; Locale.ENGLISH keeps the digits ASCII
            // under any default locale. For example, 5 March 2024 gives "2024-03-05".
            String key = String.format(Locale.ENGLISH, "%04d-%02d-%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            boolean hasFiles = Boolean.TRUE.equals(fileCalendars.get(key));
            // Compares year and day of year only, so the time of day in initCalendar plays no
            // part.
            boolean initial = initCalendar != null && initCalendar.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && initCalendar.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
            // Days with files get a translucent fill and the initial day gets a 1 dp ring; a day
            // that is both gets a single oval with fill and ring.
            if (hasFiles || initial) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                if (hasFiles) {
                    mark.setColor(0x332399E2);
                }
                if (initial) {
                    mark.setStroke(dp(1), 0xFF2399E2);
                }
                cell.setBackground(mark);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDaySelected(date);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onDateLongClick(v, date);
                    }
                    // Returning true consumes the long press, so a click is not also delivered for
                    // the same touch.
                    return true;
                }
            });
            week.addView(cell, new LayoutParams(0, dp(40), 1));
        }
        // The last week is filled up so its days keep the width of the others.
        if (week != null) {
            for (int i = week.getChildCount(); i < 7; i++) {
                week.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
            }
        }
    }

    /**
     * Shared by header and day cells: centred 14 sp text in the given ARGB colour, with no
     * listeners of its own.
     */
    public final TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }
}
