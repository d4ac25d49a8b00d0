/*
 * Lists files found on the current device for one calendar day, newest first, and opens
 * DeviceMediaViewActivity for a tapped entry. loadConfig starts the first search; searchFiles
 * fills an H264_DVR_FINDINFO through fillFindInfo and calls DevFindFile, and OnFunSDKResult loads
 * fileList, sorts it and keeps the last entry's end time in lastEndTime. Pull-to-refresh repeats
 * the whole-day search at most once per ten seconds, load-more searches up to one second before
 * lastEndTime and appends, and a CalendarDialog date starts a new search. The listener sets
 * refreshing and loadingMore, and the next result clears them.
 */
package com.sydevia.activity;

import app.adapter.RecordListAdapter;

import error.ErrorReporter;

import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDK_SYSTEM_TIME;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.IDRBaseActivity;
import com.sydevia.dialog.CalendarDialog;
import com.sydevia.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.util.IndexParser;

public class DeviceMediaActivity extends IDRBaseActivity implements ButtonCheck.ButtonClickListener, XTitleBar.OnRightClickListener, CalendarDialog.OnDateSelectListener {
    public XTitleBar titleBar;
    public RelativeLayout layout;
    public ButtonCheck checkButtonOne, checkButtonTwo, checkButtonThree, checkButtonFour;
    public MyListView listView;
    public List fileList;
    public RecordListAdapter mediaAdapter;
    /**
     * Holds the searched day, and after a load-more the time one second before lastEndTime;
     * searches and the no-file toast both read it.
     */
    public Calendar calendar;
    public boolean refreshing = false;
    public boolean loadingMore = false;
    /**
     * Copied into every H264_DVR_FINDINFO as st_1_nFileType; nothing in this class changes it.
     */
    public int fileType = 10;
    public H264_DVR_FINDINFO findInfo;
    /**
     * End time of the last entry of the sorted list after a non-empty result; null until then,
     * which keeps load-more from running.
     */
    public SDK_SYSTEM_TIME lastEndTime;

    @Override
    public void initLayout() {
        setContentView(R.layout.device_media_layout);

        calendar = Calendar.getInstance();
        initViews();
        setupListView();
    }

