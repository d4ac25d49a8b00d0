package com.sydevia.devset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Picks the days of the week a setting applies on. A week mask has bit 0 for Sunday up to bit 6
 * for Saturday; the result carries it as "WeekMask".
 */
public class WeekSelectActivity extends BaseActivity {
    private final CheckBox[] dayBoxes = new CheckBox[7];

    /**
     * @param firstDayOfWeek the day listed first, as Calendar.SUNDAY .. Calendar.SATURDAY
     */
    public static void start(Activity activity, int weekMask, int firstDayOfWeek, int requestCode) {
        Intent intent = new Intent(activity, WeekSelectActivity.class);
        intent.putExtra("WeekMask", weekMask);
        intent.putExtra("firstDayOfWeek", firstDayOfWeek);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The short names of the days in the mask, Sunday first, e.g. "Mon Wed Fri". */
    public static String getWeekText(int weekMask) {
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int bit = 0; bit < 7; bit++) {
            if ((weekMask & (1 << bit)) != 0) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(names[Calendar.SUNDAY + bit]);
            }
        }
        return text.toString();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_week_select);
        XTitleBar titleBar = findViewById(R.id.week_select_title);
        titleBar.setTitleText(FunSDK.TS("Repeat"));
        titleBar.setLeftClick(this::finish);
        titleBar.setRightTvClick(this::returnMask);
        int weekMask = getIntent().getIntExtra("WeekMask", 0);
        int firstDay = getIntent().getIntExtra("firstDayOfWeek", Calendar.SUNDAY);
        addDayBoxes(findViewById(R.id.week_select_days), dayBoxes, weekMask, firstDay);
    }

    /**
     * Adds a check box a day to the list, listed from firstDay on and checked as in the mask;
     * dayBoxes keeps each box at its day's bit.
     */
    static void addDayBoxes(LinearLayout days, CheckBox[] dayBoxes, int weekMask, int firstDay) {
        String[] names = new DateFormatSymbols().getWeekdays();
        for (int i = 0; i < 7; i++) {
            int bit = (firstDay - Calendar.SUNDAY + i) % 7;
            CheckBox box = new CheckBox(days.getContext());
            box.setText(names[Calendar.SUNDAY + bit]);
            box.setChecked((weekMask & (1 << bit)) != 0);
            dayBoxes[bit] = box;
            days.addView(box);
        }
    }

    /** The mask of the checked days, each box at its day's bit. */
    static int weekMask(CheckBox[] dayBoxes) {
        int weekMask = 0;
        for (int bit = 0; bit < 7; bit++) {
            if (dayBoxes[bit].isChecked()) {
                weekMask |= 1 << bit;
            }
        }
        return weekMask;
    }

    private void returnMask() {
        setResult(RESULT_OK, new Intent().putExtra("WeekMask", weekMask(dayBoxes)));
        finish();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
