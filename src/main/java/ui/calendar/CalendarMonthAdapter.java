/*
 * Binds a list of CalendarDay cells to day views in a grid. It picks the text style and background
 * from the highlight flag, the status, the selection and a set of marked-date keys. Clicking a
 * cell stores a copy of its date as the selection, redraws the grid and notifies the listener. A
 * long click passes a copy of the date to the listener. Styles come from a TypedArray at
 * construction and fall back to defaults.
 */
package ui.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarMonthAdapter extends BaseAdapter {
    /**
     * The list passed in is kept, not copied, and setDates does not redraw.
     */
    private List<CalendarDay> dates = new ArrayList<>();
    private Context context;
    // Need to highlight a date
    private int highlightStyle = R.style.date_selected_text;
    // General date style
    private int normalStyle = R.style.day_text;
    // Selected date style
    private int selectedStyle = R.style.selected_day_text;
    private int outOfMonthStyle = R.style.day_text;
    private int todayStyle = R.style.today_text;
    // Normal date background
    private int defaultBackground = R.drawable.calendar_date_bg;
    // Marked date background
    private int markedBackground = R.drawable.date_marked_bg;
    private int rangeStyle = R.style.today_text;
    private int disabledStyle = R.style.date_disabled_text;

    private Calendar selectedDate;
    private OnDateSelectListener listener;
    private LayoutInflater inflater;
    private HashMap markedDates;

    public CalendarMonthAdapter(Context context, TypedArray typedArray, Calendar selectedDate, List<CalendarDay> dates) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedDate = selectedDate;
        this.dates = dates;
        // applyStyles recycles the array, so the caller must not use it afterwards.
        applyStyles(typedArray);
    }

    public void setDates(List<CalendarDay> dates) {
        this.dates = dates;
    }

    @Override
    public int getCount() {
        if (dates != null && !dates.isEmpty()) {
            return dates.size();
        }
        return 0;
    }

    @Override
    public CalendarDay getItem(int position) {
        if (dates == null || dates.isEmpty()) {
            return null;
        }
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView dayText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view reuses the TextView looked up through its tag, which avoids repeating
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_calendar, parent, false);
            holder.dayText = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CalendarDay day  = getItem(position);
        boolean isSelected = CalendarUtils.isSameDay(selectedDate, day.calendar);
        final int dayBackground = getDayBackground(day);
        holder.dayText.setText(String.valueOf(day.calendar.get(Calendar.DAY_OF_MONTH)));
        holder.dayText.setBackgroundResource(dayBackground);
        holder.dayText.setSelected(isSelected);
        // Highlight takes priority over everything else. Status 0 cells use todayStyle when
        // selected or marked, otherwise outOfMonthStyle. Other cells swap in the selected
        // background and style when selected.
        if (day.highlighted) {
            holder.dayText.setTextAppearance(context, highlightStyle);
        } else if (day.status == 0) {
            if (isSelected || dayBackground == markedBackground) {
                holder.dayText.setTextAppearance(context, todayStyle);
            } else {
                holder.dayText.setTextAppearance(context, outOfMonthStyle);
            }
        } else {
            if (isSelected) {
                holder.dayText.setBackgroundResource(R.drawable.calendar_date_selected_bg);
                holder.dayText.setTextAppearance(context, selectedStyle);
            } else {
                holder.dayText.setTextAppearance(context, normalStyle);
            }
        }

        // Only status 0 cells are enabled.
        holder.dayText.setEnabled(day.status == 0);

        // Listeners are set again on every bind so that a recycled view acts on its current day
        // rather than an earlier one.
        holder.dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedDate(day.calendar);
            }
        });

        holder.dayText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // A clone is passed so the listener cannot change the day's own calendar.
                    // Returning true consumes the long press.
                    listener.onDateLongClick(v, (Calendar) day.calendar.clone());
                }
                return true;
            }
        });
        return convertView;
    }

    private int getDayBackground(CalendarDay day) {
        int dayBg = defaultBackground;
        // Keys match CalendarDay.toString, so a marked day must be stored under its eight-digit
        // date string.
        if (markedDates != null && markedDates.containsKey(day.toString())) {
            Log.e("CalendarMonthAdapter", "date:" + day.toString());
            dayBg = markedBackground;
        }
        return dayBg;
    }

    /**
     * Only six attributes are read; selectedStyle, markedBackground and disabledStyle keep their
     * field defaults.
     */
    public void applyStyles(TypedArray a) {
        if (a != null) {
            highlightStyle = a.getResourceId(R.styleable.calendar_date_Style_calendar_textAppearanceHighlight, R.style.date_selected_text);
            normalStyle = a.getResourceId(R.styleable.calendar_date_Style_calendar_textAppearanceNormal, R.style.day_text);
            outOfMonthStyle = a.getResourceId(R.styleable.calendar_date_Style_calendar_textAppearanceOutOfMonth, R.style.day_text);
            todayStyle = a.getResourceId(R.styleable.calendar_date_Style_calendar_textAppearanceToday, R.style.today_text);
            defaultBackground = a.getResourceId(R.styleable.calendar_date_Style_calendar_dayBackground, R.drawable.calendar_date_bg);
            rangeStyle = a.getResourceId(R.styleable.calendar_date_Style_calendar_textAppearanceRange, R.style.today_text);

            a.recycle();
        }
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void setMarkedDates(HashMap markedDates) {
        // A shallow copy means later changes to the caller's map do not affect the display until
        // this method is called again.
        this.markedDates = markedDates != null ? (HashMap) markedDates.clone() : null;
        this.notifyDataSetChanged();
    }

    /**
     * Only the selection is updated; there is no redraw or listener call, so the caller must
     * refresh the grid.
     */
    public void setDate(Calendar calendar) {
        this.selectedDate = (Calendar) calendar.clone();
    }

    private void setSelectedDate(Calendar date) {
        // The clone isolates the selection from the cell's calendar. The listener receives the
        // adapter's stored instance after the redraw is requested.
        selectedDate = (Calendar) date.clone();
        this.notifyDataSetChanged();
        if (listener != null) {
            listener.onDateSelected(selectedDate);
        }
    }
}