    private void initViews() {
        titleBar = findViewById(R.id.device_media_title);
        layout = findViewById(R.id.device_media_layout_top);
        checkButtonOne = findViewById(R.id.device_media_ck_photo);
        checkButtonTwo = findViewById(R.id.device_media_ck_file);
        checkButtonThree = findViewById(R.id.device_media_ck_video);
        checkButtonFour = findViewById(R.id.device_media_ck_attend);
        checkButtonOne.setOnButtonClick(this);
        checkButtonTwo.setOnButtonClick(this);
        checkButtonThree.setOnButtonClick(this);
        checkButtonFour.setOnButtonClick(this);

        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setRightIvClick(this);

        listView = (MyListView) findViewById(R.id.device_media_listview);
        listView.setDivider(null);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        fileList = new ArrayList();
        mediaAdapter = new RecordListAdapter(this, listView, fileList);

        // Checkbox visibility comes from a per-device preference key, is_fish plus the serial, and
        // is off when it was never stored.
        boolean isShow = PreferenceHelper.getInstance(this).getBoolean(
                "is_fish" + getCurrentDeviceSn(), false);
        mediaAdapter.setShowCheckbox(isShow);

        listView.setAdapter(mediaAdapter);
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past fileList's size are ignored, so only real entries open the
                // viewer.
                if (position >= fileList.size()) {
                    return;
                }
                final H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) fileList.get(position);
                Intent intent = new Intent(DeviceMediaActivity.this, DeviceMediaViewActivity.class);
                intent.putExtra("item", position);
                intent.putExtra("fileData", fileData);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(refreshListener);
    }

    public MyListView.OnXListViewListener refreshListener = new MyListView.OnXListViewListener() {
        private long lastRefreshTime = 0;

        @Override
        public void onRefresh() {
            // With the last accepted refresh at 0 s, a pull at 5 s is stopped at once, and a pull
            // at 12 s searches and moves lastRefreshTime to 12 s. While refreshing is set, a pull
            // returns without stopping its indicator, which the pending result will stop.
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 1000 * 10 || refreshing) {
                if (refreshing) {
                    return;
                }
                lastRefreshTime = now;
                refreshing = true;
                // Stops the running picture search before a new whole-day search with seq 0, whose
                // result replaces the list.
                FunSDK.StopDevSearchPic(allocateFunSdkUserId(), getCurrentDeviceSn(), 0);
                searchFiles(calendar.getTime(), 0);
            } else {
                listView.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            // Calendar months count from 0, so st_1_month is reduced by 1. Example: a lastEndTime
            // of 14:30:00 moves calendar to 14:29:59, and the seq 1 search covers 00:00:00 to
            // 14:29:59 of that day, ending just before the last listed file's end.
            if (!loadingMore && lastEndTime != null) {
                loadingMore = true;
                calendar.set(lastEndTime.st_0_year, lastEndTime.st_1_month - 1,
                        lastEndTime.st_2_day, lastEndTime.st_4_hour,
                        lastEndTime.st_5_minute, lastEndTime.st_6_second);
                calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000);
                searchFiles(calendar.getTime(), 1);
            } else {
                listView.stopLoadMore();
            }
        }
    };

    /**
     * ready is not read; every call starts a whole-day search of calendar, which holds the current
     * time until a date is chosen.
     */
    @Override
    public void loadConfig(boolean ready) {
        searchFiles(calendar.getTime(), 0);
    }

    /**
     * seq 0 means a fresh search and 1 a load-more: fillFindInfo sets the end time from it, and
     * OnFunSDKResult clears fileList only for results whose msgContent.seq is 0. A new findInfo is
     * built for each call.
     */
    public final void searchFiles(Date time, int seq) {
        getLoadingDialog().showWait();
        findInfo = new H264_DVR_FINDINFO();
        findInfo.st_1_nFileType = fileType;
        fillFindInfo(findInfo, time, 0, seq);
        FunSDK.DevFindFile(allocateFunSdkUserId(), this.getCurrentDeviceSn(),
                BasicUtils.structToBytes(findInfo), 1000, 10000,
                seq);
    }

    @Override
    public void onStop() {
        // Runs before super.onStop, so the device search ends whenever the screen leaves view.
        FunSDK.StopDevSearchPic(allocateFunSdkUserId(), this.getCurrentDeviceSn(), 0);
        super.onStop();
    }

    /**
     * The start is always 00:00:00 of date's day. With seq 0 the end is 23:59:59; with any other
     * seq it is date's own hour, minute and second. Month gets +1 because Calendar.MONTH starts at
     * 0.
     */
    public final void fillFindInfo(H264_DVR_FINDINFO info, Date date, int channel, int seq) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        info.st_2_startTime.st_0_dwYear = c.get(Calendar.YEAR);
        info.st_2_startTime.st_1_dwMonth = c.get(Calendar.MONTH) + 1;
        info.st_2_startTime.st_2_dwDay = c.get(Calendar.DAY_OF_MONTH);
        info.st_2_startTime.st_3_dwHour = 0;
        info.st_2_startTime.st_4_dwMinute = 0;
        info.st_2_startTime.st_5_dwSecond = 0;
        info.st_3_endTime.st_0_dwYear = c.get(Calendar.YEAR);
        info.st_3_endTime.st_1_dwMonth = c.get(Calendar.MONTH) + 1;
        info.st_3_endTime.st_2_dwDay = c.get(Calendar.DAY_OF_MONTH);
        if (seq == 0) {
            info.st_3_endTime.st_3_dwHour = 23;
            info.st_3_endTime.st_4_dwMinute = 59;
            info.st_3_endTime.st_5_dwSecond = 59;
        } else {
            info.st_3_endTime.st_3_dwHour = c.get(Calendar.HOUR_OF_DAY);
            info.st_3_endTime.st_4_dwMinute = c.get(Calendar.MINUTE);
            info.st_3_endTime.st_5_dwSecond = c.get(Calendar.SECOND);
        }
        info.st_0_nChannelN0 = channel;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Any result, success or failure, ends both indicators and the wait dialog before its code
        // is checked.
        if (refreshing) {
            refreshing = false;
            listView.stopRefresh();
        }
        if (loadingMore) {
            loadingMore = false;
            listView.stopLoadMore();
        }
        getLoadingDialog().dismissWait();
        if (msg.arg1 < 0) {
            // The toast is made with the application context, so it stays valid after finish()
            // closes this activity.
            if (msg.arg1 == -70153) {
                Toast.makeText(MyApplication.getInstance(), FunSDK.TS("no_sd"), Toast.LENGTH_SHORT).show();
                finish();
                return 0;
            }
            // This code empties the list and shows the empty-state layout instead of an error.
            if (msg.arg1 == -400010) {
                fileList.clear();
                mediaAdapter.resetLoading();
                findViewById(R.id.device_media_no_layout).setVisibility(View.VISIBLE);
                return 0;
            }
            // Other errors hide the empty-state layout and go to ErrorReporter; the list keeps its
            // rows.
            findViewById(R.id.device_media_no_layout).setVisibility(View.GONE);
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }

        // msg.arg1 is the number of records; that many empty structs are allocated and filled from
        // pData by bytesToStructs. With seq 1 the list is not cleared, so new files are appended
        // and sorted together with the old ones, and nothing removes duplicates.
        if (msg.what == 5101) {
            if (fileList != null && msgContent.seq == 0) {
                fileList.clear();
            }
            int num = msg.arg1;
            H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[num];
            for (int i = 0; i < num; i++) {
                files[i] = new H264_DVR_FILE_DATA();
            }
            BasicUtils.bytesToStructs(files, msgContent.pData);
            for (int i = 0; i < num; i++) {
                Log.e(BaseActivity.TAG, files[i].toString());
                fileList.add(files[i]);
            }
            // Newest first; files with the same start time are ordered by their index
            Collections.sort(fileList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareFiles((H264_DVR_FILE_DATA) o1, (H264_DVR_FILE_DATA) o2);
                }

                // Comparing right to left gives descending start times. On a tie, the bracket
                // index from each file name decides, higher first: left 3 and right 1 return 1 - 3
                // = -2, so left comes first.
                private int compareFiles(H264_DVR_FILE_DATA left,
                                         H264_DVR_FILE_DATA right) {
                    if ((right.st_3_beginTime.getTime().compareTo(
                            left.st_3_beginTime.getTime())) == 0) {
                        String rightName = BasicUtils.bytesToString(right.st_2_fileName);
                        int rightIndex = IndexParser.parseBracketIndex(rightName, 1);
                        String leftName = BasicUtils.bytesToString(left.st_2_fileName);
                        int leftIndex = IndexParser.parseBracketIndex(leftName, 1);
                        return rightIndex - leftIndex;
                    }
                    return right.st_3_beginTime.getTime().compareTo(
                            left.st_3_beginTime.getTime());
                }
            });
            mediaAdapter.resetLoading();
            // lastEndTime keeps its previous value when nothing is found.
            if (fileList.size() <= 0) {
                // Formats calendar's date as yyyy/MM/dd into the No_Find_Pic text.
                Toast.makeText(
                        this,
                        String.format(FunSDK.TS("No_Find_Pic"),
                                CommonUtils.formatDate("yyyy/MM/dd", calendar
                                        .getTime())), Toast.LENGTH_LONG).show();
            } else {
                findViewById(R.id.device_media_no_layout).setVisibility(View.GONE);
                // After sorting, the last entry has the oldest start time; its end time, less one
                // second, is where the next load-more search ends.
                lastEndTime = ((H264_DVR_FILE_DATA) fileList.get(fileList.size() - 1)).st_4_endTime;
            }
        }
        return 0;
    }

    @Override
    public void onViewClicked(int id) {
    }

    @Override
    public boolean onButtonClick(ButtonCheck checkButton, boolean isCheck) {
        int id = checkButton.getId();
        return false;
    }

    @Override
    public void onDateSelected(int view, Date date) {
        // Only an exact match to the millisecond skips the search; the same day at a different
        // time still searches.
        if (calendar.getTime().compareTo(date) == 0)
            return;
        calendar.setTime(date);
        searchFiles(calendar.getTime(), 0);
    }

    @Override
    public void onRightClick() {
        // This activity is the dialog's callback, so a chosen date comes back through
        // onDateSelected.
        CalendarDialog dialog = new CalendarDialog(this, calendar,
                this.getCurrentDeviceSn(), "jpg", 0, -1);
        dialog.subtitleView.setText(FunSDK.TS("Have_Picture"));
        dialog.titleView.setText(FunSDK.TS("No_Picture"));
        dialog.setCallback(this);
        dialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
