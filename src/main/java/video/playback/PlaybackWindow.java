/*
 * Shows a device channel's live stream in video window 0 through FunSDK, alongside an optional
 * ChannelCallbacks player used for pause, mute and volume. The ChannelInfo objects fetched from
 * videoWnd are the shared state: mode holds the play handle (0 means none is open), rotation holds
 * the stream type, and mirrored holds the sound flag. startPlayback opens, reuses or toggles that
 * handle. FunSDK results arrive in OnFunSDKResult, which on failure tears playback down through
 * onPlayError and may reopen after 500 ms through playDelayed. A -5 error from a video window goes
 * through softDecodeHandler, which rebuilds the surface and replays.
 */
package video.playback;

import app.account.ChannelCallbacks;

import device.ConnectConfig;
import com.sydevia.manager.DeviceManager;

import app.briderio.ChannelInfo;
import app.briderio.BriderioConfig;

import com.sydevia.componentview.BaseView;

import com.sydevia.manager.ia.IAManager;

import common.CommonUtils;
import common.PreferenceHelper;

import app.util.DeviceCacheManager;

import app.callback2.ArrowListener;
import app.callback2.ExtendedCallback;
import app.callback2.FrameCallback;
import app.callback2.MessageCallback;

import org.greenrobot.eventbus.EventBus;

import app.util.Logger;
import devicetype.DeviceTypeUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.ATTR_WITH_HEITH;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.mobile.main.MyApplication;
import com.ui.media.PlayVideoWnd;
import com.sydevia.widget.MyDirection;

import fisheye.playback.FishEyePlayer;
import fisheye.playback.RetryEvent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 鱼眼实时预览窗口：负责开流、声音、云台方向控件及硬解码失败后切换软解码
 */
public class PlaybackWindow extends FishEyePlayer {
    /**
     * Every constructor overwrites this with index. The real-play calls read info.channel instead,
     * which setPlayParams sets.
     */
    public int channel = 1; // 通道号

    /**
     * Null until startPlayer builds it, and every method here checks for null before using it.
     * stopPlayer keeps the reference after releasing it.
     */
    public ChannelCallbacks player;

    /**
     * Set when an open fails with -210009. playDelayed consumes it once: it forces stream type 1
     * for the retry and clears the flag.
     */
    public Boolean dssFailed = false;

    /**
     * Only stored and read here; pausePlayback sets it to true.
     */
    public boolean enabled = false;
    public boolean controlsEnabled = true;
    /**
     * A nonzero value makes startPlayback hand over to restorePlaybackState. That method adopts
     * the handle and sets this back to 0, so each handle is reused only once.
     */
    public int pendingPlayHandle = 0;
    public BaseView lightCtrl;
    /**
     * Cleared on every 5501 result and set when the connection kind in ex.arg3 is 2 or 5; isRelay
     * reports it.
     */
    public boolean relayHint; // 转发视频提示
    /**
     * Filled from the 8 bytes of attribute 10008 when message 5517 is handled; its width and
     * height give the aspect ratio.
     */
    public ATTR_WITH_HEITH fishAttr;
    /**
     * Both full constructors create it with PTZ disabled; the delegating constructor gets it
     * through them.
     */
    public MyDirection direction;

    public PlaybackWindow(Context context, int index, ViewGroup group) {
        super(context, index, group);
        this.channel = index;
        startPlay(new NamedPlayInfo());
        // The id from RegUser is stored in playInfo.index, which every MediaRealPlay call here
        // passes first. The NamedPlayInfo casts elsewhere rely on playInfo being the object passed
        // to startPlay.
        playInfo.index = FunSDK.RegUser(this);
        // title is the device id used to open the stream and to look up cached fisheye frames.
        playInfo.title = DeviceManager.getInstance().getCurrentDevId();
        fishAttr = new ATTR_WITH_HEITH();
        direction = new MyDirection(this.context);
        direction.setDisablePTZ(true);
    }

