/*
 * Lets the user pick a reservation's date and time of day and reports each change to the host
 * activity. The host must pass a five-value array (year, month, day, hour, minute) through
 * setTimeValues before the fragment starts; onStart and both row clicks throw otherwise. Tapping a
 * row opens a bottom picker preset from the array. onDateSelected writes the picked parts back
 * into that same array, redraws both rows and passes the whole array to
 * ReserveListener.onReserveList.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import app.reserve.ReserveListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.base.BaseFragment;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DateNumberPickDialog;
import com.sydevia.dialog.DatePickBottomDialog;
import com.sydevia.dialog.TimePickBottomDialog;

public class CallTimeFragment extends BaseFragment implements DateNumberPickDialog.OnDateSelectedListener {

    public View rootView;
    public ListSelectItem dateItem;
    public ListSelectItem timeItem;
    /**
     * Holds the array the caller passed in; picks change it in place.
     */
    public int[] timeValues;
    public DatePickBottomDialog datePicker;
    public TimePickBottomDialog timePicker;

    private void initViews() {
        XTitleBar titleBar = rootView.findViewById(R.id.title);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });

        dateItem = rootView.findViewById(R.id.date);
        timeItem = rootView.findViewById(R.id.time_of_day);
        dateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeValues == null) throw new RuntimeException("先调用updateTime来初始化时间");
                // Each picker is created once and reused. Type 1 marks date picks and type 2 marks
                // time picks, and onDateSelected uses the type to choose which slots to update.
                if(datePicker == null) {
                    datePicker = new DatePickBottomDialog();
                    datePicker.setType(1);
                    datePicker.setOnDateSelectedListener(CallTimeFragment.this);
                }
                datePicker.setDefaultDate(timeValues[0], timeValues[1],
                        timeValues[2]);
                datePicker.show(getChildFragmentManager(), "date");
            }
        });
        timeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(timeValues == null) throw new RuntimeException("先调用updateTime来初始化时间");
                if(timePicker == null) {
                    timePicker = new TimePickBottomDialog();
                    timePicker.setType(2);
                    timePicker.setListener(CallTimeFragment.this);
                }
                timePicker.setTimeIndex(timeValues[3], timeValues[4]);
                // Both pickers use the tag "date" in the child fragment manager.
                timePicker.show(getChildFragmentManager(), "date");
            }
        });
        timeItem.setOnRightClick(rightClickListener);
        dateItem.setOnRightClick(rightClickListener);
    }

    /**
     * Makes a tap on a row's right-side control act as a tap on the whole row.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem obj, View view) {
            obj.performClick();
        }
    };

    public static CallTimeFragment newInstance() {
        return new CallTimeFragment();
    }

    /**
     * Pads values below 10 to two digits; for example, month 3, day 7, hour 9 and minute 5 give
     * "-03-07" after the year and "09:05". The year is printed unchanged.
     */
    private void refreshTimeText() {
        dateItem.setRightText(timeValues[0] + "-"
                + (timeValues[1] < 10 ? ("0" + timeValues[1]) : timeValues[1]) + "-"
                + (timeValues[2] < 10 ? ("0" + timeValues[2]) : timeValues[2]));

        timeItem.setRightText((timeValues[3] < 10 ? ("0" + timeValues[3]) : timeValues[3]) + ":"
                + (timeValues[4] < 10 ? ("0" + timeValues[4]) : timeValues[4]));
    }

    public void setTimeValues(int[] timeValues) {
        this.timeValues = timeValues;
        // If the views are not bound yet, only the array is kept, and onStart draws it later.
        if(isAdded() && dateItem != null && timeItem != null) {
            refreshTimeText();
        }
    }

    @Override
    public void onDateSelected(String year, String month,
                               String day, String hour, String minute, int dateType) {
        // The picker's strings are parsed as integers, and only the fields for the picker's type
        // change. Any other type changes nothing but still redraws the rows and reports.
        switch (dateType) {
            case 1:
                timeValues[0] = Integer.parseInt(year);
                timeValues[1] = Integer.parseInt(month);
                timeValues[2] = Integer.parseInt(day);
                break;
            case 2:
                timeValues[3] = Integer.parseInt(hour);
                timeValues[4] = Integer.parseInt(minute);
                break;
        }
        refreshTimeText();

        // The report is skipped if the host is not a ReserveListener, but the array is still
        // updated.
        if(activity instanceof ReserveListener) {
            ((ReserveListener) activity).onReserveList(timeValues);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(timeValues == null) throw new RuntimeException("先调用updateTime来初始化时间");
        refreshTimeText();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_time, container, false);
        initViews();
        return rootView;
    }
}
