/*
 * Loads, edits and saves a device's PIR human-detection alarm settings through a PirPresenter,
 * following a view/presenter split. initLayout builds the rows, then the presenter loads the
 * config for channel 0 and calls back showEnable, showCheckTime and showPirTimeSections to fill
 * them. The user edits through switches, a delay seek bar and two child screens (time range and
 * weekdays), whose results return through onActivityResult under request codes 1 to 4.
 * saveSettings sends both time sections and then the main config, and showMessage closes the
 * screen. The shared settingsChanged flag is set by every edit path and decides whether back asks
 * before leaving.
 */
package com.sydevia.devset.idr.humandetection;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.sdk.bean.AlarmInfoBean;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.StartEndTimeSetActivity;
import com.sydevia.devset.WeekSelectActivity;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.alarm4.PirPresenter;
import app.alarm4.PirPresenterImpl;
import app.alarm4.PirView;

public class HumanDetectionActivity extends MVPBaseActivity<PirPresenter> implements PirView {

    /**
     * Rows of the settings list: the PIR switch, the delay row with its seek bar, and an enable
     * switch, time row and weekday row for each of the two detection periods.
     */
    public ListSelectItem pirEnableItem,period1EnableItem,period2EnableItem,period1WeekItem,
            period2WeekItem,period1TimeItem,period2TimeItem,delayItem;

    /**
     * Set by any edit (switch, seek bar touch, child screen result) and cleared only by
     * showMessage; onBackPressed reads it to decide whether to prompt.
     */
    public boolean settingsChanged = false;

    /**
     * Delay choices in seconds; the seek bar progress is a direct index into this array, so its
     * order and length fix the slider steps.
     */
    public float delayValues[] = {0.6f,1.0f,2.0f,3.0f,4.0f,5.0f,6.0f,7.0f,8.0f,9.0f,
            10f,15f,20f,25f,30f,40f,50f,60f,70f,80f,90f,100f,120f,140f,160f,180f};

    /**
     * Each is {start, end}, where each entry is {hour, minute}; filled from the loaded config or
     * replaced by the arrays returned from the time picker.
     */
    public int[][] period1Times,period2Times;
    /**
     * Weekday bitmasks per period, taken from the loaded section or the weekday picker and sent
     * unchanged when saving.
     */
    public int period1WeekMask,period2WeekMask;

    /**
     * Must run before showPirTimeSections writes hours and minutes into these arrays.
     */
    private void initTimeArrays() {
        period1Times = new int[2][2];
        period2Times = new int[2][2];
    }