    public PlaybackWindow(Context context, int index, String devId, int devType, int windowIndex) {
        super(context, index);
        this.channel = index;
        startPlay(new NamedPlayInfo());
        playInfo.index = FunSDK.RegUser(this);
        playInfo.title = devId;
        // chnIndex takes devType here.
        playInfo.chnIndex = devType;
        direction = new MyDirection(this.context);
        direction.setDisablePTZ(true);
        fishAttr = new ATTR_WITH_HEITH();
        SDBDeviceInfo info = DeviceManager.getInstance().getDeviceInfo(devId);
        // Without device info, devName stays null, and handling of message 5508 would then set a
        // null channel name.
        if (info != null) {
            ((NamedPlayInfo) playInfo).devName = com.basic.b.A(info.st_1_Devname);
        }
    }

    public PlaybackWindow(
            Context context,
            int index,
            String devId,
            int devType,
            int windowIndex,
            int reviewHandle
    ) {
        // reviewHandle becomes pendingPlayHandle, so the first startPlayback reuses that handle
        // rather than opening a stream.
        this(context, index, devId, devType, windowIndex);
        this.pendingPlayHandle = reviewHandle;
    }


    public void releaseChannelPlayer(){
        // The reference is kept after release.
        if (player != null) player.release();
    }

    public void pausePlayback() {
        // Marks enabled, cuts the FunSDK sound of the selected channel, then pauses the channel
        // player.
        setEnabled(true);
        muteAudio();
        if (player != null) player.pause();
    }

    public void resumePlayback() {
        if (player != null) player.resume();
    }

