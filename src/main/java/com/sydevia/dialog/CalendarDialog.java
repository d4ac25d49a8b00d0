/*
 * Shows a month calendar in a dialog so the user can pick a day. The day pick goes back to the
 * caller along with the query mode. The pager asks getViewAt for each month page, and getViewAt
 * starts one SDK query for that month, chosen by queryMode, tagged with the page position. The
 * answers arrive in OnFunSDKResult, which fills recordMap with the days that have records and
 * repaints the matching page from pageViews. monthQuery is shared by the request and reply paths
 * and is locked while its month and year are set and used. The constructor must run initView
 * before initAdapter, because initAdapter uses the pager that initView binds.
 */
package com.sydevia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.BasicUtils;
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
import com.sydevia.activity.playback.CloudPlayBackActivity;
import com.sydevia.activity.playback.PlayBackActivity;
import com.sydevia.adapter.CalendarPagerAdapter;
import com.sydevia.calendarpageview.CalendarPageView;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import alarm.dialog.CommonDialog;
import calendar.OnDaySelectListener;
import app.callback2.ViewProvider;
import common.CommonUtils;

public class CalendarDialog extends CommonDialog implements ViewProvider, ViewPager.OnPageChangeListener, OnDaySelectListener, IFunSDKResult {
    public Activity hostActivity;
    public Calendar baseCalendar;
    public OnDateSelectListener callback;
    public String deviceId;
    public TextView monthTitle;
    public ViewPager pager;
    public CalendarPagerAdapter pagerAdapter;
    /**
     * Days that have records, each mapped to true. Every page is painted from this map, and
     * OnFunSDKResult refills it.
     */
    public HashMap recordMap;
    public View rootView;
    /**
     * Handle from FunSDK.RegUser, used for every query this dialog sends. initAdapter registers it
     * and dismiss releases it.
     */
    public int sdkHandle;
    public TextView subtitleView;
    public TextView titleView;
    /**
     * Picks the source queried per month. 0 sends a device command, 1 searches CloudDirectory and
     * 2 searches MpsClient; any other value builds pages without a query.
     */
    public int queryMode = 0;
    public boolean firstLoad = true;
    public ImageView prevButton = null;
    public ImageView nextButton = null;
    public int currentPage = 0;
    public String fileType = "h264";
    /**
     * Month pages keyed by the position getViewAt received, so replies can find the page to
     * repaint.
     */
    public HashMap pageViews = null;
    public OPSCalendarMonth monthQuery = null;
    public int startMode = 0;
    public boolean enabled = true;

    public interface OnDateSelectListener {
        void onDateSelected(int queryMode, Date date);
    }

    /**
     * When deviceId is null, the device manager's current id is used. Either way, the chosen id is
     * then stored back as the current device. A null baseCalendar becomes the current time.
     */
    public CalendarDialog(Activity activity, Calendar baseCalendar, String deviceId, String fileType, int queryMode, int startMode) {
        super(activity);
        this.hostActivity = activity;
        if (deviceId == null) {
            this.deviceId = com.sydevia.manager.DeviceManager.getInstance().getCurrentDevId();
        } else {
            this.deviceId = deviceId;
        }
        this.baseCalendar = baseCalendar == null ? Calendar.getInstance() : baseCalendar;
        this.fileType = fileType;
        this.queryMode = queryMode;
        this.startMode = startMode;
        com.sydevia.manager.DeviceManager.getInstance().setCurrentDevId(this.deviceId);
        initView();
        initAdapter();
    }

    public final void initAdapter() {
        this.pagerAdapter = new CalendarPagerAdapter(this);
        this.pager.setAdapter(this.pagerAdapter);
        // start in the middle so months can be paged in both directions
        this.pager.setCurrentItem(CalendarPagerAdapter.START_INDEX);
        // Registered after the adapter and the first page are set up. getViewAt sends nothing
        // while the dialog is not showing, so no query needs this handle before it exists.
        this.sdkHandle = FunSDK.RegUser(this);
        this.pageViews = new HashMap();
        this.monthQuery = new OPSCalendarMonth();
        // The month request covers every event type ("*") for the chosen file type.
        this.monthQuery.setEvent("*");
        this.monthQuery.setFileType(this.fileType);
        this.monthQuery.setRev("");
        this.recordMap = this.monthQuery.getRecordMap();
    }