    private void initViews() {
        XTitleBar mXTitleBar=findViewById(R.id.titleBar);
        mXTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                HumanDetectionActivity.this.onBackPressed();
            }
        });
        mXTitleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                saveSettings();
            }
        });
        pirEnableItem = (ListSelectItem) findViewById(R.id.pir_enable);
        delayItem = (ListSelectItem) findViewById(R.id.pir_delay);
        period1EnableItem = (ListSelectItem) findViewById(R.id.pir_detection_time_p1);
        period1EnableItem.setTitle(FunSDK.TS("PIR_Detect_Time_Period")+"1");
        period2EnableItem = (ListSelectItem) findViewById(R.id.pir_detection_time_p2);
        period2EnableItem.setTitle(FunSDK.TS("PIR_Detect_Time_Period")+"2");
        period1TimeItem = (ListSelectItem) findViewById(R.id.pir_time_time1);
        period2TimeItem = (ListSelectItem)findViewById(R.id.pir_time_time2);
        period1WeekItem = (ListSelectItem)findViewById(R.id.pir_week_day_1);
        period2WeekItem = (ListSelectItem)findViewById(R.id.pir_week_day_2);

        delayItem.setOnClickListener(this);
        period1WeekItem.setOnClickListener(this);
        period2WeekItem.setOnClickListener(this);
        period2TimeItem.setOnClickListener(this);
        period1TimeItem.setOnClickListener(this);

        // Both stay disabled until the loaded config arrives through showEnable and showCheckTime,
        // which switch them on.
        pirEnableItem.setEnabled(false);
        delayItem.setEnabled(false);

        // Toggles and right-side taps all go to itemClickListener, which sets settingsChanged and
        // updates row visibility.
        pirEnableItem.setOnRightClick(itemClickListener);
        period1EnableItem.setOnRightClick(itemClickListener);
        period2EnableItem.setOnRightClick(itemClickListener);
        period1WeekItem.setOnRightClick(itemClickListener);
        period2WeekItem.setOnRightClick(itemClickListener);
    }

    private void saveSettings() {
        // The slider position maps straight to seconds; for example progress 11 gives 15 seconds.
        float checkTime = delayValues[delayItem.getExtraSeekbar().getProgress()];
        // A section counts as enabled when its switch value is 1; the time is passed as the
        // displayed "HH:mm-HH:mm" text, not from the period arrays.
        presenter.setSectionOne(period1EnableItem.getRightValue() == 1, period1TimeItem.getRightText(), period1WeekMask);
        presenter.setSectionTwo(period2EnableItem.getRightValue() == 1, period2TimeItem.getRightText(), period2WeekMask);
        // Runs after both sections are handed to the presenter, and always targets channel 0.
        presenter.saveConfig(getCurrentDeviceSn(), 0, pirEnableItem.getRightValue() == 1, checkTime);
    }

    @Override
    public void loadConfig(boolean bRefeash) {
        // The refresh flag is not used; every call reloads channel 0.
        presenter.loadConfig(getCurrentDeviceSn(), 0);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.human_detection);
        initViews();
        initTimeArrays();
    }

    @Override
    public void onStateChanged(boolean newState) {
        super.onStateChanged(newState);
    }

    @Override
    public PirPresenter createPresenter() {
        return new PirPresenterImpl(this);
    }

    @Override
    public void showMessage(String msg) {
        // Cleared first so that the closing screen does not trigger the unsaved-changes prompt;
        // the msg argument is not shown, the success text is.
        settingsChanged = false;
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Returns the first index whose value is at least delay and above the previous value. For
     * example 12 gives index 11, because 10 < 12 <= 15. A value of 0.5 gives 0, while values of 0
     * or less, or above 180, also fall back to 0.
     */
    public final int indexOfDelay(float delay) {
        float prevDelay = 0;
        for (int i = 0; i < delayValues.length; i++) {
            if(delay > prevDelay && delay <= delayValues[i]) {
                return i;
            }
            prevDelay = delayValues[i];
        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.pir_delay:
                delayItem.toggleExtraView();
                break;
            case R.id.pir_time_time1:
                // The last argument is the request code that onActivityResult uses to send the
                // chosen range back to period 1 (code 1) or period 2 (code 2).
                StartEndTimeSetActivity.start(this, getCurrentDeviceSn(),period1Times[0],period1Times[1], 1);
                break;
            case R.id.pir_time_time2:
                StartEndTimeSetActivity.start(this, getCurrentDeviceSn(),period2Times[0],period2Times[1], 2);
                break;
            case R.id.pir_week_day_1:
                // Request codes 3 and 4 send the chosen mask back to period 1 or period 2 in
                // onActivityResult.
                WeekSelectActivity.start(this, period1WeekMask, 2, 3);
                break;
            case R.id.pir_week_day_2:
                WeekSelectActivity.start(this, period2WeekMask, 2,4);
                break;
        }
    }

    @Override
    public void showPirTimeSections(AlarmInfoBean.PirTimeSections pirTimeSections) {
        // Both period switches become visible even when the device sends no time sections.
        period1EnableItem.setVisibility(View.VISIBLE);
        period2EnableItem.setVisibility(View.VISIBLE);
        if(pirTimeSections == null) return;
        AlarmInfoBean.PirTimeSections.PirTimeSection section = pirTimeSections.PirTimeSectionOne;
        if(section != null) {
            period1EnableItem.setRightImage(section.Enable ? 1 : 0);
            period1TimeItem.setVisibility(section.Enable ? View.VISIBLE : View.GONE);
            period1WeekItem.setVisibility(section.Enable ? View.VISIBLE : View.GONE);
            String text = section.StartTime + "-" + section.EndTime;
            period1TimeItem.setRightText(text);
            // The range text is shown before parsing. If StartTime fails to parse, the end time is
            // skipped too, and the arrays keep their previous values.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                Date startDate = simpleDateFormat.parse(section.StartTime);
                if(startDate != null) {
                    period1Times[0][0] = startDate.getHours();
                    period1Times[0][1] = startDate.getMinutes();
                }

                Date endDate = simpleDateFormat.parse(section.EndTime);
                if(endDate != null) {
                    period1Times[1][0] = endDate.getHours();
                    period1Times[1][1] = endDate.getMinutes();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Set after the try block, so the mask is applied even when the time strings cannot be
            // parsed.
            period1WeekMask = section.WeekMask;
            period1WeekItem.setRightText(WeekSelectActivity.getWeekText(section.WeekMask));
        }
        section = pirTimeSections.PirTimeSectionTwo;
        if(section != null) {
            period2EnableItem.setRightImage(section.Enable ? 1 : 0);
            period2TimeItem.setVisibility(section.Enable ? View.VISIBLE : View.GONE);
            period2WeekItem.setVisibility(section.Enable ? View.VISIBLE : View.GONE);
            String text = section.StartTime + "-" + section.EndTime;
            period2TimeItem.setRightText(text);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                Date startDate = simpleDateFormat.parse(section.StartTime);
                if(startDate != null) {
                    period2Times[0][0] = startDate.getHours();
                    period2Times[0][1] = startDate.getMinutes();
                }

                Date endDate = simpleDateFormat.parse(section.EndTime);
                if(endDate != null) {
                    period2Times[1][0] = endDate.getHours();
                    period2Times[1][1] = endDate.getMinutes();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            period2WeekMask = section.WeekMask;
            period2WeekItem.setRightText(WeekSelectActivity.getWeekText(section.WeekMask));
        }
    }

    @Override
    public void showCheckTime(float checkTime) {
        delayItem.setEnabled(true);
        SeekBar seekBar = delayItem.getExtraSeekbar();
        // A maximum of length minus 1 (25) keeps every progress value a valid delayValues index.
        seekBar.setMax(delayValues.length-1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Index 0 keeps its decimal ("0.6"); every other step is whole, so the cast drops
                // the ".0", as in 15.0 becoming "15".
                if(progress == 0) {
                    delayItem.setRightText(delayValues[progress] + FunSDK.TS("s"));
                } else {
                    delayItem.setRightText((int)delayValues[progress] + FunSDK.TS("s"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any touch on the slider marks the settings as changed, even if the value ends up
                // the same.
                settingsChanged = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Text is also set here, because setProgress fires no change callback when the progress
        // already equals delayIndex, for example 0 on the first load.
        int delayIndex = indexOfDelay(checkTime);
        seekBar.setProgress(delayIndex);
        if(delayIndex == 0) {
            delayItem.setRightText(delayValues[delayIndex] + FunSDK.TS("s"));
        } else {
            delayItem.setRightText((int)delayValues[delayIndex] + FunSDK.TS("s"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Both arrays are replaced by the picker's extras; if either is missing, the
                    // method returns before updating the text or the flag.
                    period1Times[0] = data.getIntArrayExtra("startTime");
                    period1Times[1] = data.getIntArrayExtra("endTime");
                    if(period1Times[0] == null || period1Times[1] == null) return;
                    // For example a start of {8,5} and an end of {17,30} give "08:05-17:30";
                    // Locale.US keeps the digits ASCII for the later save.
                    String period1Time = String.format(Locale.US, "%02d:%02d-%02d:%02d", period1Times[0][0],
                            period1Times[0][1], period1Times[1][0], period1Times[1][1]);
                    period1TimeItem.setRightText(period1Time);
                    settingsChanged = true;
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    period2Times[0] = data.getIntArrayExtra("startTime");
                    period2Times[1] = data.getIntArrayExtra("endTime");
                    if(period2Times[0] == null || period2Times[1] == null) return;
                    String period2Time = String.format(Locale.US, "%02d:%02d-%02d:%02d", period2Times[0][0],
                            period2Times[0][1], period2Times[1][0], period2Times[1][1]);
                    period2TimeItem.setRightText(period2Time);
                    settingsChanged = true;
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // If the extra is missing, the mask becomes 0.
                    period1WeekMask = data.getIntExtra("WeekMask", 0);
                    period1WeekItem.setRightText(WeekSelectActivity.getWeekText(period1WeekMask));
                    settingsChanged = true;
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    period2WeekMask = data.getIntExtra("WeekMask", 0);
                    period2WeekItem.setRightText(WeekSelectActivity.getWeekText(period2WeekMask));
                    settingsChanged = true;
                }
                break;
        }
    }

    /**
     * Handles right-side taps on the rows; every tap counts as a change before the row-specific
     * handling.
     */
    public ListSelectItem.OnItemRightClickListener itemClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {
            settingsChanged = true;
            if(item == pirEnableItem) {
                // Turning PIR off hides the whole content area holding the delay and period rows.
                setVisibilityById(R.id.content, pirEnableItem.getRightValue() == 1 ? View.VISIBLE : View.GONE);
            } else if(item == period1EnableItem) {
                if(period1EnableItem.getRightValue() == 1) {
                    period1TimeItem.setVisibility(View.VISIBLE);
                    period1WeekItem.setVisibility(View.VISIBLE);
                } else {
                    period1TimeItem.setVisibility(View.GONE);
                    period1WeekItem.setVisibility(View.GONE);
                }
            } else if(item == period2EnableItem) {
                if(period2EnableItem.getRightValue() == 1) {
                    period2TimeItem.setVisibility(View.VISIBLE);
                    period2WeekItem.setVisibility(View.VISIBLE);
                } else {
                    period2TimeItem.setVisibility(View.GONE);
                    period2WeekItem.setVisibility(View.GONE);
                }
            }else if(item == period1TimeItem || item == period2TimeItem ||
                    item == period1WeekItem || item == period2WeekItem){
                onViewClicked(item.getId());
            }
        }
    };

    @Override
    public void onBackPressed() {
        // With unsaved edits, a two-button dialog appears; its confirm action finishes without
        // saving, and no listener is set for the other button.
        if(settingsChanged) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showEnable(boolean enable) {
        // Called once the config has loaded; the content area's visibility follows the loaded
        // state, just as with the switch.
        pirEnableItem.setEnabled(true);
        pirEnableItem.setRightImage(enable?1:0);
        setVisibilityById(R.id.content, enable ? View.VISIBLE : View.GONE);
    }
}
