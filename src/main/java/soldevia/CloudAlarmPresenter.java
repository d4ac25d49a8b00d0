/*
 * Drives an Android alarm-history screen for one device. It searches the device's alarm records
 * through MpsClient, groups them by date, flattens them into a picture/video list for the
 * VideoPlayView, and plays the matching cloud recording through a CloudVideoPlayer. A search
 * starts in loadAlarms, which either queues one SearchAlarmInfo per day in searchQueue or sends a
 * single whole-day request. Replies arrive in OnFunSDKResult and pass through onAlarmData and
 * parseAlarmInfos into alarmGroups; more pages or days are requested until the queue empties or at
 * least 150 alarms are held. Playback position is shared through playTime and currentFile by
 * seekToTime, onSearchResult, onRecordInfo and onLists. The constructor registers with FunSDK and
 * EventBus, so release must be called to undo both.
 */
package soldevia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import common.CalendarUtils;
import common.CommonUtils;
import common.PreferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.Mps.XPMS_SEARCH_ALARMINFO_REQ;
import com.lib.MsgContent;
import com.lib.sdk.bean.AlarmGroup;
import com.lib.sdk.bean.AlarmInfo;
import com.sydevia.activity.alarm.data.AlarmPicVideoInfo;
import com.lib.sdk.bean.HandleConfigData;
import com.sydevia.activity.alarm.data.SearchAlarmInfo;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaFileInfoBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.main.MyApplication;
import com.ui.media.VideoWndCtrl;
import com.xm.device.idr.entity.CallRecord;
import com.sydevia.activity.DownloadTaskActivity;
import com.sydevia.data.DownloadInfo;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.service.VideoDownLoadService;

import alarm.VideoPlayView;

import app.account.PushLinkManager;
import app.callback2.ArrayCallback;
import app.callback2.RecordCallback;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;
import app.playback.CloudVideoPlayer;
import app.playback.PlayParams;
import app.playback.PlaybackPanel;
import app.util.FileUtils2;
import app.util.RecordFileName;
import data.model.ReserveEntry;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import devicetype.DeviceTypeUtils;
import wakeup.CallRecordLoader;
import ability.DeviceAbilityUtils;
import error.ErrorReporter;
import com.sydevia.manager.DeviceManager;
import common.AppContext;

/**
 * Serves as SDK result receiver, list callback, playback panel callback and record-state listener,
 * so SDK replies, player time ticks and search results all act on the same fields of this one
 * object.
 */
public class CloudAlarmPresenter implements IFunSDKResult, ArrayCallback, PlaybackPanel.PlaybackCallback, RecordCallback {
    /**
     * Start time of the alarm the screen was opened for; findAlarmIndex compares list entries
     * against it with StringUtils.contrast.
     */
    public String alarmTime;
    public VideoPlayView view;
    /**
     * Cloud file being played; onLists uses its start and end to compute progress and to stop
     * playback at its end.
     */
    public CloudMediaFileInfoBean currentFile;
    /**
     * Current position as date-time text. seekToTime sets it, onSearchResult snaps it to the start
     * of the containing file, and onLists only moves it forward.
     */
    public String playTime;
    /**
     * Handle carried by every MpsClient and FunSDK request made here; replies for it are handled
     * in OnFunSDKResult.
     */
    public int msgHandle;
    public String devId;
    /**
     * Selected day. It is the end of getDateRange and the base from which the queued day searches
     * and searchBeforeTime count their offsets.
     */
    public Calendar calendar;
    public CloudVideoPlayer player;
    public DeviceAbilityCache configManager;
    /**
     * Pending per-day searches, selected day first. searchNext only peeks, so the head stays until
     * a reply shows that day has no more data. searchBeforeTime may rewrite the head's calendar so
     * a later searchNext resumes below the oldest alarm already loaded.
     */
    public Queue searchQueue;
    /**
     * True from the first request until finishSearch, a credential error or a failed SystemInfo
     * reply; findAlarmIndex, onScrolled and getAlarmInfos hold back while it is set.
     */
    public boolean searching;
    public String alarmEvent;
    /**
     * Read from the "xmc.css.vid.enable" property in loadAlarms. It chooses between paging day by
     * day and a single searchToday request, and changes how onAlarmData treats each reply.
     */
    public boolean vidEnabled;
    /**
     * Number of days searched, counting the selected day; increaseDayRange and decreaseDayRange
     * keep it between 1 and 7, while setDateAndDays sets it directly.
     */
    public int dayRange = 7;
    /**
     * One AlarmGroup per date text, sorted newest first after each reply. It is created lazily by
     * parseAlarmInfos, and the delete methods lock on it, so they need it to exist.
     */
    public List alarmGroups;
    /**
     * Flat display list rebuilt from alarmGroups by buildPicVideoList; onScrolled and
     * findAlarmIndex read its size and order.
     */
    public List alarmPicInfos;
    /**
     * Download name of the first cloud file, set by isLocalFileReady; receiveEventBusDownloadInfo
     * matches progress events against it.
     */
    public String filePath;
    /**
     * Device type; matchesEvent switches to door-lock event categories when DeviceTypeUtils says
     * it is a door lock.
     */
    public int type;
    /**
     * While true, playTimeRange refuses to start any range and isNoticeHidden reports true.
     */
    public boolean paused;
    /**
     * Items of the latest delete request, kept until the final delete reply so removeDeletedAlarms
     * can drop them from alarmGroups.
     */
    public List selectedInfos;