    public final void initView() {
        this.rootView = LayoutInflater.from(this.hostActivity).inflate(2131427541, null);
        // Texts in the inflated layout are translated before the views are bound.
        BaseActivity.translateViewTexts(findContainer(this.rootView));
        this.titleView = (TextView) this.rootView.findViewById(2131232934);
        this.subtitleView = (TextView) this.rootView.findViewById(2131231695);
        this.pager = (ViewPager) this.rootView.findViewById(2131231468);
        this.pager.setOnPageChangeListener(this);
        this.monthTitle = (TextView) this.rootView.findViewById(2131231464);
        this.prevButton = (ImageView) this.rootView.findViewById(2131231465);
        this.prevButton.setOnClickListener(this);
        this.nextButton = (ImageView) this.rootView.findViewById(2131231466);
        this.nextButton.setOnClickListener(this);
        setTitle(FunSDK.TS("SELECT_DATE"));
        // Only cancel and the custom container remain.
        this.holder.cancelButton.setVisibility(View.VISIBLE);
        this.holder.extraButton.setVisibility(View.GONE);
        this.holder.confirmButton.setVisibility(View.GONE);
        this.holder.cancelButton.setText(FunSDK.TS("cancel"));
        this.holder.customContainer.setVisibility(View.VISIBLE);
        this.holder.messageView.setVisibility(View.GONE);
        this.holder.customContainer.addView(this.rootView);
        setClickListener(this);
        adjustDialog((ViewGroup) this.dialogView);
    }

    /** The frame is filled in initView, which the constructor calls. */
    @Override
    public void initContent() {
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
    }

