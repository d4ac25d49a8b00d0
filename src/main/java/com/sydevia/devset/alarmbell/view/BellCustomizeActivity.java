/*
 * Lets the user build a custom alarm prompt for a device, either by typing text that is converted
 * to speech or by recording with a press-to-record button, and then send or upload the result.
 * Each page is a plain view in a ViewPager, tagged 0 for text-to-voice or 1 for recording, and
 * every action passes that tag, not the page position, to the AlarmVoiceUploader presenter. The
 * presenter reports back through the PlayerViewCallback methods, which switch the send and upload
 * buttons on or off and dismiss the loading dialog. A successful upload posts an IndexedFlag event
 * with the file number, sets RESULT_OK and closes the screen.
 */
package com.sydevia.devset.alarmbell.view;

import app.playerui.PlayerViewCallback;

import common.CalendarUtils;
import common.CommonUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.alarm3.AlarmVoiceUploader;
import app.flags.IndexedFlag;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BasePermissionActivity;
import com.ui.controls.ButtonCheck;
import com.ui.controls.RippleButton;
import com.ui.controls.XMEditText;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.IndicatorView;

import permission.PermissionResult;

import com.sydevia.manager.tts.TTSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.PasswordValidator;

import org.greenrobot.eventbus.EventBus;

public class BellCustomizeActivity extends BasePermissionActivity implements PlayerViewCallback {
	public AlarmVoiceUploader presenter;
	public IndicatorView indicator;
	public XMEditText tipEditText;
	public ButtonCheck maleCheck;
	public ButtonCheck femaleCheck;
	public Button submitButton;
	public RippleButton recordButton;
	public ViewPager viewPager;
	public Button sendButton;
	public Button uploadButton;
	public SimpleViewPagerAdapter pagerAdapter;

	@Override
	public void initData(Bundle savedInstanceState) {
		// The order matters: initData calls setButtonsEnabled and setupPages, which use the views
		// that initViews finds, so running it first would hit null fields.
		setContentView(R.layout.dev_alarm_tip_customize);
		initViews();
		setListeners();
		initData();
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		return 0;
	}

	private void initViews() {
		indicator = findViewById(R.id.indicator);
		viewPager = findViewById(R.id.vp_bell_container);
		sendButton = findViewById(R.id.btn_send);
		uploadButton = findViewById(R.id.btn_upload);
		XTitleBar titleBar = findViewById(R.id.title_bar);
		titleBar.setLeftClick(this::closeActivity);
		titleBar.setRightTvClick(this::openAudioPicker);
	}

