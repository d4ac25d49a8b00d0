package com.sydevia.activity.monitor.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.basic.BasicUtils;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.TimingSleepBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.monitor.listener.MonitorContract;
import com.sydevia.activity.monitor.presenter.MonitorPresenter;
import com.sydevia.devset.DevSettingActivity;

import app.account.ChannelCallbacks;
import app.player.PlayerControls;

/**
 * 设备实时预览：第一个设备的实时视频、全景云台和底部控制栏（对讲、云台、照明）
 * 启动参数 devIds：窗口对应的设备，第一个为要预览的设备
 */
public class MonitorActivity extends BaseActivity implements MonitorContract.IMonitorView, PlayerControls {

    public String[] devIds;

    public XTitleBar titleBar;
    public SurfaceView videoWnd;
    public TextView noticeText;
    public ImageView panoramaImage;
    public ImageView panoramaSlice;
    public SeekBar panoramaSeekBar;

    public MonitorPresenter presenter;
    public MonitorBottomFragment bottomFragment;

    /**
     * 播放句柄，0 表示没有在播放
     */
    public int playHandle;
    public boolean playing;

    /**
     * 对讲通道，第一次按下对讲时打开
     */
    public ChannelCallbacks talk;

    /**
     * 对讲按钮：按下时向设备说话，抬起时结束
     */
    public View.OnTouchListener talkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (talk == null) {
                    talk = new ChannelCallbacks(devIds[0], talkListener);
                }
                talk.pause();
                bottomFragment.startRipple();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (talk != null) {
                    talk.resume();
                }
                bottomFragment.stopRipple();
            }
            return false;
        }
    };

    public ChannelCallbacks.ChannelEventListener talkListener = new ChannelCallbacks.ChannelEventListener() {
        @Override
        public void onTalkResult(int result) {
            if (result == ChannelCallbacks.TALK_FAILED) {
                bottomFragment.stopRipple();
                showMessage(FunSDK.TS("Open_Talk_Failed"));
            }
        }

        @Override
        public void onTalkStateChanged(int state, int result) {
        }

        @Override
        public void onTalkEvent(int channel) {
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monitor_live);
        devIds = getIntent().getStringArrayExtra("devIds");
        if (devIds == null || devIds.length == 0 || devIds[0] == null) {
            finish();
            return;
        }

        titleBar = findViewById(R.id.monitor_title);
        videoWnd = findViewById(R.id.monitor_video_wnd);
        noticeText = findViewById(R.id.show_notice_message);
        panoramaImage = findViewById(R.id.monitor_panorama_image);
        panoramaSlice = findViewById(R.id.monitor_panorama_slice);
        panoramaSeekBar = findViewById(R.id.monitor_panorama_seekbar);

        titleBar.setTitleText(devIds[0]);
        titleBar.setLeftClick(this::finish);
        titleBar.setRightIvClick(() -> startActivity(new Intent(MonitorActivity.this, DevSettingActivity.class)));

        presenter = new MonitorPresenter(this, this);
        panoramaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    presenter.onSeleted(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                presenter.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.onStopTrackingTouch();
            }
        });
        presenter.getPanoramicPTZ(devIds[0]);

        bottomFragment = new MonitorBottomFragment(this);
        bottomFragment.onDeviceChanged(devIds[0]);
        bottomFragment.setIntercomTouchListener(talkTouchListener);
        getSupportFragmentManager().beginTransaction().add(R.id.monitor_bottom_layout, bottomFragment).commit();

        checkPreview();
    }

    /** A device that sleeps or masks its video opens NotPreviewActivity instead of live video. */
    public final void checkPreview() {
        String state = FunSDK.GetDevAbility(devIds[0], "OtherFunction/SupportTimingSleep") > 0 ? "General.TimingSleep"
                : FunSDK.GetDevAbility(devIds[0], "OtherFunction/SupportOneKeyMaskVideo") > 0 ? "General.OneKeyMaskVideo" : null;
        if (state == null) {
            startPlay();
        } else {
            FunSDK.DevGetConfigByJson(allocateFunSdkUserId(), devIds[0], state, 1024, 0, 8000, 0);
        }
    }

    private void onPreviewState(Message msg, MsgContent msgContent) {
        HandleConfigData<Object> config = new HandleConfigData<>();
        boolean sleeping = msg.arg1 >= 0 && config.getDataObj(BasicUtils.bytesToString(msgContent.pData), TimingSleepBean.class)
                && ((TimingSleepBean) config.getObj()).isInSleeping();
        boolean masked = msg.arg1 >= 0 && config.getDataObj(BasicUtils.bytesToString(msgContent.pData), OPOneKeyMaskVideoBean.class)
                && "General.OneKeyMaskVideo".equals(msgContent.str) && ((OPOneKeyMaskVideoBean) config.getObj()).isEnable();
        if (sleeping || masked) {
            Intent intent = new Intent(this, NotPreviewActivity.class);
            intent.putExtra("devId", devIds[0]);
            intent.putExtra("devIds", devIds);
            intent.putExtra("devTypes", getIntent().getIntArrayExtra("devTypes"));
            startActivity(intent);
            finish();
        } else {
            startPlay();
        }
    }

    public final void startPlay() {
        if (playHandle == 0) {
            noticeText.setText(FunSDK.TS("Waiting2"));
            noticeText.setVisibility(View.VISIBLE);
            playHandle = FunSDK.MediaRealPlay(allocateFunSdkUserId(), devIds[0], 0, 1, videoWnd, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == EUIMSG.DEV_GET_CONFIG_JSON && msgContent.str != null && msgContent.str.startsWith("General.")) {
            onPreviewState(msg, msgContent);
        }
        if (msg.what == EUIMSG.START_PLAY && msgContent.sender == playHandle) {
            if (msg.arg1 < 0) {
                playing = false;
                playHandle = 0;
                showMessage(FunSDK.TS("cannot_play"));
            } else {
                playing = true;
                noticeText.setVisibility(View.GONE);
            }
        }
        return 0;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        presenter.onConfigViewReStart();
        startPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onConfigViewStop();
        release();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onConfigViewDestroy();
        }
        release();
        super.onDestroy();
    }

    // ===== MonitorContract.IMonitorView =====

    @Override
    public void onShowPanorama(boolean canShow, Bitmap bitmap, int horSteps, int horNow) {
        // The drag bar is offered only when the device moves to a position and a panorama has
        // been taken for it.
        if (canShow && bitmap != null) {
            panoramaImage.setImageBitmap(bitmap);
            panoramaSeekBar.setMax(horSteps);
            panoramaSeekBar.setProgress(horNow);
            panoramaImage.setVisibility(View.VISIBLE);
            panoramaSeekBar.setVisibility(View.VISIBLE);
        } else {
            panoramaImage.setVisibility(View.GONE);
            panoramaSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanoramaPTZMove(String picPath) {
        Bitmap slice = BitmapFactory.decodeFile(picPath);
        if (slice != null) {
            panoramaSlice.setImageBitmap(slice);
        }
    }

    @Override
    public void onPanoramaPTZEnd() {
        panoramaSlice.setVisibility(View.GONE);
    }

    @Override
    public void onPanoramaPTZStart() {
        panoramaSlice.setVisibility(View.VISIBLE);
    }

    // ===== PlayerControls =====

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void release() {
        if (talk != null) {
            talk.release();
            talk = null;
        }
        if (playHandle != 0) {
            FunSDK.MediaStop(playHandle);
            playHandle = 0;
        }
        playing = false;
    }

    @Override
    public void hideControls() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onSnapshotTaken(boolean bNeedAlong, Bitmap bitmap, int HavePlayed, int channelNum) {
    }

    @Override
    public void onPlaybackFinished() {
        playing = false;
    }

    @Override
    public void setPlaybackSpeed(int length, boolean isPlayBack) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void showMessage(String tip) {
        noticeText.setText(tip);
        noticeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void resumePlayback() {
        startPlay();
    }

    @Override
    public void attachView(ViewGroup parent, boolean isLogin) {
    }
}