    public void setCallback(OnDateSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // A negative arg1 marks a failed request: the SDK error is shown and no record data is
        // touched.
        if (msg.arg1 < 0) {
            error.ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
            return 0;
        }
        int what = msg.what;
        if (what != 5131) {
            if (what != 6201) {
                // Results 6202 and 6014 carry JSON. It is parsed into a new record map that
                // replaces the old one, and the page at currentPage is repainted.
                if (what == 6202) {
                    this.monthQuery.setRecordMap(new CloudMediaDatesBean().parseJson(ex.str));
                    this.recordMap = this.monthQuery.getRecordMap();
                    CalendarPageView page = (CalendarPageView) this.pageViews.get(this.currentPage);
                    if (page != null) {
                        page.setFileCalendars(this.recordMap);
                    }
                } else if (what == 6014) {
                    this.monthQuery.setRecordMap(new CloudMediaDatesBean().parseJson(ex.str));
                    this.recordMap = this.monthQuery.getRecordMap();
                    CalendarPageView page = (CalendarPageView) this.pageViews.get(this.currentPage);
                    if (page != null) {
                        page.setFileCalendars(this.recordMap);
                    }
                }
            } else if (ex.pData != null) {
                MediaDates mediaDates = new MediaDates();
                BasicUtils.bytesToStruct(mediaDates, ex.pData);
                for (int i = 0; i < mediaDates.st_3_nItemCount; i++) {
                    this.recordMap.put(mediaDates.st_4_date[i].getDate(), true);
                }
                CalendarPageView page = (CalendarPageView) this.pageViews.get(this.currentPage);
                if (page != null) {
                    page.setFileCalendars(this.recordMap);
                }
            }
        } else if (ex.pData != null) {
            // Result 5131 carries the JSON reply to the device command. An empty reply is dropped
            // before the lock is taken.
            String jsonStr = BasicUtils.bytesToString(ex.pData, "UTF-8");
            if (StringUtils.isStringNULL(jsonStr)) {
                return 0;
            }
            synchronized (this.monthQuery) {
                // The month is rebuilt from the base plus ex.seq, because a later getViewAt may
                // have moved monthQuery to another month. For example, a base in November with seq
                // 3 gives February of the next year, so setMonth(2) is called with the year plus
                // one.
                Calendar c = this.baseCalendar;
                if (c == null) {
                    c = Calendar.getInstance();
                }
                Calendar calendar = (Calendar) c.clone();
                calendar.add(Calendar.MONTH, ex.seq);
                this.monthQuery.setMonth(calendar.get(Calendar.MONTH) + 1);
                this.monthQuery.setYear(calendar.get(Calendar.YEAR));
                if (this.monthQuery.onParse(jsonStr)) {
                    // Only when onParse accepts the reply is the page at position seq repainted
                    // from recordMap.
                    CalendarPageView page = (CalendarPageView) this.pageViews.get(ex.seq);
                    if (page != null) {
                        page.setFileCalendars(this.recordMap);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onDaySelected(Calendar c) {
        // The callback gets queryMode so the caller knows which source the marked days came from.
        // The dialog closes whether or not a callback was set.
        if (this.callback != null) {
            this.callback.onDateSelected(this.queryMode, c.getTime());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every caller makes a new dialog for each pick, so the SDK handle goes with this one.
        FunSDK.UnRegUser(this.sdkHandle);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public View getViewAt(int position) {
        // Returns null while the dialog is not showing, so no page is built and no query is sent.
        if (!isShowing()) {
            return null;
        }
        Calendar c = this.baseCalendar;
        if (c == null) {
            c = Calendar.getInstance();
        }
        // Works on a clone so baseCalendar keeps the base month. The page position is added as a
        // month offset; position -1, for example, gives the month before the base.
        Calendar calendar = (Calendar) c.clone();
        CalendarPageView page = new CalendarPageView(this.hostActivity);
        page.setOnDaySelectListener(this);
        calendar.add(Calendar.MONTH, position);
        page.setInitCalendar(this.baseCalendar);
        page.setCurrentMonth(calendar);
        page.setFileCalendars(this.recordMap);
        this.pageViews.put(position, page);
        if (this.queryMode == 0) {
            // Month and year are written to the shared monthQuery and read back into the request
            // under one lock, so a reply on another thread cannot change them halfway. The
            // position goes along as the sequence number and comes back as ex.seq.
            synchronized (this.monthQuery) {
                this.monthQuery.setMonth(calendar.get(Calendar.MONTH) + 1);
                this.monthQuery.setYear(calendar.get(Calendar.YEAR));
                FunSDK.DevCmdGeneral(this.sdkHandle, this.deviceId, 1446, "OPSCalendar", -1, 10000, this.monthQuery.getSendMsg().getBytes(), -1, position);
            }
        } else if (this.queryMode == 1) {
            synchronized (this.monthQuery) {
                this.monthQuery.setMonth(calendar.get(Calendar.MONTH) + 1);
                this.monthQuery.setYear(calendar.get(Calendar.YEAR));
                // The search time is the first moment, 00:00:00, of the page month on the clone's
                // day of month. The month is 1-based here, where Calendar.MONTH is 0-based.
                int iTime = FunSDK.ToTimeType(new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0});
                CloudDirectory.SearchMediaByMoth(this.sdkHandle, this.deviceId, 0, "Main", iTime, position);
            }
        } else if (this.queryMode == 2) {
            synchronized (this.monthQuery) {
                this.monthQuery.setMonth(calendar.get(Calendar.MONTH) + 1);
                this.monthQuery.setYear(calendar.get(Calendar.YEAR));
                int iTime = FunSDK.ToTimeType(new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0});
                MpsClient.SearchAlarmByMoth(this.sdkHandle, this.deviceId, 0, "Main", iTime, position);
            }
        }
        return page;
    }

    @Override
    public void onDateLongClick(View v, Calendar date) {
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == 2131231465) {
            // The previous and next arrows move the pager by one month with a smooth scroll.
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1, true);
        } else if (vid != 2131231466) {
            if (vid == this.holder.cancelButton.getId()) {
                // Dismisses first. It then resumes playback on the host only when the host's
                // flag says it was playing when the dialog opened.
                dismiss();
                Activity activity = this.hostActivity;
                if (activity instanceof PlayBackActivity) {
                    if (((PlayBackActivity) activity).mIsPlaying) {
                        ((PlayBackActivity) this.hostActivity).playRecord();
                    }
                } else if ((activity instanceof CloudPlayBackActivity) && ((CloudPlayBackActivity) activity).needsRefresh) {
                    ((CloudPlayBackActivity) this.hostActivity).resetPlayback();
                }
            }
        } else {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // month offset from the base calendar
        this.currentPage = position - CalendarPagerAdapter.START_INDEX;
        Calendar c = this.baseCalendar;
        if (c == null) {
            c = Calendar.getInstance();
        }
        Calendar calendar = (Calendar) c.clone();
        calendar.add(Calendar.MONTH, this.currentPage);
        this.monthTitle.setText(CommonUtils.formatDate("yyyy/MM", calendar.getTime()));
        // A stored page is repainted only when currentPage is below the number of stored pages.
        // The page is looked up by that offset.
        if (this.pageViews != null && this.currentPage < this.pageViews.size()) {
            CalendarPageView page = (CalendarPageView) this.pageViews.get(this.currentPage);
            if (page != null) {
                page.setOnDaySelectListener(this);
                page.setInitCalendar(this.baseCalendar);
                page.setCurrentMonth(calendar);
                page.setFileCalendars(this.recordMap);
            }
        }
    }
}
