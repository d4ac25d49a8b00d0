/*
 * Plays one live video stream at the top of the screen and shows a web page about it below,
 * switching between a portrait split layout and a landscape full-screen video as the device turns.
 * initData builds the views first, then the SquareMonitorPlayer inside videoLayout, then the
 * fish-eye switch, which needs both the player and rtsp_videoview. onResume sends a FunSDK info
 * request and starts the player, and a 5026 reply to OnFunSDKResult sets the titles and loads the
 * page. The isFullScreen flag, set by the two layout methods, decides which orientation the
 * change-screen button requests. mHandler hides that button 5000 ms after a tap shows it.
 */
package com.sydevia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.SquareVideo;
import com.lib.sdk.bean.SquareVideoJsonParse;
import com.mobile.base.WebBaseActivity;
import common.CommonUtils;
import com.ui.controls.XTitleBar;
import com.ui.media.VideoWndCtrl;
import com.xm.xmcsee.R;
import com.sydevia.media.monitor.SquareMonitorPlayer;
import app.util.ShareHelper;
import com.sydevia.widget.SwitchFishEyeView;
import app.callback2.RecordCallback;

public class LiveVideoWebActivity extends WebBaseActivity implements RecordCallback, VideoWndCtrl.OnViewSimpleGestureListener {
	/**
	 * DELAY_TITLE_GONE is the message mHandler acts on to hide mRelLayoutChangeScreen, and
	 * DELAY_TITLE_GONE_TIME is that delay in milliseconds.
	 */
	private final int DELAY_TITLE_GONE = 0;
	private final int DELAY_TITLE_GONE_TIME = 5000;

	private RelativeLayout header;

	/**
	 * Stream id from the intent extra "uuid"; it goes to the player, to the info request in
	 * onResume and into the web page query as vid.
	 */
	private String current_uuid;

	private SquareMonitorPlayer mPlayer;

	private RelativeLayout videoLayout;

	private SwitchFishEyeView mSwitchFishEyeView;

	private RelativeLayout mRelLayoutChangeScreen;

	private RelativeLayout rtsp_videoview;

	private ImageView mImgChangeScreen;
	private XTitleBar mTitle;
	private TextView mTextTitle;
	private String url;
	/**
	 * Info parsed from the latest 5026 reply; it stays null until a reply parses.
	 */
	private SquareVideo mLiveVideo;

