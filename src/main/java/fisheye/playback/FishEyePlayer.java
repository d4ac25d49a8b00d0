package fisheye.playback;

import app.account.IntEventListener;

import error.ErrorReporter;

import common.CommonUtils;
import common.CalendarUtils;
import common.PreferenceHelper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.ui.media.PlayVideoWnd;
import com.ui.media.VideoWndCtrl;
import com.vatics.briderio.GL2JNIView;
import com.xmgl.vrsoft.VRSoftGLView;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.sydevia.manager.ia.IAManager;
import com.sydevia.manager.DeviceManager;
import app.util.Logger;

import app.briderio.ChannelInfo;
import app.briderio.BriderioConfig;
import app.briderio.BriderioMode;
import app.briderio.ViewCallback;

import app.util.DeviceCacheManager;
import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.MediaScanner;

import app.callback2.ConfigListener;
import app.callback2.ExtendedCallback;
import app.callback2.IndexCallback;
import app.callback2.MessageCallback;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;
import app.callback2.RecordTickListener;
import app.callback2.RefreshCallback;

import app.playback.RecordPlayerBase;
import video.playback.PlaybackWindow;

/**
 * Base class for fisheye (VR) video playback and live viewing.
 * Handles SDK callbacks for playback, recording, and snapshots,
 * integrates gyro sensors for VR mode, fisheye dewarping via SDK frame data,
 * and ties into video window management.
 */