	private void setListeners() {
		sendButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	private void initData() {
		// 检查Intent参数
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		// 初始状态禁用按钮
		setButtonsEnabled(false);

		// Missing extras give a null devId and a file number of 0; the file number is later posted
		// in the IndexedFlag event after a successful upload.
		String devId = intent.getStringExtra("devId");
		int fileNumber = intent.getIntExtra("fileNumber", 0);
		presenter = new AlarmVoiceUploader(devId, this);
		presenter.setFileNumber(fileNumber);

		// 请求录音权限
		checkAndRequestPermissions(FunSDK.TS("No_Permission_RECORD_AUDIO"), Manifest.permission.RECORD_AUDIO);

		// 设置页签
		boolean supportsTextToVoice = "zh".equalsIgnoreCase(Locale.getDefault().getLanguage())
				&& !"TW".equalsIgnoreCase(Locale.getDefault().getCountry())
				&& !"HK".equalsIgnoreCase(Locale.getDefault().getCountry());
		// supportsTextToVoice is true only for a Chinese locale outside Taiwan and Hong Kong, so
		// zh-CN gets two pages while zh-TW or en-US get the recording page alone.
		setupPages(supportsTextToVoice);
	}

	/**
	 * 关闭活动
	 */
	private void closeActivity() {
		finish();
	}

	/**
	 * 打开音频选择器
	 */
	private void openAudioPicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
		intent.addFlags(flags);

		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "audio/x-wav");
		// Request code 100 is matched in onActivityResult, which passes the picked file's path to
		// presenter.loadFile.
		startActivityForResult(intent, 100);
	}

	/**
	 * 重置录音按钮并启用按钮
	 */
	@Override
	public void onAudioPlayCompleted() {
		recordButton.stopRipple();
		recordButton.setTabText(FunSDK.TS("TR_Press_To_Record"));
		setButtonsEnabled(true);
	}

	/**
	 * 设置上传结果
	 */
	@Override
	public void onUploadDataResult(boolean success) {
		getLoadingDialog().dismiss();
		if (success) {
			Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("Upload_S"), Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new IndexedFlag(presenter.getFileNumber(), true));
			// RESULT_OK is set before finishing so the launching activity sees the success; a
			// failed upload keeps this screen open for another try.
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("Upload_F"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示时间
	 */
	@Override
	public void onAudioPlay(int timeRemaining) {
		recordButton.setTabText(CalendarUtils.formatTime(timeRemaining));
	}

	/**
	 * 显示录音时间及结束提示
	 */
	@Override
	public void onRecording(int currentTime) {
		recordButton.setTabText(CalendarUtils.formatTime(currentTime) + "\n" + FunSDK.TS("TR_Press_To_End_Record"));
	}

	/**
	 * 获取上下文
	 */
	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * 设置页签
	 */
	public final void setupPages(boolean supportsTextToVoice) {
		// The page views are built once and kept in this list for the adapter's lifetime. The tag
		// on each root view identifies the page to the presenter: without the text page, the
		// recording page sits at position 0 but still carries tag 1.
		List<View> views = new ArrayList<>();

		// 如果支持文字转语音功能
		if (supportsTextToVoice) {
			// 添加页签1（文本转语音）
			View textView = LayoutInflater.from(getContext()).inflate(R.layout.dev_voice_custome_item, viewPager, false);
			textView.setTag(0);
			tipEditText = textView.findViewById(R.id.et_tips);
			maleCheck = textView.findViewById(R.id.rb_male);
			femaleCheck = textView.findViewById(R.id.rb_female);
			submitButton = textView.findViewById(R.id.btn_submit);
			translateViewTexts((ViewGroup) textView);
			views.add(textView);

			// 设置按钮
			submitButton.setOnClickListener(this);

			// 设置性别选择
			maleCheck.setBtnValue(1);
			// The male choice starts at value 1; in onViewClicked a value of 1 picks the male
			// voice and any other value picks the female voice.
			maleCheck.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
				@Override
				public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
					maleCheck.setBtnValue(0);
					femaleCheck.setBtnValue(0);
					return true;
				}
			});

			femaleCheck.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
				@Override
				public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
					maleCheck.setBtnValue(0);
					femaleCheck.setBtnValue(0);
					return true;
				}
			});
		}

		// 添加页签2（录音）
		View rippleView = LayoutInflater.from(getContext()).inflate(R.layout.dev_voice_trigger_item, viewPager, false);
		rippleView.setTag(1);
		recordButton = rippleView.findViewById(R.id.tv_name);
		translateViewTexts((ViewGroup) rippleView);
		views.add(rippleView);

		// 设置录音按钮
		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the record permission is missing, the touch is consumed by returning true.
				// Once it is granted, only ACTION_DOWN acts, and returning false lets the button
				// go on handling the event.
				if (checkAndRequestPermissions(FunSDK.TS("No_Permission_RECORD_AUDIO"), new String[] { Manifest.permission.RECORD_AUDIO })) {
					if (event.getAction() != MotionEvent.ACTION_DOWN) {
						return false;
					}
					// In state 1, a progress below 1 only shows a too-short warning and otherwise
					// calls resumeSending; any other state calls restartSending.
					if (presenter.getState() == 1) {
						if (presenter.getProgress() < 1) {
							Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("Recording_Times_Not_DURATION"), Toast.LENGTH_LONG).show();
						} else {
							presenter.resumeSending();
						}
					} else {
						presenter.restartSending();
					}
					return false;
				}
				return true;
			}
		});
		recordButton.setTabText(FunSDK.TS("TR_Press_To_Record"));

		// 设置适配器
		pagerAdapter = new SimpleViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		indicator.setupWithViewPager(viewPager);

		// 添加页面切换监听器
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// When the user scrolls over a page whose tag isSending reports as active, that
				// tag is passed to onSendTimeout.
				View view = pagerAdapter.getView(position);
				if (view != null) {
					int tag = (int) view.getTag();
					if (presenter.isSending(tag)) {
						presenter.onSendTimeout(tag);
					}
				}
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// If the presenter is capturing when a new page is selected, resumeSending is
				// called before the buttons are updated.
				if (presenter.isCapturing()) {
					presenter.resumeSending();
				}

				// 根据页面状态设置按钮
				View view = pagerAdapter.getView(position);
				if (view != null) {
					// The send and upload buttons follow hasData for the selected page's tag, so
					// moving to a page for which it is false disables both.
					int tag = (int) view.getTag();
					boolean hasData = presenter.hasData(tag);
					setButtonsEnabled(hasData);
				}
			}
		});

		// 啟用indicator
		indicator.setupWithViewPager(viewPager);
	}

	/**
	 * 设置按钮状态
	 */
	public final void setButtonsEnabled(boolean enabled) {
		sendButton.setEnabled(enabled);
		uploadButton.setEnabled(enabled);
	}

	/**
	 * 根据结果提示并设置按钮状态
	 */
	@Override
	public void onTransformationResult(boolean success, int result) {
		// A result of -2 means the file is over the size limit, any other negative value means an
		// invalid file, and 0 or more enables both buttons; for example, -1 shows the invalid-file
		// toast and disables them.
		getLoadingDialog().dismiss();
		if (result == -2) {
			Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("TR_File_Size_Exceed_Max_Size"), Toast.LENGTH_LONG).show();
			setButtonsEnabled(false);
		} else if (result < 0) {
			Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("TR_Invalid_File"), Toast.LENGTH_LONG).show();
			setButtonsEnabled(false);
		} else {
			setButtonsEnabled(true);
		}
	}

	/**
	 * 根据录音状态在主线程更新界面
	 */
	@Override
	public void onRecordingState(final int recordingState) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// State 0 starts the ripple at time zero. State 2 stops it and enables the
				// buttons. Every value except 2, including 0, leaves the buttons disabled.
				if (recordingState == 0) {
					recordButton.setTabText(CalendarUtils.formatTime(0) + "\n"
							+ FunSDK.TS("TR_Press_To_End_Record"));
					recordButton.startRipple();
				}

				if (recordingState == 2) {
					recordButton.stopRipple();
					recordButton.setTabText(FunSDK.TS("TR_Press_To_Record"));
					setButtonsEnabled(true);
				} else {
					setButtonsEnabled(false);
				}
			}
		});
	}

	/**
	 * 权限结果处理
	 */
	@Override
	public void onPermissionGranted(PermissionResult permissionResult) {
	}

	@Override
	public void onPermissionPermanentlyDenied(PermissionResult permissionResult) {
	}

	@Override
	public void onPermissionDialogResult(boolean confirmed, PermissionResult permissionResult) {
	}

	@Override
	public void onViewClicked(int viewId) {
		switch (viewId) {
			case R.id.btn_send:
				// 使用发送功能
				View btnThisView = pagerAdapter.getView(viewPager.getCurrentItem());
				if (btnThisView == null) {
					return;
				}
				int tag = (int) btnThisView.getTag();
				// 开始发送
				presenter.startSending(tag);
				break;
			case R.id.btn_upload:
				DialogHelper.showTwoButtonDialog(BellCustomizeActivity.this, FunSDK.TS("Upload_Audio_To_Device_Tip"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This dialog is dismissed in the result callbacks, onUploadDataResult or
						// onTransformationResult.
						getLoadingDialog().show();
						// 上传文件
						View view = pagerAdapter.getView(viewPager.getCurrentItem());
						if (view != null) {
							int tag = (int) view.getTag();
							presenter.startTransfer(tag);
						}
					}
				}, null);
				break;
			case R.id.btn_submit:
				// 提交文字转语音
				String tips = tipEditText.getEditText();
				// Special characters are stripped before the empty check, so input made only of
				// such characters is rejected with the enter-tips toast.
				tips = PasswordValidator.stripSpecialCharacters(tips);

				// 确保文本不为空
				if (StringUtils.isStringNULL(tips)) {
					Toast.makeText(BellCustomizeActivity.this, FunSDK.TS("TR_Please_Enter_Alarm_Tips"), Toast.LENGTH_LONG).show();
				} else {
					// The loading dialog shown here is dismissed in onTransformationResult.
					getLoadingDialog().show();
					// 转换为语音文件
					if (maleCheck.getBtnValue() == 1) {
						presenter.encodeFile(tips, TTSManager.VOICE_TYPE.MALE);
					} else {
						presenter.encodeFile(tips, TTSManager.VOICE_TYPE.FEMALE);
					}
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker request started by openAudioPicker, with code 100, is handled; the
		// content URI is turned into a file path before loading.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// 传入URI实际文件路径
			String realPath = CommonUtils.getPathFromUri(this, data.getData());
			// 加载文件
			presenter.loadFile(realPath);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// presenter is null when initData returned early because the Intent was missing; otherwise
		// sending is paused and the presenter's SDK handle is unregistered.
		if (presenter != null) {
			presenter.pauseSending();
			FunSDK.UnRegUser(presenter.sdkHandle);
		}
	}

	/**
	 * 多页签适配器
	 */
	public class SimpleViewPagerAdapter extends PagerAdapter {
		/**
		 * A raw list of the page views, fixed at construction; the adapter creates no views and
		 * only attaches and detaches these same instances.
		 */
		public List views;

		public SimpleViewPagerAdapter(List views) {
			this.views = views;
		}

		public View getView(int index) {
			// Returns null for an index at or past the end, which every caller checks before
			// reading the tag.
			if (views == null || index >= views.size()) {
				return null;
			}
			return (View) views.get(index);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		// 匹配当前页签文字
		@Override
		public CharSequence getPageTitle(int position) {
			View view = getView(position);
			if (view == null) {
				return "";
			}

			// The title comes from the page tag, so when only the recording page exists its single
			// title is the record prompt.
			int id = (int) view.getTag();
			switch (id) {
				case 0:
					return FunSDK.TS("TR_Text_To_Voice");
				case 1:
					return FunSDK.TS("TR_Record_Prompt");
				default:
					return super.getPageTitle(position);
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached here; it stays in the list and is added again by
			// instantiateItem when the page returns.
			container.removeView((View) views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) views.get(position));
			return views.get(position);
		}
	}

}