	@Override
	public void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_livevideo_web);
		super.initData(savedInstanceState);
		/***
		 *  提示当前wifi未连接
		 */
		CommonUtils.alertIsWIFIConnect(this);
		// This screen turns with the device whatever its rotation setting, which stays as the user
		// left it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// The order matters: initView finds videoLayout and rtsp_videoview, initData hands
		// videoLayout to the new player, and initSWitchFishEeyeLayout needs that player and adds
		// its view into rtsp_videoview.
		initView();
		initData();
		initSWitchFishEeyeLayout();

	}

	/**
	 * 全景切换
	 */
	private void initSWitchFishEeyeLayout() {
		RelativeLayout.LayoutParams mFishEyeViewlayoutParams;
		mFishEyeViewlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mFishEyeViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mFishEyeViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Bottom-left is the same placement onSmallScreen uses, so the portrait layout looks the
		// same before and after a round trip through landscape.
		mSwitchFishEyeView = new SwitchFishEyeView(getApplication(), mPlayer);
		mSwitchFishEyeView.setLayoutParams(mFishEyeViewlayoutParams);
		rtsp_videoview.addView(mSwitchFishEyeView);
	}

	private void initData(){
		Intent intent = getIntent();
		current_uuid = intent.getStringExtra("uuid");
		url = intent.getStringExtra("url");

		// The player draws into videoLayout and reports play state to onRecordInfo through this
		// activity; taps on its video view come back to the gesture methods below.
		mPlayer = new SquareMonitorPlayer(this, 1, current_uuid, videoLayout);
		mPlayer.setOnPlayStateListener(this);
		mPlayer.getmVideo().setOnViewSimpleGestureListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mTitle = (XTitleBar) findViewById(R.id.title_layout);
		rtsp_videoview = (RelativeLayout) findViewById(R.id.rtsp_videoview);
		videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
		mRelLayoutChangeScreen = (RelativeLayout) findViewById(R.id.rl_change_screen);
		mTextTitle = (TextView) findViewById(R.id.tv_title);
		mImgChangeScreen = (ImageView) findViewById(R.id.iv_change_screen);
		mImgChangeScreen.setOnClickListener(this);

		mTitle.setLeftClick(new XTitleBar.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				LiveVideoWebActivity.this.finish();
			}
		});
		initVideo();
	}

	public void initVideo() {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight * 9 / 16);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
		rtsp_videoview.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams1.addRule(RelativeLayout.BELOW, R.id.rtsp_videoview);
		// The web layout is anchored below the video and fills what is left; onSmallScreen calls
		// this method again to restore the split after full screen.
		findViewById(R.id.webview_layout).setLayoutParams(layoutParams1);

		setOnWebShareListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only landscape and portrait change the layout; any other orientation value leaves it as
		// it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onSmallScreen();
		}
		super.onConfigurationChanged(newConfig);
	}

	private void onFullScreen() {
		//全屏模式下
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The video takes the whole parent, the title and web layout are hidden, and
		// FLAG_FULLSCREEN hides the status bar.
		rtsp_videoview.setLayoutParams(layoutParams);
		mTitle.setVisibility(View.GONE);
		findViewById(R.id.webview_layout).setVisibility(View.INVISIBLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		isFullScreen = true;
		mImgChangeScreen.setImageResource(R.drawable.scr_actual);

		//全景切换
		RelativeLayout.LayoutParams mFishEyeViewlayoutParams;
		mFishEyeViewlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// In full screen the switch moves to the vertical middle of the left edge.
		mFishEyeViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mFishEyeViewlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mSwitchFishEyeView.setLayoutParams(mFishEyeViewlayoutParams);
	}

	private void onSmallScreen() {
		//小屏
		initVideo();
		mTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.webview_layout).setVisibility(View.VISIBLE);
		//设置非全屏
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clearing FLAG_FULLSCREEN in the attributes and writing them back undoes the flag
		// onFullScreen set, so the status bar returns.
		attrs.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		isFullScreen = false;
		mImgChangeScreen.setImageResource(R.drawable.scr_full);
		//全景切换
		RelativeLayout.LayoutParams mFishEyeViewlayoutParams;
		mFishEyeViewlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mFishEyeViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mFishEyeViewlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mSwitchFishEyeView.setLayoutParams(mFishEyeViewlayoutParams);
	}

	@Override
	public void onViewClicked(int id) {
		switch (id){
			case R.id.iv_change_screen:
				/** 切换全屏拉伸 */
				setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// After 3000 ms the lock is lifted and the sensor decides again, so the user can
				// later rotate back just by turning the device.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						LiveVideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				}, 3000);
				break;
			case R.id.activity_web_share:
				// Shares the address the web view is showing at that moment, not the url extra.
				ShareHelper.getInstance(this).shareText(mWebView.getUrl());
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed(){
		// In landscape, back returns to portrait instead of leaving; after 3000 ms the screen
		// turns with the device again.
		if (getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					LiveVideoWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}, 3000);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent ex) {
		switch (msg.what) {
			case 5026: {
				// A negative arg1 shows a failure toast and clears the title, but parsing still
				// runs; only a non-null result sets both titles and loads the page.
				if (msg.arg1 < 0) {
					Toast.makeText(this, FunSDK.TS("Getting_Video_Information_Fail"), Toast.LENGTH_SHORT).show();
					mTitle.setTitleText("");
				}
				mLiveVideo = SquareVideoJsonParse.getLiveVideoInfo(ex.str);
				if(mLiveVideo!=null) {
					mTitle.setTitleText(mLiveVideo.getTitle());
					mTextTitle.setText(mLiveVideo.getTitle());

					// The page query carries the parsed style, description, praise count and user
					// name, plus current_uuid as vid.
					StringBuffer sb = new StringBuffer(
							"http://square.vendor.example/player/mobile/review.jsp?");
					sb.append("style=" + mLiveVideo.getStyle() + "&");
					sb.append("vid=" + current_uuid + "&");
					sb.append("introduction=" + mLiveVideo.getDescription() + "&");
					sb.append("praiseQuantity=" + mLiveVideo.getPraiseQuantity() + "&");
					sb.append("v_u_n=" + mLiveVideo.getUserName());
					mWebView.loadUrl(sb.toString());
				}
				break;
			}
			default:
				break;
		}
		return 0;
	}

	/**
	 * True while the full-screen layout is in place; only onFullScreen and onSmallScreen set it,
	 * and the change-screen button reads it to pick the orientation to request.
	 */
	boolean isFullScreen = false;

	@SuppressLint("HandlerLeak")

	public boolean onSingleTapUp(View pView, MotionEvent pEvent) {
		return false;
	}

	public void onLongPress(View pView, MotionEvent pEvent) {

	}

	public boolean onDown(View pView, MotionEvent pEvent) {
		return false;
	}

	public boolean onDoubleTap(View pView, MotionEvent pEvent) {
		return false;
	}

	public boolean onDoubleTapEvent(View pView, MotionEvent pEvent) {
		return false;
	}

	public boolean onSingleTapConfirmed(View pView, MotionEvent pEvent) {
		// Dropping any pending hide first stops an older timer from hiding the button right after
		// this tap shows it again, so each show gets the full 5000 ms.
		mHandler.removeMessages(DELAY_TITLE_GONE);
		if (mRelLayoutChangeScreen.getVisibility() == View.VISIBLE) {
			mRelLayoutChangeScreen.setVisibility(View.GONE);
		} else {
			mRelLayoutChangeScreen.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(DELAY_TITLE_GONE,
					DELAY_TITLE_GONE_TIME);
		}
		//预览界面单击屏幕后隐藏360,180切换
		mSwitchFishEyeView.touchOutSideHidden();

		return false;
	}

	public boolean onFling(View pView, MotionEvent pEvent1, MotionEvent pEvent2,
						   float pVelocityX, float pVelocityY) {
		return false;
	}

	public boolean onScroll(View pView, MotionEvent pEvent1, MotionEvent pEvent2,
							float pDistanceX, float pDistanceY) {
		return false;
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on that
	 * thread; the visibility check skips setting GONE when the user already hid the button.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DELAY_TITLE_GONE:
					if (mRelLayoutChangeScreen.getVisibility() != View.GONE) {
						mRelLayoutChangeScreen.setVisibility(View.GONE);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		mPlayer.destroy();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Stopping here pairs with mPlayer.start in onResume, so each return to the screen starts
		// the stream again.
		mPlayer.stop(0);
		super.onStop();
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each resume repeats the info request with the id allocateFunSdkUserId returns, then
		// starts the player and resumes the web view paused in onPause.
		FunSDK.GetVideoInfo(allocateFunSdkUserId(),current_uuid, 0);
		mPlayer.start();
		mWebView.onResume();
		super.onResume();
	}

	@Override
	public void onRecordInfo(String devId, int mediaType, int chn, int state){
		// A fish-eye switch is offered only when getPlayState for the channel returns 0; 360 is
		// checked first, so a stream for which both checks are true gets the 360 switch.
		if(mPlayer.getPlayState(chn)==0){
			if (mPlayer.isFishSW360(chn)) {
				mSwitchFishEyeView.show360VR();
			}
			else if(mPlayer.isFishSW180(chn)){
				mSwitchFishEyeView.show180VR();
			}
		}
	}
}
