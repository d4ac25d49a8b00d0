/*
 * Edits a device's scheduled setting made of an enable switch, a start–end time window, and
 * repeat, weekend, holiday and alarm toggles. loadConfig asks the presenter for the cached
 * deviceId's values, and the show* methods write such values into the list items, with
 * showTimeRange also parsing the date-time strings into startTime, endTime and interDay. The
 * picker's result in onActivityResult replaces those fields too, and submitSettings turns them
 * back into full date-time strings before saving. hasUnsavedChanges, set by edits and cleared by
 * onSaveSuccess, decides whether going back asks for confirmation.
 */
package com.sydevia.devset.idr.nodisturb;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lib.FunSDK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.StartEndTimeSetActivity;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nodisturb.NoDisturbPresenter;
import nodisturb.NoDisturbPresenterImpl;
import nodisturb.NoDisturbView;

public class NoDisturbActivity extends MVPBaseActivity<NoDisturbPresenter> implements NoDisturbView,
        CompoundButton.OnCheckedChangeListener {
    public String deviceId;                    // 设备ID
    public ListSelectItem enableItem;          // 启用开关
    public ListSelectItem timeRangeItem;       // 时间段设置
    public ListSelectItem repeatItem;          // 重复设置
    public ListSelectItem weekendItem;         // 周末设置
    public ListSelectItem holidayItem;         // 节假日设置
    public ListSelectItem alarmItem;           // 报警开关
    /**
     * Both stay null until showTimeRange parses a window or the picker returns one; while either
     * is null, submitSettings sends empty begin and end strings.
     */
    public int[] startTime;                    // 开始时间 [小时, 分钟]
    public int[] endTime;                      // 结束时间 [小时, 分钟]
    public boolean interDay;                   // 是否跨天
    public boolean hasUnsavedChanges = false;  // 是否有未保存的更改

    @Override
    public NoDisturbPresenter createPresenter() {
        return new NoDisturbPresenterImpl(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(2131427631);
        // Cached here; loadConfig, submitSettings and the picker launch all read this field.
        deviceId = getCurrentDeviceSn();
        initViews();
    }

    @Override
    public void onStateChanged(boolean isReConnect) {
        super.onStateChanged(isReConnect);
        // The cached id is refreshed here because loadConfig and submitSettings read the field, not
        // getCurrentDeviceSn().
        deviceId = getCurrentDeviceSn();
    }

    @Override
    public void loadConfig(boolean isReConnect) {
        presenter.loadConfig(deviceId, 0);
    }

    private void initViews() {
        // 设置标题栏
        XTitleBar titleBar = findViewById(2131231418);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                NoDisturbActivity.this.onBackPressed();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                submitSettings();
            }
        });

        // 初始化所有设置项
        enableItem = findViewById(2131232930);
        timeRangeItem = findViewById(2131232932);
        repeatItem = findViewById(2131232724);
        weekendItem = findViewById(2131232725);
        holidayItem = findViewById(2131232729);
        alarmItem = findViewById(2131232726);

        // 设置启用开关的点击监听
        enableItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            // Marks the screen dirty and shows the dependent group only when the item's right
            // value is 1, the same rule showEnable uses.
            @Override
            public void onItemRightClick(ListSelectItem item, View view) {
                hasUnsavedChanges = true;
                // 根据是否启用来显示/隐藏相关设置
                setVisibilityById(2131232675, item.getRightValue() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        enableItem.setRightImage(0);  // 初始状态为关闭

        // 设置时间段点击监听
        timeRangeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current window, which may be null on either side if nothing has been
                // loaded or picked yet; onActivityResult reads the picker's extras back.
                StartEndTimeSetActivity.launch(NoDisturbActivity.this,
                        deviceId,
                        startTime,
                        endTime);
            }
        });
    }

    /**
     * Every toggle is sent as true only when its right value is 1, and the times go as yyyy-MM-dd
     * HH:mm:ss strings on today's date.
     */
    private void submitSettings() {
        String beginTime = "";
        String endTimeStr = "";

        // 格式化开始和结束时间
        if (startTime != null && endTime != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, startTime[0]);
            calendar.set(Calendar.MINUTE, startTime[1]);
            // Zeroed once; the end time reuses the same Calendar, so it also ends in :00.
            calendar.set(Calendar.SECOND, 0);
            beginTime = sdf.format(calendar.getTime());

            // For a window crossing midnight the end moves to the next day, and Calendar's default
            // leniency rolls the last day of a month into the next month. Example: start {22, 30},
            // end {6, 0} and interDay true give today 22:30:00 and tomorrow 06:00:00.
            if (interDay) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, endTime[0]);
            calendar.set(Calendar.MINUTE, endTime[1]);
            endTimeStr = sdf.format(calendar.getTime());
        }

        // 提交所有设置
        presenter.saveConfig(
                deviceId,
                enableItem.getRightValue() == 1,
                repeatItem.getRightValue() == 1,
                weekendItem.getRightValue() == 1,
                holidayItem.getRightValue() == 1,
                alarmItem.getRightValue() == 1,
                beginTime,
                endTimeStr
        );
    }

    @Override
    public void showEnable(boolean isEnable) {
        // 设置是否启用消息免扰
        enableItem.setRightImage(isEnable ? 1 : 0);
        setVisibilityById(2131232675, isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRepeat(boolean isEnable) {
        // 设置周期重复开关
        repeatItem.setRightImage(isEnable ? 1 : 0);
    }

    @Override
    public void showRepeatVisible(boolean isVisible) {
        repeatItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWeekend(boolean isEnable) {
        weekendItem.setRightImage(isEnable ? 1 : 0);
    }

    @Override
    public void showWeekendVisible(boolean visible) {
        weekendItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHoliday(boolean isEnable) {
        holidayItem.setRightImage(isEnable ? 1 : 0);
    }

    @Override
    public void showAlarm(boolean isEnable) {
        alarmItem.setRightImage(isEnable ? 1 : 0);
    }

    @Override
    public void showTimeRange(String begin, String end) {
        // Empty strings mean no window, and startTime, endTime and interDay then keep their
        // previous values.
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            timeRangeItem.setRightText(FunSDK.TS("No_Set"));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            StringBuffer timeText = new StringBuffer();
            // Both parses run before anything is appended, so if either fails the item shows empty
            // text and the fields stay unchanged.
            try {
                Date startDate = dateFormat.parse(begin);
                Date endDate = dateFormat.parse(end);

                String startTimeStr = timeFormat.format(startDate);
                String endTimeStr = timeFormat.format(endDate);

                timeText.append(startTimeStr);
                timeText.append("-");
                timeText.append(endTimeStr);

                // 判断是否跨天
                interDay = startDate.getDate() != endDate.getDate();
                if (interDay) {
                    timeText.append("(" + FunSDK.TS("Next_Day") + ")");
                }
                startTime = parseTime(startTimeStr);
                endTime = parseTime(endTimeStr);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            timeRangeItem.setRightText(timeText.toString());
        }
    }

    /**
     * 解析时间字符串为小时和分钟数组
     */
    public final int[] parseTime(String str) {
        // Returns null for an empty string or anything that does not split into exactly two parts
        // at the colon; non-numeric parts throw NumberFormatException. Example: "07:05" gives {7,
        // 5}.
        if (!TextUtils.isEmpty(str)) {
            String[] hm = str.split(":");
            if (hm != null && hm.length == 2) {
                int h = Integer.parseInt(hm[0]);
                int m = Integer.parseInt(hm[1]);
                return new int[] {h, m};
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 241 is handled; a missing array extra sets its
        // field to null and leaves the displayed text as it was.
        if (requestCode == 241 && resultCode == RESULT_OK) {
            startTime = data.getIntArrayExtra("startTime");
            endTime = data.getIntArrayExtra("endTime");
            interDay = data.getBooleanExtra("interDay", false);
            hasUnsavedChanges = true;

            String unsetPre = null;
            if (startTime != null && endTime != null) {
                // Example: start {7, 5} and end {18, 0} give 07:05-18:00.
                unsetPre = String.format("%02d:%02d-%02d:%02d", startTime[0], startTime[1], endTime[0], endTime[1]);
                // 添加跨天标记
                if (interDay) {
                    unsetPre += "(" + FunSDK.TS("Next_Day") + ")";
                }
                timeRangeItem.setRightText(unsetPre);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Any checked change delivered here only marks the screen dirty.
        hasUnsavedChanges = true;
    }

    @Override
    public void onBackPressed() {
        // 如果有未保存的更改，显示确认对话框
        if (hasUnsavedChanges) {
            // With unsaved edits, the listener passed to the dialog finishes the activity without
            // saving; otherwise back behaves as usual.
            DialogHelper.showConfirmDialog(NoDisturbActivity.this, FunSDK.TS("save_tip"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NoDisturbActivity.this.finish();
                        }
                    }
                            , null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveSuccess() {
        hasUnsavedChanges = false;
        Toast.makeText(NoDisturbActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }
}