    public CloudAlarmPresenter(VideoPlayView view) {
        this.view = view;
        // The handle obtained here is given back by FunSDK.UnRegUser in release.
        this.msgHandle = FunSDK.GetId(msgHandle,this);
        calendar = Calendar.getInstance();
        configManager = DeviceAbilityCache.getInstance();
        // The queue is also used as a lock in searchNext.
        searchQueue = new LinkedBlockingDeque();
        // Registration lets receiveEventBusDownloadInfo receive download progress posts; release
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Answer to the password dialog: shows loading and requests system info again, so the 5128
     * branch of OnFunSDKResult runs once more. The dialog id is not used.
     */
    private void onPasswordDialog(int id) {
        view.setLoadingVisible(true);
        requestSystemInfo();
    }

    /**
     * Same follow-up as the password dialog, for the user-exit dialog.
     */
    private void onUserExitDialog(int id) {
        view.setLoadingVisible(true);
        requestSystemInfo();
    }

    /**
     * Compares the second group's date text with the first's, so a sort with it puts the greater
     * date text first.
     */
    public static int compareByDateDesc(AlarmGroup group1, AlarmGroup group2) {
        return group2.getDate().compareTo(group1.getDate());
    }

    /** 搜索当天的报警 */
    private void searchToday() {
        // Single whole-day request for the selected day, used when cloud video is not enabled.
        // Months are shifted by +1 because Calendar counts from 0. It passes 0 as the last
        // argument, and with vidEnabled false onAlarmData ends the search after this one reply.
        searching = true;
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(req.st_00_Uuid, devId);
        Calendar cs = Calendar.getInstance();
        cs.setTime(calendar.getTime());
        req.st_02_StarTime.st_0_year = cs.get(Calendar.YEAR);
        req.st_02_StarTime.st_1_month = cs.get(Calendar.MONTH) + 1;
        req.st_02_StarTime.st_2_day = cs.get(Calendar.DATE);
        // Start at 00:00:00 and end at 23:59:59 of the same date cover the whole day, whatever
        // time of day calendar holds.
        req.st_02_StarTime.st_4_hour = 0;
        req.st_02_StarTime.st_5_minute = 0;
        req.st_02_StarTime.st_6_second = 0;
        req.st_03_EndTime.st_0_year = cs.get(Calendar.YEAR);
        req.st_03_EndTime.st_1_month = cs.get(Calendar.MONTH) + 1;
        req.st_03_EndTime.st_2_day = cs.get(Calendar.DATE);
        req.st_03_EndTime.st_4_hour = 23;
        req.st_03_EndTime.st_5_minute = 59;
        req.st_03_EndTime.st_6_second = 59;
        req.st_04_Channel = 0;
        req.st_06_Number = 0;
        MpsClient.SearchAlarmInfo(msgHandle, BasicUtils.toBytes(req), 0);
    }

    /** 获取时间范围 */
    public List getDateRange() {
        // Returns [start, end]: end is the selected day and start is dayRange - 1 days earlier, so
        // both ends count. With dayRange 7 the start is 6 days before; with dayRange 1 both are
        // the same instant.
        List list = new ArrayList();
        //配置开始时间
        Calendar sCal = Calendar.getInstance();
        //当前时间
        sCal.setTime(calendar.getTime());
        //递减天数
        sCal.add(Calendar.DATE, 1 - dayRange);
        list.add(sCal.getTime());
        list.add(calendar.getTime());
        return list;
    }

    public int getDayRange() {
        return dayRange;
    }

    /** 获取当前报警在图片列表中的位置 */
    public int findAlarmIndex() {
        // -1 means the list position cannot be used right now, because a search is running or the
        // player reports status 0. Otherwise it returns the index of the first entry whose alarm
        // time matches alarmTime, and 0 when none matches or nothing is loaded.
        if (searching)
            return -1;
        if (player != null) {
            if (player.getPlayStatus(0) == 0) {
                return -1;
            }
        }
        if (alarmTime != null) {
            if (alarmPicInfos != null) {
                for (int n = 0; n < alarmPicInfos.size(); n++) {
                    AlarmPicVideoInfo info = (AlarmPicVideoInfo) alarmPicInfos.get(n);
                    if (info != null) {
                        if (StringUtils.contrast(
                                info.getAlarmTime(),
                                alarmTime
                        )) {
                            return n;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /** 选择报警时间并加载报警记录 */
    public boolean selectAlarmTime(String alarmTime) {
        // alarmTime is stored even when empty, which makes findAlarmIndex fall back to 0; only
        // non-empty text reloads alarms for the day parsed from it.
        this.alarmTime = alarmTime;
        if (!StringUtils.isStringNULL(alarmTime)) {
            Calendar alarmCal = CalendarUtils.parseDateTime(alarmTime);
            loadAlarms(alarmCal);
            return true;
        }
        return false;
    }

    /** 初始化 */
    public void initPlayer(Context context, ViewGroup playWindow) {
        // Only the first call builds the player; later calls keep the existing one with its
        // listeners. The player starts with a CloudMediaFilesBean for the current selected day and
        // the current devId.
        if (this.player != null) {
            return;
        }
        player = new CloudVideoPlayer(
                context,
                1,
                playWindow,
                new CloudMediaFilesBean(calendar),
                devId
        );
        // Registers this presenter for the player's callbacks, which the @Override methods below
        // handle.
        player.setOnPlayListener(this);
        player.setStateListener(this);
        player.setOnTimeListener(this);
        // Every gesture returns false. The only action is on a confirmed single tap, which tells
        // the view that playback stopped.
        player.setViewGestureListener(new VideoWndCtrl.OnViewSimpleGestureListener() {
            @Override
            public boolean onDown(View view, MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(View view, MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(View view, MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(View view, MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(View view, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(View view, MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(View view, MotionEvent event) {
                if (CloudAlarmPresenter.this.view != null) {
                    CloudAlarmPresenter.this.view.onPlayStopped();
                }
                return false;
            }

            @Override
            public void onLongPress(View view, MotionEvent event) {
            }
        });
        // Short record length, the same type downloadFile sets on files before they are queued.
        player.setRecordLength(PlayParams.RecordLenType.RECORD_LEN_SHORT);
    }

    /**
     * Adds up getCount over all non-null groups and allows more loading while the sum is below
     * 150. Example: groups of 100 and 49 give 149, so paging goes on, and one more alarm reaching
     * 150 stops it. No groups at all also counts as loadable.
     */
    public final boolean canLoadMore() {
        if (alarmGroups == null || alarmGroups.isEmpty())
            return true;
        int n = 0;
        Iterator<?> it = alarmGroups.iterator();
        while (it.hasNext()) {
            AlarmGroup group = (AlarmGroup) it.next();
            if (group != null) {
                n += group.getCount();
            }
        }
        //超过一定数量后不再增加新的报警录像
        return n < 150;
    }

    /**
     * The null test comes before the lock because synchronizing on a null list would throw.
     */
    public final boolean hasAlarmGroups() {
        if (alarmGroups == null)
            return false;
        synchronized (this.alarmGroups) {
            return !alarmGroups.isEmpty();
        }
    }

    /**
     * Treats visibility of window 0 as the playing signal, not the play status.
     */
    public boolean isPlaying() {
        return player != null && player.isWndVisible(0);
    }

    /**
     * Looks only at the first file of the player's list. It builds two names from it, with the
     * last flag false and true, and keeps the second in filePath for matching download events. The
     * file counts as ready when the first name has a size above zero.
     */
    public boolean isLocalFileReady() {
        if (player != null) {
            CloudMediaFilesBean mediaFilesBean = player.files;
            if (mediaFilesBean != null) {
                List<H264_DVR_FILE_DATA> list = mediaFilesBean.cloudMediaInfoToH264FileData();
                if (list == null || list.isEmpty())
                    return false;
                H264_DVR_FILE_DATA h264FileData = list.get(0);
                if (h264FileData != null) {
                    String fileName = MyApplication.PATH_VIDEO + File.separator + RecordFileName.buildFileNameWithPrefix(devId, h264FileData, 0, false);
                    filePath = MyApplication.PATH_VIDEO + File.separator + RecordFileName.buildFileNameWithPrefix(devId, h264FileData, 0, true);
                    if (FileUtils2.getFileSize(fileName) > 0)
                        return true;
                }
            }
        }
        return false;
    }

    public String getDevId() {
        return devId;
    }
    public int getType() {
        return type;
    }

    public String getAlarmEvent() {
        return alarmEvent;
    }

    /** 判断事件是否符合筛选条件 */
    public final boolean matchesEvent(String event) {
        // For door-lock types the filter is a category: "Door_Noice_Msg" accepts the door-lock
        // notify and call events, "Exception_Message" accepts the door-lock alarm event, and any
        // other filter matches nothing. For other types the event must match alarmEvent through
        // StringUtils.contrast.
        if (DeviceTypeUtils.isDoorLock(type)) {
            if ("Door_Noice_Msg".equals(alarmEvent)) {
                if (StringUtils.contrast(event, "DoorLockNotify")
                        || StringUtils.contrast(event, "DoorLockCall")) {
                    return true;
                }
            } else if ("Exception_Message".equals(alarmEvent)) {
                if (StringUtils.contrast(event, "DoorLockAlarm")) {
                    return true;
                }
            }
        } else {
            if (StringUtils.contrast(event, alarmEvent)) {
                return true;
            }
        }
        return false;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Three negative result codes are handled first, whatever the message kind. The no-result code
     * moves on to the next queued day; the credential codes stop the search and open a dialog
     * whose answer requests system info again. Every other result, success or failure, is then
     * dispatched on msg.what.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            //搜索没有结果
            if (msg.arg1 == -222400) {
                // The head day gave nothing more, so it is dropped before searchNext reads the new
                // head. With nothing loaded yet, running out of days shows the not-found toast;
                // once something is loaded, reaching the canLoadMore limit also ends the search.
                searchQueue.poll();
                if (!hasAlarmGroups()) {
                    //搜索下一个
                    if (!searchNext()) {
                        Toast.makeText(
                                view.getContext(),
                                FunSDK.TS("EE_NOT_FOUND_ALARM_INFO"),
                                Toast.LENGTH_SHORT
                        ).show();
                        finishSearch();
                    }
                } else {
                    if (!canLoadMore() || !searchNext()) {
                        finishSearch();
                    }
                }
                return 0;
            } else if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                //如果密码错误
                searching = false;
                // Clearing searching first keeps onScrolled and getAlarmInfos from holding back
                // while the dialog is shown; the other credential code below opens the same dialog
                // with a different title and the value 1 instead of 2.
                DialogHelper.showPasswordErrorDialog(
                        AppContext.getContext(),
                        DeviceManager.getInstance().getDeviceInfo(devId),
                        msg.what,
                        FunSDK.TS("input_device_psd"),
                        2,
                        true,
                        id -> onPasswordDialog(id),
                        true
                );
                return 0;
            } else if (msg.arg1 == -11302) {
                searching = false;
                DialogHelper.showPasswordErrorDialog(
                        AppContext.getContext(),
                        DeviceManager.getInstance().getDeviceInfo(devId),
                        msg.what,
                        FunSDK.TS("TR_Dlg_User_Exit_Title"),
                        1,
                        true,
                        id -> onUserExitDialog(id),
                        true
                );
                return 0;
            }
        }
        switch (msg.what) {
            // Alarm search data. On success, arg3 goes to onAlarmData as the record count, pData
            // as the packed JSON strings and seq as the day flag; on failure the error is shown
            // and the search ends.
            case 6003: {
                if (msg.arg1 >= 0) {
                    onAlarmData(msgContent.arg3, msgContent.pData, msgContent.seq);
                } else {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                    finishSearch();
                }
                break;
            }
            case 5128: {
                // Only the SystemInfo reply is handled. On success the serial number, hardware and
                // software version go to DeviceManager and to preferences under "device_hardware"
                // or "device_software" plus the serial. The view gets onPlayStateChanged(true, 0)
                // even when the payload is missing or does not parse.
                if ("SystemInfo".equals(msgContent.str)) {
                    if (msg.arg1 >= 0) {
                        HandleConfigData<SystemInfoBean> handleConfigData = new HandleConfigData<>();
                        byte[] jsonData = msgContent.pData;
                        if (jsonData != null) {
                            String json = BasicUtils.bytesToString(jsonData);
                            if (handleConfigData.getDataObj(json, SystemInfoBean.class)) {
                                SystemInfoBean infoBean = handleConfigData.getObj();
                                if (infoBean != null) {
                                    String hardWare = infoBean.getHardWare();
                                    String softVer = infoBean.getSoftWareVersion();
                                    DeviceManager.getInstance().setSystemInfo(
                                            infoBean.getSerialNo(),
                                            infoBean,
                                            msg.arg2
                                    );
                                    PreferenceHelper.getInstance(view.getContext()).putString("device_hardware" + infoBean.getSerialNo(), hardWare);
                                    PreferenceHelper.getInstance(view.getContext()).putString("device_software" + infoBean.getSerialNo(), softVer);
                                }
                            }
                        }
                        view.onPlayStateChanged(true, 0);
                    } else {
                        searching = false;
                        ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, true);
                        view.onPlayStateChanged(false, msg.arg1);
                    }
                }
                break;
            }
            case 6012: {
                //删除多条报警信息
                if (msg.arg1 >= 0) {
                    //删除成功后
                    if (msgContent.seq == 1) {
                        // Only the reply carrying seq 1, which deleteMediaFiles puts on its last
                        // batch, removes items locally, so the lists change once per delete
                        // request.
                        removeDeletedAlarms();
                    }
                } else {
                    // Failures are shown with the last argument false, unlike the search errors
                    // above, and leave the local lists as they are.
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, msgContent.str, false);
                }
                break;
            }
        }
        return 0;
    }

    /** 将搜索到的报警记录数据格式化 */
    public final AlarmInfo parseAlarmInfos(int count, byte[] data) {
        // Reads count strings from data one after another; readString stores the next read
        // position in offset[0], which is why a one-element array is used. Each string is parsed
        // as AlarmInfo JSON, and a second attempt prefixes "{". Accepted alarms are grouped by the
        // text before the first space of their start time.
        if (alarmGroups == null) {
            alarmGroups = new ArrayList();
        }
        int[] offset = new int[]{0};
        // date carries over between iterations, so an alarm with an empty start time joins the
        // date of the alarm before it.
        String date = "";
        AlarmInfo alarmInfo = null;
        for (int n = 0; n < count; ++n) {
            String jsonStr = BasicUtils.readString(data, offset[0], offset);
            alarmInfo = new AlarmInfo();
            if (alarmInfo.onParse(jsonStr) || alarmInfo.onParse("{" + jsonStr)) {
                //排除门铃呼叫信息
                if (alarmInfo.getExtInfo() != null) {
                    String userData = alarmInfo.getExtUserData();
                    if (userData != null && userData.length() > 0) {
                        continue;
                    }
                }
                if (CommonUtils.isNotEmpty(alarmInfo.getStartTime())) {
                    if (alarmInfo.getStartTime().split(" ").length > 0) {
                        date = alarmInfo.getStartTime().split(" ")[0];
                    }
                }
                AlarmGroup group = null;
                // A new group is made only when no existing group has this date. It is added after
                // the loop over the groups, not inside it, so the list is not changed while it is
                // being iterated.
                if (alarmGroups.isEmpty()) {
                    group = new AlarmGroup();
                    group.setDate(date);
                    group.getInfoList().add(alarmInfo);
                } else {
                    boolean founded = false;
                    for (AlarmGroup item : (List<AlarmGroup>) alarmGroups) {
                        if (item.getDate().equals(date)) {
                            item.getInfoList().add(alarmInfo);
                            founded = true;
                        }
                    }
                    if (!founded) {
                        group = new AlarmGroup();
                        group.setDate(date);
                        group.getInfoList().add(alarmInfo);
                    }
                }
                if (group != null && alarmGroups != null) {
                    alarmGroups.add(group);
                }
            }
        }
        // Returns the AlarmInfo built on the last pass, whether or not it was accepted; it is null
        // only when count is zero or less. onAlarmData uses its start time as the point to page
        // below.
        return alarmInfo;
    }

    /** 播放视频或者切换暂停状态 */
    public boolean playCurrent() {
        // Status 4 or -1 plays the first file of the player's list from its start to its end time;
        // status 0 or 1 toggles pause on window 0. Both branches return true even when no file was
        // there; any other status, or no player, returns false.
        if (player != null) {
            int state = player.getPlayStatus(0);
            if (state == 4 || state == -1) {
                CloudMediaFilesBean mediaFilesBean = player.files;
                if (mediaFilesBean != null) {
                    List list = mediaFilesBean.fileList;
                    if (list != null && !list.isEmpty()) {
                        currentFile = (CloudMediaFileInfoBean) player.files.fileList.get(0);
                        if (currentFile != null) {
                            playTimeRange(currentFile.startTime, currentFile.endTime);
                        }
                    }
                }
                return true;
            } else if (state == 0 || state == 1) {
                player.togglePause(0);
                return true;
            }
        }
        return false;
    }

    public final boolean playTimeRange(String sTime, String eTime) {
        // While paused is set, no range starts. onSearchResult then falls through to setSpeed(-1).
        if (paused)
            return false;

        if (StringUtils.isStringNULL(sTime)) {
            return false;
        }
        Calendar startCal = CalendarUtils.parseDateTime(sTime);
        Calendar endCal = null;
        // An empty end time means the end of the selected day, 23:59:59 on calendar's date; a
        // start of 10:15:00 with no end plays 10:15:00 to 23:59:59. The method returns true only
        // when playRange gives 0.
        if (StringUtils.isStringNULL(eTime)) {
            endCal = Calendar.getInstance();
            endCal.setTime(calendar.getTime());
            endCal.set(Calendar.HOUR_OF_DAY, 23);
            endCal.set(Calendar.MINUTE, 59);
            endCal.set(Calendar.SECOND, 59);
        } else {
            endCal = CalendarUtils.parseDateTime(eTime);
        }
        // MONTH is zero-based in Calendar, hence the +1.
        int startTime = FunSDK.ToTimeType(
                new int[]{startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH), startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), startCal.get(Calendar.SECOND)}
        );
        int endTime = FunSDK.ToTimeType(
                new int[]{endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DAY_OF_MONTH), endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), endCal.get(Calendar.SECOND)}
        );
        return player.playRange(startTime, endTime) == 0;
    }

    /** 释放资源 */
    public void release() {
        // Stops playback, then unsubscribes from EventBus and gives back the SDK handle; after
        // this, replies and download events no longer reach this object.
        stopPlayer();
        EventBus.getDefault().unregister(this);
        FunSDK.UnRegUser(msgHandle);
    }

    /**
     * Each state change sends the player's status for that index to the view as the speed value.
     * State 15 also puts playTime back to the current file's start, the same reset onLists makes
     * at the file end.
     */
    @Override
    public void onRecordInfo(String deviceId, int playerType, int index, int state) {
        //更新播放状态
        if (view != null) {
            view.setSpeed(player.getPlayStatus(index));
        }
        if (state == 15) {
            if (currentFile != null) {
                playTime = currentFile.startTime;
            }
        }
    }

    /** 加载报警记录数据 */
    public void loadAlarms(Calendar selectedDay) {
        // Clears groups, list and queue before the property lookup, so the previous results are
        // dropped at once, and calendar becomes the selected day. A non-null map without the
        // "xmc.css.vid.enable" key keeps the earlier vidEnabled value. With it true one entry per
        // day is queued; otherwise searchToday runs once.
        if (selectedDay == null)
            return;
        if (alarmGroups != null)
            alarmGroups.clear();
        if (alarmPicInfos != null)
            alarmPicInfos.clear();
        if (searchQueue != null)
            searchQueue.clear();
        this.calendar = selectedDay;
        DeviceAbilityCache.getInstance().getConfigSupports(view.getContext(), devId, false, new ResultCallback<Map>() {
            @Override
            public void onResult(Map propertyMap) {
                if (propertyMap == null) {
                    vidEnabled = false;
                }
                try {
                    if (propertyMap != null && propertyMap.containsKey("xmc.css.vid.enable")) {
                        vidEnabled = (boolean) propertyMap.get("xmc.css.vid.enable");
                    }
                    if (vidEnabled) {
                        // 从选定日期开始向前逐天排队搜索
                        for (int index = 0; index >= 1 - dayRange; --index) {
                            //开始时间
                            Calendar searchCal = Calendar.getInstance();
                            //配置搜索时间
                            searchCal.setTime(calendar.getTime());
                            // index runs 0, -1 and on down to 1 - dayRange, giving dayRange
                            // entries. With dayRange 3, the selected day and the two days before
                            // are queued, each ending at 23:59:59 and flagged with its offset,
                            // which searchBeforeTime later uses to find that day's start.
                            searchCal.add(Calendar.DATE, index);
                            searchCal.set(Calendar.HOUR_OF_DAY, 23);
                            searchCal.set(Calendar.MINUTE, 59);
                            searchCal.set(Calendar.SECOND, 59);
                            SearchAlarmInfo searchAlarmInfo = new SearchAlarmInfo();
                            searchAlarmInfo.setSearchCalendar(searchCal);
                            searchAlarmInfo.setFlag(index);
                            searchQueue.offer(searchAlarmInfo);

                        }
                        // Only the head day is searched now; later days start from OnFunSDKResult
                        // and onAlarmData as each day runs out, or from onScrolled and
                        // getAlarmInfos.
                        searchNext();
                    } else {
                        searchToday();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /** 设置日期与天数 */
    public void setDateAndDays(Calendar calendar, int day) {
        // dayRange takes the given value as is, and the day is then reloaded with it.
        dayRange = day;
        loadAlarms(calendar);
    }

    /** 搜索指定日期的报警数据 */
    public final boolean searchDay(Calendar calendar, int dayDiff) {
        // Searches from 00:00:00 of the given day up to the calendar's own time. That is 23:59:59
        // for a freshly queued day, or one second before the oldest loaded alarm after
        // searchBeforeTime stopped at the limit. Returns false only for a null calendar.
        if (calendar == null)
            return false;
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(calendar.getTime());
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(calendar.getTime());
        searchByTime(startTime, endTime, dayDiff);
        return true;
    }

    /** 搜索下一条 */
    public final boolean searchNext() {
        // Peeks without removing; the head is polled only when a reply shows that the day has no
        // more data. The emptiness test before the lock skips locking when nothing is queued, and
        // the null test is repeated under the lock.
        if (searchQueue == null || searchQueue.isEmpty()) {
            return false;
        }
        synchronized (searchQueue) {
            SearchAlarmInfo info = (SearchAlarmInfo) searchQueue.peek();
            if (info == null) {
                return false;
            }
            return searchDay(info.getSearchCalendar(), info.getFlag());
        }
    }

    /** 获取指定时间之前的报警数据 */
    public final void searchBeforeTime(String startTime, int dayDiff) {
        // Requests the next older page of the same day. The start is 00:00:00 of calendar plus
        // dayDiff days; the end is one second before startTime. Example: an oldest alarm at
        // 14:30:00 with offset -1 searches 00:00:00 to 14:29:59 of the day before the selected
        // one. A start time that does not parse leaves date at now.
        Calendar sCal = Calendar.getInstance();
        //当前日期
        sCal.setTime(calendar.getTime());
        sCal.add(Calendar.DATE, dayDiff);
        sCal.set(Calendar.HOUR_OF_DAY, 0);
        sCal.set(Calendar.MINUTE, 0);
        sCal.set(Calendar.SECOND, 0);
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(req.st_00_Uuid, devId);
        //解析时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = df.parse(startTime);
        } catch (ParseException e) {
            Log.e("dmq", "查询报警消息时，服务器返回的时间格式不对");
            e.printStackTrace();
        }
        //获取结束开始时间
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(date);
        endTime.add(Calendar.SECOND, -1);
        // At the limit no request is sent. The queue head's calendar is moved to this page's end,
        // so a later searchNext from onScrolled or getAlarmInfos resumes just below what is
        // already loaded.
        if (canLoadMore()) {
            searchByTime(sCal, endTime, dayDiff);
        } else {
            SearchAlarmInfo searchAlarmInfo = (SearchAlarmInfo) searchQueue.peek();
            searchAlarmInfo.setSearchCalendar(endTime);
            finishSearch();
        }
    }

    /** 根据时间进行搜索 */
    public final void searchByTime(Calendar startCal, Calendar endCal, int flag) {
        // Copies both calendars into the request field by field, with months shifted to 1..12 and
        // channel and number set to 0; searching stays true until finishSearch.
        searching = true;
        XPMS_SEARCH_ALARMINFO_REQ req = new XPMS_SEARCH_ALARMINFO_REQ();
        BasicUtils.copyString(req.st_00_Uuid, devId);
        req.st_02_StarTime.st_0_year = startCal.get(Calendar.YEAR);
        req.st_02_StarTime.st_1_month = startCal.get(Calendar.MONTH) + 1;
        req.st_02_StarTime.st_2_day = startCal.get(Calendar.DATE);
        req.st_02_StarTime.st_4_hour = startCal.get(Calendar.HOUR_OF_DAY);
        req.st_02_StarTime.st_5_minute = startCal.get(Calendar.MINUTE);
        req.st_02_StarTime.st_6_second = startCal.get(Calendar.SECOND);
        req.st_03_EndTime.st_0_year = endCal.get(Calendar.YEAR);
        req.st_03_EndTime.st_1_month = endCal.get(Calendar.MONTH) + 1;
        req.st_03_EndTime.st_2_day = endCal.get(Calendar.DATE);
        req.st_03_EndTime.st_4_hour = endCal.get(Calendar.HOUR_OF_DAY);
        req.st_03_EndTime.st_5_minute = endCal.get(Calendar.MINUTE);
        req.st_03_EndTime.st_6_second = endCal.get(Calendar.SECOND);
        req.st_04_Channel = 0;
        req.st_06_Number = 0;
        // flag goes out as the request's last argument; onAlarmData receives msgContent.seq as its
        // flag and hands it to searchBeforeTime as a day offset.
        MpsClient.SearchAlarmInfoByTime(msgHandle, BasicUtils.toBytes(req), flag);
    }

    /** 增加日期范围， 最大值为7 */
    public boolean increaseDayRange() {
        // Above 7 the range stays at 7 and nothing is reloaded. Otherwise it grows by one day and
        // the whole range is searched again from scratch: 6 becomes 7 and reloads, while 7 stays 7
        // and returns false.
        int nextRange = dayRange + 1;
        if (nextRange > 7) {
            dayRange = nextRange - 1;
            return false;
        }
        dayRange = nextRange;
        loadAlarms(calendar);
        return true;
    }

    /** 减小天数范围 */
    public boolean decreaseDayRange() {
        // The range never drops below 1. From 1 it stays at 1 and returns false; from 2 it becomes
        // 1 and reloads only the selected day.
        int nextRange = dayRange - 1;
        if (nextRange <= 0) {
            dayRange = nextRange + 1;
            return false;
        }
        dayRange = nextRange;
        loadAlarms(calendar);
        return true;
    }

    /** 根据时间定位播放进度 */
    public boolean seekToTime(String timeStr) {
        // playTime is set before the search so onSearchResult can pick the file that contains it;
        // unparsable text still replaces playTime but returns false. The window runs from 5
        // seconds before to 10 seconds after, so 12:00:00 becomes 11:59:55 to 12:00:10.
        if (StringUtils.isStringNULL(timeStr)) {
            return false;
        }
        playTime = timeStr;
        Calendar cal = CalendarUtils.parseDateTime(timeStr);
        if (cal == null) {
            return false;
        }

        // Cloned so the start and end can be shifted independently of each other and of cal.
        Calendar sCal = (Calendar) cal.clone();
        sCal.add(Calendar.SECOND, -5);
        Calendar eCal = (Calendar) cal.clone();
        eCal.add(Calendar.SECOND, 10);
        int searchStartTime = FunSDK.ToTimeType(
                new int[]{sCal.get(Calendar.YEAR), sCal.get(Calendar.MONTH) + 1, sCal.get(Calendar.DAY_OF_MONTH), sCal.get(Calendar.HOUR_OF_DAY), sCal.get(Calendar.MINUTE), sCal.get(Calendar.SECOND)}
        );
        int searchEndTime = FunSDK.ToTimeType(
                new int[]{eCal.get(Calendar.YEAR), eCal.get(Calendar.MONTH) + 1, eCal.get(Calendar.DAY_OF_MONTH), eCal.get(Calendar.HOUR_OF_DAY), eCal.get(Calendar.MINUTE), eCal.get(Calendar.SECOND)}
        );
        player.searchByTime(searchStartTime, searchEndTime);
        return true;
    }

    public void setDevId(String devId) {
        this.devId = devId;
        // The player is built before the screen knows the device; its searches are for this one.
        if (player != null)
            player.setDeviceId(devId);
        if (view == null)
            return;
        //清除推送消息
        PushLinkManager.setNewPushMsg(view.getContext(), devId, false);
        // After push flags for this device are cleared, the lookup may end playback on the view.
        // This happens when the service is supported but "xmc.css.vid.normal" is not true, or when
        // cloud video is enabled and "xmc.css.vid.expirationtime", compared as seconds, is at or
        // before now. An expiry 100 seconds ahead leaves the view alone.
        configManager.getConfigSupports(view.getContext(), devId, false, new ResultCallback<Map>() {
            @Override
            public void onResult(Map propertyMap) {
                try {
                    if (propertyMap == null) {
                        return;
                    }
                    boolean serviceEnabled = false;
                    if (propertyMap.containsKey("xmc.service.support")) {
                        serviceEnabled = (boolean) propertyMap.get("xmc.service.support");
                    }
                    boolean cloudEnabled = false;
                    if (propertyMap.containsKey("xmc.css.vid.enable")) {
                        cloudEnabled = (boolean) propertyMap.get("xmc.css.vid.enable");
                    }
                    boolean vidNormal = false;
                    if (propertyMap.containsKey("xmc.css.vid.normal")) {
                        vidNormal = (boolean) propertyMap.get("xmc.css.vid.normal");
                    }
                    if (serviceEnabled && !vidNormal) {
                        view.onPlayFinished();
                    } else if (cloudEnabled) {
                        // A missing or non-numeric expiration value throws here, and the catch
                        // leaves the view as it is.
                        long expireTime = Long.parseLong(propertyMap.get("xmc.css.vid.expirationtime").toString());
                        long now = System.currentTimeMillis() / 1000L;
                        if (expireTime - now <= 0L) {
                            view.onPlayFinished();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setType(int deviceType) {
        type = deviceType;
    }

    /** While paused nothing starts to play, so the notice that offers playback is hidden. */
    public boolean isNoticeHidden() {
        return paused;
    }

    /**
     * Pausing also stops window 0 at once; clearing the flag restarts nothing until the next
     * playTimeRange call.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused)
            pausePlayer();
    }

    /**
     * Acts only while window 0 reports status 0: sound is enabled when progressBarStopped is true
     * and disabled otherwise. Returns whether the sound state was changed.
     */
    public boolean setPlayingState(boolean progressBarStopped) {
        if (player != null && player.getPlayStatus(0) == 0) {
            if (progressBarStopped) {
                player.enableSound(0);
            } else {
                player.disableSound(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Calls stopPlay on window 0. setPaused, deleteAlarm and onLists at the file end all use it.
     */
    public void pausePlayer() {
        if (player != null)
            player.stopPlay(0);
    }

    /** 请求设备系统信息 */
    public void requestSystemInfo() {
        // Four outcomes. A device that DeviceManager does not hold reports (true, 0) at once; an
        // unsupported one reports (false, -1); a known device with no info or offline reports
        // (false, -2). An online device gets an asynchronous SystemInfo request, answered in the
        // 5128 branch of OnFunSDKResult.
        if (DeviceManager.getInstance().hasDevice(getDevId())) {
            SDBDeviceInfo sdbDeviceInfo = DeviceManager.getInstance().getDeviceInfo(getDevId());
            if (DeviceAbilityUtils.isUnsupported(getDevId())) {
                view.onPlayStateChanged(false, -1);
            } else if (sdbDeviceInfo != null && sdbDeviceInfo.isOnline) {
                FunSDK.DevGetConfigByJson(
                        msgHandle,
                        devId,
                        "SystemInfo",
                        1024,
                        -1,
                        8000,
                        0
                );
            } else {
                view.onPlayStateChanged(false, -2);
            }
        } else {
            view.onPlayStateChanged(true, 0);
        }
    }

    /** 列表监听，实时加载数据 */
    public void onScrolled(int lastVisibleItem) {
        // Loads ahead: once the last visible row passes half the list, the next page or day is
        // requested. With 40 rows, row 21 triggers and row 20 does not. Nothing happens while a
        // search runs or before any rows exist.
        if (alarmPicInfos == null || alarmPicInfos.isEmpty())
            return;
        if (searching)
            return;
        if (lastVisibleItem > alarmPicInfos.size() / 2) {
            searchNext();
        }
    }

    /** 构建图片列表 */
    public final List buildPicVideoList() {
        // Rebuilds alarmPicInfos from all groups in their current order. An alarm is kept when it
        // passes matchesEvent, or when no filter is set, and has a picture or video. The first
        // kept alarm of each group gets the top mark. After each group the most recent kept entry,
        // lastItem, gets the bottom mark, so each date is bracketed in the list.
        if (alarmGroups == null) {
            return null;
        }
        alarmPicInfos = new ArrayList();
        int lastItem = -1;
        for (int g = 0; g < alarmGroups.size(); g++) {
            AlarmGroup group = (AlarmGroup) alarmGroups.get(g);
            if (group != null) {
                List<AlarmInfo> list = group.getInfoList();
                if (list != null) {
                    int alarmGroupCount = group.getCount();
                    boolean firstItem = true;
                    for (int i = 0; i < alarmGroupCount; i++) {
                        AlarmInfo info = list.get(i);
                        if (info != null && (matchesEvent(info.getEvent()) || StringUtils.isStringNULL(alarmEvent))) {
                            if (info.isHavePic() || info.isVideoInfo()) {
                                AlarmPicVideoInfo picVideoInfo = new AlarmPicVideoInfo();
                                picVideoInfo.setAlarmEvent(PushLinkManager.getAlarmTitle(info.getEvent()));
                                picVideoInfo.setAlarmTime(info.getStartTime());
                                picVideoInfo.setHavePic(info.isHavePic());
                                picVideoInfo.setHaveVideo(info.isVideoInfo());
                                picVideoInfo.setShowTopFlag(firstItem);
                                picVideoInfo.setAlarmDate(formatAlarmDate(group.getDate()));
                                picVideoInfo.setAlarmInfo(info);
                                alarmPicInfos.add(picVideoInfo);
                                lastItem++;
                                firstItem = false;
                            }
                        }
                    }
                    //设置日期底部元素
                    if (lastItem >= 0 && lastItem < alarmPicInfos.size()) {
                        AlarmPicVideoInfo picVideoInfo = (AlarmPicVideoInfo) alarmPicInfos.get(lastItem);
                        if (picVideoInfo != null) {
                            picVideoInfo.setShowBottomFlag(true);
                        }
                    }
                }
            }
        }
        // An empty result turns playability off, which needs initPlayer to have created the player
        // first.
        if (alarmPicInfos == null || alarmPicInfos.isEmpty()) {
            player.setPlayable(false);
        }
        return alarmPicInfos;
    }

    /** 云录像搜索返回后，播放当前时间所在的云存储文件 */
    @Override
    public void onSearchResult(Object param) {
        // getContain chooses the file covering playTime, and playTime then moves to that file's
        // start, so playback begins at the file boundary and onLists measures progress from there.
        // Any miss, whether no player, no files or a refused range, sets speed -1 on the view.
        if (player != null) {
            CloudMediaFilesBean mediaFilesBean = player.files;
            if (mediaFilesBean != null) {
                List fileList = mediaFilesBean.fileList;
                if (fileList != null && !fileList.isEmpty()) {
                    currentFile = player.files.getContain(playTime);
                    if (currentFile != null) {
                        playTime = currentFile.startTime;
                        if (playTimeRange(playTime, null)) {
                            return;
                        }
                    }
                }
            }
        }
        if (view != null) {
            view.setSpeed(-1);
        }
    }

    /** 检查通话记录 */
    public final void markReceivedCalls() {
        // Relies on the newest-first sort done just before in onAlarmData; the last item of the
        // last group gives the start time from which CallRecordLoader reads records. Each record's
        // alarm id is looked up across all groups. A match whose event is "LocalAlarm" is
        // relabelled "TYPE_RECEIVED_CALL", and the labelled break stops at the first match, so a
        // repeated id is handled once.
        if (alarmGroups == null || alarmGroups.isEmpty()) {
            return;
        }
        int alarmGroupsCount = alarmGroups.size();
        int lastItem = alarmGroupsCount - 1;
        List<AlarmInfo> lastInfos = ((AlarmGroup) alarmGroups.get(lastItem)).getInfoList();
        if (lastInfos == null || lastInfos.isEmpty()) {
            return;
        }
        String startTime = lastInfos.get(lastInfos.size() - 1).getStartTime();
        List<CallRecord> records = CallRecordLoader.loadCallRecords(
                view.getContext(),
                devId,
                startTime
        );
        int recordCount = records.size();
        for (int r = 0; r < recordCount; r++) {
            String alarmId = String.valueOf(records.get(r).getAlarmID());
            groups:
            for (int g = 0; g < alarmGroupsCount; g++) {
                List<AlarmInfo> group = ((AlarmGroup) alarmGroups.get(g)).getInfoList();
                int groupSize = group.size();
                for (int i = 0; i < groupSize; i++) {
                    if (alarmId.equals(group.get(i).getId())) {
                        if (StringUtils.contrast(group.get(i).getEvent(), "LocalAlarm"))
                            group.get(i).setEvent("TYPE_RECEIVED_CALL");
                        break groups;
                    }
                }
            }
        }
    }

    public final String formatAlarmDate(String localDate) {
        // Compares the group date with now after zeroing seconds, milliseconds and the 12-hour
        // HOUR field on both, then turns the gap into seconds. Under 86400 gives the "TR_Today"
        // text, under 172800 "TR_Yesterday", and anything else returns the date text as passed.
        // Example: a gap of 90000 seconds gives yesterday; a date later than now gives a negative
        // gap and also counts as today.
        Calendar cal = CalendarUtils.parseDateTime(localDate);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR, 0);
        Calendar localCal = Calendar.getInstance();
        localCal.set(Calendar.SECOND, 0);
        localCal.set(Calendar.MILLISECOND, 0);
        localCal.set(Calendar.HOUR, 0);
        long time = localCal.getTimeInMillis() - cal.getTimeInMillis();
        time /= 1000L;
        final long ONE_DAY = 24 * 60 * 60;
        if (time < ONE_DAY) {
            return FunSDK.TS("TR_Today");
        } else if (time < ONE_DAY * 2) {
            return FunSDK.TS("TR_Yesterday");
        }
        return localDate;
    }

    public final int deleteMediaFiles(List list) {
        // Joins alarm ids with ";" and closes a batch whenever n + 1 is a multiple of 50 or n is
        // the last index, so 120 items give batches of 50, 50 and 20. One DeleteMediaFile request
        // goes out per batch, and only the last carries 1, which the 6012 branch of OnFunSDKResult
        // waits for. Returns the number of requests sent, not the number of items.
        int count = 0;
        StringBuffer pathbuffer = new StringBuffer();
        List pathList = new ArrayList();
        for (int n = 0; n < list.size(); ++n) {
            AlarmPicVideoInfo listItem = (AlarmPicVideoInfo) list.get(n);
            if (listItem != null) {
                AlarmInfo info = listItem.getAlarmInfo();
                if (info != null) {
                    pathbuffer.append(info.getId());
                    pathbuffer.append(";");
                    if (!StringUtils.isStringNULL(pathbuffer.toString())) {
                        if ((n + 1) % 50 == 0 || n + 1 == list.size()) {
                            pathList.add(pathbuffer.toString());
                            pathbuffer = new StringBuffer();
                        }
                    }
                }
            }
        }
        if (pathList == null || pathList.isEmpty()) {
            return count;
        }
        for (int n = 0; n < pathList.size(); n++) {
            String item = (String) pathList.get(n);
            MpsClient.DeleteMediaFile(
                    msgHandle,
                    devId,
                    "MSG",
                    item,
                    n + 1 == pathList.size() ? 1 : 0
            );
        }
        count = pathList.size();
        return count;
    }

    /** 处理回调 */
    public final void onAlarmData(int count, byte[] data, int flag) {
        // An empty reply in day-by-day mode ends the current day: the head is dropped and the next
        // day runs, unless the limit is reached or no day is left, in which case the search ends.
        // Otherwise records are merged and sorted, call records are applied, and day-by-day mode
        // asks for the next older page below the last parsed alarm; single-request mode ends after
        // this reply.
        if (count <= 0 && vidEnabled) {
            //取出当前已查询结束
            searchQueue.poll();
            if (canLoadMore()) {
                if (!searchNext()) {
                    finishSearch();
                }
            } else {
                finishSearch();
            }
        } else {
            AlarmInfo info = parseAlarmInfos(count, data);
            // Sorting must come before markReceivedCalls, which reads the last group as the point
            // to load call records from.
            Collections.sort((List<AlarmGroup>) this.alarmGroups, (first, second) -> CloudAlarmPresenter.compareByDateDesc(first, second));
            markReceivedCalls();
            if (vidEnabled) {
                if (info != null)
                    searchBeforeTime(info.getStartTime(), flag);
            } else {
                finishSearch();
            }
        }
    }

    /**
     * Receives ReserveEntry posts while registered. Only an entry whose title equals filePath, as
     * set by isLocalFileReady, moves the view's progress to the entry's index.
     */
    @Subscribe
    public void receiveEventBusDownloadInfo(ReserveEntry entry) {
        if (entry != null) {
            if (StringUtils.contrast(entry.getTitle(), filePath)) {
                if (view != null) {
                    view.setPlayProgress(entry.getIndex());
                }
            }
        }
    }

    public final void finishSearch() {
        // Ends the search state and sets the view's mute flag from whether any group exists, so a
        // search that found nothing passes false.
        searching = false;
        view.setMute(hasAlarmGroups());
    }

    public final void removeDeletedAlarms() {
        // Runs on the last delete reply. Each selected item's AlarmInfo is removed from the first
        // group that holds it, and groups left empty stay in the list. The view then gets
        // setPlaying(true) even if an exception was caught. The lock needs alarmGroups to exist.
        synchronized (this.alarmGroups) {
            try {
                if (selectedInfos != null && alarmGroups != null && !alarmGroups.isEmpty()) {
                    Iterator<AlarmPicVideoInfo> it = selectedInfos.iterator();
                    while (it.hasNext()) {
                        AlarmPicVideoInfo deletedInfo = it.next();
                        if (deletedInfo == null) {
                            continue;
                        }

                        Iterator<AlarmGroup> groupIt = alarmGroups.iterator();
                        while (groupIt.hasNext()) {
                            AlarmGroup group = groupIt.next();
                            if (group == null) {
                                continue;
                            }
                            List<AlarmInfo> list = group.getInfoList();
                            if (list == null) {
                                continue;
                            }
                            if (list.contains(deletedInfo.getAlarmInfo())) {
                                list.remove(deletedInfo.getAlarmInfo());
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setPlaying(true);
    }

    public void deleteAlarm(AlarmPicVideoInfo item) {
        // Sends the delete for one item and keeps it in selectedInfos for removeDeletedAlarms; a
        // video item also stops window 0. A null item, or one without AlarmInfo, reports
        // setPlaying(false) at once, and local removal waits for the SDK reply.
        synchronized (alarmGroups) {
            try {
                if (item != null && item.getAlarmInfo() != null) {
                    selectedInfos = new ArrayList();
                    selectedInfos.add(item);
                    deleteMediaFiles(selectedInfos);
                    if (item.isHaveVideo())
                        pausePlayer();
                } else {
                    view.setPlaying(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.setPlaying(false);
            }
        }
    }


    /**
     * Same as deleteAlarm for every non-null value of the map; keys are ignored. With nothing
     * loaded it returns without telling the view; an empty map reports setPlaying(false).
     */
    public void deleteAlarms(HashMap map) {
        if (alarmGroups == null || alarmGroups.isEmpty())
            return;
        synchronized (this.alarmGroups) {
            try {
                if (map != null && !map.isEmpty()) {
                    selectedInfos = new ArrayList();
                    Iterator<Map.Entry<String, AlarmPicVideoInfo>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, AlarmPicVideoInfo> item = it.next();
                        AlarmPicVideoInfo deletedInfo = item.getValue();
                        if (deletedInfo != null) {
                            selectedInfos.add(deletedInfo);
                        }
                    }
                    deleteMediaFiles(selectedInfos);
                } else {
                    view.setPlaying(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.setPlaying(false);
            }
        }
    }

    /**
     * Used by release; unlike pausePlayer it calls stopPlayback with no window index.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stopPlayback();
        }
    }

    /**
     * The name is built from devId and the file with the last flag false, the same name
     * isLocalFileReady checks. A non-empty file that is already listed is left alone, while one
     * not yet listed is added as finished with state 3 and progress 100. Otherwise any old entry
     * is removed and VideoDownLoadService is started with a new DownloadInfo; both new cases
     * append the entry to the manager's list.
     */
    public final void downloadFile(H264_DVR_FILE_DATA info) {
        String fileName = MyApplication.PATH_VIDEO + File.separator + RecordFileName.buildFileNameWithPrefix(devId,
                info, 0, false);
        List<DownloadInfo> downloadInfos = DeviceManager.getInstance().getDownloadList();
        DownloadInfo e;
        if (FileUtils2.getFileSize(fileName) > 0) {
            int i = DownloadTaskActivity.indexOfFile(fileName);
            if (i != -1) {
                return;
            }
            info.downloadStatus = 3;
            info.setRecordLenType(PlayParams.RecordLenType.RECORD_LEN_SHORT);
            e = new DownloadInfo<H264_DVR_FILE_DATA>(0, devId, info);
            e.setDownloadState(3);
            e.setFileName(fileName);
            e.setProgress(100);
        } else {
            int index = DownloadTaskActivity.indexOfFile(fileName);
            if (index != -1) {
                if (downloadInfos != null) {
                    // The index from indexOfFile is applied to the manager's download list, so
                    // both must keep the same order.
                    downloadInfos.remove(index);
                }
            }
            info.downloadStatus = -1;
            info.setRecordLenType(PlayParams.RecordLenType.RECORD_LEN_SHORT);
            e = new DownloadInfo<H264_DVR_FILE_DATA>
                    (0, devId, info);
            e.setFileName(fileName);
            Intent intent = new Intent(view.getContext(), VideoDownLoadService.class);
            intent.putExtra("download_info", e);
            view.getContext().startService(intent);
        }
        if (downloadInfos != null) {
            downloadInfos.add(e);
        }
    }

    /**
     * Downloads only the first file of the player's list; returns false when there is no player or
     * no file.
     */
    public boolean downloadCurrent() {
        if (player != null) {
            CloudMediaFilesBean mediaFilesBean = player.files;
            if (mediaFilesBean != null) {
                List<H264_DVR_FILE_DATA> list = mediaFilesBean.cloudMediaInfoToH264FileData();
                if (list != null && !list.isEmpty()) {
                    H264_DVR_FILE_DATA info = list.get(0);
                    if (info != null) {
                        downloadFile(info);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List getAlarmInfos(String alarm_event) {
        Log.i("kw=== 11111", "getAlarmInfos: 走到这里来了");
        // The filter is stored before the rebuild so buildPicVideoList applies it.
        this.alarmEvent = alarm_event;
        buildPicVideoList();
        // The || operator short-circuits, so searchNext is only evaluated when fewer than 30 items
        // are listed and no search is pending. When it returns true a request is already in flight, and the loading state
        // below stays on until finishSearch.
        if (alarmPicInfos != null && !alarmPicInfos.isEmpty() && alarmPicInfos.size() >= 30 || !searching && !searchNext()) {
            view.setLoadingVisible(false);
            return alarmPicInfos;
        }
        view.setLoadingVisible(true);
        // A search is under way: loading stays visible, and searching is set here as well as in
        // searchByTime.
        searching = true;
        return alarmPicInfos;
    }

    /**
     * SDK errors only reset the view's speed to -1, the same signal as a failed search result; the
     * search state is not touched.
     */
    @Override
    public void onFunSDKError(Message msg, MsgContent msgContent) {
        if (view != null) {
            view.setSpeed(-1);
        }
    }

    /**
     * Player time ticks arrive as date and time parts, and the seconds part is cut at ";" before
     * they are joined as "%s-%s-%s %s:%s:%s". A tick changes anything only when both arrays have
     * at least three parts and the time is later than playTime. At or past the file end, playTime
     * goes back to the file start and window 0 stops; otherwise playTime takes the tick and
     * progress is updated.
     */
    @Override
    public void onLists(String[] dates, String[] times) {
        if (dates != null && dates.length >= 3 && times != null && times.length >= 3) {
            //构造时间戳, 进度条值
            String timeInfo = String.format(
                    "%s-%s-%s %s:%s:%s",
                    dates[0],
                    dates[1],
                    dates[2],
                    times[0],
                    times[1],
                    times[2].split(";")[0]
            );
            System.out.println("timeInfo:" + timeInfo);
            Calendar cal = CalendarUtils.parseDateTime(timeInfo);
            Calendar playCal = CalendarUtils.parseDateTime(playTime);
            // The emptiness test runs first, so playCal is only read when playTime has text.
            if (StringUtils.isStringNULL(playTime) || cal.getTimeInMillis() > playCal.getTimeInMillis()) {
                //播放到文件结束位置时停止播放
                if (currentFile != null) {
                    Date endTime = currentFile.getEndTimeByYear();
                    if (endTime != null) {
                        if (cal.getTimeInMillis() >= endTime.getTime()) {
                            playTime = currentFile.startTime;
                            pausePlayer();
                            return;
                        }
                    }
                }
                //播放进度，与播放结束区间百分比
                playTime = timeInfo;
                if (currentFile == null) {
                    return;
                }
                long sTime = currentFile.getStartTimeByYear().getTime() / 1000L;
                long eTime = currentFile.getEndTimeByYear().getTime() / 1000L;
                // This local playTime holds seconds and hides the field, which the next lines
                // reach as this.playTime.
                long playTime = cal.getTimeInMillis() / 1000L;
                // Example: a file from 10:00:00 to 10:00:20 with a tick at 10:00:05 gives 100 * 5
                // / 20 = 25; multiplying by 100 before dividing keeps the integer result from
                // rounding down to 0.
                int progress = (int) (100L * (playTime - sTime) / (eTime - sTime));
                System.out.println("eTime:" + eTime + " playTime:" + playTime + " progress:" + progress + "mCurPlayTime:" + this.playTime);
                if (view != null) {
                    // The view receives the percentage, the seconds elapsed within the file and
                    // the file length.
                    view.setTime(progress, (int) (playTime - sTime), (int) currentFile.getFileTimeLong());
                }
            }
        }
    }
}
