/*
 * Lets the user pick a reservation's date and time, held as a five-element int array of year,
 * month, day, hour and minute given by setDateTime. Tapping either row opens a bottom picker
 * preset from the array. The pick is written into that same array, the rows are refreshed, and the
 * array is sent to the host activity through onReserveIdsReceived when the activity implements
 * WakeUpCallback. Until setDateTime has been called the rows do nothing.
 */
package com.sydevia.devset.idr.reservation;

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

import device.reserve.WakeUpCallback;

public class CallTimeFragment extends BaseFragment implements DateNumberPickDialog.OnDateSelectedListener {
    public ListSelectItem dateItem;
    public ListSelectItem timeItem;

    public View contentView;
    public DatePickBottomDialog datePickDialog;
    public TimePickBottomDialog timePickDialog;
    /**
     * Index 0 is year, 1 month, 2 day, 3 hour and 4 minute. It stays null until setDateTime, and
     * it is the caller's own array, so edits here change it for the caller too.
     */
    public int[] dateTimeParts;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_call_time, container, false);
        initListeners();
        return contentView;
    }

    private void initListeners() {
        //标题栏
        XTitleBar titleBar = (XTitleBar) contentView.findViewById(R.id.call_set_title);
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Back pops this page off the activity's back stack.
                getFragmentManager().popBackStack();
            }
        });

        dateItem = (ListSelectItem) contentView.findViewById(R.id.fragment_call_time_date);
        timeItem = (ListSelectItem) contentView.findViewById(R.id.fragment_call_time_time);

        dateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setDateTime has supplied values.
                if (dateTimeParts == null) {
                    return;
                }
                if (datePickDialog == null) {
                    datePickDialog = new DatePickBottomDialog();
                    // onDateSelected treats type 1 as a date and type 2 as a time, matching the
                    // setType values given to the two dialogs.
                    datePickDialog.setType(1);
                    datePickDialog.setOnDateSelectedListener(CallTimeFragment.this);
                }
                datePickDialog.setDefaultDate(dateTimeParts[0], dateTimeParts[1], dateTimeParts[2]);
                datePickDialog.show(getChildFragmentManager(), "date");
            }
        });

        timeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateTimeParts == null) {
                    return;
                }
                if (timePickDialog == null) {
                    timePickDialog = new TimePickBottomDialog();
                    timePickDialog.setType(2);
                    timePickDialog.setListener(CallTimeFragment.this);
                }
                timePickDialog.setTimeIndex(dateTimeParts[3], dateTimeParts[4]);
                timePickDialog.show(getChildFragmentManager(), "date");
            }
        });

        timeItem.setOnRightClick(rightClickListener);
        dateItem.setOnRightClick(rightClickListener);
    }

    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {

        @Override
        public void onItemRightClick(ListSelectItem item, View ivRight) {
            item.performClick();
        }
    };

    public static CallTimeFragment newInstance() {
        return new CallTimeFragment();
    }

    /**
     * Month, day, hour and minute below 10 get a leading zero, and the year is not padded. For
     * example, parts {Y, 3, 7, 9, 5} show as "Y-03-07" and "09:05".
     */
    private void refreshDisplay() {
        dateItem.setRightText(dateTimeParts[0] + "-" + (dateTimeParts[1] < 10 ? "0" + dateTimeParts[1] : dateTimeParts[1]) + "-"
                + ((dateTimeParts[2] < 10 ? "0" + dateTimeParts[2] : dateTimeParts[2])));
        timeItem.setRightText(((dateTimeParts[3] < 10 ? "0" + dateTimeParts[3] : dateTimeParts[3]) + ":" + (dateTimeParts[4] < 10 ? "0" + dateTimeParts[4] : dateTimeParts[4])));
    }

    /**
     * @param dateTimeParts 时间部分,除了秒
     */
    public void setDateTime(int[] dateTimeParts) {
        this.dateTimeParts = dateTimeParts;
        // Refreshes only when the fragment is attached and its rows exist; otherwise onStart shows
        // the values later.
        if (isAdded() && dateItem != null && timeItem != null) {
            refreshDisplay();
        }
    }

    @Override
    public void onDateSelected(String year, String month, String day, String hour, String min, int type) {
        // Any other type value changes nothing but still refreshes the rows and notifies the
        // activity.
        switch (type) {
            case 1:
                dateTimeParts[0] = Integer.parseInt(year);
                dateTimeParts[1] = Integer.parseInt(month);
                dateTimeParts[2] = Integer.parseInt(day);
                break;
            case 2:
                dateTimeParts[3] = Integer.parseInt(hour);
                dateTimeParts[4] = Integer.parseInt(min);
                break;
        }
        refreshDisplay();
        // The whole array is sent back each time, not only the part that changed.
        if (activity instanceof WakeUpCallback) {
            ((WakeUpCallback) activity).onReserveIdsReceived(dateTimeParts);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the case where setDateTime arrived before the views were created.
        if (dateTimeParts == null) {
            return;
        }
        refreshDisplay();
    }
}
