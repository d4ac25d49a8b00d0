/*
 * Plays a local recording in a single-window MultiWinLayout with a floating title bar, seek bar
 * and play/pause button. initData reads "filePaths" from the intent, builds views, then creates
 * one VideoPlayer per playerCount (1) and sizes its window. Players start in onResume, stop in
 * onStop and are released in onDestroy. The player reports back to this activity: onRecordInfo for
 * playback state, onLists for position, onContent for layout. userSeeking is shared between the
 * seek bar callbacks and onLists so position updates do not move the thumb while the user drags
 * it.
 */
package com.sydevia.activity.localset;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.MultiWinLayout;

import player.VideoPlayer;

import java.util.Date;

import common.CalendarUtils;
import common.CommonUtils;
import common.PreferenceHelper;

import app.account.FloatLayoutController;
import app.callback2.ArrayCallback;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;

public class LocalVideoActivity extends BaseActivity
		implements MultiWinLayout.OnMultiWndListener, ArrayCallback,
		RecordCallback, SeekBar.OnSeekBarChangeListener, ButtonCheck.ButtonClickListener, MsgContentCallback {
	public VideoPlayer[] players;
	/**
	 * Number of players and windows created; only filePaths[0] through filePaths[playerCount-1]
	 * are opened.
	 */
	public int playerCount = 1;
	public FloatLayoutController controller;
	public String[] filePaths;
	public FrameLayout overlayLayout;
	public SeekBar seekBar;
	/**
	 * True from the first user-driven progress change until the drag ends; while set, onLists does
	 * not update the seek bar.
	 */
	public boolean userSeeking;
	public MultiWinLayout multiWinLayout;
	public ButtonCheck playButton;
	public XTitleBar titleBar;
	public boolean isVideo;
	@Override
	public void onWindowTouch(View window, MotionEvent event) {

	}

	@Override
	public boolean onButtonClick(ButtonCheck view, boolean isChecked) {
		int id = view.getId();
		switch (id) {
		case 2131233059: {
			// Reads the button's value: 0 pauses the first player and any other value resumes it.
			if (playButton.getBtnValue() == 0)
				players[0].pausePlay();
			else
				players[0].resumePlay();
		}
		break;
		}
		return false;
	}


	@Override
	public boolean onWindowClick(View window, MotionEvent event, boolean maximized) {
		return false;
	}

	@Override
	public boolean onWindowLongClick(int id, View view) {
		// A long press on a window toggles the floating controls.
		if (controller.isShowing())
			controller.hide();
		else
			controller.show();
		return false;
	}

	@Override
	public void onRecordInfo(String devId, int type, int index, int state) {
		if (players != null && players[0] != null) {
			// State 0 sets the seek range and total time, and puts the button in value 1; the
			// range tops out at total-1, so 60 s gives 0..59. State 1 shows a paused toast and
			// sets value 0. State 4 sets value 0 only for .fvideo or .mp4 files.
			if (state == 0) {
				seekBar.setMax(players[0].getTotalTime() - 1);
				TextView totalTimeText = (TextView) findViewById(2131233365);
				totalTimeText.setText(CalendarUtils.formatTime(players[0].getTotalTime() - 1));
				playButton.setBtnValue(1);
			} else if (state == 4) {
				if ((filePaths[0].endsWith(".fvideo") || filePaths[0].endsWith(".mp4")))
					playButton.setBtnValue(0);
			} else if (state == 1) {
				Toast.makeText(this, FunSDK.TS("Play_Pause"), Toast.LENGTH_SHORT).show();
				playButton.setBtnValue(0);
			}
		}
	}

	@Override
	public boolean onWindowSelectRequest(int id, boolean selected) {
		return true;
	}

	@Override
	public void onWindowSelectChanged(int id, boolean selected)
	{
	}

	@Override
	public void onViewClicked(int onclickId) {

	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	@Override
	public void onContent(MsgContent msg) {
		// Content from the player can change its aspect ratio, so the window is resized.
		updateLayoutSize();
	}

	public boolean isLandscape;

	public final void updateLayoutSize() {
		// The ratio is width over height. A device flagged "is_fish_sw_360" plus its id uses 1.0
		// (square); otherwise the player's ratio is used, falling back to 16:9 when that is zero
		// or negative.
		float windowHeightValue = PreferenceHelper.getInstance(this)
				.getBoolean("is_fish_sw_360" + players[0].getDevId(), false) ? 1.f : players[0].getRatio();
		int windowHeight, windowWidth;
		if (windowHeightValue <= 0) {
			windowHeightValue = 16.f / 9.f;
		}
		// landscape fills the screen, portrait keeps the video's aspect ratio
		if (isLandscape) {
			windowHeight = screenHeight;
			windowWidth = screenWidth;
			windowHeightValue = 1.f * (screenWidth * 1.f / windowHeight);
		} else {
			windowWidth = screenWidth;
			// Portrait keeps full width and derives height; 1080 px wide at 16:9 gives (int)(1080
			// / 1.777…) = 607 px.
			windowHeight = (int) (windowWidth / windowHeightValue);
		}
		ViewGroup.LayoutParams layoutParams = multiWinLayout.getLayoutParams();
		layoutParams.width = windowWidth;
		layoutParams.height = windowHeight;
		// Passes the final ratio and pixel size to the player so it renders into the new window
		// size.
		players[0].updateWindowSize(windowHeightValue, 1, windowWidth, windowHeight);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Screen size is read again first because width and height swap on rotation;
		// updateLayoutSize relies on these fields.
		screenWidth = CommonUtils.getScreenWidth(this);
		screenHeight = CommonUtils.getScreenHeight(this);

		int ori = newConfig.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
		}
		updateLayoutSize();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		releasePlayers();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only user drags set the flag; programmatic setProgress calls from onLists leave it
			// unchanged.
			userSeeking = true;
		}
		((TextView) findViewById(2131233363)).setText(CalendarUtils.formatTime(progress));
		super.onProgressChanged(seekBar, progress, fromUser);
	}

	@Override
	public void onResume() {
		// -1 matches no index, so every player is paused and restarted from the start mode each
		// time the activity resumes.
		startPlayers(-1);
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Keeps the controls from hiding while the user drags the seek bar.
		controller.setAutoHide(false);
		super.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStop() {
		// -1 matches no index, so every player has its sound closed and is stopped.
		pausePlayers(-1);
		super.onStop();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (userSeeking) {
			// Seeks to the chosen second, then restarts playback; the flag is cleared so onLists
			// resumes moving the thumb.
			players[0].seekTo(seekBar.getProgress());
			userSeeking = false;
			players[0].startPlay(0);
		}
		controller.setAutoHide(true);
		controller.show();
		super.onStopTrackingTouch(seekBar);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(2131427406);
		filePaths = getIntent().getStringArrayExtra("filePaths");
		initViews();
		setupPlayers();
	}

	private void startPlayers(int playerIndex) {
		if (playerCount > 0 && players != null) {
			for (int i = 0; i < playerCount; ++i) {
				if (playerIndex != i) {
					players[i].pausePlay();
					players[i].startPlay(0);
				}
				players[i].startPlay(0);
			}
		}
	}

	private void pausePlayers(int playerIndex) {
		if (playerCount > 0 && players != null) {
			for (int i = 0; i < playerCount; ++i) {
				if (playerIndex != i) {
					players[i].closeSound();
					players[i].stopPlay(0);
				}
				players[i].stopPlay(0);
			}
		}
	}

	@Override
	public void onLists(String[] currentTime, String[] totalTime) {
		if (!userSeeking) {
			int year = Integer.parseInt(currentTime[0]);
			int month = Integer.parseInt(currentTime[1]);
			int day = Integer.parseInt(currentTime[2]);
			int hour = Integer.parseInt(totalTime[0]);
			int minute = Integer.parseInt(totalTime[1]);
			int second = Integer.parseInt(totalTime[2].substring(0, 2));
			// The deprecated java.util.Date constructor takes years from 1900 and zero-based
			// months, hence the adjustments.
			int seconds = (int) ((new Date(year - 1900, month - 1, day, hour, minute, second).getTime() / 1000) - players[0].getStartTime());
			((TextView) findViewById(2131233363)).setText(CalendarUtils.formatTime(seconds));
			seekBar.setProgress(seconds);
		}
	}

	private void setupPlayers() {
		createPlayers();
		updateLayoutSize();
		// Records landscape start-up so later updateLayoutSize calls fill the screen.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		}
	}

	private void releasePlayers() {
		if (players != null) {
			for (VideoPlayer player : players) {
				player.release();
			}
			// Nulling the array makes startPlayers, pausePlayers and onRecordInfo skip work after
			// release.
			players = null;
		}
	}

	private void createPlayers() {
		players = new VideoPlayer[playerCount];
		for (int i = 0; i < playerCount; ++i) {
			// Each player opens its own file and reports record state, time and content to this
			// activity.
			players[i] = new VideoPlayer(this, 1, filePaths[i]);
			players[i].setOnRecordListener(this);
			players[i].setOnTimeListener(this);
			players[i].setOnContentListener(this);
		}
		multiWinLayout.setWindows(players);
		multiWinLayout.setOnMultiWndListener(this);
		updateLayoutSize();
	}

	private void initViews() {
		controller = new FloatLayoutController();
		titleBar = (XTitleBar) findViewById(2131232696);
		titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				LocalVideoActivity.this.finish();
			}
		});
		// The title shows the last path segment; "/sdcard/rec/a.mp4" shows "a.mp4".
		String[] fileNames = filePaths[0].split("/");
		if (fileNames != null)
			titleBar.setLeftTitleText(fileNames[fileNames.length - 1]);
		controller.addView(titleBar);
		// Files treated as video (.fvideo, .mp4, or decodable and not .jpg) also get the playback
		// control view added to the floating controller, so it shows and hides with the title bar.
		if (filePaths[0].endsWith(".fvideo") || filePaths[0].endsWith(".mp4")
				|| (FunSDK.MediaGetDecParam(filePaths[0]) != null
				&& !filePaths[0].endsWith(".jpg"))) {
			isVideo = true;
			controller.addView(findViewById(2131232695));
		}
		multiWinLayout = (MultiWinLayout) findViewById(2131232884);
		multiWinLayout.setViewCount(1);
		overlayLayout = (FrameLayout) findViewById(2131232562);
		overlayLayout.setOnClickListener(this);
		seekBar = (SeekBar) findViewById(2131231119);
		seekBar.setOnSeekBarChangeListener(this);
		playButton = (ButtonCheck) findViewById(2131233059);
		playButton.setOnButtonClick(this);
		controller.show();

	}

}
