/*
 * Plays back recorded video from one device channel, with the start date and time taken from the
 * launching intent. Setup runs in a fixed order: read the intent, build the views, create the
 * DevRecordPlayer, then attach the fish-eye switch that needs it. onResume searches the day in
 * mCalender, and searchResult fills the time-axis and file-list fragments. When either fragment
 * reports a seek, onSeekToTime moves the player and updates the other fragment, while player
 * callbacks (onLists, onRecordInfo, stopPlay) feed progress and state back into the UI. mCalender
 * is the shared selected date, written by the intent values and the calendar dialog and read by
 * search and seek.
 */
package com.sydevia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FINDINFO;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.ui.media.VideoWndCtrl;
import com.xm.xmcsee.R;
import com.sydevia.dialog.CalendarDlg;
import com.sydevia.fragment.PlayBackByFileFragment;
import com.sydevia.fragment.PlayBackByTimeFragment;
import com.sydevia.manager.AutoHideManager;
import com.sydevia.media.playback.DevRecordPlayer;
import com.sydevia.media.playback.SearchFile;
import common.PreferenceHelper;
import app.util.ShareHelper;
import com.sydevia.widget.TipPopup;
import com.sydevia.widget.RingProgressView;
import com.sydevia.widget.SwitchFishEyeView;
import com.sydevia.xinterface.OnNetPlayBackListener;
import app.callback2.ArrayCallback;
import app.callback2.RecordCallback;

import java.util.Calendar;
import java.util.Date;

/***
 * 遥控回放界面
 */
