/*
 * Lists a device's alarm messages and lets the user open an alarm's picture, delete one alarm or
 * all of them, or play the recording at an alarm's time. Tapping an item wakes the device through
 * DeviceAbilityUtils with PlaybackSearchCallback. On success, SdCardListener gets the SD card
 * status, with a 10-second timeout on the handler as a fallback. A ready card leads to
 * searchRecordAt, whose PlaybackListener result opens PlayBackActivity. Deletions go through
 * MpsClient, and OnFunSDKResult handles their replies, sending any queued batches one at a time
 * before the list is updated.
 */
package com.sydevia.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.IntEventListener;
import common.AppContext;
import ability.DeviceAbilityUtils;
import device.SdCardChecker;
import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import app.playback.PlaybackListener;
import app.playback.PlaybackPanel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.xm.device.idr.entity.CallBack;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.adapter.MessageNotificationAdapter;
import com.sydevia.dialog.DialogHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.sydevia.widget.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationActivity extends BaseActivity
        implements MessageNotificationAdapter.OnItemActionListener, PlaybackPanel.PlaybackCallback, IntEventListener {

    /**
     * Receives SD card status for the alarm at index, racing the 10-second timeout posted in
     * PlaybackSearchCallback.onSearchReady; whichever acts first stops the check and cancels or
     * disarms the other.
     */
    public class SdCardListener implements SdCardChecker.OnSdCardStatusListener {

        /**
         * Position in alarmList to search; the timeout sets it to -1 so a status that arrives
         * later is ignored.
         */
        public int index;

        // 赋值传进来的index
        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void onSdCardStatus(int sdCardStatusType, int lastRecordStatusType, int remainSdCardSpace, int usedSdCardSpace) {

            // A negative index means the timeout already handled this request, so nothing more is
            // done.
            if (index < 0) {
                return;
            }
            switch (sdCardStatusType) {
                // Status 1 cancels the pending timeout before searching, so the search is not
                // started twice.
                case 1:
                    playerManager.stopCheck();
                    handler.removeCallbacksAndMessages(null);
                    searchRecordAt(index);
                    break;
                // Statuses -1 and 0 end the request with the no-SD-card toast, also cancelling the
                // timeout.
                case -1:
                case 0:
                    LoadingDialog.getInstance(MessageNotificationActivity.this).dismiss();
                    playerManager.stopCheck();
                    handler.removeCallbacksAndMessages(null);
                    Toast.makeText(MyApplication.getInstance(), FunSDK.TS("no_sd"), Toast.LENGTH_LONG).show();
                    break;

            }
        }
    }

    // 唤醒设备后检查SD卡状态，再查询录像
    public class PlaybackSearchCallback implements CallBack {
        /**
         * Position of the tapped alarm, written by onItemClick before each wake; one shared
         * instance serves every tap.
         */
        public int index;

        /**
         * After a successful wake, the SD card check and the 10-second fallback run side by side;
         * on a failed wake nothing happens here.
         */
        public void onSearchReady(Boolean success) {
            if (success) {
                LoadingDialog.getInstance(MessageNotificationActivity.this).show();
                playerListener.setIndex(index);
                // If no SD status arrives within 10 seconds, the posted runnable decides from
                // playerManager.getStorageStatus() instead.
                playerManager.checkSdCardStatus(playerListener);
                //失败就提示
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.setIndex(-1); //当前正在播放任务结束
                        playerManager.stopCheck();
                        LoadingDialog.getInstance(MessageNotificationActivity.this).dismiss();
                        // Status 1 still searches; -2 and 2 ask the user to wait for the card to
                        // load; any other value reports no SD card.
                        switch (playerManager.getStorageStatus()) {
                            default:
                                Toast.makeText(MyApplication.getInstance(),FunSDK.TS("No_SDcard"), Toast.LENGTH_LONG).show();
                                break;
                            case -2:
                            case 2:
                                Toast.makeText(MyApplication.getInstance(),FunSDK.TS("wait_SD_card_load"), Toast.LENGTH_LONG).show();
                                break;
                            case 1:
                                searchRecordAt(index);
                                break;
                        }
                    }
                }, 10 * 1000);
            }
        }


        @Override
        public void onError(Message msg, MsgContent ex) {
            getLoadingDialog().dismiss();
            // Codes -11301 and -11302 offer a retry; any other error shows a wake-failure toast.
            switch (msg.arg1) {
                case -11301:
                case -11302: {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, new IntEventListener() {
                        @Override
                        public void onEvent(int status) {
                            // The retry wakes the device with this object, so success then checks
                            // the SD card and searches the record again.
                            if (!playerManager.search(PlaybackSearchCallback.this)) {
                                return;
                            }
                            getLoadingDialog().showWithMessage(FunSDK.TS("Searching"));
                        }
                    });
                    break;
                }
                default:
                    Toast.makeText(getApplicationContext(), "唤醒门铃失败，请重新唤醒门铃...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onFail(int result) {
        }

        @Override
        public void onSuccess(Object arg) {
            // The wake result arrives as a Boolean and is unboxed in onSearchReady.
            onSearchReady((Boolean) arg);
        }
    }

    public LinearLayoutManager layoutManager;
    public SwipeMenuRecyclerView recyclerView;
    public MessageNotificationAdapter adapter;
    /**
     * Raw list of AlarmInfo taken from DeviceManager and shared with the adapter, so adapter
     * positions index straight into it.
     */
    public List alarmList;
    public String deviceSn;
    public int deviceType;
    public XTitleBar titleBar;
    public SdCardListener playerListener = new SdCardListener();//监听SD卡状态改变
    /**
     * Single callback reused for every wake, so only the latest tapped index is kept.
     */
    public PlaybackSearchCallback searchCallback = new PlaybackSearchCallback();
    public DeviceAbilityUtils playerManager;
    /**
     * Holds the SD check timeout; it is cleared on a status result and in onDestroy.
     */
    public Handler handler = new Handler();
    public H264_DVR_FINDINFO findInfo;
    /**
     * Year, month, day, hour, minute and second of the last searched alarm, kept so onSearchResult
     * can pass them on.
     */
    public int[] time;
    public PlaybackListener mFileFinder;

    /**
     * Queued batches of ';'-separated alarm ids still to delete after the batch currently in
     * flight.
     */
    public ArrayList<String> deleteList;

    /**
     * Builds the swipeable list in place of a layout placeholder, wires the title bar buttons,
     * then loads device info.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_message);
        alarmList = DeviceManager.getInstance().getAlarmList();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 初始化RecyclerView
        recyclerView = new SwipeMenuRecyclerView(this);
        // The placeholder's layout params are read before the placeholder is removed below, so the
        // new list takes its size.
        ViewGroup.LayoutParams params = findViewById(R.id.recycler_view3).getLayoutParams();
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOpenInterpolator(new BounceInterpolator());
        recyclerView.setCloseInterpolator(new BounceInterpolator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,layoutManager.getOrientation()));
        ((LinearLayout) findViewById(R.id.rl)).addView(recyclerView, 1);
        recyclerView.setSwipeDirection(1);
        ((LinearLayout) findViewById(R.id.rl)).removeView(findViewById(R.id.recycler_view3));
        //titleBar
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The clear action only runs deleteAllMedia after the user confirms in the dialog.
        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                DialogHelper.showCustomButtonDialog(MessageNotificationActivity.this,
                        FunSDK.TS("clear_alarm_mess_tip"),
                        FunSDK.TS("click_later"),
                        FunSDK.TS("continue_clear"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAllMedia();
                            }
                        });
            }
        });

        adapter = new MessageNotificationAdapter(recyclerView, alarmList,this);
        adapter.setItemActionListener(this);
        recyclerView.setAdapter(adapter);
        initDeviceInfo();
    }

    @Override
    public void onViewClicked(int viewId) {

    }

    /**
     * Takes the serial from the "SN" extra, falling back to the current device, and uses the
     * stored device type if one exists.
     */
    private void initDeviceInfo() {
        Intent intent = getIntent();
        if(intent != null){
            deviceSn = intent.getStringExtra("SN");
        }

        if (StringUtils.isStringNULL(deviceSn)) {
            deviceSn = getCurrentDeviceSn();
        }
        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(deviceSn);
        if (deviceInfo != null) {
            deviceType = deviceInfo.st_7_nType;
        } else {
            // With no stored device info, type 21 is used.
            deviceType = 21;
        }
        playerManager = new DeviceAbilityUtils(this, deviceType, deviceSn);
        // The clear-all label appears only when there are alarms to clear.
        if (alarmList != null && !alarmList.isEmpty()) {
            titleBar.setRightTitleText(FunSDK.TS("clear_alarm_mess"));
        }
    }

    @Override
    public void onItemClick(int position) {
        // The device is woken first; searchCallback then checks its SD card and searches the
        // record at the alarm's time.
        searchCallback.index = position;
        // The loading message shows only when search reports that the wake was started.
        if (playerManager.search(searchCallback)) {
            getLoadingDialog().showWithMessage(FunSDK.TS("Waking_up"));
        }
    }

    /**
     * Opens the alarm picture screen only for an alarm that has a picture and an id; otherwise a
     * toast says there is no picture.
     */
    @Override
    public void onPictureClick(int position) {
        AlarmInfo alarmInfo = (AlarmInfo) alarmList.get(position);
        if (alarmInfo != null && alarmInfo.isHavePic() && alarmInfo.getId() != null) {
            Intent intent = new Intent(this, AlarmPicViewActivity.class);
            intent.putExtra("alarm", alarmInfo);
            intent.putExtra("devId", deviceSn);
            intent.putExtra("devType", deviceType);
            startActivity(intent);
        } else {
            Toast.makeText(MessageNotificationActivity.this, FunSDK.TS("No_Push_Pic"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        AlarmInfo alarmInfo = (AlarmInfo) alarmList.get(position);
        if (alarmInfo != null) {
            // The list position goes as the sequence number, and the 6012 reply uses it as ex.seq
            // to remove that row.
            MpsClient.DeleteMediaFile(allocateFunSdkUserId(), deviceSn,
                    "MSG", alarmInfo.getId(), position);
            AppContext.showLoading();
        }
    }


    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Delete replies (6012) skip this generic handler even on failure, so the 6012 case can
        // clear the queue itself.
        if (msg.arg1 < 0 && msg.what != 6012) {
            // This activity is the retry listener, so a retry comes back through
            // onEvent keyed by msg.what.
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, MessageNotificationActivity.this);
            LoadingDialog.getInstance(this).dismiss();
        }else {
            switch (msg.what) {
                case 5128:
                    LoadingDialog.getInstance(this).dismiss();
                    // StorageInfo JSON names its array under the key held in "Name"; each entry
                    // lists PartNumber partitions with a TotalSpace each.
                    if ("StorageInfo".equals(ex.str)) {
                        if (ex.pData != null && ex.pData.length > 0) {
                            long space = 0;
                            String strJson = BasicUtils.bytesToString(ex.pData);
                            JSONObject object = JSON.parseObject(strJson);
                            JSONArray array = object.getJSONArray(object.getString("Name"));
                            for (int i = 0; i < array.size(); i++) {
                                int num = ((JSONObject) array.get(i)).getInteger("PartNumber");
                                for (int j = 0; j < num; j++) {
                                    // TotalSpace values are summed over every partition, e.g.
                                    // partitions of 100 and 0 give 100.
                                    space += BasicUtils.toLong((((JSONObject)((JSONObject) array.get(i)).getJSONArray("Partition").get(j)).getString("TotalSpace")));
                                }
                            }
                            Log.d("dev-------","space :" + space);
                            // Swipe actions are turned on only when some storage space is
                            // reported.
                            if (space > 0) {
                                adapter.setSwipeEnabled(true);
                            } else {
                                adapter.setSwipeEnabled(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                case 6012:
                    AppContext.hideLoading();
                    // On a failed delete the queued batches are dropped, so no further batches are
                    // sent.
                    if (msg.arg1 < 0) {
                        if (deleteList != null) deleteList.clear();
                        Toast.makeText(this, FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success, the next queued batch is sent with sequence -1, and the list
                        // is not updated until the queue is empty.
                        if (deleteList != null && !deleteList.isEmpty()) {
                            MpsClient.DeleteMediaFile(allocateFunSdkUserId(), deviceSn,
                                    "MSG", deleteList.get(0).toString(), -1);

                            deleteList.remove(0);
                        } else {
                            Toast.makeText(this, FunSDK.TS("Delete_S"), Toast.LENGTH_LONG).show();
                            if (alarmList != null) {
                                // A non-negative seq removes the one row deleted from
                                // onDeleteClick; -1, from the batch deletes, clears the whole
                                // list.
                                if (ex.seq >= 0) {
                                    if (alarmList.size() > 0) {
                                        alarmList.remove(ex.seq);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (alarmList.size() > 0) {
                                        alarmList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Once nothing is left, the screen closes with RESULT_OK and
                                // isDeleteAllMsg set.
                                if (alarmList.isEmpty()) {
                                    Intent intent = new Intent();
                                    intent.putExtra("isDeleteAllMsg", true);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }

                    }
                    break;
            }
        }
        return 0;
    }


    /**
     * Searches recordings from the alarm's start time to 23:59:59 that same day on channel 0.
     */
    private void searchRecordAt(int index) {
        LoadingDialog.getInstance(this).show();
        String searchTime = ((AlarmInfo) alarmList.get(index)).getStartTime().toString();
        // Spaces and dashes become colons, so a "year-month-day hour:minute:second" start time
        // splits into six numbers.
        String[] temp = searchTime.replace(" ", ":").replace("-", ":").split(":");
        // The array is sized on first use and reused after that, keeping the parsed values for
        // onSearchResult.
        if (time == null) {
            time = new int[temp.length];
        }
        for (int i = 0; i < temp.length; i++) {
            time[i] = Integer.parseInt(temp[i]);
        }
        findInfo = new H264_DVR_FINDINFO();
        int y = time[0];
        int m = time[1];
        int d = time[2];
        findInfo.st_2_startTime.st_0_dwYear = y;
        findInfo.st_2_startTime.st_1_dwMonth = m;
        findInfo.st_2_startTime.st_2_dwDay = d;
        findInfo.st_2_startTime.st_3_dwHour = time[3];
        findInfo.st_2_startTime.st_4_dwMinute = time[4];
        findInfo.st_2_startTime.st_5_dwSecond = time[5];

        findInfo.st_3_endTime.st_0_dwYear = y;
        findInfo.st_3_endTime.st_1_dwMonth = m;
        findInfo.st_3_endTime.st_2_dwDay = d;
        findInfo.st_3_endTime.st_3_dwHour = 23;
        findInfo.st_3_endTime.st_4_dwMinute = 59;
        findInfo.st_3_endTime.st_5_dwSecond = 59;

        findInfo.st_0_nChannelN0 = 0;
        findInfo.st_1_nFileType = 0;
        findInfo.st_6_StreamType = 0;

        // A new finder is made for each search; onEvent reuses this one with findInfo for a retry.
        mFileFinder = new PlaybackListener();
        mFileFinder.setCallback(this);
        mFileFinder.search(deviceSn, findInfo);
        Log.d("dev-------","position  " + index  + "time   :" + searchTime );
    }


    // 出错重试时按消息类型重新发起请求
    @Override
    public void onEvent(int SUCCESS_WHAT) {
        // Retries arrive keyed by msg.what: 5101 reruns the last record search and 5128 requests
        // StorageInfo again.
        switch (SUCCESS_WHAT) {
            case 5101:
                LoadingDialog.getInstance(this).show();
                mFileFinder.search(deviceSn, findInfo);
                break;
            case 5128:
                LoadingDialog.getInstance(this).show();
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), deviceSn,
                        "StorageInfo", 1024, -1, 8000, 0);
                break;
        }

    }



    /**
     * A non-null result opens playback at the searched time; null means no recording was found.
     */
    @Override
    public void onSearchResult(Object result) {
        LoadingDialog.getInstance(this).dismiss();
        if (result != null) {

            Intent it = new Intent(this, PlayBackActivity.class);
            it.putExtra("year", time[0]);
            // The month is passed one less than parsed, e.g. 5 becomes 4.
            it.putExtra("month", time[1] - 1);
            it.putExtra("day", time[2]);
            it.putExtra("hour", time[3]);
            it.putExtra("min", time[4]);
            it.putExtra("sec", time[5]);
            it.putExtra("devId", deviceSn);
            it.putExtra("devType", deviceType);
            it.putExtra("is_activity_destroy_sleep_dev", true);
            startActivity(it);
        } else {
            Toast.makeText(getApplicationContext(), FunSDK.TS("menu_video_tip"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Cancels the SD timeout, releases the device helper and drops the shared alarm list from
     * DeviceManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (playerManager != null) {
            playerManager.onDestroy();
        }
        DeviceManager.getInstance().setAlarmList(null);
    }


    @Override
    public void onFunSDKError(Message msg, MsgContent ex) {
        LoadingDialog.getInstance(this).dismiss();
        // Code -400010 is shown as "video not found"; other errors get the standard report without
        // a retry.
        if (msg.arg1 == -400010) {
            Toast.makeText(this, FunSDK.TS("Video_Not_Found"), Toast.LENGTH_SHORT).show();
        } else {
            ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    // 删除消息
    public final void deleteAllMedia() {
        // Splits all alarm ids into ';'-separated batches and sends the last batch at once; the
        // others wait in deleteList.
        if (alarmList != null) {
            if (deleteList == null) {
                deleteList = new ArrayList<>();
            }
            StringBuffer buffer = new StringBuffer();
            // A batch is closed when a non-null entry sits at index 100, 200 and so on; e.g. 250
            // alarms queue indices 0–99 and 100–199 and send 200–249 first.
            for (int i = 0; i < alarmList.size(); i++) {
                if (alarmList.get(i) == null) continue;
                if (i > 0 && i % 100 == 0) {             //每次最多删除100条
                    deleteList.add(buffer.toString());
                    buffer = new StringBuffer();
                }
                buffer.append(((AlarmInfo) alarmList.get(i)).getId());
                buffer.append(";");

            }
            // An empty list sends nothing and shows no loading.
            if (buffer.length() > 0) {
                MpsClient.DeleteMediaFile(
                        allocateFunSdkUserId(),
                        deviceSn,
                        "MSG",
                        buffer.toString(),
                        -1);
                AppContext.showLoading();
            }
        }
    }

    // 唤醒设备的回调
    public CallBack callBack = new CallBack() {
        // This wake callback only shows the loading dialog on success and starts no SD check or
        // search.
        @Override
        public void onSuccess(Object arg) {
            onSearchReady((Boolean) arg);
        }

        @Override
        public void onFail(int result) {
        }

        public void onSearchReady(Boolean success) {
            if (success) {
                LoadingDialog.getInstance(MessageNotificationActivity.this).show();
            }
        }

        @Override
        public void onError(Message msg, MsgContent ex) {
            getLoadingDialog().dismiss();
            switch (msg.arg1) {
                case -11301:
                case -11302: {
                    // Its retry wakes the device again with this same callback.
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, true, new IntEventListener() {
                        @Override
                        public void onEvent(int status) {
                            if (!playerManager.search(callBack)) {
                                return;
                            }
                            getLoadingDialog().showWithMessage(FunSDK.TS("Searching"));
                        }
                    });
                    break;
                }
                default:
                    Toast.makeText(getApplicationContext(), "唤醒门铃失败，请重新唤醒门铃...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
