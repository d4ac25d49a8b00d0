/*
 * Plays local video files in a one-window MultiWinLayout, with a title bar and, for .fvideo files,
 * a bottom seek bar that AutoHideManager shows and hides on single taps. initData reads the
 * filePaths extra, builds the views, then creates one LocalVideoPlayer per window, binds them to
 * the layout and registers this activity for play info and state. Players start on resume and stop
 * on stop. Progress callbacks move the seek bar unless the user is dragging it, and releasing it
 * seeks player 0. The play button's value, set from play state callbacks, decides whether a press
 * starts or pauses.
 */
package com.sydevia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import common.CalendarUtils;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.xm.xmcsee.R;
import com.sydevia.manager.AutoHideManager;
import com.sydevia.media.video.LocalVideoPlayer;
import com.sydevia.widget.MultiWinLayout;
import app.callback2.ArrayCallback;
import app.callback2.RecordCallback;

import java.util.Date;

public class LocalVideoActivity extends BaseActivity implements
		MultiWinLayout.OnMultiWndListener, ArrayCallback,
		RecordCallback, SeekBar.OnSeekBarChangeListener,
		ButtonCheck.OnButtonClickListener {

	/**
	 * Paths from the filePaths extra; mFilePaths[0] gives the title and decides about the seek
	 * bar, and index i feeds player i, so the array needs at least mWndCount entries.
	 */
	private String[] mFilePaths;
	private int mWndCount = DEFAULT_WND_COUNT;
	private MultiWinLayout mSurface;
	private LocalVideoPlayer[] mLocalVideoPlayers;// 播放器
	private AutoHideManager mViewHideManager;// 隐藏管理器

	private XTitleBar mTitleBar;
	private FrameLayout mWndLayout;

	private ButtonCheck mPlayBtn;
	// 进度条手动标记
	private boolean mIsSeek;
	private SeekBar mTimeSB;

	private RelativeLayout.LayoutParams mWndLP;

	private static final int DEFAULT_WND_COUNT = 1;

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lcoal_video);
		mFilePaths = getIntent().getStringArrayExtra("filePaths");
		initView();
		initPlayer();
	}

	private void initView() {
		mViewHideManager = new AutoHideManager();
		mTitleBar = (XTitleBar) findViewById(R.id.local_video_title);
		mTitleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				LocalVideoActivity.this.finish();
			}
		});

		// The title is the last path segment; a path with no slash gives the whole path.
		String[] strs = mFilePaths[0].split("/");
		if (strs != null) {
			mTitleBar.setLeftTitleText(strs[strs.length - 1]);
		}
		mViewHideManager.addView(mTitleBar);

		if (mFilePaths[0].endsWith(".fvideo")) {
			// 本地.fvideo视频，显示隐藏底部进度条
			mViewHideManager.addView(findViewById(R.id.local_video_bottom_sb));
		}

		mSurface = (MultiWinLayout) findViewById(R.id.mywndviews);
		mSurface.setViewCount(DEFAULT_WND_COUNT);

		mWndLayout = (FrameLayout) findViewById(R.id.layout_wnd);
		mWndLayout.setOnClickListener(this);
		mWndLP = (RelativeLayout.LayoutParams) mWndLayout.getLayoutParams();
		// Dividing by 1/1 leaves the width unchanged, so the window area is square, as tall as the
		// screen is wide.
		mWndLP.height = (int) (mScreenWidth / ((float) 1 / 1));

		mTimeSB = (SeekBar) findViewById(R.id.bottom_seekbar);
		mTimeSB.setOnSeekBarChangeListener(this);
		mPlayBtn = (ButtonCheck) findViewById(R.id.play_iv);
		mPlayBtn.setOnButtonClick(this);

		mViewHideManager.show();
	}

	private void initPlayer() {
		// mWndCount starts at DEFAULT_WND_COUNT, 1, so a single player on mFilePaths[0] is built.
		mLocalVideoPlayers = new LocalVideoPlayer[mWndCount];
		for (int i = 0; i < mWndCount; i++) {
			mLocalVideoPlayers[i] = new LocalVideoPlayer(this,
					1, mFilePaths[i]);
			mLocalVideoPlayers[i].setOnPlayInfoListener(this);
			mLocalVideoPlayers[i].setOnPlayStateListener(this);
		}
		mSurface.bindingPlayer(mLocalVideoPlayers);
		mSurface.setOnMultiWndListener(this);
	}

	/**
	 * chn names a player to leave out; the callers pass -1, which matches no index, so every
	 * player is acted on.
	 */
	private void startPlayers(int chn) {
		if (mWndCount > 0 && mLocalVideoPlayers != null) {
			for (int i = 0; i < mWndCount; i++) {
				if (chn != i) {
					mLocalVideoPlayers[i].start();
					mLocalVideoPlayers[i].openVoice(0);
				}
				mLocalVideoPlayers[i].openVoice(0);
			}
		}
	}

	private void pausePlayers(int chn) {
		if (mWndCount > 0 && mLocalVideoPlayers != null) {
			for (int i = 0; i < mWndCount; i++) {
				if (chn != i) {
					mLocalVideoPlayers[i].pause();
				}
			}
		}
	}

	private void stopPlayers(int chn) {
		if (mWndCount > 0 && mLocalVideoPlayers != null) {
			for (int i = 0; i < mWndCount; i++) {
				if (chn != i) {
					mLocalVideoPlayers[i].stop();
					mLocalVideoPlayers[i].closeVoice(0);
				}
				mLocalVideoPlayers[i].closeVoice(0);
			}
		}
	}

	/**
	 * Setting the array to null afterwards makes a second call do nothing and makes the start and
	 * stop loops skip.
	 */
	private void destroyPlayers() {
		if (mLocalVideoPlayers != null) {
			for (LocalVideoPlayer localPlayer : mLocalVideoPlayers) {
				localPlayer.destroy();
			}
			mLocalVideoPlayers = null;
		}
	}

	@Override
	public void onResume() {
		startPlayers(-1);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		stopPlayers(-1);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		destroyPlayers();
		super.onDestroy();
	}

	@Override
	public void onViewClicked(int id) {

	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		return 0;
	}

	@Override
	public void onSingleWnd(int wndCount, boolean isSingleWnd) {

	}

	@Override
	public boolean onSelectedWnd(int wnd, boolean isSelectedAll) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(View pView, MotionEvent pEvent) {
		if (mViewHideManager.isVisible()){
			mViewHideManager.hide();
		} else {
			mViewHideManager.show();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(View pView, MotionEvent pEvent) {
		return false;
	}

	/**
	 * times holds year, month and day and all_times holds hour, minute and seconds as strings;
	 * they become a local-time Date whose seconds, minus player 0's start time, are the seek bar
	 * progress.
	 */
	@Override
	public void onLists(String[] times, String[] all_times) {
		if (!mIsSeek) {
			int year = Integer.parseInt(times[0]);
			int month = Integer.parseInt(times[1]);
			int day = Integer.parseInt(times[2]);

			int hour = Integer.parseInt(all_times[0]);
			int minute = Integer.parseInt(all_times[1]);
			// Only the first two characters are parsed, so a seconds field such as 03.500 gives 3
			// and the fraction is dropped.
			int second = Integer.parseInt(all_times[2].substring(0, 2));// all_times[2]格式为：20:05:03.500
			// This constructor counts years from 1900 and months from 0, hence the two offsets.
			Date date = new Date(year - 1900, month - 1, day, hour, minute,
					second);
			int time = (int) (date.getTime() / 1000 - mLocalVideoPlayers[0]
					.getStartTime());
			((TextView) findViewById(R.id.seekbar_left_tv)).setText(CalendarUtils.formatTime(time));
			mTimeSB.setProgress(time);
		}
	}

	/**
	 * Reads player 0's state for the reported channel: on 0 the seek bar range and right label
	 * take the total time and the button value becomes 1, so the next press pauses; on 1 it
	 * becomes 0, so the next press starts; on 4 only .fvideo files show the completion toast.
	 */
	@Override
	public void onRecordInfo(String devId, int mediaType, int chn, int state) {
		if (mLocalVideoPlayers[0].getPlayState(chn) == 0) {
			mTimeSB.setMax(mLocalVideoPlayers[0].getTotalTimes());
			((TextView) findViewById(R.id.seekbar_right_tv)).setText(CalendarUtils.formatTime(mLocalVideoPlayers[0].getTotalTimes()));
			mPlayBtn.setBtnValue(1);
		} else if (mLocalVideoPlayers[0].getPlayState(chn) == 4) {
			if (mFilePaths[0].endsWith(".fvideo")) {
				Toast.makeText(this, FunSDK.TS("Play_completed"), Toast.LENGTH_SHORT).show();
			}
		} else if (mLocalVideoPlayers[0].getPlayState(chn) == 1) {
			Toast.makeText(this, FunSDK.TS("Play_Pause"), Toast.LENGTH_SHORT).show();
			mPlayBtn.setBtnValue(0);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags set mIsSeek and move the left label; setProgress calls from onLists
		// arrive with fromUser false.
		if (fromUser) {
			mIsSeek = true;
			((TextView) findViewById(R.id.seekbar_left_tv)).setText(CalendarUtils.formatTime(progress));
		}
		super.onProgressChanged(seekBar, progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Auto-hide is off while dragging so the bar cannot vanish under the finger;
		// onStopTrackingTouch turns it back on and shows the views again.
		mViewHideManager.setAutoHide(false);
		super.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mIsSeek) {
			// Player 0 seeks only if a user change was seen, and the flag is then cleared so
			// onLists resumes moving the bar.
			mLocalVideoPlayers[0].seekToTime(seekBar.getProgress());
			mIsSeek = false;
		}
		mViewHideManager.setAutoHide(true);
		mViewHideManager.show();
		super.onStopTrackingTouch(seekBar);
	}

	@Override
	public boolean onButtonClick(ButtonCheck bc, boolean bChecked) {
		if (bc.getId() == R.id.play_iv) {
			if (mPlayBtn.getBtnValue() == 0) {
				mLocalVideoPlayers[0].start();
			} else {
				mLocalVideoPlayers[0].pause();
			}
		}
		return false;
	}

}
