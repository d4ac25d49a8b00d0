/*
 * Shows live video from one or four devices whose IDs and types arrive in the launching Intent. It
 * offers controls for sound, stream quality, snapshots, recording, push-to-talk, split view,
 * aspect ratio, full screen and a fish-eye fill-light panel. Each window is a MonitorPlayer bound
 * into a MultiWinLayout, and most actions go to the player at mSurface.getSelectedId(). Lifecycle
 * callbacks start, pause, stop and destroy the players, and splitWnd rebuilds them whenever the
 * window count flips. Light and colour settings travel as JSON through FunSDK requests whose
 * replies come back in OnFunSDKResult, which fills the beans and the panel, while device rotation
 * drives the switch into and out of full screen.
 */
package com.sydevia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.NumberPicker;
import com.ui.controls.RippleButton;
import com.ui.controls.XTitleBar;
import com.xm.xmcsee.R;
import com.sydevia.adapter.SpinnerAdapter;
import com.sydevia.devset.DevSettingActivity;
import com.sydevia.manager.AutoHideManager;
import com.sydevia.manager.TalkManager;
import com.sydevia.media.monitor.MonitorPlayer;
import com.sydevia.popup.FragmentSportsFilChoicePopup;
import com.sydevia.utils.FileUpdate;
import common.PreferenceHelper;
import app.util.ShareHelper;
import com.lib.sdk.bean.FishEyePlatformBean;
import com.sydevia.widget.MultiWinLayout;
import com.sydevia.widget.RingProgressView;
import com.sydevia.widget.SwitchFishEyeView;
import app.callback2.RecordCallback;

/**
 * 设备监视
 */