@SuppressWarnings("deprecation")
public class PlayBackActivity extends BaseActivity implements
		SearchFile.OnSearchResultListener, OnNetPlayBackListener,
		ArrayCallback, ButtonCheck.OnButtonClickListener,
		RecordCallback, VideoWndCtrl.OnViewSimpleGestureListener, CalendarDlg.OnCalendarListener,  DevRecordPlayer.OnPlayEndListener {

	/**
	 * Both fragments come from the layout and report seeks back through this activity as their
	 * OnNetPlayBackListener.
	 */
	private FragmentManager mFragmentManager;
	private PlayBackByTimeFragment mTimeFragment;
	private PlayBackByFileFragment mFileFragment;

	/**
	 * Created in initPlayer, which must run before initFishLayout and onResume use it; it is
	 * destroyed in onDestroy, on an empty search result and when playback ends.
	 */
	public DevRecordPlayer mRecordPlayer;

	/** 文件回放按钮 */
	private ButtonCheck mBcAudio, mBcSnapshot, mBcStop, mBcFull;
	/**
	 * Full-screen copies of the portrait controls; each pair shares one case in onButtonClick or
	 * onViewClicked, so both act the same.
	 */
	private ButtonCheck mBcAudioScr, mBcSnapshotScr, mBcStopScr, mBcFullScr;
	private RingProgressView mBcMontage, mBcMontageScr;

	/**
	 * Interval values passed to mTimeFragment.changeInterval; the interval icon switches between
	 * them using isHrs.
	 */
	private static final int MIN_UNIT = 10; // 分钟单位
	private static final int HRS_UNIT = 60; // 小时单位

	/**
	 * Set by setFullScreen and cleared by quitFullScreen; fullScreen() reads it to request the
	 * opposite orientation.
	 */
	private boolean isFullScreen = false;
    /** 全屏以及竖屏状态下的播放控制器 */
	private LinearLayout mToolbar, mFullLayout;
	/**标题控制条*/
	private XTitleBar mXtbTitle;
	/**画面区域*/
	private FrameLayout mWndLayout;
	/**
	 * Cast to RelativeLayout.LayoutParams, so the window frame is assumed to sit in a
	 * RelativeLayout; its height and width are rewritten on each orientation change.
	 */
	private ViewGroup.LayoutParams mWndLP;
	private RelativeLayout mSurface;
	/**
	 * Path of the last snapshot or recording; the flag field below says how a tap on the notice
	 * shares it.
	 */
	private String mSharePath;// 保存分享的文件路径
	private String mDevId;
	/*** 0 无分享 1图片 2视频 */
	private int flag = 0;
	/*** 公共Handler */
	public Handler mhandler = new Handler();

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecond;
	/**
	 * Selected date: set from time[] in onResume and from the dialog in onDate, then read by
	 * initPlayer, searchFile, seekToTime and the calendar dialog.
	 */
	private Calendar mCalender;
	public boolean isPlaying;
	/**
	 * Six intent values (year, month, day, hour, minute, second), with the month 0-based as
	 * Calendar uses it; onResume copies them back into mCalender.
	 */
	private int[] time;
	/**
	 * Starts false, so the first tap on the interval icon switches the axis to MIN_UNIT.
	 */
	private boolean isHrs;
	private ImageView mIvInterval;
	private AutoHideManager mViewHideManager;
	private SwitchFishEyeView mSwitchFishEyeView;

	private TextView mNoticeMessage;
	/**
	 * 0 or 1, toggled by either voice button and copied onto the button of the layout that becomes
	 * visible after rotation.
	 */
	private int isAudio = 0;

	@Override
	public void initData(Bundle savedInstanceState) {
		// The order matters: initData sets mDevId before initPlayer passes it on, and initPlayer
		// creates the player that initFishLayout hands to the fish-eye view.
		setContentView(R.layout.activity_remoteplayback);
		// Created before initData because it supplies the current date and time as defaults for
		// missing intent extras.
		mCalender = Calendar.getInstance();
		initData();
		initLayout();
		initPlayer();
		initFishLayout();
	}

	private void initLayout() {
		mViewHideManager = new AutoHideManager();
		mFragmentManager = getSupportFragmentManager();
		mFileFragment = (PlayBackByFileFragment) mFragmentManager
				.findFragmentById(R.id.record_by_file_fragment);
		mTimeFragment = (PlayBackByTimeFragment) mFragmentManager
				.findFragmentById(R.id.record_by_time_fragment);
		mFileFragment.setOnPlayBackListener(this);
		mTimeFragment.setOnPlayBackListener(this);
		mToolbar = (LinearLayout) findViewById(R.id.playback_controls_layout);// 工具条
		mBcAudio = (ButtonCheck) findViewById(R.id.playback_voice);// 声音
		mBcAudio.setOnButtonClick(this);
		//状态消息显示
		mNoticeMessage = (TextView) findViewById(R.id.show_notice_message);
		// Alpha 76 of 255 gives a black background at about 30% opacity.
		mNoticeMessage.setBackgroundColor(Color.argb(76, 0, 0, 0));
		// Tapping the notice shares the file it refers to; see onViewClicked.
		mNoticeMessage.setOnClickListener(this);
		
		mBcSnapshot = (ButtonCheck) findViewById(R.id.playback_takephoto);// 拍照
		mBcSnapshot.setOnButtonClick(this);
		mBcStop = (ButtonCheck) findViewById(R.id.playback_stop);// 停止
		mBcStop.setOnButtonClick(this);
		mBcMontage = (RingProgressView) findViewById(R.id.playback_montage);// 录像
		mBcMontage.setOnClickListener(this);
		mBcFull = (ButtonCheck) findViewById(R.id.playback_scr);// 全屏
		mBcFull.setOnButtonClick(this);

		mBcAudioScr = (ButtonCheck) findViewById(R.id.playback_voice_scr);// 全屏－声音
		mBcAudioScr.setOnButtonClick(this);
		mBcSnapshotScr = (ButtonCheck) findViewById(R.id.playback_takephoto_scr);// 拍照
		mBcSnapshotScr.setOnButtonClick(this);
		mBcStopScr = (ButtonCheck) findViewById(R.id.playback_stop_scr);// 停止
		mBcStopScr.setOnButtonClick(this);
		mBcMontageScr = (RingProgressView) findViewById(R.id.playback_montage_scr);// 录像
		mBcMontageScr.setOnClickListener(this);
		mBcFullScr = (ButtonCheck) findViewById(R.id.playback_scr_scr);// 全屏
		mBcFullScr.setOnButtonClick(this);

		// 全屏状态下的控制条
		mFullLayout = (LinearLayout) findViewById(R.id.playback_controls_layout_scr);

		((ButtonCheck) findViewById(R.id.edit_download))
				.setOnButtonClick(this);
		((ButtonCheck) findViewById(R.id.edit_cancle)).setOnButtonClick(this);
		((ButtonCheck) findViewById(R.id.edit_share)).setOnButtonClick(this);
		((ButtonCheck) findViewById(R.id.edit_select)).setOnButtonClick(this);

		mXtbTitle = (XTitleBar) findViewById(R.id.playback_title);
	    mXtbTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		// The right icon opens the calendar dialog defined in mDataPickClick.
		mXtbTitle.setRightIvClick(mDataPickClick);
		mViewHideManager.addView(mXtbTitle);// 自动隐藏类中增加该view
		// 显示时间间隔的
		mIvInterval = (ImageView) findViewById(R.id.remoteplay_interval_iv);
		mIvInterval.setOnClickListener(this);

		mWndLayout = (FrameLayout) findViewById(R.id.layout_wnd);
		mWndLP = (RelativeLayout.LayoutParams) mWndLayout.getLayoutParams();
		// Gives the window a 4:3 frame, for example 1080 px wide gives 1080 / 1.3333334 = 810 px
		// tall.
		mWndLP.height = (int) (mScreenWidth / 1.3333334f);
		mSurface = (RelativeLayout) findViewById(R.id.mywndviews);

		// 横屏或画面占满屏幕高度时隐藏控制条
		int orient = getRequestedOrientation();
		// The controls start hidden if landscape was requested or if the window height equals the
		// display height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| mWndLP.height == dm.heightPixels) {
			mViewHideManager.hide();
		}

	}

	private void initFishLayout() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START
						| Gravity.BOTTOM);
		/*** 手动切换鱼眼模式*/
		mSwitchFishEyeView = new SwitchFishEyeView(getApplication(), mRecordPlayer);
		mSwitchFishEyeView.setLayoutParams(params);
		mWndLayout.addView(mSwitchFishEyeView);
	}

	/***
	 * 获取工具条在屏幕上的位置
	 */
	private float[] getToolBarLoc() {
		// Returns x, y and height of the portrait toolbar, used to place the first-use tip.
		float[] location = new float[3];
		location[0] = mToolbar.getX();
		location[1] = mToolbar.getY();
		location[2] = mToolbar.getHeight();

		return location;
	}

	/***
	 * 获取上一个界面给与的参数信息和设备ID
	 */
	private void initData() {
		time = new int[6];
		// Each missing extra falls back to the value of mCalender at creation time.
		time[0] = getIntent().getIntExtra("year", mCalender.get(Calendar.YEAR));
		time[1] = getIntent().getIntExtra("month",
				mCalender.get(Calendar.MONTH));
		time[2] = getIntent().getIntExtra("day",
				mCalender.get(Calendar.DAY_OF_MONTH));
		time[3] = getIntent().getIntExtra("hour", mCalender.get(Calendar.HOUR_OF_DAY));
		time[4] = getIntent()
				.getIntExtra("min", mCalender.get(Calendar.MINUTE));
		time[5] = getIntent()
				.getIntExtra("sec", mCalender.get(Calendar.SECOND));

		mDevId = getIntent().getStringExtra("devId");
	}

	@Override
	public void onResume() {
		// The surface is re-bound and the fish-eye options refreshed on every resume.
		mRecordPlayer.switchSurfaceView(mDevId);
		mSwitchFishEyeView.setFishShow(mDevId);
		// 第一次进入界面的话需要显示控制条
		mViewHideManager.show();
		// Play state 1 only pauses; in any other state mCalender is reset to the intent time, so a
		// date picked in the dialog is replaced after the activity resumes.
		if (mRecordPlayer.getPlayState(0) == 1) {
			// 进入播放暂停界面时，暂停播放
			pausePlayBack();
		} else {// 定位到之前设备选择的时间
			mCalender.set(time[0], time[1], time[2], time[3], time[4], time[5]);
			searchFile(0);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Playback is paused whenever the activity leaves the foreground.
		pausePlayBack();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Releases the player before the base class tears the activity down.
		mRecordPlayer.destroy();
		super.onDestroy();
	}

	/***
	 * 初始化播放对象
	 */
	private void initPlayer() {
		// Only the date is filled in, with a 1-based month (Calendar month 0 becomes 1); the
		// channel comes from DataCenter and stream type 0 is the main stream.
		H264_DVR_FINDINFO fileInfo = new H264_DVR_FINDINFO();
		fileInfo.st_2_startTime.st_0_dwYear = mCalender.get(Calendar.YEAR);
		fileInfo.st_2_startTime.st_1_dwMonth = mCalender.get(Calendar.MONTH) + 1;
		fileInfo.st_2_startTime.st_2_dwDay = mCalender.get(Calendar.DAY_OF_MONTH);
		fileInfo.st_0_nChannelN0 = DataCenter.Instance().nOptChannel;
		fileInfo.st_6_StreamType = 0; // 0 主码流 1辅码流

		mRecordPlayer = new DevRecordPlayer(this, 1, mSurface, fileInfo, mDevId);
		// Registers this activity for search results, progress lists (onLists), play state
		// (onRecordInfo), gestures and end of playback (stopPlay).
		mRecordPlayer.setOnSearchResultListener(this);
		mRecordPlayer.setOnPlayInfoListener(this);
		mRecordPlayer.setOnPlayStateListener(this);
		mRecordPlayer.setOnViewSimpleGestureListener(this);
		mRecordPlayer.setPlayEndListener(this);
	}

	/***
	 * 检索录像文件
	 * 
	 * @param streamType
	 */
	private void searchFile(int streamType) {
		getLoadingDialog().show(FunSDK.TS("Searching"));

		mYear = mCalender.get(Calendar.YEAR);
		mMonth = mCalender.get(Calendar.MONTH);
		mDay = mCalender.get(Calendar.DAY_OF_MONTH);
		mHour = mCalender.get(Calendar.HOUR);
		mMinute = mCalender.get(Calendar.MINUTE);
		mSecond = mCalender.get(Calendar.SECOND);

		// This local array hides the time field and holds only the date with a 1-based month, for
		// example Calendar month 2 is sent as 3.
		int[] time = new int[3];
		time[0] = mYear;
		time[1] = mMonth + 1;
		time[2] = mDay;
		// Results come back through searchResult or searchError.
		mRecordPlayer.searchFileByTime(time);
		// The file list is told the full selected time and the stream type.
		mFileFragment.onUpdateTime(mDevId, mCalender.getTime(), streamType);
	}

	@Override
	public void onViewClicked(int id) {
		switch (id) {
			case R.id.show_notice_message:
				// flag 1 shares the path as a picture and 2 as a video; at 0 the tap does nothing.
				if(flag==1) {
					ShareHelper.getInstance(this).shareFile(mSharePath);
				}
				if(flag==2) {
					ShareHelper.getInstance(this).shareVideo(mSharePath);
				}
				break;
			case R.id.playback_montage:
			case R.id.playback_montage_scr:
				//录像
				montage();
				break;
			case R.id.remoteplay_interval_iv:
				// 切换时间间隔
				if (!isHrs) {
					isHrs = true;
					mIvInterval.setBackgroundResource(R.drawable.remoteplay_min);
					mTimeFragment.changeInterval(MIN_UNIT);
				} else {
					mIvInterval.setBackgroundResource(R.drawable.remoteplay_hrs);
					mTimeFragment.changeInterval(HRS_UNIT);
					isHrs = false;
				}
				break;
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		return 0;
	}

	@Override
	public void searchResult(Object data) {

		// Old axis data is cleared before either branch so that a failed search does not leave the
		// previous day shown.
		mTimeFragment.clearData(); // 清除原来的数据
		 //数据为空时显示提示信息
		if (data == null) {
			// With no recordings the VR options are hidden, the player is destroyed and both
			// fragments are emptied and hidden.
			mSwitchFishEyeView.hidden180VR();
			mSwitchFishEyeView.hidden360VR();
			mRecordPlayer.destroy();
			mTimeFragment.setShow(false);
			mTimeFragment.resetTime();
			mFileFragment.onClearData();
			mFileFragment.setShow(false);
			Toast.makeText(this, FunSDK.TS("Video_Not_Found"), Toast.LENGTH_LONG).show();
		} else {
			// The search result is expected to be a char[][] that the time axis can draw.
			mTimeFragment.setData((char[][]) data);
			mTimeFragment.setShow(true);
			mFileFragment.setShow(true);
			// The first-use tip is shown only when the preference flag reports a first use.
			if(PreferenceHelper.getInstance(this).isFirstTimeUsePlayBack()) {
				showFistUseHover();
			}

			/***
			 *搜索到录像文件之后 自动识别全景模式
			 */
			mSwitchFishEyeView.setFishShow(mDevId);
		}
	}

	/***
	 * 在回放界面显示引导
	 */
	private void showFistUseHover() {
		TipPopup hover = new TipPopup(this, getToolBarLoc());
		hover.show();
	}

	@Override
	public void searchError(Message msg, MsgContent ex) {
		// Passes the SDK message code, argument and text to ErrorManager.
		ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
	}

	
	/***
	 * 暂停视频播放
	 */
	public void pausePlayBack() {
		mRecordPlayer.pause(0);
	}

	/***
	 * 停止视频播放
	 */
	private void stopPlayBack() {
		mRecordPlayer.stop(0);
	}
	
	/***
	 * 播放跳转
	 * 
	 * @param times
	 */
	private void seekToTime(int times) {
		// Re-enables syncing in onLists, which only updates the views while the time fragment
		// reports scrolling.
		mTimeFragment.setScroll(true);
		int absTime = 0;
		// Array slots 3 to 5 stay 0, so ToTimeType gets midnight of the selected day with a
		// 1-based month and the offset times is added to it.
		int time[] = new int[6];
		time[0] = mCalender.get(Calendar.YEAR);
		time[1] = mCalender.get(Calendar.MONTH) + 1;
		time[2] = mCalender.get(Calendar.DAY_OF_MONTH);
		// 将CalenderTime转换为绝对时间
		absTime = FunSDK.ToTimeType(time) + times;
		mRecordPlayer.seekToTime(times, absTime);
		// The time fragment's second counter restarts at 0 after each seek.
		mTimeFragment.setSecond(0);
	}

	/***
	 * 播放器播放时间跳转
	 */
	@Override
	public void onSeekToTime(Class<?> cls, int times) {
		// The player always seeks; then only the fragment that did not start the seek is updated,
		// told apart by class.
		seekToTime(times);
		if (cls == mFileFragment.getClass()) {
			mTimeFragment.updateTime(times);
		} else {
			mFileFragment.onUpdateTime(times);
		}
	}

	@Override
	public boolean isFirstPlay() {
		// Always reports a first play.
		return true;
	}

	@Override
	public void onLive(boolean isLive) {
		
	}

	@Override
	public boolean isSortFileShow() {
		// Always reports that the sorted file list is shown.
		return true;
	}

	/***
	 * 播放时间更新，同步到时间轴和文件列表
	 */
	@Override
	public void onLists(String[] days, String[] times) {
		// Progress is ignored while the time fragment is not scrolling or when fewer than three
		// time fields arrive.
		if (mTimeFragment.isScroll() && times.length >= 3) {
			mTimeFragment.updateTime(times);
			mFileFragment.onUpdateTime(times);
		}
	}

	@Override
	public boolean onButtonClick(ButtonCheck bc, boolean bChecked) {
		boolean _ret = false;
		switch (bc.getId()) {
			case R.id.playback_voice:
			case R.id.playback_voice_scr:
				// isAudio only tracks the button value; changeAudio switches by asking the player
				// whether voice is on.
				isAudio = isAudio == 1 ? 0 : 1;
				changeAudio();
				_ret = true;
				break;
			case R.id.playback_takephoto:
			case R.id.playback_takephoto_scr:
				snapshot();
				break;
			case R.id.playback_stop:
			case R.id.playback_stop_scr:
				// Both stop buttons pause rather than stop.
				pausePlayBack();
				break;
			case R.id.playback_scr:
			case R.id.playback_scr_scr:
				fullScreen();
				break;
		// 编辑、下载
			case R.id.edit_download:
				// Starts the selected downloads and then opens the download task screen.
				mFileFragment.downloadFiles();
				Intent intent = new Intent(this, DownloadTaskActivity.class);
				startActivity(intent);
				break;
			case R.id.edit_share:
				Toast.makeText(this, FunSDK.TS("NO_Support_Share"), Toast.LENGTH_LONG).show();
				break;
			case R.id.edit_cancle:
				// Cancel toggles the menu (which also stops playback), switches the file mode,
				// clears every selection and resets the select button.
				showFileMenu(); // 删除、取消
				mFileFragment.changeMode();
				mFileFragment.selectedAllFile(false);
				((ButtonCheck)findViewById(R.id.edit_select)).setBtnValue(0);
				break;
			case R.id.edit_select:
				// When the select button reads 0, every file is selected; otherwise every
				// selection is cleared.
				mFileFragment.selectedAllFile(((ButtonCheck)findViewById(R.id.edit_select)).getBtnValue()==0);
				_ret=true;
				break;
		}
		return _ret;
	}

	/***
	 * 修改声音播放
	 */
	private void changeAudio() {
		if (mRecordPlayer.isVoice(0))
			mRecordPlayer.closeVoice(0);
		else
			mRecordPlayer.openVoice(0);
	}

	/***
	 * 录像功能
	 */
	private void montage() {
		if (!mRecordPlayer.isRecord(0)) { // 开始录像
			// Recording goes to MyApplication.PATH_VIDEO, and both progress rings start only if
			// the player reports success.
			if (mRecordPlayer.startRecord(0, MyApplication.PATH_VIDEO)) {
				mBcMontage.onStart();
				mBcMontageScr.onStart();
			}
		} else {//结束录像
			// When both rings count fewer than 4 cuts, for example 3, only a minimum-length toast
			// appears and recording goes on.
			if (mBcMontage.getCutTimes() < 4
					&& mBcMontageScr.getCutTimes() < 4) {
				Toast.makeText(getBaseContext(),
						FunSDK.TS("Minimum_recording_time"), Toast.LENGTH_SHORT)
						.show();
			} else if ((mSharePath = mRecordPlayer.stopRecord(0)) != null) {
				showOperateMsg("montage_notice");
				mBcMontage.onStop();
				mBcMontageScr.onStop();
				flag=2;
			}
		}
	}

	/***
	 * 截图功能
	 */
	private void snapshot() {
		// capture returns the saved picture path or null; only a path shows the notice and sets
		// flag 1.
		if ((mSharePath = mRecordPlayer.capture(0, MyApplication.PATH_PHOTO)) != null) {
			showOperateMsg("snapshot_notice");
			flag=1;
		}
	}

	/***
	 * 旋转屏幕
	 */
	private void fullScreen() {
		// Forces the opposite orientation, then after 3 s returns to sensor mode so that turning
		// the device works again; onConfigurationChanged does the layout.
		setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 3000);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout follows the orientation actually applied, whether it came from the button or
		// from the sensor.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			quitFullScreen();
		}
		super.onConfigurationChanged(newConfig);
	}

	/***
	 * 设置全屏
	 */
	public void setFullScreen() {
		// The full-screen bar is added to the auto-hide set only while full screen; quitFullScreen
		// removes it.
		mViewHideManager.addView(mFullLayout);
		mViewHideManager.show();
		mBcAudioScr.setBtnValue(isAudio);
		mWndLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mWndLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		isFullScreen = true;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START
						| Gravity.CENTER_VERTICAL);
		// In full screen the fish-eye switch moves to the middle of the left edge.
		mSwitchFishEyeView.setLayoutParams(params);
	}

	/***
	 * 退出全屏
	 */
	private void quitFullScreen() {
		// Hiding before removal leaves the full-screen bar hidden, and show() then brings back
		// only the portrait views.
		mViewHideManager.hide(); // 隐藏视图
		mViewHideManager.removeView(mFullLayout);
		mViewHideManager.show();
		mBcAudio.setBtnValue(isAudio);

		// Restores the 4:3 frame across the full screen width.
		mWndLP.height = (int) (mScreenWidth / 1.3333334f);
		mWndLP.width = mScreenWidth;
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears the full-screen window flag so the status bar returns.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		isFullScreen = false;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START
						| Gravity.BOTTOM);
		mSwitchFishEyeView.setLayoutParams(params);
	}

	/*** 回放界面显示遥控操作信息，3s后隐藏在显示区外*/
	private void showOperateMsg(String msg) {
		mNoticeMessage.setText(FunSDK.TS(msg));
		mNoticeMessage = mNoticeMessage.getVisibility()==View.GONE?mNoticeMessage:mNoticeMessage;
		mNoticeMessage.setVisibility(View.VISIBLE);
		// Each notice is hidden 3 s after it is posted.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNoticeMessage.setVisibility(View.GONE);
			}
		},3000);
	}

	/***
	 * 删除、取消、分享菜单显示
	 */
	public void showFileMenu() {
		// Toggles the bottom file menu between visible and gone, and stops playback either way.
		findViewById(R.id.playback_bottom_menu).setVisibility(
				findViewById(R.id.playback_bottom_menu).getVisibility() == View.VISIBLE  ? View.GONE
						: View.VISIBLE);
		stopPlayBack();
	}


	@Override
	public void onRecordInfo(String devId, int mediaType, int chn, int state) {
		// 播放状态改变回调
		if (0 == mRecordPlayer.getPlayState(chn)) {
			mBcStop.setBtnValue(0);
			mBcStopScr.setBtnValue(0);
			if (mRecordPlayer.isFishSW360(chn)) {
				mSwitchFishEyeView.show360VR();
			} else if (mRecordPlayer.isFishSW180(chn)) {
				mSwitchFishEyeView.show180VR();
			}
		} else {
			mBcStop.setBtnValue(1);
			mBcStopScr.setBtnValue(1);
			mBcMontage.onStop();
			mBcMontageScr.onStop();
		}
	}

	@Override
	public void onDate(Date date) {
		// Date getters count years from 1900 and months from 0; set(y, m, d) keeps the hour,
		// minute and second already in mCalender.
		mCalender.set(date.getYear() + 1900, date.getMonth(), date.getDate());
		searchFile(0);
	}

	@Override
	public boolean onSingleTapUp(View v, MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(View v, MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(View v, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onDown(View v, MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(View v, MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onDoubleTap(View v, MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(View v, MotionEvent e) {
		return false;
	}

	/**单击画面，显示隐藏控制条*/
	@Override
	public boolean onSingleTapConfirmed(View v, MotionEvent e) {
		// A single tap toggles the auto-hidden controls and closes the fish-eye menu if it is
		// open.
		if (mViewHideManager.isVisible())
            mViewHideManager.hide();
        else mViewHideManager.show();

        mSwitchFishEyeView.touchOutSideHidden();
		return false;
	}

	/**标题栏日期选择，正在播放时暂停*/
	XTitleBar.OnRightClickListener mDataPickClick = new XTitleBar.OnRightClickListener() {
		
		@Override
		public void onRightClick() {
			// The dialog opens on mCalender; if the play state is 0, isPlaying is set and playback
			// pauses while the user picks a date.
			CalendarDlg dialog = new CalendarDlg(PlayBackActivity.this, mCalender, "h264", 0, 0);
			dialog.setOnCalendarListener(PlayBackActivity.this);
			dialog.onShow();
			isPlaying = mRecordPlayer.getPlayState(0) == 0;
			if (mRecordPlayer.getPlayState(0) == 0) {
	    		 // 进入播放暂停界面时，暂停播放
	    		 pausePlayBack();
	    		}  
		}
	};

	@Override
	public void stopPlay() {
		// At the end of playback the VR options are hidden and the player destroyed, and after 1 s
		// it seeks to offset 0 of the selected day.
		Toast.makeText(this,FunSDK.TS("Play_completed_restart"),Toast.LENGTH_SHORT).show();
		mSwitchFishEyeView.hidden360VR();
		mSwitchFishEyeView.hidden180VR();
		mRecordPlayer.destroy();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				seekToTime(0);
			}
		},1000);

	}
}
