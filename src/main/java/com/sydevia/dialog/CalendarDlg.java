/*
 * Shows a month calendar in a paging dialog and marks the days that have recordings for the
 * current device, searched on the SD card, in cloud storage or through the alarm search depending
 * on mediaType. Each page built in getViewAt asks the SDK for its month, sending the page position
 * as the request sequence. OnFunSDKResult parses each reply into the record map shared with
 * opsCalendar and pushes it to the page views kept in pageViewMap. Picking a day reports it
 * through OnCalendarListener, then closes the dialog and unregisters the SDK user; the cancel
 * button does the same and resumes a paused playback activity.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.cloud.MediaDates;
import com.lib.sdk.bean.OPSCalendarMonth;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.cloudmedia.CloudMediaDatesBean;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.CommonUtils;
import com.xm.csee.R;
import com.sydevia.activity.CloudPlayBackActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.adapter.CalendarPagerAdapter;
import com.sydevia.calendarpageview.CalendarPageView;
import calendar.OnDaySelectListener;
import androidx.viewpager.widget.ViewPager;
import app.callback2.ViewProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarDlg extends XMFamilyDialog implements ViewProvider, ViewPager.OnPageChangeListener, OnDaySelectListener, IFunSDKResult {
    private ViewPager pager;
    private ImageView leftIv, rightIv;
    private TextView dateTv;
    private CalendarPagerAdapter adapter;
    private boolean binit = true;
    /**
     * Page views keyed by the position they were built with in getViewAt; the result handlers look
     * views up here to refresh their day marks.
     */
    private HashMap<Integer, CalendarPageView> pageViewMap;
    /**
     * SDK user handle with this dialog as result callback; releaseUser unregisters it and
     * getViewAt registers a new one if a page is built after that.
     */
    private int userId;
    private String deviceId;
    /**
     * One request and parse object shared by all pages; its month and year are overwritten for
     * each request and each reply, so every such use is inside synchronized (opsCalendar).
     */
    private OPSCalendarMonth opsCalendar;
    private String fileType = "h264";
    /**
     * Record map taken from opsCalendar; every page view gets this same map, so marks from each
     * parsed month add up in it. Replies 6202 and 6014 re-read it after setRecordMap.
     */
    private HashMap<Object, Boolean> fileMaps;
    private boolean isFirstCreate = true;
    /**
     * Month offset of the selected page from initCalendar, set in onPageSelected; the cloud
     * replies use it to pick which page view to refresh.
     */
    private int position;
    private Activity activity;
    private OnCalendarListener onCalendarListener;
    private Calendar initCalendar;
    /**
     * Selects the search in getViewAt: 0 SD card, 1 cloud, 2 MpsClient alarm search; it is also
     * passed back in onDate.
     */
    private int mediaType;
    private View layout;
  public   TextView no_tv;
    public   TextView have_tv;
    private  int streamType;
    /**
     * True after UnRegUser; it prevents a second unregister and makes getViewAt register again.
     */
    private boolean userReleased;

    /**
     * A null initCalendar falls back to now. The layout is inflated and its texts translated
     * before initLayoutDlg looks up views in it; initDataDlg registers the SDK user last.
     */
    public CalendarDlg(Activity activity, Calendar initCalendar, String fileType, int mediaType,int streamTs) {
        super(activity);
        this.activity = activity;
        this.initCalendar = initCalendar == null ? Calendar.getInstance() : initCalendar;
        this.fileType = fileType;
        this.mediaType = mediaType;
        layout = LayoutInflater.from(CalendarDlg.this.activity).inflate(R.layout.dlg_calendar, null);
        BaseActivity.translateViewTexts(GetRootLayout(layout));
    no_tv = layout.findViewById(R.id.no_tv);
    have_tv = layout.findViewById(R.id.have_tv);
        streamType = streamTs;
        initLayoutDlg();
        initDataDlg();

    }

    /**
     * Binds the pager and arrow views, then sets the shared dialog holder to a title, a
     * cancel-only left button and a content frame holding the calendar layout.
     */
    private void initLayoutDlg() {
        pager = layout.findViewById(R.id.dlg_calendar_viewpager);
        pager.setOnPageChangeListener(this);
        dateTv = layout.findViewById(R.id.dlg_calendar_date_tv);
        leftIv = layout.findViewById(R.id.dlg_calendar_left_tv);
        leftIv.setOnClickListener(this);
        rightIv = layout.findViewById(R.id.dlg_calendar_right_tv);
        rightIv.setOnClickListener(this);

        setTitle( FunSDK.TS("SELECT_DATE"));
        mXMDlgHolder.left_btn.setVisibility( View.VISIBLE);
        mXMDlgHolder.right_btn.setVisibility( View.GONE);
        mXMDlgHolder.line_tv.setVisibility( View.GONE);
        mXMDlgHolder.close_iv.setVisibility( View.GONE);
        mXMDlgHolder.left_btn.setText(FunSDK.TS("cancel"));
        mXMDlgHolder.content_fl.setVisibility( View.VISIBLE);
        mXMDlgHolder.content.setVisibility( View.GONE);
        mXMDlgHolder.content_fl.addView(layout);
        // Dialog button clicks also come to onClick, which handles the left (cancel) button.
        setOnClickListener(this);

    }

    private void initDataDlg() {
        adapter = new CalendarPagerAdapter(this);
        pager.setAdapter(adapter);
        // Starting at the middle item, Integer.MAX_VALUE / 2 = 1073741823, leaves about a billion
        // pages either way, so the user can page through months in both directions without
        // reaching an end.
        pager.setCurrentItem(Integer.MAX_VALUE / 2);

        // Registers this dialog to receive OnFunSDKResult callbacks; the returned id is the user
        // for every request below.
        userId = FunSDK.RegUser(this);
        deviceId = DataCenter.Instance().strOptDevID;
        pageViewMap = new HashMap<>();
        opsCalendar = new OPSCalendarMonth();
        opsCalendar.setEvent("*");
        opsCalendar.setFileType(fileType);
        opsCalendar.setRev("");
        // fileMaps is the map object opsCalendar fills when it parses, so parsed days reach the
        // pages without copying.
        fileMaps = opsCalendar.getRecordMap();
    }

    /**
     * Builds the page for a month offset from initCalendar and starts that month's search. It
     * returns null while the dialog is not showing, so a hidden dialog sends no request.
     */
    @Override
    public View getViewAt(int position) {

        if (!this.isShowing()) {
            return null;
        }
        if (userReleased) {
            userId = FunSDK.RegUser(this);
            userReleased = false;
        }
        // Cloning keeps initCalendar unchanged; adding the offset rolls across years, e.g. a
        // January initCalendar with position -1 gives December of the year before.
        Calendar cal = initCalendar == null ? Calendar.getInstance() : (Calendar) initCalendar.clone();
        CalendarPageView view = new CalendarPageView(activity);
        view.setOnDaySelectListener(this);
        cal.add(Calendar.MONTH, position);
        view.setInitCalendar(initCalendar);
        view.setCurrentMonth(cal);
        view.setFileCalendars(fileMaps);
        // Replaces any view stored earlier under the same position.
        pageViewMap.put(position, view);

        //获取月视图中的文件信息
        if (mediaType == 0) {// SD卡
            // Month and year are set and the request bytes built under the lock so a reply parsed
            // in OnFunSDKResult cannot change them in between. Calendar.MONTH counts from 0, hence
            // the +1. The position goes out as the sequence value so the reply can be matched to
            // its month.
            synchronized (opsCalendar) {
                opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
                opsCalendar.setYear(cal.get(Calendar.YEAR));
                FunSDK.DevCmdGeneral(userId, deviceId, 1446, "OPSCalendar", -1, 10000, opsCalendar.getSendMsg().getBytes(), -1, position);
            }
        } else if (mediaType == 1) {// 云存
            synchronized (opsCalendar) {
                opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
                opsCalendar.setYear(cal.get(Calendar.YEAR));

                // Year, month, day and zero hour, minute and second of cal, converted by
                // FunSDK.ToTimeType into the time value the monthly cloud search takes.
                int[] cloudTime = new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
                int oTime = FunSDK.ToTimeType(cloudTime);
                CloudDirectory.SearchMediaByMoth(userId, deviceId, 0, "Main", oTime, position);
            }
        }   else  if (mediaType == 2) {
            synchronized (opsCalendar) {
                opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
                opsCalendar.setYear(cal.get(Calendar.YEAR));

                // Same midnight time value as the cloud branch, sent to the alarm month search
                // instead.
                int[] cloudTime = new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0};
                int oTime = FunSDK.ToTimeType(cloudTime);
                MpsClient.SearchAlarmByMoth(userId, deviceId, 0, "Main", oTime, position);
            }
        }
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Turns the pager index into a month offset: index 1073741824 gives 1, the month after
        // initCalendar.
        this.position = position - Integer.MAX_VALUE / 2;
        Calendar cal = initCalendar == null ? Calendar.getInstance() : (Calendar) initCalendar.clone();
        cal.add(Calendar.MONTH, this.position);
        dateTv.setText(CommonUtils.formatDate("yyyy/MM", cal.getTime()));

        // Returns before touching any view when no stored page matches; the header above is
        // updated either way.
        if (pageViewMap == null || this.position >= pageViewMap.size()) {
            return;
        }
        CalendarPageView curView = pageViewMap.get(this.position);
        if (curView == null) {
            return;
        }

        // Reapplies listener, months and record map so the page shows days collected since it was
        // built.
        curView.setOnDaySelectListener(this);
        curView.setInitCalendar(initCalendar);
        curView.setCurrentMonth(cal);
        curView.setFileCalendars(fileMaps);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                    // Closes and unregisters first; resumePlayBack is then called only when the
                    // hosting playback activity reports isPlaying.
                    onDismiss();
                    releaseUser();
                if (activity instanceof PlayBackActivity) {//播放状态暂停    关闭后恢复
                    if (((PlayBackActivity) activity).isPlaying) {
                        ((PlayBackActivity) activity).resumePlayBack();
                    }
                } else if (activity instanceof CloudPlayBackActivity) {
                    if (((CloudPlayBackActivity) activity).isPlaying) {
                        ((CloudPlayBackActivity) activity).resumePlayBack();
                    }
                }
                break;
            case R.id.dlg_calendar_left_tv:
                // The arrows move the pager one item with animation, which triggers onPageSelected
                // for the new month.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                break;
            case R.id.dlg_calendar_right_tv:
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                break;
            default:
                break;
        }
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        this.onCalendarListener = listener;
    }

    @Override
    public void onDaySelected(Calendar date) {
        if (onCalendarListener != null) {
            onCalendarListener.onDate(mediaType, date.getTime());
        }
        onDismiss();
        releaseUser();
    }

    private void releaseUser() {
        if (!userReleased) {
            FunSDK.UnRegUser(userId);
            userReleased = true;
        }
    }

    /**
     * Changes the base month for pages and offsets computed afterwards; pages already built keep
     * their month.
     */
    public void setInitDate(Calendar date) {
        this.initCalendar = date;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 < 0) {
            ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            return 0;
        }
        // Text reply: missing or empty data is ignored. The month is rebuilt from msgContent.seq,
        // the offset sent as the request sequence, so onParse records days against the right
        // month, and only the page stored under that offset is refreshed.
        if (msg.what == 5131) {// 获取月视图返回
            String strContent = null;
            if (msgContent.pData != null) {
                strContent = G.ToString(msgContent.pData, "UTF-8");
            }
            if (StringUtils.isStringNULL(strContent)) {
                return 0;
            }

            synchronized (opsCalendar) {
                Calendar cal = initCalendar == null ? Calendar.getInstance() : (Calendar) initCalendar.clone();
                cal.add(Calendar.MONTH, msgContent.seq);
                opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
                opsCalendar.setYear(cal.get(Calendar.YEAR));
                boolean isOK = opsCalendar.onParse(strContent);
                if (isOK) {// 更新数据源
                    CalendarPageView view = pageViewMap.get(msgContent.seq);
                    if (view != null) {
                        view.setFileCalendars(fileMaps);
                    }
                }
            }
        } else if (msg.what == 6201) {// 获得云月视图
            if (msgContent.pData != null) {

                // Binary reply: each of the st_3_nItemCount date entries is marked true in
                // fileMaps, and the page at the currently selected offset is refreshed.
                MediaDates st = new MediaDates();
                G.BytesToObj(st, msgContent.pData);
                for (int i = 0; i < st.st_3_nItemCount; i++) {
                    fileMaps.put(st.st_4_date[i].getDate(), true);
                }

                CalendarPageView view = pageViewMap.get(position);
                if (view != null) {
                    view.setFileCalendars(fileMaps);
                }
            }
        } else if (msg.what == 6202) {
            // JSON reply: the parsed bean is handed to opsCalendar and fileMaps is re-read
            // afterwards so it is whatever map opsCalendar now holds, then the selected page gets
            // it.
            CloudMediaDatesBean bean = new CloudMediaDatesBean().parseJson(msgContent.str);
            opsCalendar.setRecordMap(bean);
            fileMaps = opsCalendar.getRecordMap();
            CalendarPageView view = pageViewMap.get(position);
            if (view != null) {
                view.setFileCalendars(fileMaps);
            }
        }else if (msg.what == 6014) {
            // Handled the same way as reply 6202.
            CloudMediaDatesBean bean = new CloudMediaDatesBean().parseJson(msgContent.str);
            opsCalendar.setRecordMap(bean);
            fileMaps = opsCalendar.getRecordMap();
            CalendarPageView view = pageViewMap.get(position);
            if (view != null) {
                view.setFileCalendars(fileMaps);
            }
        }
        return 0;
    }

    /**
     * Receives the picked day and the dialog's mediaType.
     */
    public interface OnCalendarListener {
        void onDate(int mediaType, Date date);
    }

    @Override
    public void onDateLongClick(View view, Calendar date) {
    }

}