public class MonitorActivity extends BaseActivity
        implements ButtonCheck.OnButtonClickListener, MultiWinLayout.OnMultiWndListener,
        RecordCallback,XTitleBar.OnSecondRightClickListener , AdapterView.OnItemSelectedListener{
    /** 设备ID */
    private String[] mDevIds;
    /** 设备类型 */
    private int[] mDevTypes;
    /** 窗口布局 */
    private MultiWinLayout mSurface;
    /** 窗口播放器 */
    private MonitorPlayer[] mMonitorPlayers;
    /** 语音 */
    private ButtonCheck mBcAudio;
    /** 语音 */
    private ButtonCheck mBcAudioScr;
    /** 码流切换 */
    private ButtonCheck mBcChangeStream;
    /** 码流切换 */
    private ButtonCheck mBcChangeStreamScr;
    /** 分屏 */
    private Spinner mBcSplit;
    /** 分屏适配器 */
    private  SpinnerAdapter adapter;
    /** 分屏 */
    private ButtonCheck mBcSplitScr;
    /** 录像 */
    private RingProgressView mBcMontage;
    /** 录像 */
    private RingProgressView mBcMontageScr;
    /** 全屏 */
    private ButtonCheck mBcFullScreen;
    /** 全屏 */
    private ButtonCheck mBcFullScreenScr;
    /** 对讲 */
    private RippleButton mBcIntercom;
    /** 对讲 */
    private RippleButton mBcIntercomScr;
    /** 抓拍 */
    private ButtonCheck mBcSnapshot;
    /** 查看 */
    private ButtonCheck mBcView;
    /** 分屏，数量：1或者4 */
    private static final int DEFAULT_WND_COUNT = 1;
    /**
     * The multi-window branches loop over exactly this many players, so in split mode the player
     * array, and mDevIds behind it, must hold at least four entries.
     */
    private static final int MAX_WND_COUNT = 4;
    /**
     * Holds 1 or MAX_WND_COUNT. initPlayer sizes the player array from it, but double tap and
     * onSingleWnd change it without rebuilding, so the lifecycle methods compare it with the array
     * length to tell single-window-of-four apart from a true single player.
     */
    private int mWndCount = DEFAULT_WND_COUNT;
    /** 消息提示 */
    private TextView mNoticeMessage;
    /** 窗口LayoutParams */
    private RelativeLayout.LayoutParams mWndLP;
    /** 窗口布局 */
    private FrameLayout mWndLayout;

    /** 是否全屏 */
    private boolean isFullScreen = false;
    public boolean isClearMode;
    /** 隐藏布局管理 */
    private AutoHideManager mViewHideManager;
    /**
     * This layout and the next two are handed to mViewHideManager only while in full screen;
     * quitFullScreen removes them again so portrait mode does not auto-hide them.
     */
    private LinearLayout mFullLayout;
    private LinearLayout mFullLayoutLeft;
    private LinearLayout mFullLayoutRight;
    /**
     * Kind of file behind mSharePath: 1 after a snapshot, 2 after a finished recording. Tapping
     * the notice picks shareFile or shareVideo from it, and 0 shares nothing.
     */
    private int flag = 0;
    /** 录像/相册选择框 */
    private FragmentSportsFilChoicePopup mFragmentSportsFilChoicePopup;
    /** 下载更新 */
    private FileUpdate mFileUpdate;
    /**
     * Path returned by the last successful capture or stopRecord on the selected player; shared
     * when the notice bar is tapped.
     */
    private String mSharePath;

    /**
     * Posts the delayed hide of the notice bar, using the notice view as the token so a newer
     * message can cancel the older pending hide.
     */
    public final Handler mhandler = new Handler();
    /**
     * Hour and minute pickers inside the time dialog; their values are indexes that equal the hour
     * (0 to 23) and minute (0 to 59).
     */
    private NumberPicker mHourNumPicker, mMinNumPicker;
    /**
     * Set only by a real touch on the colour spinner, so a setSelection call made while applying a
     * device reply does not send the configuration back to the device.
     */
    private boolean SpinnerIsTouched = false;
    /**
     * Time-picker dialog built once in createNumberpickDialog and shown for both the open and the
     * close time.
     */
    private Dialog dialog;
    /**
     * Says which time the picker edits: 1 for the open time, 2 for the close time; setTime reads
     * it when the sure button is tapped.
     */
    private int TimeType;

    /** 补光灯 */
    private RadioGroup mLightSwitchRG;
    /**
     * Open and close times are shown as "hh:mm"; onViewClicked and the timing switch parse these
     * texts back by position, so the format must stay exactly five characters.
     */
    private TextView mOpenTime;
    private TextView mCloseTime;
    private ButtonCheck mTimingSwitch;
    private SeekBar mChangeLight;
    private RelativeLayout mShowControlLight;
    private LinearLayout mControlLightLayout;
    /**
     * Last Camera.FishEye configuration parsed from the device; null until the first reply, and
     * every light control checks it before changing and sending it.
     */
    public CameraFishEyeBean mFishEyeBean;
    /**
     * Last Camera.Param configuration; null means it is not yet loaded, which triggers a fetch
     * when the light panel opens or after the fish-eye reply.
     */
    public CameraParamBean mCameraParamBean;
    private SwitchFishEyeView mSwitchFishEyeView;
    /**
     * Parsed reply to the platform query sent in initView; only its LedAbility field is used.
     */
    private FishEyePlatformBean mFishEyePlatform;
    /**
     * Open and close times kept as hhmm integers, so 19:30 becomes 1930; setTime refuses an open
     * time equal to the close time and the reverse.
     */
    private int openTime;
    private int closeTime;
    /**
     * Full-screen toggle for the player's G-sensor; its shown state is loaded from the
     * "gsensor_switch" preference each time full screen starts.
     */
    private ButtonCheck mGSensorSwitch;



    /**
     * Setup order matters: initView reads the device IDs, initPlayer creates the players from
     * them, and initFishLayout needs the players to exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 取消标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature must be requested before the content view is set.
        setContentView(R.layout.activity_monitor);
        // Makes the first spinner callback use the stored aspect ratio instead of the position the
        // spinner reports on its initial layout.
        isFirstSelect = true;

        // The code indexes this array at 0 and at the selected window, so the caller must pass at
        // least one ID, and four for split view.
        mDevIds = getIntent().getStringArrayExtra("devIds");
        mDevTypes = getIntent().getIntArrayExtra("devTypes");

        initView();
        initPlayer();
        initFishLayout();
    }

    /**
     * Finds every control, wires the clicks to this activity, sizes the video area and decides
     * from stored preferences whether to show the fill-light controls or ask the device for its
     * abilities.
     */
    private void initView() {
        mViewHideManager = new AutoHideManager();
        ((XTitleBar) findViewById(R.id.monitor_title)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        ((XTitleBar) findViewById(R.id.monitor_title)).setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The selected window's device ID is recorded in DataCenter.strOptDevID before the
                // settings screen opens; the full-screen title bar below does the same.
                DataCenter.Instance().strOptDevID = mDevIds[mSurface.getSelectedId()];
                startActivity(new Intent(MonitorActivity.this, DevSettingActivity.class));
            }
        });
        ((XTitleBar) findViewById(R.id.monitor_title_scr)).setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        ((XTitleBar) findViewById(R.id.monitor_title_scr)).setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                DataCenter.Instance().strOptDevID = mDevIds[mSurface.getSelectedId()];
                startActivity(new Intent(MonitorActivity.this, DevSettingActivity.class));
            }
        });

        mSurface = (MultiWinLayout) findViewById(R.id.mywndviews);
        // Starts with one window; splitWnd and double tap change the count later.
        mSurface.setViewCount(DEFAULT_WND_COUNT);

        mBcAudio = (ButtonCheck) findViewById(R.id.monitor_voice);
        mBcAudio.setOnButtonClick(this);
        mBcChangeStream = (ButtonCheck) findViewById(R.id.monitor_type);
        mBcChangeStream.setOnButtonClick(this);
        mBcSplit = (Spinner) findViewById(R.id.monitor_split);
        // The three icons map to spinner positions 0, 1 and 2, which onItemSelected handles as
        // 1:1, 3:4 and split toggle.
        adapter = new SpinnerAdapter(this,new int[]{R.drawable.video_win1_sel, R.drawable.video_win3_sel, R.drawable.video_win4_sel});
         //创建适配器
        mBcSplit.setAdapter(adapter);  //加载适配器
        mBcSplit.setOnItemSelectedListener(this);
        mBcMontage = (RingProgressView) findViewById(R.id.monitor_montage);
        mBcMontage.setOnClickListener(this);
        mBcFullScreen = (ButtonCheck) findViewById(R.id.monitor_scr);
        mBcFullScreen.setOnButtonClick(this);

        mBcAudioScr = (ButtonCheck) findViewById(R.id.monitor_voice_scr);
        mBcAudioScr.setOnButtonClick(this);
        mBcChangeStreamScr = (ButtonCheck) findViewById(R.id.monitor_type_scr);
        mBcChangeStreamScr.setOnButtonClick(this);
        mBcSplitScr = (ButtonCheck) findViewById(R.id.monitor_split_scr);
        mBcSplitScr.setOnButtonClick(this);
        mBcMontageScr = (RingProgressView) findViewById(R.id.monitor_montage_scr);
        mBcMontageScr.setOnClickListener(this);
        mBcFullScreenScr = (ButtonCheck) findViewById(R.id.monitor_scr_scr);
        mBcFullScreenScr.setOnButtonClick(this);

        mBcView = (ButtonCheck) findViewById(R.id.monitor_view);
        mBcView.setOnButtonClick(this);
        mBcIntercom = (RippleButton) findViewById(R.id.monitor_talk);
        mBcIntercom.setOnTouchListener(mIntercomTouchLs);
        mBcSnapshot = (ButtonCheck) findViewById(R.id.monitor_snapshot);
        mBcSnapshot.setOnButtonClick(this);

        mBcIntercomScr = (RippleButton) findViewById(R.id.monitor_talk_scr);
        mBcIntercomScr.setOnTouchListener(mIntercomTouchLs);

        mGSensorSwitch = (ButtonCheck) findViewById(R.id.monitor_gsensor_scr);
        mGSensorSwitch.setOnButtonClick(this);

        ((ButtonCheck) findViewById(R.id.monitor_snapshot_scr)).setOnButtonClick(this);

        mNoticeMessage = (TextView) findViewById(R.id.show_notice_message);
        // Alpha 76 of 255 gives a black background about 30% opaque behind the notice text.
        mNoticeMessage.setBackgroundColor(Color.argb(76, 0, 0, 0));
        // Clicking the notice shares the last snapshot or recording, according to flag.
        mNoticeMessage.setOnClickListener(this);

        // 播放窗口
        mWndLayout = (FrameLayout) findViewById(R.id.layout_wnd);
        mWndLayout.setOnClickListener(this);
        // The layout params object is kept so full-screen enter and exit can change its width and
        // height in place.
        mWndLP = (RelativeLayout.LayoutParams) mWndLayout.getLayoutParams();
        // The video area starts square, its height equal to the screen width, so a 1080-pixel-wide
        // screen gives a 1080 by 1080 area.
        mWndLP.height = (int) (mScreenWidth / 1.0F);

        mFullLayout = (LinearLayout) findViewById(R.id.monitor_controls_layout_scr);
        mFullLayoutRight = (LinearLayout) findViewById(R.id.monitor_controls_right_scr);
        mFullLayoutLeft = (LinearLayout) findViewById(R.id.monitor_controls_left_scr);
        // 初始化录像/相册选择框
        mFragmentSportsFilChoicePopup = new FragmentSportsFilChoicePopup(this);
        mFragmentSportsFilChoicePopup.setOnClickListener(this);

        mFileUpdate = FileUpdate.getInstance();

        // 初始化夜视灯
        initLightLayout();
        // The "<devId>_LedAbility" preference holds 1 when fill light is supported, -1 when not
        // and 0 when unknown; only the unknown case queries the device, and the 5131 branch of
        // OnFunSDKResult stores the answer.
        if (PreferenceHelper.getInstance(getApplication())
                .getInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", 0) == 1) {
            initControlLight();
        } else {
            if (PreferenceHelper.getInstance(getApplication())
                    .getInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", 0) == 0) {
                // Asks the device for its FishEyePlatform data; the reply is parsed in the 5131
                // branch.
                FunSDK.DevCmdGeneral(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()], 1360, "FishEyePlatform", 1024, 5000, HandleConfigData.getSendData("FishEyePlatform", "0x01", null).getBytes(), 0, 0);
            }
        }
        // Stream icons start from the first device on channel 0; onSelectedWnd refreshes them when
        // another window is chosen.
        SetStramTypes(mDevIds[0],0);
    }
    /**
     * Picks the icons for the low- and high-quality states of both stream buttons from the
     * device's stream ability bit mask.
     */
    void SetStramTypes(String sDevId,int nChannel)
    {
         // A null or empty device ID leaves the icons as they are.
         if(sDevId == null || sDevId.length() == 0)
            return;
        // Index i in this table matches bit i of the ability mask, so there are seven entries for
        // bits 0 to 6.
        int nTypeResIds[]  = {
              R.drawable.smooth,R.drawable.sd,R.drawable.hd,
                R.drawable.fhd,R.drawable.super_d,R.drawable.video_2k,R.drawable.video_4k
        };
        int nDevAbility_Dss = FunSDK.GetDSSAbility(sDevId, nChannel);
        int nDssHightType = 0;
        int nDssLowerType = 0;
        // Scans from bit 6 down: the first set bit becomes the high type, the next set bit the low
        // type. For mask 0b0000110, i=2 gives high 2 and i=1 gives low 1, so the icons are sd and
        // hd. With only one bit set the low type stays 0, and a zero mask leaves both at 0.
        for (int i = 6; i >= 0; i--) {
            if(nDssHightType ==0 && (nDevAbility_Dss&(1<<i)) != 0)
            {
                nDssHightType = i; //支持的高码流
             }else if(nDssLowerType == 0 && (nDevAbility_Dss&(1<<i)) != 0)
            {
                nDssLowerType = i;
                break;
            }
        }
        // The normal background shows the lower stream and the selected background the higher one,
        // matching button value 0 for stream 1 and value 1 for stream 0 in startPlayers.
        mBcChangeStreamScr.setNormalBg(nTypeResIds[nDssLowerType]);
        mBcChangeStreamScr.setSelectedBg(nTypeResIds[nDssHightType]);
        mBcChangeStream.setNormalBg(nTypeResIds[nDssLowerType]);
        mBcChangeStream.setSelectedBg(nTypeResIds[nDssHightType]);
        mBcChangeStream.invalidate();
    }

    /**
     * Creates the fish-eye switch overlay for the selected player and pins it to the bottom-left
     * of the video area; callers that re-run this remove the old overlay first so only one
     * remains.
     */
    private void initFishLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        mSwitchFishEyeView = new SwitchFishEyeView(getApplication(), mMonitorPlayers[mSurface.getSelectedId()]);
        mSwitchFishEyeView.setLayoutParams(layoutParams);
        mWndLayout.addView(mSwitchFishEyeView);

    }
    /*-------------------------------------分割线以下为补光灯--------------------------------------*/

    /**
     * 初始化补光灯的布局
     */
    private void initLightLayout() {
        // Finds the fill-light panel controls, fills the colour spinner, builds the time dialog
        // and installs listeners that change mFishEyeBean and send it to the device.
        mControlLightLayout = (LinearLayout) findViewById(R.id.control_light);
        mLightSwitchRG = (RadioGroup) findViewById(R.id.switch_radiogroup);
        mOpenTime = (TextView) findViewById(R.id.open_setting_text);
        findViewById(R.id.setting_open_time_rl).setOnClickListener(this);
        findViewById(R.id.setting_close_time_rl).setOnClickListener(this);
        mCloseTime = (TextView) findViewById(R.id.close_setting_text);
        mTimingSwitch = (ButtonCheck) findViewById(R.id.timing_switch);
        mTimingSwitch.setOnButtonClick(this);
        mChangeLight = (SeekBar) findViewById(R.id.change_light);
        mShowControlLight = (RelativeLayout) findViewById(R.id.show_control_light);
        ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightTvClick(this);

        /* 色彩下拉列表 */
        int[] StringValues = {0, 1, 2};
        // Label order must match both values here and the "0x0", "0x1", "0x2" strings used when a
        // colour is chosen.
        String[] StringNames = {FunSDK.TS("Aauto_Color"), FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black")};
        setSpinnerItemsById(R.id.setting_expert_color, StringNames, StringValues);
        //创建底部选择框
        createNumberpickDialog();

        // 监听开关是否被点击
        mLightSwitchRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only presses count: a check() call made while applying a device reply also fires
                // this listener, and returning early keeps that from sending the configuration
                // straight back.
                View v = findViewById(checkedId);
                if (!v.isPressed()) {
                    return;
                }
                // Without a loaded configuration nothing is sent and a toast reports that there is
                // no data.
                if (mFishEyeBean != null) {
                    switch (checkedId) {
                        case R.id.switch_open: {// 开启
                            // Work mode 1 is light on, which needs the brightness slider; modes 2
                            // and 0 below are off and timed.
                            mFishEyeBean.setWorkMode(1);
                            mShowControlLight.setVisibility(View.VISIBLE);
                            hideViewLayout();
                            sendData();
                            break;
                        }
                        case R.id.switch_close: { // 关闭
                            mFishEyeBean.setWorkMode(2);
                            mShowControlLight.setVisibility(View.GONE);
                            hideViewLayout();
                            sendData();
                            break;
                        }
                        case R.id.switch_timing: { // 定时
                            // Timing mode reveals the time rows and refreshes them from LightOnSec
                            // before sending mode 0.
                            showViewLayout();
                            mTimingSwitch.setBtnValue(mFishEyeBean.LightOnSec.getEnable());
                            String opentime = parseTime(mFishEyeBean.LightOnSec.getSHour(), mFishEyeBean.LightOnSec.getSMinute());
                            String closetime = parseTime(mFishEyeBean.LightOnSec.getEHour(), mFishEyeBean.LightOnSec.getEMinute());
                            mOpenTime.setText(opentime);
                            mCloseTime.setText(closetime);
                            mFishEyeBean.setWorkMode(0);
                            sendData();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), FunSDK.TS("no_data"), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // 补光灯拖动条是否拖动
        mChangeLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is sent only in the on and timed modes, since the slider has no
                // effect when the light is off.
                if (mFishEyeBean != null) {
                    if (mLightSwitchRG.getCheckedRadioButtonId() == R.id.switch_open) {
                        // A slider at 0 is sent as duty 1, so the smallest duty sent is 1; a
                        // slider at 40 sends 40.
                        mFishEyeBean.setDuty(mChangeLight.getProgress() == 0 ? 1 : mChangeLight.getProgress());
                        sendData();
                    } else if (mLightSwitchRG.getCheckedRadioButtonId() == R.id.switch_timing) {
                        mFishEyeBean.setDuty(mChangeLight.getProgress() == 0 ? 1 : mChangeLight.getProgress());
                        sendData();
                    }

                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        /* 解决失去焦点就选中xxx */
        ((Spinner) findViewById(R.id.setting_expert_color)).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still open normally after the flag is set.
                SpinnerIsTouched = true;
                return false;
            }

        });
        /* 色彩列表回调函数 */
        ((Spinner) findViewById(R.id.setting_expert_color)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flag is cleared after one handled selection, so each touch sends at most one
                // change.
                if (SpinnerIsTouched) {
                    if (mCameraParamBean != null) {
                        String select = "";
                        // Spinner position 0, 1 or 2 picks the DayNightColor string sent to the
                        // device; the reply parser maps them back the same way.
                        String[] StringValues = {"0x0", "0x1", "0x2"};
                        select = StringValues[position];
                        mCameraParamBean.DayNightColor = select;
                        // Sends Camera.Param with sequence 1002, the same number the result
                        // handler uses to recognise this request's success and failure.
                        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()], "Camera.Param", HandleConfigData.getSendData(HandleConfigData.getFullName("Camera.Param", 0), "0x01", mCameraParamBean), DataCenter.Instance().nOptChannel, 5000, 1002);
                        getLoadingDialog().show();
                        getLoadingDialog().setCanceledOnTouchOutside(false);
                    }
                    SpinnerIsTouched = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /*
     * 隐藏视图布局
     */
    private void hideViewLayout() {
        // Needs mFishEyeBean to be non-null; both callers check it. The duty is taken from the
        // slider before the timing rows are hidden.
        mFishEyeBean.setDuty(mChangeLight.getProgress() == 0 ? 1 : mChangeLight.getProgress());
        findViewById(R.id.setting_open_time_rl).setVisibility(View.GONE);
        findViewById(R.id.setting_close_time_rl).setVisibility(View.GONE);
        findViewById(R.id.timing_switch_rl).setVisibility(View.GONE);
    }

    /**
     * 显示视图布局
     */
    private void showViewLayout() {
        // Loads the slider from the stored duty so the panel shows the device's brightness in
        // timing mode.
        mChangeLight.setProgress(mFishEyeBean.getDuty());
        mShowControlLight.setVisibility(View.VISIBLE);
        findViewById(R.id.setting_open_time_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_close_time_rl).setVisibility(View.VISIBLE);
    }


    /**
     * 发送数据
     */
    private void sendData() {
        // Every fill-light change goes through here; the SwitchSerialNumber sequence lets
        // OnFunSDKResult match the reply and any error to these requests.
        FunSDK.DevSetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()],
                "Camera.FishEye", HandleConfigData.
                        getSendData("Camera.FishEye", "0x01", mFishEyeBean),
                -1, 5000, SwitchSerialNumber);
        // The loading dialog stays up until a result message for the request arrives, since
        // outside taps do not cancel it.
        getLoadingDialog().show(FunSDK.TS("Waiting2"));
        getLoadingDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * 鱼眼支持补光灯
     */
    public void initControlLight() {
        ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.VISIBLE);
        // Intercom buttons are hidden on devices with fill light; notSupportFishEyeLight shows
        // them again.
        mBcIntercomScr.setVisibility(View.INVISIBLE);
        mBcIntercom.setVisibility(View.INVISIBLE);
        // Fetches Camera.FishEye with sequence 0; the 5128 branch applies the reply and then also
        // fetches Camera.Param when needed.
        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()],
                "Camera.FishEye", 1024, -1, 5000, 0);
    }

    @Override
    public void onResume() {
        // A longer array than the window count means four players exist but only one is shown, so
        // only that one restarts, using its current stream type; otherwise startPlayers picks each
        // device's default stream.
        if (mMonitorPlayers.length > mWndCount) {
            MonitorPlayer shown = mMonitorPlayers[mSurface.getSelectedId()];
            shown.start(shown.getStreamType(0));
        } else {
            startPlayers(-1);
        }
        // The fish-eye switch is offered only in single-window mode.
        if (mWndCount == 1) { // 单窗口播放时才显示鱼眼
            mSwitchFishEyeView.setFishShow(mDevIds[mSurface.getSelectedId()]);
        }
        mViewHideManager.show();
        // Sound buttons are reset to off on every resume.
        mBcAudio.setBtnValue(0);
        mBcAudioScr.setBtnValue(0);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Same single-window-of-four check as onResume, so only the shown player is paused.
        if (mMonitorPlayers.length > mWndCount) {
            mMonitorPlayers[mSurface.getSelectedId()].pause();
        } else {
            pausePlayers(-1);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops only the shown player when the others are already paused, otherwise all of them.
        if (mMonitorPlayers.length > mWndCount) {
            mMonitorPlayers[mSurface.getSelectedId()].stop();
        } else {
            stopPlayers(-1);
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Every player in the array is destroyed, whether shown or not.
        destroyPlayers();

        super.onDestroy();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Replaces the player array with one sized to mWndCount; callers such as splitWnd destroy
        // the old players first.
        mMonitorPlayers = new MonitorPlayer[mWndCount];

        for (int i = 0; i < mWndCount; i++) {
            // Window i plays mDevIds[i], so mDevIds must be at least as long as mWndCount.
            mMonitorPlayers[i] = new MonitorPlayer(this,
                    1, mDevIds[i], i);
            mMonitorPlayers[i].setOnPlayStateListener(this);
            // The talk listener does nothing and always reports not pressed; push-to-talk is
            // driven by mIntercomTouchLs instead.
            mMonitorPlayers[i].createTalk(new TalkManager.OnTalkButtonListener() {

                @Override
                public void onUpdateUI() {

                }

                @Override
                public boolean isPressed() {
                    return false;
                }
            });
        }
        // The layout gets the new array and reports taps, selection and single/multi changes back
        // to this activity.
        mSurface.bindingPlayer(mMonitorPlayers);
        mSurface.setOnMultiWndListener(this);
    }

    /**
     * 获取默认码流类型，0表示主码流
     */
    private int GetDefStreamType(String sDevSN,int nType)
    {

        // Returns 0 for the stream named in the existing comment, or 1 otherwise, based on whether
        // the device was found by a local search, flagged as fish-eye in preferences, or has one
        // of the listed types.
        byte[] devMac = new byte[244];
        // For example type 10 gives 0, while another type with no local search hit and no
        // "is_fish" flag gives 1.
        if (FunSDK.DevIsSearched(sDevSN, devMac) == 1     //局域网搜索到设备
                || (PreferenceHelper.getInstance(this).getBoolean("is_fish"+sDevSN, false))
                || nType == 10 || nType ==9 || nType ==17 || nType ==5)           //判断出是鱼眼
             return 0;
        return  1;
    }

    /**
     * 启动播放器
     *
     * @param id
     *            排除的窗口ID，-1表示全部
     */
    private void startPlayers(int id) {
        // Starts every window except id, each on its device's default stream; -1 excludes none.
        // The stream buttons end up showing the last started window's choice.
        for (int i = 0; i < mWndCount; i++) {
            if (id != i) {
                String devID = mMonitorPlayers[i].GetOptDevSN();
                // The device must be present in DataCenter's device info, since its type is read
                // without a null check.
                SDBDeviceInfo tempInfo = DataCenter.Instance().getDBDeviceInfo(devID); //获取设备信息
                int nDefStypes = GetDefStreamType(devID, tempInfo.st_7_nType);
                if (nDefStypes == 0) {
                    mBcChangeStream.setBtnValue(1);
                    mBcChangeStreamScr.setBtnValue(1);
                    mMonitorPlayers[i].start(0);
                } else {
                    mBcChangeStream.setBtnValue(0);
                    mBcChangeStreamScr.setBtnValue(0);
                    mMonitorPlayers[i].start(1);
                }
            }
        }
    }

    /**
     * Pauses every window except id, using the same exclusion rule as startPlayers.
     */
    private void pausePlayers(int id) {
        for (int i = 0; i < mWndCount; i++) {
            if (id != i) {
                mMonitorPlayers[i].pause();
            }
        }
    }

    /**
     * Stops every window except id.
     */
    private void stopPlayers(int id) {
        for (int i = 0; i < mWndCount; i++) {
            if (id != i) {
                mMonitorPlayers[i].stop();
            }
        }
    }

    /**
     * Resets the record rings and sound buttons so the UI does not show state from players that
     * are about to be destroyed.
     */
    private void destroyPlayers() {
        mBcMontage.onStop();
        mBcMontageScr.onStop();
        mBcAudio.setBtnValue(0);
        mBcAudioScr.setBtnValue(0);
        for (MonitorPlayer temp : mMonitorPlayers) {
            temp.destroy();
        }
    }

    /**
     * Handles plain clicks from the notice bar, record rings, popup items, light-panel time rows
     * and the time dialog's buttons.
     */
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.tv_sure://时间点击
                setTime();
                break;
            case R.id.tv_cancel://取消点击
                dialog.dismiss();
                break;
            case R.id.show_notice_message: { // 消息提示
                // Sharing only happens after a snapshot or finished recording has set flag and
                // mSharePath.
                if (flag == 1) {
                    ShareHelper.getInstance(this).shareFile(mSharePath);
                }
                if (flag == 2) {
                    ShareHelper.getInstance(this).shareVideo(mSharePath);
                }
                break;
            }
            case R.id.monitor_montage: // 录像
            case R.id.monitor_montage_scr: { // 录像
                montage();
                break;
            }
            // Opens playback for the selected window's device and closes the popup.
            case R.id.popup_record: { // 录像
                Intent it = new Intent(this, PlayBackActivity.class);
                it.putExtra("devId", mDevIds[mSurface.getSelectedId()]);
                startActivity(it);
                mFragmentSportsFilChoicePopup.onDissmiss();
                break;
            }
            case R.id.popup_album: { // 相册
                startActivityByClass(DeviceMediaActivity.class);
                mFragmentSportsFilChoicePopup.onDissmiss();
                break;
            }
            case R.id.popup_cancel: { // 取消
                mFragmentSportsFilChoicePopup.onDissmiss();
                break;
            }
            // The shown time is "hh:mm", so "19:30" gives minutes 30 from substring(3) and hours
            // 19 from substring(0, 2); UpdateTimeUI takes minutes first.
            case R.id.setting_open_time_rl: {      //选择打开时间
                TimeType = 1;
                String opentime = mOpenTime.getText().toString().trim();
                UpdateTimeUI(Integer.parseInt(opentime.substring(3)), Integer.parseInt(opentime.substring(0, 2)));
                dialog.show();
                break;
            }
            // Same parsing as the open time, with TimeType 2 so setTime writes the end of
            // LightOnSec.
            case R.id.setting_close_time_rl: {        // 选择关闭时间
                TimeType = 2;
                String closetime = mCloseTime.getText().toString().trim();
                UpdateTimeUI(Integer.parseInt(closetime.substring(3)), Integer.parseInt(closetime.substring(0, 2)));
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles FunSDK replies: configuration fetches, configuration saves and the platform ability
     * reply, matched by message type, config name and sequence.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 marks a failed request; the loading dialog is closed and nothing else in
        // the handler runs.
        if (msg.arg1 < 0) {
            getLoadingDialog().dismiss();
            // Fetch failures show an error only for this activity's light requests, tagged
            // SwitchSerialNumber or 1002; save failures always toast.
            if (msg.what == 5128 && (SwitchSerialNumber == msgContent.seq || msgContent.seq == 1002)) {
                ErrorManager.Instance().ShowError(msg.what, msg.arg1, msgContent.str, false);
            } else if (msg.what == 5129) {
                if ("Camera.FishEye".equals(msgContent.str)) {
                    int seq = msgContent.seq;
                }
                Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
            }
            return 0;
        }
        // Success cases start here; the 5128 branch applies fetched configuration.
        switch (msg.what) {
            case 5128: {
                // Applies the fill-light mode to the radio group and panel; these check() calls
                // are ignored by the radio listener because no view is pressed.
                if ("Camera.FishEye".equals(msgContent.str)) {
                    getLoadingDialog().dismiss();
                    HandleConfigData<CameraFishEyeBean> data = new HandleConfigData<>();
                    // Parsing needs a non-empty payload that HandleConfigData can turn into the
                    // bean; otherwise the old bean stays.
                    if (msgContent.pData != null && msgContent.pData.length > 0 && data.getDataObj(G.ToString(msgContent.pData), CameraFishEyeBean.class)) {
                        mFishEyeBean = data.getObj();
                        if (mFishEyeBean != null) {
                            // Mode 0 fills the timing rows, 1 shows the slider with the stored
                            // duty, 2 hides it; other values change nothing.
                            switch (mFishEyeBean.getWorkMode()) {
                                case 0:// 定时
                                    if (mFishEyeBean.LightOnSec != null) {
                                        mLightSwitchRG.check(R.id.switch_timing);
                                        mTimingSwitch.setBtnValue(mFishEyeBean.LightOnSec.getEnable());
                                        String opentime = parseTime(mFishEyeBean.LightOnSec.getSHour(), mFishEyeBean.LightOnSec.getSMinute());
                                        String closetime = parseTime(mFishEyeBean.LightOnSec.getEHour(), mFishEyeBean.LightOnSec.getEMinute());
                                        mOpenTime.setText(opentime);
                                        mCloseTime.setText(closetime);
                                        // Removing the colon stores the times as hhmm, so "07:05"
                                        // becomes 705 for the equality check in setTime.
                                        openTime = Integer.parseInt(opentime.replace(":", ""));
                                        closeTime = Integer.parseInt(closetime.replace(":", ""));
                                        showViewLayout();
                                    }
                                    break;
                                case 1:// 开启
                                    mLightSwitchRG.check(R.id.switch_open);
                                    mShowControlLight.setVisibility(View.VISIBLE);
                                    mChangeLight.setProgress(mFishEyeBean.getDuty());
                                    break;
                                case 2:// 关闭
                                    mLightSwitchRG.check(R.id.switch_close);
                                    mShowControlLight.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Chains the colour fetch after the light fetch, so opening the light panel
                    // loads both.
                    if (mCameraParamBean == null) {
                        FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()],
                                "Camera.Param", 1024, DataCenter.Instance().nOptChannel, 5000,
                                1002);
                    }
                }
                // Only the reply to sequence 1002 updates the colour spinner.
                if ("Camera.Param".equals(msgContent.str) && msgContent.seq == 1002) {
                    getLoadingDialog().dismiss();
                    HandleConfigData<CameraParamBean> CameraParam = new HandleConfigData<>();
                    if (msgContent.pData != null && msgContent.pData.length > 0 && CameraParam.getDataObj(G.ToString(msgContent.pData), CameraParamBean.class)) {
                        mCameraParamBean = CameraParam.getObj();
                        if (mCameraParamBean == null) {
                            return 0;
                        }
                        int selectvalue = 0;
                        // DayNightColor "0x1" and "0x2" select positions 1 and 2; any other value
                        // selects 0.
                        if (mCameraParamBean.DayNightColor.equals("0x1")) {
                            selectvalue = 1;
                        } else if (mCameraParamBean.DayNightColor.equals("0x2")) {
                            selectvalue = 2;
                        }
                        String[] StringNames = {FunSDK.TS("Aauto_Color"), FunSDK.TS("Setting_Color"), FunSDK.TS("Setting_White_Black")};
                        ((Spinner) findViewById(R.id.setting_expert_color)).setSelection(selectvalue);
                        // When the colour reply arrives first, the light configuration is fetched
                        // next, closing the chain in the other direction.
                        if (mFishEyeBean == null) {
                            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()],
                                    "Camera.FishEye", 1024, -1, 5000,
                                    SwitchSerialNumber);
                        }
                    }
                }
                break;
            }
            // Save replies close the loading dialog and toast success for the light or colour
            // settings.
            case 5129: {
                getLoadingDialog().dismiss();
                if ("Camera.FishEye".equals(msgContent.str)) {
                    Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                } else if ("Camera.Param".equals(msgContent.str) && msgContent.seq == 1002) {
                    Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Result of the platform query from initView; LedAbility 1 is stored as 1 and shows
            // the light controls, anything else is stored as -1 so the query is not repeated.
            case 5131: {
                if (msgContent.pData != null) {
                    HandleConfigData<FishEyePlatformBean> data = new HandleConfigData<>();
                    if (data.getDataObj(G.ToString(msgContent.pData), FishEyePlatformBean.class)) {
                        mFishEyePlatform = data.getObj();
                        if (mFishEyePlatform == null) {
                            return 0;
                        } else {
                            if (mFishEyePlatform.LedAbility == 1) {
                                PreferenceHelper.getInstance(getApplication()).putInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", 1);
                                initControlLight();
                            } else {
                                PreferenceHelper.getInstance(getApplication()).putInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", -1);
                            }
                        }

                    }
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns whether the button should keep its toggled state: actions that only trigger
     * something, such as snapshot, the popup or full screen, return false.
     */
    @Override
    public boolean onButtonClick(ButtonCheck v, boolean state) {
        boolean isClick = true;
        switch (v.getId()) {
            case R.id.monitor_view:   //录像/相册选择框
                mFragmentSportsFilChoicePopup.onShowPopup();
                isClick = false;
                break;
            case R.id.monitor_snapshot:   //抓拍
            case R.id.monitor_snapshot_scr: //抓拍
                snapshot();
                isClick = false;
                break;

            case R.id.monitor_voice:
            case R.id.monitor_voice_scr:            //监视声音
                // Sound toggles on the selected player only.
                if (mMonitorPlayers[mSurface.getSelectedId()].isVoice()) {
                    mMonitorPlayers[mSurface.getSelectedId()].closeVoice();
                } else {
                    mMonitorPlayers[mSurface.getSelectedId()].openVoice();
                }
                break;

            case R.id.monitor_type:
            case R.id.monitor_type_scr:    //码流切换
                // Sound is switched off before the stream changes, since changeStream stops and
                // restarts the player.
                mBcAudio.setBtnValue(0);
                mBcAudioScr.setBtnValue(0);
                if (mMonitorPlayers[mSurface.getSelectedId()].isVoice()) {
                    mMonitorPlayers[mSurface.getSelectedId()].closeVoice();
                }
                changeStream();
                break;
            case R.id.monitor_scr: //全屏切换
            case R.id.monitor_scr_scr:     //全屏切换
                // Forces the opposite orientation; the resulting configuration change enters or
                // leaves full screen.
                setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // After 3 seconds the orientation returns to sensor control so turning the device
                // works again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }, 3000);
                isClick = false;
                break;
            case R.id.monitor_split_scr://分割数量全圈设置
                splitWnd();
                break;

            case R.id.monitor_gsensor_scr:  //开启或关闭G-sensor
                if( mMonitorPlayers[mSurface.getSelectedId()].isGSensorOpened()){
                    mMonitorPlayers[mSurface.getSelectedId()].closeGSensor();
                }else {
                    mMonitorPlayers[mSurface.getSelectedId()].openGSensor();
                }
                break;
            case R.id.timing_switch:  //定时
                // Builds the timed schedule from the shown "hh:mm" texts and the slider, then
                // sends mode 0.
                if (mFishEyeBean != null) {
                    mFishEyeBean.setWorkMode(0);
                    String opentime = ((TextView) findViewById(R.id.open_setting_text)).getText().toString().trim();
                    String closetime = ((TextView) findViewById(R.id.close_setting_text)).getText().toString().trim();
                    mFishEyeBean.LightOnSec.setSHour(Integer.parseInt(opentime.substring(0, 2)));
                    mFishEyeBean.LightOnSec.setSMinute(Integer.parseInt(opentime.substring(3)));
                    mFishEyeBean.LightOnSec.setEHour(Integer.parseInt(closetime.substring(0, 2)));
                    mFishEyeBean.LightOnSec.setEMinute(Integer.parseInt(closetime.substring(3)));
                    mFishEyeBean.setDuty(mChangeLight.getProgress() == 0 ? 1 : mChangeLight.getProgress());
                    // Button value 0 sends Enable 1 and any other value sends Enable 0.
                    if (mTimingSwitch.getBtnValue() == 0) {
                        mFishEyeBean.LightOnSec.setEnable(1);
                        sendData();
                    } else {
                        mFishEyeBean.LightOnSec.setEnable(0);
                        sendData();
                    }
                }
                break;
            default:
                isClick = false;
                break;
        }
        return isClick;
    }

    /**
     * 切换码流，要停止播放，再设置，再播放
     */
    private void changeStream() {
        // Flips the selected player between streams 1 and 0; the player is stopped before starting
        // on the new stream.
        if (mMonitorPlayers[mSurface.getSelectedId()].getStreamType(0) == 1) {
            mMonitorPlayers[mSurface.getSelectedId()].stop();
            mMonitorPlayers[mSurface.getSelectedId()].start(0);
        } else {
            mMonitorPlayers[mSurface.getSelectedId()].stop();
            mMonitorPlayers[mSurface.getSelectedId()].start(1);
        }
    }

    /**
     * 设置分屏
     */
    private void splitWnd() {
        // The fish-eye overlay and all players are torn down before the count changes, because
        // initPlayer and initFishLayout build new ones.
        mWndLayout.removeView(mSwitchFishEyeView);
        destroyPlayers();

        // Toggles between 1 and 4 windows; going to 4 needs four device IDs.
        if (mWndCount == 1) {
            mWndCount = MAX_WND_COUNT;
            mViewHideManager.setAutoHide(true);
            mViewHideManager.show();
            ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.GONE);
        } else {
            mWndCount = DEFAULT_WND_COUNT;
            mViewHideManager.setAutoHide(true);
            mViewHideManager.show();
            // Back in single view, the fill-light icon is shown only for device type 10.
            if (mDevTypes[mSurface.getSelectedId()] == 10) { // 只有鱼眼支持补光灯
                ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.VISIBLE);
            } else {
                ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.GONE);
            }
        }
        // The layout gets the new count before the players are bound to it in initPlayer.
        mSurface.setViewCount(mWndCount);
        initPlayer();
        initFishLayout();
        startPlayers(-1);
        // In portrait the spinner is set to the stored aspect ratio.
        if (!isFullScreen) {
            mBcSplit.setSelection(getPosition()); //设置选择
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape always means full screen and portrait means normal view, however the rotation
        // was triggered.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitFullScreen();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        // Hides the portrait title, moves the fish-eye overlay to the left centre and lets the
        // full-screen bars auto-hide.
        isFullScreen = true;
        ((XTitleBar) findViewById(R.id.monitor_title)).setVisibility(View.GONE);
        ((XTitleBar) findViewById(R.id.monitor_title_scr)).setSecondRightIvVisible(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        mSwitchFishEyeView.setLayoutParams(layoutParams);
        mViewHideManager.addView(mFullLayout);
        mViewHideManager.addView(mFullLayoutRight);
        mViewHideManager.addView((XTitleBar) findViewById(R.id.monitor_title_scr));
        mViewHideManager.show();

        // Full-screen buttons copy the portrait buttons' state so both sets agree.
        mBcAudioScr.setBtnValue(mBcAudio.getBtnValue());
        mBcChangeStreamScr.setBtnValue(mBcChangeStream.getBtnValue());
        // The video area fills the window in landscape.
        mWndLP.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mWndLP.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置G-sensor 开关按钮状态
        mGSensorSwitch.setBtnValue(PreferenceHelper.getInstance(this).getInt("gsensor_switch", 0));
        // One window gets the whole screen; four windows each get half the height and half the
        // width.
        if (mWndCount == 1) {
            mBcSplitScr.setBtnValue(0);
            mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenHeight, mScreenWidth);

        } else {
            mBcSplitScr.setBtnValue(1);
            for (int i = 0; i < MAX_WND_COUNT; i++) {
                mMonitorPlayers[i].changeVideoSize(mScreenHeight / 2, mScreenWidth / 2);
            }
        }
    }

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        // Restores the portrait title, moves the overlay back to the bottom-left and stops
        // auto-hiding the full-screen bars.
        isFullScreen = false;
        ((XTitleBar) findViewById(R.id.monitor_title)).setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        mSwitchFishEyeView.setLayoutParams(layoutParams);
        mViewHideManager.hide();
        mViewHideManager.removeView(mFullLayout);
        mViewHideManager.removeView(mFullLayoutRight);
        mViewHideManager.removeView((XTitleBar) findViewById(R.id.monitor_title_scr));
        // Portrait buttons take the state changed in full screen.
        mBcChangeStream.setBtnValue(mBcChangeStreamScr.getBtnValue());
        mBcAudio.setBtnValue(mBcAudioScr.getBtnValue());
        // The fill-light icon returns only for devices stored as supporting it.
        if (PreferenceHelper.getInstance(getApplication()).getInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", 0) == 1) {
            ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.VISIBLE);
        }
        // The video area becomes square again, sized by the screen width.
        mWndLP.height = (int) (mScreenWidth / 1.0F);
        mWndLP.width = mScreenWidth;

        //取消全屏设置
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // The full-screen flag is cleared through the window attributes and the no-limits layout
        // flag is cleared too.
        attr.flags &= (~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Video size follows the stored aspect ratio: getPosition 0 gives 1:1, otherwise 3:4.
        if (mWndCount == 1) {
            if(getPosition() == 0 ) { //1:1
                mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenWidth, mScreenWidth); //1:1
            }else{
                // For a 1080-pixel width this gives 1080 by 810.
                mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenWidth, (int) (mScreenWidth/1.3333333333f)); //3:4
            }

        } else {
            mBcSplitScr.setBtnValue(1);
            if(getPosition() == 0 ) { //1:1
                for (int i = 0; i < MAX_WND_COUNT; i++) {
                    mMonitorPlayers[i].changeVideoSize(mScreenWidth /2, mScreenWidth/2); //1:1
                }
            }else {
                for (int i = 0; i < MAX_WND_COUNT; i++) {
                    // Each of four windows gets half the width, so 1080 gives 540 by 405.
                    mMonitorPlayers[i].changeVideoSize(mScreenWidth / 2, (int) (mScreenWidth / 2.666666666666f));
                }
            }
        }
    }

    /**
     * 抓拍
     */
    private void snapshot() {
        // A null path means the capture failed, and then no notice is shown and flag stays as it
        // was.
        mSharePath = mMonitorPlayers[mSurface.getSelectedId()].capture(0, MyApplication.PATH_PHOTO);
        if (mSharePath != null) {
            showOperateMsg("snapshot_notice");
            flag = 1;
        }
    }

    /**
     * 录像
     */
    private void montage() {
        // Toggles recording on the selected player; stopping is refused until the ring reports a
        // cut count of at least 4.
        if (mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
            // Below 4 a toast asks for a longer recording and recording continues.
            if (mBcMontage.getCutTimes() >= 4) {
                if ((mSharePath = mMonitorPlayers[mSurface.getSelectedId()].stopRecord(0)) != null) {
                    showOperateMsg("montage_notice");
                    mBcMontage.onStop();
                    mBcMontageScr.onStop();
                    flag = 2;
                }
            } else {
                Toast.makeText(getBaseContext(), FunSDK.TS("Minimum_recording_time"), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The rings start only if the player confirms recording began.
            if (mMonitorPlayers[mSurface.getSelectedId()].startRecord(0, MyApplication.PATH_VIDEO)) {
                mBcMontage.onStart();
                mBcMontageScr.onStart();
            }
        }
    }

    /**
     * Shows a translated notice and hides it five seconds after the latest call.
     */
    private void showOperateMsg(String msg) {
        mNoticeMessage.setText(FunSDK.TS(msg));
        mNoticeMessage.setVisibility(mNoticeMessage.getVisibility() == View.GONE ? View.VISIBLE : View.VISIBLE);
        // Cancels any hide still pending from an earlier notice so it cannot hide this one early.
        mhandler.removeCallbacksAndMessages(mNoticeMessage);
        // The notice view is the token, matching the removeCallbacksAndMessages call above.
        mhandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mNoticeMessage.setVisibility(View.GONE);
            }
        }, mNoticeMessage, SystemClock.uptimeMillis() + 5000);
    }

    // ------------- 下面是几个手势事件 ---------------
    @Override
    public boolean onSingleTapConfirmed(View view,
                                        MotionEvent e) {
        // A single tap toggles the control overlay and also lets the fish-eye overlay start its
        // own timed hide.
        if (mViewHideManager.isVisible()) {
            mViewHideManager.hide();
        } else {
            mViewHideManager.show();
        }
        mSwitchFishEyeView.touchOutSideHidden(); // 单击时定时隐藏鱼眼（如果选中了）
        return false;
    }

    @Override
    public void onSingleWnd(int id, boolean isSingle) {
        // Leaving single view restarts every window except id; entering it pauses the others,
        // keeping four players alive with mWndCount changed.
        if (!isSingle) {
            mWndCount = MAX_WND_COUNT;
            mViewHideManager.setAutoHide(false);
            mViewHideManager.show();
            startPlayers(id);
        } else {
            mViewHideManager.setAutoHide(true);
            mViewHideManager.show();
            pausePlayers(id);
        }
    }

    @Override
    public boolean onDoubleTap(View v, MotionEvent e) {
        // The layout has already switched mode, so isSingleWnd tells which way the double tap
        // went.
        if (mSurface.isSingleWnd()) {
            mWndCount = DEFAULT_WND_COUNT;
            mBcSplitScr.setBtnValue(0);
            if (PreferenceHelper.getInstance(getApplication())
                    .getInt(mDevIds[mSurface.getSelectedId()] + "_LedAbility", 0) == 1) {
                supportFishEyeLight();
            } else {
                notSupportFishEyeLight();
            }
            // 单窗口调整
            if (isFullScreen) {
                mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenHeight, mScreenWidth);
            } else {
                if (getPosition() == 0) { // 1:1
                    mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenWidth, mScreenWidth);
                } else {
                    mMonitorPlayers[mSurface.getSelectedId()].changeVideoSize(mScreenWidth, (int) (mScreenWidth / 1.333333333f));
                }
            }
            // Rebinds the fish-eye overlay to the window now shown alone.
            MuilFishEyeModel(mMonitorPlayers[mSurface.getSelectedId()].getCurrentPlayerChnnel());
        } else {
            mWndCount = MAX_WND_COUNT;
            // 多窗口调整
            mBcSplitScr.setBtnValue(1);
            ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.GONE);
            ((XTitleBar) findViewById(R.id.monitor_title_scr)).setSecondRightIvVisible(View.GONE);
            if (isFullScreen) {
                for (int i = 0; i < MAX_WND_COUNT; i++) {
                    mMonitorPlayers[i].changeVideoSize(mScreenHeight / 2, mScreenWidth / 2);
                }
            } else {
                for (int i = 0; i < MAX_WND_COUNT; i++) {
                    if (getPosition() == 0) { // 1:1
                        mMonitorPlayers[i].changeVideoSize(mScreenWidth / 2, mScreenWidth / 2);
                    } else {
                        mMonitorPlayers[i].changeVideoSize(mScreenWidth / 2, (int) (mScreenWidth / 2.666666667f));
                    }

                }
            }
            // VR modes are single-window only, so both are hidden in the four-window view.
            mSwitchFishEyeView.hidden180VR(); // 多窗口关闭VR模式
            mSwitchFishEyeView.hidden360VR();
        }
        return false;
    }

    /**
     * Hides the fill-light icons and panel and shows the intercom buttons again.
     */
    private void notSupportFishEyeLight() {
        ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.GONE);
        ((XTitleBar) findViewById(R.id.monitor_title_scr)).setSecondRightIvVisible(View.GONE);
        if (mControlLightLayout.getVisibility() == View.VISIBLE) {
            mControlLightLayout.setVisibility(View.GONE);
            ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightValue(0);
            ((XTitleBar) findViewById(R.id.monitor_title_scr)).setSecondRightValue(0);
        }
        mBcIntercom.setVisibility(View.VISIBLE);
        mBcIntercomScr.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fill-light icon with its state reset, closes the panel and hides the intercom
     * buttons.
     */
    private void supportFishEyeLight() {
        ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightIvVisible(View.VISIBLE);
        ((XTitleBar) findViewById(R.id.monitor_title)).setSecondRightValue(0);
        mControlLightLayout.setVisibility(View.GONE);
        mBcIntercom.setVisibility(View.INVISIBLE);
        mBcIntercomScr.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onSelectedWnd(int id, boolean isSelected) {
        // Runs when a window becomes selected: talk on it is torn down, its stream icons and
        // button state refreshed, and the record rings reset.
        if (isSelected) {
            mMonitorPlayers[id].destroyTalk();
            SetStramTypes(mMonitorPlayers[id].GetOptDevSN(),0);
            if (mMonitorPlayers[id].getStreamType(0) == 1) {
                mBcChangeStream.setBtnValue(0);
                mBcChangeStreamScr.setBtnValue(0);
            } else {
                mBcChangeStream.setBtnValue(1);
                mBcChangeStreamScr.setBtnValue(1);
            }

            // stopRecord is called first, so any recording on the newly selected window ends; the
            // rings reset when it returns null or recording is no longer active.
            if (mMonitorPlayers[id].stopRecord(0) == null || !mMonitorPlayers[id].isRecord(0)) {
                mBcMontage.onStop();
                mBcMontageScr.onStop();
            }
        }
        return false;
    }

    @Override
    public void onRecordInfo(String devId, int type, int id, int state) {
        // A non-zero play state resets the record rings after the same stopRecord check as
        // onSelectedWnd.
        if (mMonitorPlayers[mSurface.getSelectedId()].getPlayState(id) != 0) {
            if (mMonitorPlayers[mSurface.getSelectedId()].stopRecord(0) == null || !mMonitorPlayers[mSurface.getSelectedId()].isRecord(0)) {
                mBcMontage.onStop();
                mBcMontageScr.onStop();
            }
        }
        if (mMonitorPlayers[mSurface.getSelectedId()].getPlayState(id) == 0) {
            // At play state 0 in single view, the VR controls appear for 360 or 180 fish-eye, 360
            // checked first.
            if (mWndCount == 1 && mMonitorPlayers[mSurface.getSelectedId()].isFishSW360(id)) {
                mSwitchFishEyeView.show360VR();
            } else if (mWndCount == 1 && mMonitorPlayers[mSurface.getSelectedId()].isFishSW180(id)) {
                mSwitchFishEyeView.show180VR();
            }
        }
    }

    public void MuilFishEyeModel(int id) {
        // Keeps one overlay: it is rebuilt when bound to another player, else re-added, then VR
        // controls follow the player's fish-eye mode.
        mWndLayout.removeView(mSwitchFishEyeView);
        if (!mSwitchFishEyeView.getPlayer().equals(mMonitorPlayers[mSurface.getSelectedId()])) {
            initFishLayout();
        } else {
            mWndLayout.addView(mSwitchFishEyeView);
        }
        if (mMonitorPlayers[mSurface.getSelectedId()].getPlayState(id) == 0) {
            if (mMonitorPlayers[mSurface.getSelectedId()].isFishSW180(id)) {
                mSwitchFishEyeView.show180VR();
            } else if (mMonitorPlayers[mSurface.getSelectedId()].isFishSW360(id)) {
                mSwitchFishEyeView.show360VR();
            }
        }
        // In landscape the overlay is moved to the left centre, as setFullScreen does.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            mSwitchFishEyeView.setLayoutParams(layoutParams);
        }
    }


    /* ---------------- 下面为补光灯定时部分 -----------------*/
    /* 设置定时 */
    public void UpdateTimeUI(int min, int hours) {
        // Takes minutes first and hours second; the picker values equal the hour and minute
        // directly.
        mMinNumPicker.setValue(min);
        mHourNumPicker.setValue(hours);
    }

    //初始化底部LinerLayout
    private void initButtomView() {
        // Labels are zero-padded, so index 5 shows "05", letting displayed text and value agree.
        String[] hourString = new String[24];
        for (int i = 0; i < hourString.length; i++) {
            if (i < 10)
                hourString[i] = "0" + i;
            else
                hourString[i] = "" + i;
        }
        String[] minutesString = new String[60];
        for (int i = 0; i < minutesString.length; i++) {
            if (i < 10)
                minutesString[i] = "0" + i;
            else
                minutesString[i] = "" + i;
        }

        //设置支持的最小及最大值
        mHourNumPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mHourNumPicker.setMaxValue(hourString.length - 1);
        mHourNumPicker.setMinValue(0);
        mHourNumPicker.setDisplayedValues(hourString);
        mHourNumPicker.setValue(hourString.length / 2 - 1);     //显示索引 11

        mMinNumPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinNumPicker.setMaxValue(minutesString.length - 1);
        mMinNumPicker.setMinValue(0);
        mMinNumPicker.setDisplayedValues(minutesString);
        mMinNumPicker.setValue(minutesString.length / 2 - 5);        //显示索引 25
    }

    //设置时间
    private void setTime() {
        // Builds zero-padded strings, so 7 and 5 give "07" and "05", and the hhmm number 705.
        int hour = mHourNumPicker.getValue();
        int min = mMinNumPicker.getValue();
        String hourStr;
        String minStr;
        if (String.valueOf(hour).length() < 2) {
            hourStr = "0" + String.valueOf(hour);
        } else {
            hourStr = String.valueOf(hour);
        }
        if (String.valueOf(min).length() < 2) {
            minStr = "0" + String.valueOf(min);
        } else {
            minStr = String.valueOf(min);
        }
        // TimeType is 1 for the open time and 2 for the close time, set in onViewClicked before the
        // dialog opens.
        if (TimeType == 1) {
            // An open time equal to the close time is rejected with a toast and the dialog stays
            // open.
            int time = Integer.parseInt(hourStr + minStr);
            if (time == closeTime) {
                Toast.makeText(this, FunSDK.TS("config_failure_opentime_same"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                ((TextView) findViewById(R.id.open_setting_text)).setText(hourStr + ":" + minStr);
                // Only after passing the check are the label, bean, stored open time and device
                // updated.
                mFishEyeBean.LightOnSec.setSHour(mHourNumPicker.getValue());
                mFishEyeBean.LightOnSec.setSMinute(mMinNumPicker.getValue());
                openTime = time;
                dialog.dismiss();
                sendData();
            }
        }
        if (TimeType == 2) {
            int time = Integer.parseInt(hourStr + minStr);
            if (time == openTime) {
                Toast.makeText(this, FunSDK.TS("config_failure_closetime_same"), Toast.LENGTH_SHORT).show();
            } else {
                ((TextView) findViewById(R.id.close_setting_text)).setText(hourStr + ":" + minStr);
                mFishEyeBean.LightOnSec.setEHour(mHourNumPicker.getValue());
                mFishEyeBean.LightOnSec.setEMinute(mMinNumPicker.getValue());
                closeTime = time;
                dialog.dismiss();
                sendData();
            }
        }
    }

    /* 时间格式  hh:mm */
    private String parseTime(int hours, int minute) {
        // Pads one-digit values with a leading zero, so (7, 5) gives "07:05" and (19, 30) gives
        // "19:30".
        String hour = String.valueOf(hours);
        String min;
        String time = "";
        if (hour.length() == 1) {
            hour = "0" + String.valueOf(hours);
        }
        time += hour;
        min = String.valueOf(minute);
        if (min.length() == 1) {
            min = "0" + String.valueOf(minute);
            time += ":" + min;
        } else {
            time += ":" + min;
        }
        return time.trim();
    }

    //创建NumberPickDialog
    private void createNumberpickDialog() {
        // The picker dialog is built once and reused. The sure and cancel clicks come back through
        // onViewClicked.
        dialog = new Dialog(this);
        // The dialog must be closed with the sure or cancel button, since outside taps do not
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.light_time_select, null);
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_sure)).setOnClickListener(this);
        mHourNumPicker = (NumberPicker) view.findViewById(R.id.numpicker_hour);
        mMinNumPicker = (NumberPicker) view.findViewById(R.id.numpicker_min);
        initButtomView();
        dialog.setContentView(view);
    }

    /**
     * 补光灯显示LayoutView的回调函数
     */
    @Override
    public void onSecondRightClick() {
        // Toggles the fill-light panel with show or hide animations; the first opening also
        // fetches the colour setting when it is not loaded.
        if (mControlLightLayout.getVisibility() == View.GONE) {
            mControlLightLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
            mControlLightLayout.setAnimation(animation);
            if (mCameraParamBean == null) {
                FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), mDevIds[mSurface.getSelectedId()], "Camera.Param", 1024, DataCenter.Instance().nOptChannel, 5000, 1002);
                getLoadingDialog().show();
                getLoadingDialog().setCanceledOnTouchOutside(false);
            }
        } else {
            mControlLightLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
            mControlLightLayout.setAnimation(animation);
        }

    }



    /**
     * Push-to-talk: pressing starts talk and keeps controls visible, releasing stops talk and
     * restores auto-hide; the sound buttons show off while talking and on afterwards.
     */
    private View.OnTouchListener mIntercomTouchLs = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mViewHideManager.setAutoHide(false);
                    mViewHideManager.show();
                    mMonitorPlayers[mSurface.getSelectedId()].startTalk();

                    mBcAudio.setBtnValue(0);
                    mBcAudioScr.setBtnValue(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mViewHideManager.setAutoHide(true);
                    mViewHideManager.show();
                    mMonitorPlayers[mSurface.getSelectedId()].stopTalk();

                    mBcAudio.setBtnValue(1);
                    mBcAudioScr.setBtnValue(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the press so the button also receives the matching release.
            return true;
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first call after creation ignores the reported position and applies the stored
        // aspect ratio instead.
        if (isFirstSelect) { //First time loading this mothed will be called
            position = getDefaultPosition();
            isFirstSelect = false;
            mBcSplit.setSelection(position,true);
        }
        switch (position) {
            case 0: //1:1
                changeViewScale1();
                // The ratio is stored under the first device's ID as 1 or 1.33333333, which
                // getPosition reads back.
                PreferenceHelper.getInstance(this).putFloat("video_scale" + mDevIds[0], 1f);
                break;
            case 1: //3:4
                changeViewScale4();
                PreferenceHelper.getInstance(this).putFloat("video_scale" + mDevIds[0], 1.33333333f);
                break;
            case 2: //分割切换
                splitWnd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets 1:1 on the single shown player or on all four.
     */
    private void changeViewScale1(){ //1:1
        if (mWndCount == 1) {
            mMonitorPlayers[mSurface.getSelectedId()].changeSurfaceViewRatio(1f);
        } else {
            for (int i = 0; i < MAX_WND_COUNT; i++) {
                mMonitorPlayers[i].changeSurfaceViewRatio(1f);
            }
        }
    }


    /**
     * Sets 1.3333334 on the single shown player or on all four.
     */
    private void changeViewScale4(){ //9:12 3:4
        if (mWndCount == 1) {
            mMonitorPlayers[mSurface.getSelectedId()].changeSurfaceViewRatio(1.3333334f); //9:12
        } else {
            for (int i = 0; i < MAX_WND_COUNT; i++) {
                mMonitorPlayers[i].changeSurfaceViewRatio(1.3333334f);
            }
        }
    }

    /**
     * True until the first spinner selection has been handled in onItemSelected.
     */
    private boolean isFirstSelect;

    /**
     * Returns true when the selected device is flagged "is_fish" in preferences or nType is one of
     * the same types GetDefStreamType checks.
     */
    private boolean getWindowSize(int nType){

        if(PreferenceHelper.getInstance(this).getBoolean("is_fish"+ mDevIds[mSurface.getSelectedId()], false)
                || nType == 10 || nType ==9 || nType ==17 || nType ==5)
            return true;
        return false;
    }

    /**
     * Default aspect for the spinner: those devices fall back to 1 (position 0), others to
     * 1.33333333 (position 1), unless a ratio was stored under the selected device's ID.
     */
    private int getDefaultPosition() {
        float fPostions = 0.0f;
        if(getWindowSize(DataCenter.Instance().mDevType)) {
            fPostions = PreferenceHelper.getInstance(this).getFloat("video_scale" + mDevIds[mSurface.getSelectedId()], 1.f);
        }else{
            fPostions = PreferenceHelper.getInstance(this).getFloat("video_scale" + mDevIds[mSurface.getSelectedId()], 1.33333333f);
        }
        int p = 0;
        if (fPostions == 1f) {
            p = 0; //1:1
        } else {
            p = 1; //9:12
        }
        return p;
    }

    /**
     * Reads the ratio stored under the first device's ID, defaulting to 1; exactly 1 gives 0 (1:1)
     * and any other value gives 1.
     */
    private int getPosition() {
        float fPostions = PreferenceHelper.getInstance(this).getFloat("video_scale" + mDevIds[0], 1.f);
        int p = 0;
        if (fPostions == 1f) {
            p = 0; //1:1
        } else {
            p = 1; //9:12
        }
        return p;
    }

    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait first; only in portrait does it close the screen.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            finish();
        }

    }

    /**
     * Sequence number tagging the fill-light save and fetch requests so their replies and errors
     * can be recognised.
     */
    final public int SwitchSerialNumber=1111;
}