    public void startPlayer(ChannelCallbacks.ChannelEventListener callback) {
        // The player is keyed by the title of window 0's object. If that object is absent, player
        // keeps its previous value.
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info != null) {
            player = new ChannelCallbacks(info.title, callback);
        }
    }

    public void stopPlayer() {
        // Stops, then releases. player is not cleared, so later null checks still pass.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public void muteAudio() {
        // Locked on videoWnd, like the other sound methods, so the flag and the SDK volume change
        // together. The flag is cleared first, then volume 0 is sent to the handle in mode.
        synchronized (videoWnd) {
            ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
            if (info != null) {
                info.mirrored = false;
            }
            if (info == null) {
                return;
            }
            FunSDK.MediaSetSound(info.mode, 0, 0);
        }
    }

    public void setPlayerMute(boolean mute) {
        // Affects only the channel player, not the FunSDK stream sound.
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void closePlayback(boolean playerReused) {
        // The channel player is stopped only when the caller passes true. IAManager and window 0's
        // stream are stopped in every case.
        if (player != null && playerReused) {
            stopPlayer();
        }
        IAManager.getInstance().stop();
        super.stopPlay(0);
    }

    // ------------------------- FishEye扩展实现 -------------------------

    public void setCallback(MessageCallback callback) {
        // deviceController receives 5508 messages. If it implements FrameCallback, it also
        // receives the raw data of 5524.
        this.deviceController = callback;
    }

    public boolean dispatchEvent(BriderioConfig config) {
        // Returns false without a video window, otherwise whatever renderFishFrame reports.
        if (videoWnd != null) {
            return renderFishFrame(config);
        }
        return false;
    }

    public MyDirection getDirection() {
        return direction;
    }

    public int getPlayHandle() {
        // The handle lives in playInfo.mode. 0 means no stream is open, which startPlayback and
        // onWndClick use to decide whether to open one.
        return playInfo.mode;
    }

    public void setPtzControlListener(ArrowListener listener) {
        // Copied to a local so the null check and the call see the same reference.
        MyDirection direction = this.direction;
        if (direction != null) {
            direction.setPtzControlListener(listener);
        }
    }

    public void releasePlayer() {
        // Stops window 0 only; the channel player is left alone.
        stopPlay(0);
    }

    /**
     * Channel and stream type (0 main, 1 sub) that the next real play opens.
     */
    public void setPlayParams(int chnId, int streamType) {
        // rotation carries the stream type. restorePlaybackState resets it to 0, and playDelayed
        // sets it to 1 after a -210009 failure.
        playInfo.channel = chnId;
        playInfo.rotation = streamType;
    }

    /**
     * With controls off, taps on the window neither start nor pause the stream.
     */
    public void setControlsEnabled(boolean on) {
        controlsEnabled = on;
    }

    public void setEnabled(boolean on) {
        // A plain flag; in this class only isEnabled reads it.
        this.enabled = on;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPlayPaused(boolean paused) {
        // Cuts the FunSDK sound before forwarding the pause state to the channel player, even when
        // unpausing.
        muteAudio();
        if (player != null) {
            player.setPaused(paused);
        }
    }

    public void setAudioOn(boolean on) {
        // Returns before touching the flag when no channel player exists. The volume goes to the
        // channel player as 100 or 0, not to FunSDK.
        synchronized (videoWnd) {
            if (player == null) {
                return;
            }
            ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
            if (info != null) {
                info.mirrored = on;
            }
            player.setVolume(on ? 100 : 0);
        }
    }

    public void toggleWindowPause() {
        // IAManager is stopped before window 0's pause state flips.
        IAManager.getInstance().stop();
        super.togglePause(0);
    }

    public void startPlayback() {
        ConnectConfig connectConfig = DeviceManager.getInstance().getConnectConfig();
        // For connect type 1 with a positive Status[0], playback is refused once the open window count
        // reaches it. For example, with Status[0] = 4 and 4 windows open, the state is set and
        // nothing plays.
        if (connectConfig != null && connectConfig.connectType == 1 && connectConfig.systemInfo != null && connectConfig.systemInfo.Status != null
                && connectConfig.systemInfo.Status[0] > 0 && videoWnd.getOpenWndList().size() >= connectConfig.systemInfo.Status[0]) {
            videoWnd.setState(0, 6);
            return;
        }

        // Only window 0 is played.
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info == null) {
            return;
        }
        // Locked on the info so the handle check and its assignment cannot interleave with
        // restorePlaybackState, which locks the same object.
        synchronized (info) {
            // A nonzero handle means a stream is already open, so a call here pauses or resumes it
            // instead of opening a second one.
            if (info.mode != 0) {
                togglePause(0);
            } else if (info.title != null) {
                SDK_FishEyeFrame frame = DeviceCacheManager.getInstance().getFishEyeFrame(info.title);
                // A cached fisheye frame is applied before the stream opens, and only while touch
                // is enabled.
                if (frame != null && isTouchEnabled()) {
                    renderFrame(frame);
                }
                if (pendingPlayHandle != 0) {
                    restorePlaybackState(info);
                } else {
                    // Opens the real-time stream with info.channel and the stream type in
                    // info.rotation. The returned handle goes into mode, and quality is reset for
                    // each new open.
                    info.mode = FunSDK.MediaRealPlay(info.index, info.title, info.channel, info.rotation, videoWnd.GetView(0), 0);
                    FunSDK.SetIntAttr(info.mode, 10015, 1);
                    FunSDK.SetIntAttr(info.mode, 10012, 100);
                    info.quality = 0;
                }
                // The base onPlayStopped is called directly. This class's override calls
                // startPlayback, which with mode now set would toggle pause.
                super.onPlayStopped(0);
            }
        }
    }

    /**
     * Binds the pending handle to window 0's view instead of opening a new stream. If binding
     * fails with a negative result, the handle is stopped and a fresh real play opens on stream
     * type 0. On success it applies the attributes and synthesizes a 5517 message when getEndState
     * is positive. It then applies saved fisheye params of the form screen___key: for "2___cam1"
     * it passes the cached frame of cam1 with screen 2 to handleFrameData. Fewer than two parts
     * end the method, and a non-numeric screen falls back to 0.
     */
    public final void restorePlaybackState(ChannelInfo info) {
        if (info == null) {
            return;
        }
        synchronized (info) {
            info.mode = pendingPlayHandle;
            pendingPlayHandle = 0;
            System.out.println("info.lPlayHandle:" + info.mode);
            int result = FunSDK.MediaSetPlayView(info.mode, videoWnd.GetView(0), 0);
            // Set before the result check, so the fallback open below uses stream type 0 and the
            // success path also records 0.
            info.rotation = 0;
            Logger.d("DebugLog", info.title + "_PlayResult_" + result);
            if (result < 0) {// 设置播放窗口失败，重新打开实时预览
                FunSDK.MediaStop(info.mode);
                info.mode = FunSDK.MediaRealPlay(info.index, info.title, info.channel, info.rotation, videoWnd.GetView(0), 0);
            } else {
                FunSDK.SetIntAttr(info.mode, 10020, info.index);
                FunSDK.SetIntAttr(info.mode, 10015, 1);
                FunSDK.SetIntAttr(info.mode, 10012, 100);
                FunSDK.GetIntAttr(info.mode, 10021);
                info.quality = 0;
                int endState = DeviceTypeUtils.getEndState(context, info.title);
                Logger.d("DebugLog", info.title + "_EndState_" + endState);
                if (endState > 0) {
                    // A 5517 message is built locally with sender set to the handle.
                    // OnFunSDKResult then takes the thumbnail and aspect ratio for this stream as
                    // if FunSDK had sent it.
                    Message msg = Message.obtain();
                    msg.what = 5517;
                    MsgContent msgContent = new MsgContent();
                    msgContent.sender = info.mode;
                    OnFunSDKResult(msg, msgContent);
                }
                String pendingParams = DeviceTypeUtils.getPendingParams(context, info.title);
                if (!TextUtils.isEmpty(pendingParams)) {
                    String[] split = pendingParams.split("___");
                    if (split.length < 2) return;
                    int screen = 0;
                    try {
                        screen = Integer.parseInt(split[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SDK_FishEyeFrame frame = DeviceCacheManager.getInstance().getFishEyeFrame(split[1]);
                    handleFrameData(frame, screen);
                }
            }
        }
    }

    /**
     * Records the given stream type, then restarts through startPlayback. If a handle is still in
     * mode, that call toggles pause instead of reopening.
     */
    @Override
    public void onPlayStopped(int rotation) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info == null) {
            return;
        }

        info.rotation = rotation;
        startPlayback();
    }

    public void playDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The open happens 500 ms later, and only if the context is still valid. Unlike
        // startPlayback, this path skips the window limit and any pending handle, and sets only
        // attribute 10012.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (CommonUtils.isContextValid(context)) {
                    ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
                    if (info == null) {
                        return;
                    }
                    if (dssFailed) {
                        info.rotation = 1;
                        dssFailed = false;
                    }
                    info.mode = FunSDK.MediaRealPlay(info.index, info.title, info.channel, info.rotation, videoWnd.GetView(0), 0);
                    FunSDK.SetIntAttr(info.mode, 10012, 100);
                    info.quality = 0;
                    resetPasswordPrompt(0);
                }
            }
        }, 500);
    }

    public boolean isRelay() {
        return relayHint;
    }

    @Override
    public void setWindowOffset(int width, int height) {
        // Resets the direction control's touch-down point before the base class applies the new
        // offset.
        if (direction != null) {
            direction.resetDownPoint();
        }
        super.setWindowOffset(width, height);
    }

    @Override
    public void attachView(ViewGroup group) {
        super.attachView(group);
    }

    public void onPlayError() {
        // Stops the channel player, IAManager and window 0's stream; whether to retry is left to
        // the caller.
        stopPlayer();
        IAManager.getInstance().stop();
        super.stopPlay(0);
    }

    @Override
    public void stopPlayback() {
        // Order: first the channel player, then the light panel is destroyed and cleared so
        // setLightCtrl accepts a new one, then IAManager, the base teardown and finally window 0's
        // stream.
        if (player != null) {
            stopPlayer();
        }
        if (lightCtrl != null) {
            lightCtrl.onActivityDestroyed(null);
            lightCtrl = null;
        }
        IAManager.getInstance().stop();
        super.stopPlayback();
        releasePlayer();
    }

    /**
     * 开流或登录消息：重新播放并发送重试事件
     */
    @Override
    public void onEvent(int attrType) {
        // Besides restarting, posts a RetryEvent with this device id and true on the default
        // EventBus.
        if (attrType == 5501 || attrType == 5508) {
            startPlayback();
            EventBus.getDefault().post(new RetryEvent(getDeviceId(), true));
        }
    }


    /**
     * FunSDK回调：处理开流结果、登录结果、缩略图及数据回调
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // Message 5501 calls super itself and returns 0, so it reaches the base handler once.
        // Every other message reaches super at the end.
        switch (msg.what) {
            case 5501: {
                // Reset on every open result so a relay flag from an earlier stream does not
                // linger.
                relayHint = false;
                super.OnFunSDKResult(msg, ex);
                // A failure tears playback down first; a retry follows when isRetryableError
                // returns true or the result is -210009.
                if (msg.arg1 < 0) {
                    onPlayError();
                    if (isRetryableError(msg.arg1) || msg.arg1 == -210009) {
                        if (msg.arg1 == -210009) {
                            dssFailed = true;
                            FunSDK.TS("DSS_open_fail");
                        }
                        playDelayed();
                    }
                } else {
                    /* 判断当前是否连接服务器，DSS或者直连 */
                    ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
                    // ex.arg3 is stored as the channel state and chooses the bottom-left hint. For
                    // arg3 = 5 the hint is RPS_Video_Hint and relayHint becomes true. For 2 the
                    // hint is Video_Hint, also with relayHint true. Values without a case show
                    // Video_Hint without it.
                    if (info != null) {
                        DeviceManager.getInstance().setChannelState(info.title, ex.arg3);
                    }
                    String hint;
                    if (ex.arg3 == 3) {
                        hint = FunSDK.TS("DSS_Video_Hint");
                    } else if (ex.arg3 == 5) {
                        hint = FunSDK.TS("RPS_Video_Hint");
                        relayHint = true;
                    } else if (ex.arg3 == 6) {
                        hint = FunSDK.TS("RTS_P2P_Video_Hint");
                    } else if (ex.arg3 == 7) {
                        hint = FunSDK.TS("RTS_Proxy_Video_Hint");
                    } else if (ex.arg3 == 2) {
                        hint = FunSDK.TS("Video_Hint");
                        relayHint = true;
                    } else {
                        hint = FunSDK.TS("Video_Hint");
                    }
                    videoWnd.setChnBottomLeftTips(0, hint);
                }
            }
            return 0;

            case 5508: {
                // -11301 only tears playback down; nothing here retries it.
                if (msg.arg1 == -11301) {
                    onPlayError();
                } else {
                    ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
                    if (info != null) {
                        // The device name is shown only once a fisheye frame for this title is
                        // cached. The cast assumes the selected object is a NamedPlayInfo.
                        if (DeviceCacheManager.getInstance().getFishEyeFrame(info.title) != null) {
                            videoWnd.setChnName(0, ((NamedPlayInfo) info).devName);
                        }
                        if (deviceController != null) {
                            deviceController.onMessage(msg, ex);
                        }
                    }
                }
            }
            break;

            case 5517: {
                ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
                if (info != null) {
                    // The thumbnail is saved as PATH_PHOTO_TEMP/title_height.jpg from the handle
                    // in ex.sender. Then 8 bytes of attribute 10008 fill fishAttr.
                    FunSDK.MediaGetThumbnail(ex.sender, MyApplication.PATH_PHOTO_TEMP + "/" + info.title + "_" + info.height + ".jpg", -1);
                    byte[] data = new byte[8];
                    FunSDK.GetAttr(info.mode, 10008, data);
                    com.basic.b.c(fishAttr, data);
                    if (PreferenceHelper.getInstance(context).getBoolean("is_fish" + info.title, false)) {
                        // Applied only when the is_fish preference for this title is true. This is
                        // float division, so 1920 by 1080 gives about 1.78, and a zero height
                        // gives infinity or NaN instead of an exception.
                        info.aspectRatio = (1f * fishAttr.st_0_width / fishAttr.st_1_height);
                    }
                }
            }
            break;
            case 5524: {
                if (IAManager.getInstance().isRunning()) {
                    IAManager.getInstance().inputData(msg.arg2, ex.arg3, ex.pData);
                }
                // Raw data goes to IAManager only while it is active, and to the
                // controller only if it implements FrameCallback.
                if (deviceController != null && deviceController instanceof FrameCallback) {
                    ((FrameCallback) deviceController).onFrameData(msg.arg2, ex.arg3, ex.pData);
                }
            }
            break;

            default:
                break;
        }
        return super.OnFunSDKResult(msg, ex);
    }

    /**
     * Returns false for each listed code and true for any other, so -11301 gives false and -1
     * gives true. -210009 is listed, which is why the 5501 handling checks it separately.
     */
    public boolean isRetryableError(int code) {
        switch (code) {
            case -400008:
            case -400009:
            case -215120:
            case -215121:
            case -215130:
            case -210009:
            case -201117:
            case -99985:
            case -70127:
            case -70128:
            case -11204:
            case -11300:
            case -11301:
            case -11302:
            case -11303:
            case -215103:
            case -215102:
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(Object o, boolean on) {}

    @Override
    public void onStateChanged(Object o, boolean on) {}

    @Override
    public void onWndClick(View view, int index) {
        if (!controlsEnabled) {
            return;
        }
        // No object shows the cannot_play toast. A handle of 0 opens the stream through
        // startPlayback, and an open stream lets the base class handle the tap.
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            Toast.makeText(context, FunSDK.TS("cannot_play"), Toast.LENGTH_LONG).show();
        } else if (info.mode == 0) {
            startPlayback();
        } else {
            super.onWndClick(view, index);
        }
    }

    public void setSoundOn(boolean on) {
        // Only the flag changes; the FunSDK volume is left as it is. isSoundOn reads the same flag
        // and reports false when nothing is selected.
        synchronized (videoWnd) {
            ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
            if (info == null) {
                return;
            }
            info.mirrored = on;
        }
    }

    public boolean isSoundOn() {
        synchronized (videoWnd) {
            ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
            if (info == null) {
                return false;
            }
            return info.mirrored;
        }
    }

    public void unmuteAudio() {
        // The counterpart of muteAudio: sets the flag and sends volume 100 to the handle in mode.
        synchronized (videoWnd) {
            ChannelInfo info = (ChannelInfo) videoWnd.GetSelectedObject();
            if (info != null) {
                info.mirrored = true;
            }
            if (info == null) {
                return;
            }
            FunSDK.MediaSetSound(info.mode, 100, 0);
        }
    }

    public BaseView getLightCtrl() {
        return lightCtrl;
    }

    /**
     * 硬解码不支持当前分辨率时提示并切换到软解码重新播放
     */
    public Handler softDecodeHandler = new Handler() {
        // Any message posted here triggers the switch. msg.arg1 is the window index whose stream
        // is stopped and whose surface is destroyed and recreated before playDelayed reopens. With
        // the 500 ms post delay plus playDelayed's own 500 ms, the reopen comes about one second
        // after the error.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, "很抱歉，您的手机不支持硬解码该分辨率视频，为您切换到软解码", Toast.LENGTH_SHORT).show();
            stopPlay(msg.arg1);
            videoWnd.DestroySurfaceView(msg.arg1);
            videoWnd.resetSurface(msg.arg1, PlaybackWindow.this, 0);
            playDelayed();
        }
    };


    /**
     * 播放错误回调
     *
     * @param player PlayVideoWnd
     */
    @Override
    public void onVideoWndEvent(PlayVideoWnd player, int error) {
        if (error == -5) {
            // The view's tag must hold an Integer window index; a null tag would throw on
            // unboxing.
            int index = (Integer) (player.getTag());
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = index;
            softDecodeHandler.sendMessageDelayed(msg, 500L);
        }
    }

    public void setLightCtrl(BaseView lightCtrl) {

        // The log line dereferences the argument, so a null panel throws here.
        Log.d("dev------灯泡 ：", lightCtrl.getClass().getSimpleName());
        // Only the first panel is kept until stopPlayback clears it.
        if (this.lightCtrl == null) this.lightCtrl = lightCtrl;
    }
}