public abstract class FishEyePlayer implements ViewCallback,
        IFunSDKResult,
        IntEventListener,
        PlayVideoWnd.MyClickListener {
    public ChannelInfo playInfo;
    public int channelCount = 1;                   // Always single-channel
    public RecordTimer recordTask;
    public SensorManager sensorManager;
    public Sensor gyroSensor;
    public Context context;
    public int retryCount = 0;
    public int recordTick = 0;
    /**
     * Monitor for recording start and stop. It guards recordTask, recordExecutor and changes to
     * info.paused.
     */
    public byte[] lock = new byte[1];
    public String label = "";
    public ScheduledExecutorService recordExecutor;
    public boolean touchEnabled = true;    // Whether received fisheye frames are applied to the view
    public MessageCallback deviceController;     // Local device controller reference
    public ConfigListener snapListener;    // Snapshot callback
    public RefreshCallback renderListener; // Render callback
    public IndexCallback frameListener;    // Fisheye data callback
    public RecordCallback stateListener;   // Playback/recording state callback
    public MsgContentCallback bufferListener; // Buffered stream callback
    public VideoWndCtrl videoWnd;
    public EventDispatcher fileManager;
    public boolean passwordPrompted = false; // Has password dialog been shown
    public boolean timeSyncEnabled = true;   // Whether device time updates are applied to the window
    public boolean foreground = true;
    public boolean pendingShow = false;

    /**
     * new Handler() with no Looper argument binds to the constructing thread's Looper, so the
     * player must be created on a thread that has one. RecordTimer posts here from the executor
     * thread.
     */
    public Handler handler = new Handler() {
        /**
         * Handles messages from the record timer.
         */
        @Override
        public void handleMessage(Message msg) {
            getTickListener(FishEyePlayer.this);
            super.handleMessage(msg);
        }
    };

    public static RecordTickListener getTickListener(FishEyePlayer player) {
        return null;
    }

    public final void applyFollowMode() {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info == null) {
            return;
        }
        // Enable VR follow when the device supports it
        if (info.recording) {
            FunSDK.SetIntAttr(info.mode, 10014, info.index);
            setShape(5);
        }
    }

    /**
     * Creates a player bound to a new video window attached to the given container.
     */
    public FishEyePlayer(Context context, int count, ViewGroup container) {
        this.context = context;
        videoWnd = new VideoWndCtrl(context, 1, this, this);       // Create video window
        fileManager = EventDispatcher.getInstance();
        container.addView(videoWnd, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the given channel info to the default window.
     */
    public void startPlay(ChannelInfo info) {
        playInfo = info;
        // quality 1 marks the window as paused, so the first togglePause resumes it. The window
        // starts in state 4.
        playInfo.quality = 1;
        videoWnd.SetObject(0, info);
        videoWnd.setSelect(0);
        videoWnd.SetWndType(1);
        updateState(0, 4);
    }

    /**
     * Creates a player bound to a video window controller without a container.
     */
    public FishEyePlayer(Context context, int count) {
        // Unlike the other constructor, this one does not add the window to a container;
        // attachView does that.
        this.context = context;
        videoWnd = new VideoWndCtrl(context, 1, this, this);       // Create video window
        fileManager = EventDispatcher.getInstance();
    }

    // Counts recording seconds and notifies the handler
    public final class RecordTimer implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread that startRecord creates.
            recordTick++;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Resets password prompt state and sets the window's failure state.
     */
    public void resetPasswordPrompt(int index) {
        updateState(index, 11);
        // Clearing the flag lets the next password error in OnFunSDKResult open a dialog again.
        passwordPrompted = false;
    }

    /**
     * A stream is being opened on the window: it shows state 7 (opening), and the password
     * prompt state is reset. PlaybackWindow overrides this to play a given stream type.
     */
    public void onPlayStopped(int index) {
        updateState(index, 7);
        // As in resetPasswordPrompt, but the window goes to state 7 instead of 11.
        passwordPrompted = false;
    }

    // Accessors and configuration helpers
    public int getStreamType() {
        return playInfo != null ? playInfo.rotation : 0;
    }

    public int getWindowMode() {
        return videoWnd.getCameraMount(0);
    }

    public int getStreamChannel() {
        return playInfo != null ? playInfo.channel : 0;
    }

    public String getDeviceId() {
        return playInfo != null ? playInfo.title : null;
    }

    public int getPlayHandle() {
        int result = 0;
        if (playInfo != null) {
            synchronized (playInfo) {
                result = playInfo.mode;
            }
        }
        return result;
    }

    public int getPlayStatus(int index) {
        // State 4 is returned for a negative index, a missing window controller or info, and a
        // zero handle.
        if (index < 0) {
            return 4;
        } else if (null == videoWnd) {
            return 4;
        }
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (null == info) {
            return 4;
        }
        int result;
        // Locked on info, the same object stopPlay holds while clearing the handle.
        synchronized (info) {
            System.out.println("info.lPlayHandle:" + info.mode);
            if (info.mode == 0) {
                result = 4;
            } else {
                result = videoWnd.getVSState(index);
            }
        }
        return result;
    }

    /**
     * Returns the current playback speed.
     */
    public float getPlaySpeed() {
        // Requires playInfo to be set; there is no null check here.
        return playInfo.speed;
    }

    /** Width / height of the video, read from the device's fisheye attributes when it has them. */
    public float getVideoRatio() {
        return playInfo.aspectRatio;
    }

    public int getDisplayMode() {
        return videoWnd.getShape(0);
    }

    /**
     * Returns the play mode for the default window.
     */
    public int getPlayMode() {
        // The default is 1 without playInfo, whereas getPlayModeAt returns 0 for a missing window.
        return playInfo != null ? playInfo.playMode : 1;
    }

    /**
     * Returns the play mode for a specific window.
     */
    public int getPlayModeAt(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        return info != null ? info.playMode : 0;
    }

    /**
     * Sets the play mode for a specific window.
     */
    public void setPlayModeAt(int index, int playMode) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info != null) {
            info.playMode = playMode;
        }
    }

    public VideoWndCtrl getVideoWnd() {
        return videoWnd;
    }

    public VideoWndCtrl getVideoWndCtrl() {
        return videoWnd;
    }

    /**
     * Parses fisheye frame data and interprets shape/lens information.
     */
    public void handleFrameData(byte[] rawFrame, int codecType) {
        SDK_FishEyeFrame frameData = null;

        // The first 8 bytes are a header and are dropped. A null frame, a frame of 8 bytes or
        // fewer, or a codec type other than 3 or 4 leaves frameData null, and nothing below runs.
        // For example, a 40-byte frame yields a 32-byte payload copied from offset 8.
        if (rawFrame != null && rawFrame.length > 8) {
            if (codecType == 3) {
                // Dumps the whole frame, header included, for every frame with codec 3 or 4.
                logFrame(rawFrame);
                frameData = new SDK_FishEyeFrameHW();
                byte[] payload = new byte[rawFrame.length - 8];
                System.arraycopy(rawFrame, 8, payload, 0, payload.length);
                com.basic.b.c(frameData, payload);
            } else if (codecType == 4) {
                logFrame(rawFrame);
                frameData = new SDK_FishEyeFrameSW();
                byte[] payload = new byte[rawFrame.length - 8];
                System.arraycopy(rawFrame, 8, payload, 0, payload.length);
                com.basic.b.c(frameData, payload);
            }
        }
        handleFrameData(frameData, codecType);
    }

    /**
     * Applies a parsed fisheye frame of the given codec type (3 or 4) to the default window.
     */
    public void handleFrameData(SDK_FishEyeFrame frameData, int codecType) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info != null && frameData != null) {
            if (videoWnd != null) {
                SDBDeviceInfo dev = DeviceManager.getInstance().getDeviceInfo(info.title);
                // The device type is rewritten only while it is still 0, then pushed back with
                // SysChangeDevInfo. Codec 4 gives 17 and codec 3 gives 10, so later frames leave
                // it alone.
                if (dev != null && dev.st_7_nType == 0) {
                    if (codecType == 4) {
                        dev.st_7_nType = 17;
                    } else if (codecType == 3) {
                        dev.st_7_nType = 10;
                    }
                    FunSDK.SysChangeDevInfo(0, com.basic.b.l(dev), "", "", 0);
                }

                if (frameData instanceof SDK_FishEyeFrameSW) {
                    SDK_FishEyeFrameSW sw = (SDK_FishEyeFrameSW) frameData;
                    // muted is the 360 lens flag that is360Lens reads, set for lens types 1 and 2.
                    // Each flag is also saved per device, under its key name followed by the
                    // device title.
                    info.muted = sw.st_1_lensType == 1 || sw.st_1_lensType == 2;
                    PreferenceHelper.getInstance(context)
                            .putBoolean("is_fish_sw_360" + info.title, info.muted);
                    // loading is the 180 lens flag that is180Lens reads, set for lens types 3 and
                    // 6. Lens type 6 also turns on VR follow, and this method never turns it off
                    // again.
                    info.loading = sw.st_1_lensType == 3 || sw.st_1_lensType == 6;
                    if (sw.st_1_lensType == 6) {
                        info.recording = true;
                        PreferenceHelper.getInstance(context).putBoolean("is_support_vr_follow" + info.title, true);
                    }

                    PreferenceHelper.getInstance(context).putBoolean("is_fish_sw_180" + info.title, info.loading);
                    PreferenceHelper.getInstance(context)
                            .putBoolean("is_fish" + info.title, true);
                    // Runs after info.recording is updated, so follow mode sees the flag from this
                    // frame.
                    applyFollowMode();
                } else if (frameData instanceof SDK_FishEyeFrameHW) {
                    PreferenceHelper.getInstance(context).putBoolean("is_fish_hw" + info.title, true);
                    PreferenceHelper.getInstance(context).putBoolean("is_fish" + info.title, true);
                } else if (frameData instanceof SDK_FishEyeFrameCM) {
                    PreferenceHelper.getInstance(context)
                            .putBoolean("is_distortion_cm" + info.title, true);
                }

                // snapshot, startRecord and case 5508 read this cached frame for the device. It is
                // replaced only when the new frame differs.
                SDK_FishEyeFrame cached = DeviceCacheManager.getInstance().getFishEyeFrame(info.title);
                if (cached == null || !cached.equals(frameData)) {
                    DeviceCacheManager.getInstance().putFishEyeFrame(info.title, frameData);
                }

                Logger.d("DebugLog", info.title + "_hasFishFrame");
                // touchEnabled gates only the rendering. The flags, preferences and cache above
                // are updated regardless.
                if (isTouchEnabled()) {
                    renderFrame(frameData);
                }
            }
        }
    }

    /**
     * Logs raw frame bytes for diagnostic purposes.
     */
    public final void logFrame(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; ++i) {
            // Each byte becomes two lowercase hex digits and a space; 0x0A becomes "0a ".
            sb.append(String.format("%02x ", data[i] & 0xFF));
        }
        Log.d("test", "--> Frame : " + sb.toString());
    }

    /**
     * Renders fisheye frame by building a briderio config and applying it to the view.
     */
    public void renderFrame(SDK_FishEyeFrame sdkFrame) {
        // Exceptions from building or applying the config are only printed.
        try {
            BriderioConfig config = new BriderioConfig(sdkFrame);
            renderFishFrame(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a configured fisheye frame to the GL view, switching view types if required.
     */
    public boolean renderFishFrame(BriderioConfig config) {
        // Without playInfo, nothing is applied and the render listener is not called.
        if (playInfo != null) {
            SurfaceView playView = videoWnd.GetView(0);
            // When the current view cannot show this config, attribute 10015 is turned off around
            // the switch. The window is reset and the config applied. The SDK is then bound to the
            // view GetView(0) returns afterwards, not the playView read above. Only then is the
            // attribute turned back on.
            if (!config.canPlayOn(playView)) {
                FunSDK.SetIntAttr(playInfo.mode, 10015, 0);
                videoWnd.DestroySurfaceView(0);
                videoWnd.setFishEyeParams(-1, config);
                FunSDK.MediaSetPlayView(playInfo.mode, videoWnd.GetView(0), 0);
                FunSDK.SetIntAttr(playInfo.mode, 10015, 1);
            } else {
                videoWnd.setFishEyeParams(-1, config);
            }

            if (renderListener != null) {
                renderListener.onRefresh();
            }

            return true;
        }
        return false;
    }

    /**
     * Registers for fisheye (gyro) sensor callbacks on the active GL view.
     */
    public void registerSensor() {
        View playView = videoWnd.GetView(0);
        if (playView instanceof GL2JNIView) {
            // The manager is created once and kept until unregisterSensor. The gyroscope is chosen
            // only at that point.
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
            GL2JNIView glView = (GL2JNIView) playView;
            // Scrolling is off while the gyroscope drives the view; unregisterSensor turns it back
            // on.
            glView.setAlwaysScroll(false);
            sensorManager.registerListener(glView, gyroSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (playView instanceof VRSoftGLView) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                VRSoftGLView glView = (VRSoftGLView) playView;
                int deviceType = glView.getType();
                int mountType = glView.getCameraMount();
                // Type 0 with mount 0 uses the accelerometer and type 1 the orientation sensor.
                // Any other combination leaves gyroSensor as it was. A sensor is chosen only while
                // no manager exists.
                if (deviceType == 0 && mountType == 0) {
                    gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                } else if (deviceType == 1) {
                    gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
            }
            sensorManager.registerListener((VRSoftGLView) playView, gyroSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Returns whether fisheye sensor integration is active.
     */
    public boolean isSensorActive() {
        return sensorManager != null;
    }

    /**
     * Unregisters fisheye sensor callbacks from the active GL view.
     */
    public void unregisterSensor() {
        // If the current view is neither GL view type, nothing is unregistered and the manager is
        // kept.
        View playView = videoWnd.GetView(0);
        if (playView instanceof GL2JNIView) {
            if (sensorManager != null) {
                GL2JNIView glView = (GL2JNIView) playView;
                glView.setAlwaysScroll(true);
                sensorManager.unregisterListener(glView);
                // Clearing both lets the next registerSensor choose a sensor for whatever view is
                // current then.
                sensorManager = null;
                gyroSensor = null;
            }
        } else if (playView instanceof VRSoftGLView) {
            if (sensorManager != null) {
                sensorManager.unregisterListener((VRSoftGLView) playView);
                sensorManager = null;
                gyroSensor = null;
            }
        }
    }

    /**
     * Returns whether the 360-degree fisheye lens is active on the given window.
     */
    public boolean is360Lens(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.muted;
    }

    /**
     * Returns whether the 180-degree fisheye lens is active.
     */
    public boolean is180Lens(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.loading;
    }

    /**
     * Returns whether VR follow functionality is available on the given window.
     */
    public boolean isVrFollowAt(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.recording;
    }

    /**
     * Returns whether the current playback is recording.
     */
    public boolean isRecordingAt(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.paused;
    }

    /**
     * Returns whether sound is enabled for the specified window.
     */
    public boolean isSoundOnAt(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.mirrored;
    }

    /**
     * Toggles doorbell wall mode on the default window.
     */
    public void setDoorBellMode(boolean enable) {
        videoWnd.setDoorBellWallMode(0, enable);
    }

    /**
     * Sets the fisheye camera mount type for the default window.
     */
    public void setCameraMount(int mount) {
        videoWnd.setCameraMount(0, mount);
    }

    /**
     * Sets the fisheye shape for the default window.
     */
    public void setShape(int shape) {
        videoWnd.setShape(0, shape);
    }

    /**
     * Keeps the window width and makes its height width / ratio.
     */
    public void setZoom(float ratio) {
        videoWnd.changeVideoRatio(ratio);
    }

    public void setPanOffset(float ratio, int index, int width, int height) {
        videoWnd.changeVideoRatio(ratio, index, width, height);
    }

    public void setWindowOffset(int width, int height) {
        videoWnd.changeVideoSize(width, height);
    }

    public void resetWindow() {
        videoWnd.hideView(0);
    }

    public void resetView() {
        videoWnd.showView(0);
    }

    /**
     * Sets whether received fisheye frames are applied to the view.
     */
    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Sets the gesture listener of the default window when VR follow is supported.
     */
    public void setGestureListener(GestureDetector.OnGestureListener listener) {
        // Ignored until a frame with lens type 6 has turned on VR follow for window 0.
        if (listener != null && videoWnd != null && isVrFollowAt(0)) {
            videoWnd.setOnGestureListener(0, listener);
        }
    }

    /**
     * Assigns a callback invoked after a fisheye config is applied.
     */
    public void setRenderListener(RefreshCallback callback) {
        renderListener = callback;
    }

    /**
     * Sets the simple gesture listener of the video window.
     */
    public void setViewGestureListener(VideoWndCtrl.OnViewSimpleGestureListener listener) {
        videoWnd.setOnViewSimpleGestureListener(listener);
    }

    /**
     * Delegates zoom callback assignment to the fisheye controller.
     */
    public void setZoomListener(int index, Object listener) {
        videoWnd.setOnZoomListener(index, listener);
    }

    /**
     * Forwards VR shape changes of the default window to the given listener.
     */
    public void setVRShapeListener(final VRSoftGLView.VRSoftGLListener l) {
        // Like setGestureListener, this has no effect before VR follow is on for window 0.
        if (videoWnd != null && isVrFollowAt(0)) {
            videoWnd.setOnVRShapeChangeListener(0, new VRSoftGLView.VRSoftGLListener() {
                @Override
                public void onShapeChanged(int lockState, int gyroState) {
                    // lockState 1 stops IAManager. It is restarted and attached to this
                    // window only for gyroState 0 while the player is in the foreground. The
                    // caller's listener is called in every case.
                    if (lockState == 1) {
                        IAManager.getInstance().unInit();
                        if (gyroState == 0 && foreground) {
                            IAManager.getInstance().init();
                            IAManager.getInstance().start(FishEyePlayer.this.videoWnd);
                        }
                    }
                    if (l != null) {
                        l.onShapeChanged(lockState, gyroState);
                    }
                }
            });
        }
    }

    /**
     * Registers a callback for snapshot results.
     */
    public void setSnapListener(ConfigListener listener) {
        snapListener = listener;
    }

    /**
     * Sets the callback notified when buffering ends.
     */
    public void setBufferListener(MsgContentCallback listener) {
        bufferListener = listener;
    }

    /**
     * Sets the callback notified when fisheye data is received.
     */
    public void setFrameListener(IndexCallback listener) {
        frameListener = listener;
    }

    /**
     * Sets the callback notified of window state changes.
     */
    public void setStateListener(RecordCallback listener) {
        stateListener = listener;
    }

    /**
     * Enables or disables VR double click on the default window.
     */
    public void setVRDoubleClickEnable(boolean enable) {
        if (videoWnd != null) {
            videoWnd.setVRDoubleClickEnable(0, enable, null);
        }
    }

    /**
     * Returns whether a fisheye window is currently visible.
     */
    public boolean isWndVisible(int index) {
        if (videoWnd != null) {
            return videoWnd.isPlayBtnShow(index);
        }
        return false;
    }

    /**
     * Sets the fisheye view Wi-Fi signal icon.
     */
    public void setWifiSignalIcon(int strength) {
        videoWnd.setWiFiSignalIco(0, strength);
    }

    /**
     * Resumes playback in the given window.
     */
    public void resumePlay(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return;
        }
        if (info.mode != 0) {
            // Resume is sent whenever a handle exists, whether or not the window was paused.
            FunSDK.MediaPause(info.mode, 0, 0);
            info.quality = 0;
            updateState(index, 0);
        }
    }

    /**
     * Pauses playback in the given window and stops recording.
     */
    public void pausePlay(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return;
        }
        if (info.mode != 0) {
            // quality is used as the pause flag: 1 means paused, 0 means playing. An already
            // paused window is not paused again, but recording is still stopped.
            if (info.quality != 1) {
                FunSDK.MediaPause(info.mode, 1, 0);
                info.quality = 1;
                updateState(index, 1);
            }
            stopRecord(index);
        }
    }

    /**
     * Stops the playback of the embedded player.
     */
    public void stopPlay(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return;
        }
        synchronized (info) {
            if (info.mode != 0) {
                // A recording file still marked open at stop is reported to the file manager
                // before the stream is stopped.
                if (info.paused && CommonUtils.fileExists(info.path)) {
                    fileManager.notifyFirst(0x01, info.path);
                }
                FunSDK.MediaStop(info.mode);
                // A handle of 0 marks the window as stopped for getPlayStatus, snapshot,
                // startRecord and the pause methods.
                info.mode = 0;
                if (info.paused) {
                    synchronized (lock) {
                        if (recordExecutor != null) {
                            recordExecutor.shutdown();
                            recordExecutor = null;
                            recordTask = null;
                        }
                    }
                }
                info.paused = false;
            }
        }
        // Called even when nothing was playing. updateState ignores it if the window is already in
        // state 4.
        updateState(index, 4);
    }

    /**
     * Stops playback, mutes sound, releases sensors and clears the default window.
     */
    public void stopPlayback() {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(0);
        if (info == null) {
            return;
        }
        if (playInfo.mode != 0) {
            FunSDK.MediaSetSound(playInfo.mode, 0, 0);
            stopPlay(0);
            playInfo.mirrored = false;
            unregisterSensor();
            videoWnd.DestroySurfaceView(0);
        }
    }

    /**
     * Enables audio playback for the configured window.
     */
    public boolean enableSound(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        info.mirrored = true;
        FunSDK.MediaSetSound(info.mode, 100, 0);
        // notifyState is called directly. The event goes out for window 0 on every call whatever
        // index was passed, and the window's own state is not changed.
        notifyState(0, 9);
        return true;
    }

    /**
     * Mutes audio playback for the configured window.
     */
    public boolean disableSound(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        info.mirrored = false;
        FunSDK.MediaSetSound(info.mode, 0, 0);
        // Same as in enableSound, with 10 in place of 9.
        notifyState(0, 10);
        return true;
    }

    /**
     * Captures the current frame to the specified storage path.
     */
    public String snapshot(int index, String directory) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return null;
        }
        synchronized (info) {
            if (info.mode == 0) {
                Toast.makeText(
                        context,
                        FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                        Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // This check reads window 0 whatever index was passed.
        if (videoWnd.getVSState(0) == 2) {
            Toast.makeText(
                    context,
                    FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                    Toast.LENGTH_SHORT).show();
            return null;
        }

        String prefix = getDeviceId() + "_" + System.currentTimeMillis();
        String path;
        SDK_FishEyeFrame frame = DeviceCacheManager.getInstance().getFishEyeFrame(info.title);

        if (frame != null) {
            BriderioConfig config = new BriderioConfig(frame);
            // VR briderio modes are saved as .fyuv. Everything else, including a device with no
            // cached frame, is saved as .jpg, for example <directory>/<deviceId>_<millis>.jpg.
            // With playInfo null, string concatenation makes the prefix start with "null".
            if (BriderioMode.FISHEYE_180VR == config.mode
                    || BriderioMode.FISHEYE_360VR == config.mode) {
                path = directory + File.separator + prefix + ".fyuv";
            } else {
                path = directory + File.separator + prefix + ".jpg";
            }
        } else {
            path = directory + File.separator + prefix + ".jpg";
        }

        // The returned name is the one handed to the SDK.
        String saveName = FileUtils2.getValidPath(path);
        FunSDK.MediaSnapImage(info.mode, saveName, 0);
        return saveName;
    }

    /**
     * Starts recording for the referenced window; returns whether recording started.
     */
    public boolean startRecord(int index, String directory) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        synchronized (info) {
            if (info.mode == 0) {
                Toast.makeText(
                        context,
                        FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Recording is refused while window index is in state 1, or window 0 is in any state but
        // 0, unless this window is already recording. In that case a new file is started and the
        // old timer replaced.
        if (videoWnd.getVSState(index) == 1
                && !info.paused) {
            Toast.makeText(
                    context,
                    FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (videoWnd.getVSState(0) != 0
                && !info.paused) {
            Toast.makeText(
                    context,
                    FunSDK.TS("TR_Need_Video_Play_Can_Operation"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // lock makes start and stop exclusive, so the timer fields and the paused flag change
        // together.
        synchronized (lock) {
            // paused marks the window as recording. stopRecord, stopPlay and isRecordingAt read
            // it.
            info.paused = true;
            String prefix = info.title + "_" + System.currentTimeMillis();
            SDK_FishEyeFrame frame = DeviceCacheManager.getInstance().getFishEyeFrame(info.title);
            if (frame != null) {
                BriderioConfig config = new BriderioConfig(frame);
                // Every branch names the file .mp4, for example <directory>/<title>_<millis>.mp4.
                if (BriderioMode.UNSTEED == config.mode) {
                    info.path = directory + File.separator + prefix + ".mp4";
                } else {
                    info.path = directory + File.separator + prefix + ".mp4";
                }
            } else {
                info.path = directory + File.separator + prefix + ".mp4";
            }

            FunSDK.MediaStartRecord(info.mode, info.path, 0);

            // Any running timer is shut down before a new one is scheduled, so only one executor
            // ticks at a time.
            if (null != recordTask) {
                if (null != recordExecutor) {
                    recordExecutor.shutdown();
                    recordExecutor = null;
                    recordTask = null;
                }
            }
            recordTask = new RecordTimer();
            recordExecutor = Executors.newScheduledThreadPool(1);
            // The first tick comes after one second, then one every second. recordTick is reset
            // here, a second before the first tick is due.
            recordExecutor.scheduleAtFixedRate(
                    recordTask,
                    1000,
                    1000,
                    TimeUnit.MILLISECONDS);
            recordTick = 0;
        }

        return true;
    }

    /**
     * Stops playback recording for the referenced window; returns the saved path.
     */
    public String stopRecord(int index) {
        String result = null;
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        // Only a window marked as recording is stopped. Otherwise null is returned and the SDK is
        // not called.
        if (info != null && info.paused) {
            synchronized (lock) {
                if (recordTask != null) {
                    if (recordExecutor != null) {
                        recordExecutor.shutdown();
                        recordExecutor = null;
                        recordTask = null;
                    }
                }
                FunSDK.MediaStopRecord(info.mode, 0);
                info.paused = false;
            }
            // Returns the path chosen in startRecord.
            result = info.path;
        }
        return result;
    }

    /**
     * Emits a notification to the registered playback state callback.
     */
    public final void notifyState(int index, int state) {
        if (stateListener != null) {
            // The second argument tells the listener the player type: 7 for RecordPlayerBase, 6
            // for PlaybackWindow, -1 otherwise. RecordPlayerBase is checked first.
            if (this instanceof RecordPlayerBase) {
                stateListener.onRecordInfo(getDeviceId(), 0x07, index, state);
            } else if (this instanceof PlaybackWindow) {
                stateListener.onRecordInfo(getDeviceId(), 0x06, index, state);
            } else {
                stateListener.onRecordInfo(getDeviceId(), -1, index, state);
            }
        }
    }

    /**
     * Updates the state of a specific window and notifies listeners.
     */
    public void updateState(int index, int desiredState) {
        // Repeated states are dropped, so listeners see only changes.
        if (videoWnd.getState(index) == desiredState) {
            return;
        }
        videoWnd.setState(index, desiredState);
        notifyState(index, desiredState);
    }

    /**
     * Returns the window index of the channel with the given SDK handle, or -1.
     */
    public int findChannelByHandle(int handle) {
        for (int i = 0; i < channelCount; ++i) {
            // A window without a ChannelInfo is skipped. Returns that info's wndIndex, not the
            // loop index.
            ChannelInfo info = (ChannelInfo) videoWnd.GetObject(i);
            if (info != null && info.mode == handle) {
                return info.wndIndex;
            }
        }
        return -1;
    }

    /**
     * Unregisters the SDK user and clears the state callback.
     */
    public void releasePlayer() {
        if (playInfo != null) {
            // Unregisters by playInfo.index. Clearing stateListener keeps later notifyState calls
            // from reaching it.
            FunSDK.UnRegUser(playInfo.index);
        }
        stateListener = null;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Adds the fisheye player to the rendering controller.
     */
    public void attachView(ViewGroup container) {
        int childCount = container.getChildCount();
        // The window is added only to an empty container. Otherwise the call just logs and leaves
        // the container as it is.
        if (childCount == 0) {
            container.addView(videoWnd, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Log.e("XMMediaPlayer", "窗口已经绑定");
        }
    }

    /**
     * Updates the foreground state and the pending show flag of the default window.
     */
    public void setForegroundState(int index, boolean show) {
        // True only when the player moves from foreground to background. For example, with
        // foreground true, show false and display mode 0, pendingShow becomes true and ctrlPTZFor180VR(0, index)
        // runs below.
        boolean resume = this.foreground && !show;
        if (resume) {
            if (getDisplayMode() != 0) {
                // With a non-zero display mode, the pending flag is decided 500 ms later. It stays
                // set only if the player is still in the background then, so a quick return leaves
                // it unset. new Handler() binds to the calling thread's Looper, so this must run
                // on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingShow = !foreground;
                    }
                }, 500);
            } else {
                pendingShow = true;
            }
        }
        foreground = show;
        if (foreground) {
            // Coming to the foreground always clears a pending show left by an earlier call.
            pendingShow = false;
        }
        // The shape is reset to 0 on every call with a non-zero display mode, in either direction.
        if (getDisplayMode() != 0) {
            setShape(0);
        }
        if (pendingShow) {
            videoWnd.ctrlPTZFor180VR(0, index);
        }
    }

    @Override
    public void onVisibilityChanged(Object object, boolean flag) {
    }

    /**
     * Toggles pause when the play control button of a window is clicked.
     */
    @Override
    public void onWndClick(View view, int index) {
        // Clicks from views with any other id are ignored.
        if (view.getId() == 2131231139) {
            togglePause(index);
        }
    }

    /**
     * Handles SDK callbacks for playback, snapshots, recording and fisheye data.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent info) {
        switch (msg.what) {
            case 5501: {
                int userId = findChannelByHandle(info.sender);
                // Errors are handled only for a window found by its handle. Window 0 is paused
                // first, and pausing also stops any recording on it.
                if (msg.arg1 < 0 && userId >= 0) {
                    pausePlay(0);
                    if ((msg.arg1 == -11301)
                            || (msg.arg1 == -11318)) {
                        try {
                            // passwordPrompted keeps a second password error from opening another
                            // dialog. Only resetPasswordPrompt or onPlayStopped clear it.
                            // The dialog also requires the player's context class to match the
                            // current activity. If it does not match, nothing is shown, but the
                            // case still returns 0 without changing state.
                            if (!passwordPrompted
                                    && context.getClass().getName()
                                    .equals(AppContext.getContext().getClass().getName())) {
                                passwordPrompted = true;
                                if (deviceController instanceof ExtendedCallback) {
                                    // Show dialog asking user to re-enter password
                                    DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                            msg.what,
                                            FunSDK.TS("input_device_psd"),
                                            2,
                                            true,
                                            this,
                                            ((ExtendedCallback) deviceController).isReady());
                                } else {
                                    DialogHelper.showLocalPasswordErrorDialog(AppContext.getContext(),
                                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                            msg.what,
                                            this,
                                            true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                    if (msg.arg1 == -11302) {
                        try {
                            if (!passwordPrompted
                                    && context.getClass().getName()
                                    .equals(AppContext.getContext().getClass().getName())) {
                                passwordPrompted = true;
                                if (deviceController instanceof ExtendedCallback) {
                                    DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                            msg.what,
                                            FunSDK.TS("TR_Dlg_User_Exit_Title"),
                                            1,
                                            true,
                                            this,
                                            ((ExtendedCallback) deviceController).isReady());
                                } else {
                                    DialogHelper.showLocalPasswordErrorDialog(AppContext.getContext(),
                                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                            msg.what,
                                            this,
                                            true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                    // -11301 is also listed in isPlayErrorCode, but the password branch above
                    // catches it first. Every other negative code ends here. Listed codes show an
                    // error and set state 1. Any other code sets state 11, and this is the only
                    // case that returns -1.
                    if (msg.arg1 != -70127) {
                        if (isPlayErrorCode(msg.arg1)) {
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, info.str, false);
                            updateState(userId, 1);
                            return 0;
                        }
                        updateState(userId, 11);
                        return -1;
                    }
                    // Only -70127 reaches this point. The stream is stopped and the state listener
                    // sees 14.
                    stopPlay(0);
                    updateState(userId, 14);
                    return 0;
                }
                updateState(userId, 0);
                return 0;
            }
            case 5505:
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, info.str, false);
                }
                return 0;
            case 5506:
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, info.str, false);
                    return 0;
                }
                // This is the same notifyFirst(0x01, path) call that stopPlay makes for an open
                // recording file.
                fileManager.notifyFirst(0x01, info.str);
                return 0;
            case 5507:
                // Results with seq -1 are dropped before any error or file handling.
                if (info.seq == -1) {
                    return 0;
                }
                if (msg.arg1 < 0) {
                    ErrorReporter.getInstance().showError(msg.what, msg.arg1, info.str, false);
                    return 0;
                }
                fileManager.notifySecond(0x00, info.str);
                // Only .jpg files go to the media scanner. snapshot() names VR-mode captures
                // .fyuv, so those reach the listeners but are not scanned.
                if (info.str.endsWith(".jpg")) {
                    MediaScanner.getInstance(context).scanFile(info.str);
                }

                if (snapListener != null) {
                    snapListener.onConfig(msg.arg1, info.str, getPlayHandle());
                }
                return 0;
            case 5508: {
                ChannelInfo playCfg = (ChannelInfo) videoWnd.GetObject(0);
                if (playCfg == null) {
                    return 0;
                }
                // Unlike case 5501, these dialogs have no passwordPrompted guard and no activity
                // check, so every such result opens a dialog.
                if (msg.arg1 == -11301 || msg.arg1 == -11318) {
                    pausePlay(0);
                    if (deviceController instanceof ExtendedCallback) {
                        DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                msg.what,
                                FunSDK.TS("input_device_psd"),
                                2,
                                true,
                                this,
                                ((ExtendedCallback) deviceController).isReady());
                        return 0;
                    }
                    DialogHelper.showLocalPasswordErrorDialog(AppContext.getContext(),
                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                            msg.what,
                            this,
                            true);
                    return 0;
                }
                if (msg.arg1 == -11302) {
                    pausePlay(0);
                    if (deviceController instanceof ExtendedCallback) {
                        DialogHelper.showPasswordErrorDialog(AppContext.getContext(),
                                DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                                msg.what,
                                FunSDK.TS("TR_Dlg_User_Exit_Title"),
                                1,
                                true,
                                this,
                                ((ExtendedCallback) deviceController).isReady());
                        return 0;
                    }
                    DialogHelper.showLocalPasswordErrorDialog(AppContext.getContext(),
                            DeviceManager.getInstance().getDeviceInfo(playInfo.title),
                            msg.what,
                            this,
                            true);
                    return 0;
                }
                System.out.println("ex.str:" + info.str);
                int userId = findChannelByHandle(info.sender);
                if (userId != -1) {
                    updateState(userId, 0);
                }
                // The channel time is set only when a fisheye frame is cached for this device and
                // timeSyncEnabled is true.
                if (DeviceCacheManager.getInstance().getFishEyeFrame(playCfg.title) != null && timeSyncEnabled) {
                    videoWnd.setChnTime(0, CalendarUtils.parseTime(info.str));
                }
                return 0;
            }
            case 5509:
                stopPlay(0);
                return 0;
            case 5513: {
                int userId = findChannelByHandle(info.sender);
                if (userId != -1) {
                    updateState(userId, 8);
                }
                return 0;
            }
            case 5514:
            case 5520: {
                int userId = findChannelByHandle(info.sender);
                if (userId != -1) {
                    updateState(userId, 0);
                }
                return 0;
            }
            case 5516: {
                int userId = findChannelByHandle(info.sender);
                if (userId != -1) {
                    System.out.println("re_buffer_begin-->");
                    updateState(userId, 2);
                }
                return 0;
            }
            case 5517: {
                int userId = findChannelByHandle(info.sender);
                if (userId != -1) {
                    System.out.println("re_buffer_end-->");
                    updateState(userId, 0);

                    if (bufferListener != null) {
                        bufferListener.onContent(info);
                    }
                }
                return 0;
            }
            case 5525:
                // Sets window 0 to state 0 without matching the sender handle.
                updateState(0, 0);
                return 0;
            case 5526:
                // arg2 carries the codec type that handleFrameData tests for 3 or 4. The frame
                // listener is called afterwards, even when the frame was ignored.
                handleFrameData(info.pData, msg.arg2);
                if (frameListener != null) {
                    frameListener.onIndexChanged(msg.arg2);
                }
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public void onStateChanged(Object object, boolean flag) {
    }

    /**
     * Toggles playback pause for the given window and stops recording.
     */
    public boolean togglePause(int index) {
        ChannelInfo info = (ChannelInfo) videoWnd.GetObject(index);
        if (info == null) {
            return false;
        }
        if (info.mode != 0) {
            // Recording is stopped after either direction of the toggle.
            if (info.quality != 1) {
                FunSDK.MediaPause(info.mode, 1, 0);
                info.quality = 1;
                updateState(index, 1);
            } else {
                FunSDK.MediaPause(info.mode, 0, 0);
                info.quality = 0;
                updateState(index, 0);
            }
            stopRecord(index);
            return true;
        }
        return false;
    }

    /**
     * Returns whether the SDK error code is reported to the user as a playback error.
     */
    public boolean isPlayErrorCode(int code) {
        switch (code) {
            case -400009:
            case -400008:
            case -215130:
            case -215122:
            case -215121:
            case -215120:
            case -215103:
            case -215102:
            case -201117:
            case -99985:
            case -70128:
            case -11303:
            case -11301:
            case -11300:
            case -11204:
                return true;
            default:
                return false;
        }
    }
}
