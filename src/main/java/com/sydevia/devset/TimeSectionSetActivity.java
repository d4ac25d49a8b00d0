/*
 * Takes one TimeItem and splits its time at the dash and the colons to preset two 24-hour pickers.
 * It sets the on switch from the item and builds seven day check boxes through WeekSelectActivity,
 * starting with Sunday. On confirm it builds a new TimeItem from the pickers, day boxes and
 * switch, and returns it with the position it was given so the caller can replace the item at that
 * index. Seconds are dropped when shown and written back as 00.
 */
package com.sydevia.devset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.TimeItem;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;

import java.util.Calendar;
import java.util.Locale;

/**
 * Edits one time section of an alarm schedule: its time range ("HH:mm:ss-HH:mm:ss"), the days it
 * applies on and whether it is on. The section comes as "timeInfo" with its list position
 * "mPosition", and goes back edited under the same names.
 */
public class TimeSectionSetActivity extends BaseActivity {
    /**
     * Filled by WeekSelectActivity.addDayBoxes and read back by weekMask, so both rely on the same
     * box order.
     */
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private TimePicker startPicker;
    private TimePicker endPicker;
    private CheckBox openBox;

    public static void start(Activity activity, TimeItem item, int position, int requestCode) {
        Intent intent = new Intent(activity, TimeSectionSetActivity.class);
        intent.putExtra("timeInfo", item);
        intent.putExtra("mPosition", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_section_set);
        XTitleBar titleBar = findViewById(R.id.time_section_title);
        titleBar.setTitleText(FunSDK.TS("Time_Setting"));
        titleBar.setLeftClick(this::finish);
        titleBar.setRightTvClick(this::returnSection);
        TimeItem item = (TimeItem) getIntent().getSerializableExtra("timeInfo");
        // Expects the "HH:mm:ss-HH:mm:ss" form: the start goes to range[0] and the end to
        // range[1], and each must hold at least hour and minute.
        String[] range = item.getTime().split("-");
        startPicker = findViewById(R.id.time_section_start);
        endPicker = findViewById(R.id.time_section_end);
        show(startPicker, range[0]);
        show(endPicker, range[1]);
        openBox = findViewById(R.id.time_section_open);
        openBox.setChecked(item.isOpen());
        WeekSelectActivity.addDayBoxes(findViewById(R.id.time_section_days), dayBoxes, item.getWeekMask(), Calendar.SUNDAY);
    }

    private static void show(TimePicker picker, String time) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        picker.setIs24HourView(true);
        // The end of the day, 24:00:00, shows as 23:59.
        picker.setHour(Math.min(hour, 23));
        // When the hour is above 23 the stored minutes are ignored; for example, "08:30:00" shows
        // 08:30.
        picker.setMinute(hour > 23 ? 59 : Integer.parseInt(parts[1]));
    }

    private void returnSection() {
        int weekMask = WeekSelectActivity.weekMask(dayBoxes);
        // A range that ends at 23:59 runs to the end of the day, 24:00:00.
        boolean dayEnd = endPicker.getHour() == 23 && endPicker.getMinute() == 59;
        // Locale.ROOT keeps the digits ASCII. For example, 08:00 to 23:59 is written
        // "08:00:00-24:00:00" and 08:00 to 18:30 "08:00:00-18:30:00", so 23:59 itself can never be
        // saved as an end.
        String time = String.format(Locale.ROOT, "%02d:%02d:00-%02d:%02d:00", startPicker.getHour(),
                startPicker.getMinute(), dayEnd ? 24 : endPicker.getHour(), dayEnd ? 0 : endPicker.getMinute());
        // The day text shown in the list is derived from the same mask, so text and mask always
        // agree in the returned item.
        TimeItem item = new TimeItem(time, WeekSelectActivity.getWeekText(weekMask), weekMask, openBox.isChecked());
        Intent data = new Intent();
        data.putExtra("timeInfo", item);
        // Returns -1 when the launching intent had no position, so the caller can tell it has no
        // index to replace.
        data.putExtra("mPosition", getIntent().getIntExtra("mPosition", -1));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
