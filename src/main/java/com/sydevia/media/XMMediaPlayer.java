/*
 * Drives a single FunSDK playback window (VideoWndCtrl) for one device channel. Subclasses hand a
 * PlayerAttribute to createPlayer, and the public methods pause, stop, snapshot, record and toggle
 * sound by acting on the window's attribute and its native play handle. Native results arrive
 * through OnFunSDKResult, which maps message codes to window states via setPlayState. Each
 * committed state change is pushed to an optional RecordCallback, tagged by whether this is a
 * RecordPlayer or a MonitorPlayer. Fish-eye frame messages are parsed, cached per device,
 * persisted to preferences, and may rebuild the surface view. While recording, a one-thread
 * scheduler ticks a seconds counter that is delivered through a Handler to an
 * OnRecordTimeListener.
 */
package com.sydevia.media;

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

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameCM;
import com.lib.sdk.struct.SDK_FishEyeFrameHW;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.base.ErrorManager;
import com.mobile.main.DataCenter;
import common.PreferenceHelper;
import common.CalendarUtils;
import common.CommonUtils;
import com.ui.base.APP;
import com.ui.media.FishEyeParams;
import com.ui.media.FishEyeVidType;
import com.ui.media.IClickVideoWindow;
import com.ui.media.PlayVideoWnd;
import com.ui.media.PlayerAttribute;
import com.ui.media.VideoWndCtrl;
import com.vatics.briderio.GL2JNIView;
import com.xm.csee.R;
import com.xmgl.vrsoft.VRSoftGLView;
import com.sydevia.dialog.XMPromptDlg;
import com.sydevia.manager.PwdErrorManager;
import com.sydevia.manager.ia.IAManager;
import com.sydevia.media.monitor.MonitorPlayer;
import com.sydevia.media.playback.RecordPlayer;
import com.sydevia.utils.FileUpdate;
import com.sydevia.utils.FileUtils;
import app.util.DeviceCacheManager;
import com.sydevia.utils.MediaUtils;
import app.callback2.ExtendedCallback;
import app.callback2.ConfigListener;
import app.callback2.RecordCallback;
import com.sydevia.xinterface.OnRecordTimeListener;
import app.callback2.RefreshCallback;
import app.callback2.IndexCallback;
import app.callback2.MsgContentCallback;
import app.callback2.MessageCallback;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 媒体播放器管理类
 */
public abstract class XMMediaPlayer<T extends PlayerAttribute> implements IClickVideoWindow, IFunSDKResult, PwdErrorManager.OnRepeatSendMsgListener, PlayVideoWnd.OnPlayerErrorListener, PlayerAttribute.IPlayerAttribute {
    public static final int MONITOR_PLAY = 0;//监视录像
    public static final int DEV_RECORD_PLAY = 1;//设备录像
    public static final int CLOUD_RECORD_PLAY = 2;//云录像

    /**
     * Set by createPlayer and also stored as window 0's object. Getters such as getPlayHandle and
     * getDevId read it directly, while most operations fetch the window's object through
     * GetObject(index).
     */
    protected T mPlayerAttribute;
    protected Context mContext;
    /**
     * Built with one window in both constructors, with this player registered for window clicks
     * and player errors; it is the single owner of the per-window attribute and state.
     */
    protected VideoWndCtrl mVideo;
    protected MsgContentCallback mBufferEndListener;
    protected MessageCallback mPlayInfoListener;
    protected ConfigListener mMediaSaveListener;
    protected RefreshCallback surfaceViewListener;
    private IndexCallback frameListener;
    /**
     * Upper bound for the window scan in getIndex; starts at 1.
     */
    private int mChnCount = 1;
    private int mCutTotalTimes = 0;
    /**
     * Seconds elapsed in the current recording. startRecord resets it to 0, and CutCountdown
     * increments it once per second on the scheduler thread.
     */
    private int mCurTimeCount = 0;// 当前时间
    private OnRecordTimeListener mRecordTimeLs;// 外部调用时显示录像时间
    /**
     * Guards the recording flag together with the mCutService/mCutCountdown pair, so startRecord,
     * stopRecord and stop cannot interleave while shutting down or replacing the timer.
     */
    private byte[] mRecordLock = new byte[1];// 线程锁
    private String path = "";
    /**
     * When true, handleFishFrame passes each parsed frame on to detectPrivateFrameData.
     */
    private boolean isNeedCorrectFishEye = true;
    /**
     * Created together with mCutService in startRecord and cleared together with it wherever
     * recording ends; both are null while no recording timer runs.
     */
    private CutCountdown mCutCountdown;
    private ScheduledExecutorService mCutService;
    private FileUpdate mFileUpdate;
    private int tag;
    /**
     * Limits the 5501 password-error dialog to a single showing; start and restart clear it.
     */
    private boolean mHasShowErrorDialog = false;

    protected boolean mIsShowChnTime = true;//是否显示通道时间
    //判断云台是否处于停止状态，用于判断云台长按事件之后暂停键的使用
    private boolean mIsPtzStop=true;
    //判断是否进行初始化云台使用，防止暂停无效的云台请求
    private boolean mInitPtz =false;

    /**
     * Receives every state that setPlayState commits, plus the sound toggles; onDestroy clears it.
     */
    private RecordCallback mPlayStateLs;

    /**
     * The window is not attached to any parent here; setSurface or reSetSurface must add it before
     * anything is shown.
     */
    public XMMediaPlayer(Context context, int chnCount) {
        mContext = context;
        mVideo = new VideoWndCtrl(mContext, 1, this, this);
        mFileUpdate = FileUpdate.getInstance();
    }

    /**
     * Same as the other constructor, but also inserts the window as child 0 of fl, filling it in
     * both directions.
     */
    public XMMediaPlayer(Context context, int chnCount, ViewGroup fl) {
        mContext = context;
        mVideo = new VideoWndCtrl(mContext, 1, this, this);
        mFileUpdate = FileUpdate.getInstance();
        fl.addView(mVideo, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置画布
     *
     * @param parent
     */
    public void setSurface(ViewGroup parent) {
        // Attaches only to an empty parent. A parent that already has children is left untouched
        // and an error is logged; reSetSurface clears the parent first for that case.
        if (parent.getChildCount() == 0) {
            parent.addView(mVideo, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            Log.e("XMMediaPlayer", "窗口已经绑定");
        }
    }

    /**
     * Must run before any call that reads window 0. It stores the attribute here and as window 0's
     * object, marks it paused (nPause 1), selects window 0 and sets state 4. State 4 is also what
     * getPlayState reports when no handle exists.
     */
    public void createPlayer(T mediaParams) {
        this.mPlayerAttribute = mediaParams;
        this.mPlayerAttribute.nPause = 1;
        mVideo.SetObject(0, mPlayerAttribute);
        mVideo.setSelect(0);
        mVideo.SetWndType(1);
        setPlayState(0, 4);
    }

    public void showWnd() {
        mVideo.showView(0);
    }

    public void hideWnd() {
        mVideo.hideView(0);
    }

    public void start(int index) {
        // Makes no FunSDK call itself. It moves the window to state 7 and re-arms the
        // password-error dialog.
        setPlayState(index, 7);
        mHasShowErrorDialog = false;
    }

    /**
     * 重新播放
     *
     * @param index
     */
    public void restart(int index) {
        // State 11 is the same state OnFunSDKResult sets for 5501 failures that isShowError does
        // not list.
        setPlayState(index, 11);
        mHasShowErrorDialog = false;
    }

    /**
     * 暂停或恢复播放
     *
     * @param index
     */
    public boolean pause(int index) {
        // Toggles on nPause. Any value other than 1 pauses with MediaPause(...,1) and state 1; a
        // value of 1 resumes with state 0. Returns false when the window has no attribute or a
        // zero play handle, so a stopped player is never toggled.
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        if (info.lPlayHandle != 0) {
            if (info.nPause != 1) {
                FunSDK.MediaPause(info.lPlayHandle, 1, 0);
                info.nPause = 1;
                setPlayState(index, 1);
            } else {
                FunSDK.MediaPause(info.lPlayHandle, 0, 0);
                info.nPause = 0;
                setPlayState(index, 0);
            }
            // A running recording is ended on both pause and resume.
            stopRecord(index);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 暂停播放
     *
     * @param index
     */
    public void videoPause(int index) {
        // One-way form of pause. It does nothing to the stream when nPause is already 1, but still
        // stops any recording whenever a handle exists.
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return ;
        }
        if (info.lPlayHandle != 0) {
            if (info.nPause != 1) {
                FunSDK.MediaPause(info.lPlayHandle, 1, 0);
                info.nPause = 1;
                setPlayState(index, 1);
            }
            stopRecord(index);
        } else {
            return ;
        }
    }

    /**
     * 恢复播放
     *
     * @param index
     */
    public void videoResume(int index) {
        // Resumes whenever a handle exists, even if the stream was not paused, and leaves
        // recording untouched.
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if(info == null) {
            return ;
        }
        if(info.lPlayHandle != 0) {
            FunSDK.MediaPause(info.lPlayHandle, 0 , 0);
            info.nPause = 0;
            setPlayState(index, 0);
        }
    }

    /**
     * 播放结束
     */
    public void stop(int index) {
        PlayerAttribute attr = (PlayerAttribute) mVideo.GetObject(index);
        if (attr == null) {
            return;
        }
        // The attribute's own lock is shared with getPlayState, capture, startRecord and
        // getPlayHandle, so those see either the live handle or 0.
        synchronized (attr) {
            if (attr.lPlayHandle != 0) {
                // The in-progress recording file is handed to FileUpdate here because this path
                // does not go through stopRecord.
                if (attr.bRecord && CommonUtils.isNotEmpty(attr.recordFileName)) {
                    mFileUpdate.onUpdateVideoFile(1, attr.recordFileName);
                }
                if (attr.bRecord) {
                    synchronized (mRecordLock) {
                        if (mCutService != null) {
                            mCutService.shutdown();
                            mCutService = null;
                            mCutCountdown = null;
                        }
                    }
                }
                FunSDK.MediaStop(attr.lPlayHandle);
                attr.lPlayHandle = 0;
                attr.bRecord = false;
            }
        }
        // State 4 is set even when there was no handle, matching what getPlayState reports for a
        // zero handle.
        setPlayState(index, 4);
    }

    public VideoWndCtrl getVideo() {
        return this.mVideo;
    }

    public void destroy() {
        // Tear-down order: stop window 0, mute, unregister any sensor listener, then destroy the
        // surface view.
        stop(0);

        PlayerAttribute attr = (PlayerAttribute) mVideo.GetObject(0);
        if (attr == null) {
            return;
        }

        FunSDK.MediaSetSound(attr.lPlayHandle, 0, 0);
        attr.bSound = false;

        closeGSensor();
        mVideo.DestroySurfaceView(0);
    }

    public int getPlayState(int index) {
        // Returns 4 for a negative index, a missing controller, a missing attribute or a zero
        // handle. Otherwise it returns the window's VS state, which capture and startRecord also
        // test.
        if (index < 0 || mVideo == null) {
            return 4;
        }
        PlayerAttribute videoInfo = (PlayerAttribute) mVideo.GetObject(index);
        if (videoInfo == null) {
            return 4;
        }
        synchronized (videoInfo) {
            System.out.println("info.lPlayHandle:" + videoInfo.lPlayHandle);
            if (videoInfo.lPlayHandle == 0) {
                return 4;
            }
            return mVideo.getVSState(index);
        }
    }

    public boolean isPlayBtnShow(int index) {
        if (mVideo != null)
            return mVideo.isPlayBtnShow(index);
        return false;
    }

    /**
     * Builds <dir>/<id>_<millis> with .fyuv when the cached fish-eye frame is 180 or 360 VR,
     * otherwise .jpg. For example, dir /a, device d1 at 1000 ms gives /a/d1_1000.jpg before
     * filePathFormat. The snapshot is asynchronous: the returned path is where MediaSnapImage is
     * asked to write, and the 5507 result reports the outcome.
     */
    public String capture(int index, String imageDir) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return null;
        }
        synchronized (info) {
            if (info.lPlayHandle == 0) {
                Toast.makeText(mContext, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // VS state 2 of window 0 also blocks a snapshot, with the same toast as a missing handle.
        if (mVideo.getVSState(0) == 2) {
            Toast.makeText(mContext, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
            return null;
        }
        String fileName = getDevId() + "_" + System.currentTimeMillis();
        SDK_FishEyeFrame fishFrame = DeviceCacheManager.getInstance().getFishEyeFrame(info.devId);
        if (fishFrame != null) {
            FishEyeParams fishEyeParams = new FishEyeParams(fishFrame);
            if (fishEyeParams.vidType == FishEyeVidType.FISHEYE_180VR || fishEyeParams.vidType == FishEyeVidType.FISHEYE_360VR) {
                imageDir = imageDir + File.separator + fileName + ".fyuv";
            } else {
                imageDir = imageDir + File.separator + fileName + ".jpg";
            }
        } else {
            imageDir = imageDir + File.separator + fileName + ".jpg";
        }
        String strPicFile = FileUtils.filePathFormat(imageDir);
        FunSDK.MediaSnapImage(info.lPlayHandle, strPicFile, 0);
        return strPicFile;
    }

    /**
     * Refuses with a toast when there is no handle. When not already recording, it also refuses if
     * this window's VS state is 1 or window 0's VS state is non-zero. When already recording, both
     * VS checks are skipped and a new file and timer replace the old ones.
     */
    public boolean startRecord(int index, String recordDir) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        synchronized (info) {
            if (info.lPlayHandle == 0) {
                Toast.makeText(mContext, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (mVideo.getVSState(index) == 1 && !info.bRecord) {
            Toast.makeText(mContext, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mVideo.getVSState(0) != 0 && !info.bRecord) {
            Toast.makeText(mContext, FunSDK.TS("TR_Need_Video_Play_Can_Operation"), Toast.LENGTH_SHORT).show();
            return false;
        }
        synchronized (mRecordLock) {
            info.bRecord = true;
            String fileName = info.devId + "_" + System.currentTimeMillis();
            SDK_FishEyeFrame fishFrame = DeviceCacheManager.getInstance().getFishEyeFrame(info.devId);
            if (fishFrame != null) {
                FishEyeParams fishEyeParams = new FishEyeParams(fishFrame);
                // The file name is stored on the attribute before MediaStartRecord, so stop and
                // stopRecord can report it later.
                info.recordFileName = recordDir + File.separator + fileName + ".mp4";
            } else {
                info.recordFileName = recordDir + File.separator + fileName + ".mp4";
            }

            FunSDK.MediaStartRecord(info.lPlayHandle, info.recordFileName, 0);
            // Any earlier timer is shut down first. A fresh single-thread scheduler then ticks
            // every 1000 ms after a 1000 ms delay. Because the counter resets to 0, the first
            // listener callback reports 1.
            if (mCutCountdown != null && mCutService != null) {
                mCutService.shutdown();
                mCutService = null;
                mCutCountdown = null;
            }
            mCutCountdown = new CutCountdown();
            mCutService = Executors.newScheduledThreadPool(1);
            mCutService.scheduleAtFixedRate(mCutCountdown, 1000, 1000, TimeUnit.MILLISECONDS);
            mCurTimeCount = 0;
            return true;
        }

    }

    /**
     * Returns null when nothing is recording. Otherwise it stops the timer and the native
     * recording and returns the file name that startRecord stored. It does not call FileUpdate
     * itself.
     */
    public String stopRecord(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null || !info.bRecord) {
            return null;
        }
        synchronized (mRecordLock) {
            if (mCutCountdown != null && mCutService != null) {
                mCutService.shutdown();
                mCutService = null;
                mCutCountdown = null;
            }
            FunSDK.MediaStopRecord(info.lPlayHandle, 0);
            info.bRecord = false;
        }
        return info.recordFileName;
    }

    public boolean isRecord(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.bRecord;
    }

    /**
     * Sets volume 100 on the handle and reports 9 through updateState directly, so the window's
     * own state is unchanged. The reported index is always 0, whatever index was passed;
     * closeVoice mirrors this with volume 0 and report 10.
     */
    public boolean openVoice(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        info.bSound = true;
        FunSDK.MediaSetSound(info.lPlayHandle, 100, 0);
        updateState(0, 9);
        return true;
    }

    public boolean closeVoice(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        info.bSound = false;
        FunSDK.MediaSetSound(info.lPlayHandle, 0, 0);
        updateState(0, 10);
        return true;
    }

    public boolean isVoice(int index) {

        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.bSound;
    }

    public void setDisableDoubleClick(boolean disable){
        mVideo.setDisableDoubleClick(disable);
    }

    public void changeVideoSize(int num , int index) {
        mVideo.changeVideoSize(num, index);
    }

    public void changeSurfaceViewRatio(float f) {
        mVideo.changeVideoRatio(f);
    }

    public void changeSurfaceViewRatio(float f, int index, int x, int y) {
        mVideo.changeVideoRatio(f, index, x, y);
    }

    public void setWndSize(int index, int widthLevel, int heightLevel) {
        // The controller receives the play handle, not the window index.
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return;
        }
        mVideo.setWndSize(info.lPlayHandle, widthLevel, heightLevel);
    }

    public void setWndSize(int index, int ratio) {
        mVideo.setWndSize(index, ratio);
    }

    /**
     * Defaults to 0 for a missing window, while the no-argument getStreamType defaults to 1.
     */
    public int getStreamType(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return 0;
        }
        return info.nStreamType;
    }

    public void setStreamType(int index, int streamType) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return;
        }
        info.nStreamType = streamType;
    }

    public void setResume(int index, boolean isResume) {
        mVideo.setResume(index, isResume);
    }

    public boolean isResume(int index) {
        return mVideo.getResume(index);
    }

    public void setOnViewSimpleGestureListener(VideoWndCtrl.OnViewSimpleGestureListener lis) {
        mVideo.setOnViewSimpleGestureListener(lis);
    }

    @Override
    public void onClickPlayBtn(View v, int index) {
        // Only the first window's play button reacts, by toggling pause.
        switch (v.getId()) {
            case R.id.btnPlay0:
                pause(index);
                break;
            default:
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        int index;
        switch (msg.what) {
            case 5513:
                index = getIndex(ex.sender);
                if (index != -1) {
                    setPlayState(index, 8);
                }
                break;
            case 5525:
                setPlayState(0, 0);
                break;
            case 5507://截图回调
                // Results with seq -1 are ignored, and a negative arg1 shows an error. On success
                // the image is registered, only .jpg files go to MediaUtils.saveImage (.fyuv files
                // from capture skip it), and the save listener gets arg1, the path and the handle.
                if (ex.seq == -1) {
                    break;
                }
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                    break;
                }
                mFileUpdate.onUpdateImageFile(0, ex.str);
                if (ex.str.endsWith(".jpg")) {
                    MediaUtils.getInstance(mContext).saveImage(ex.str);
                }
                if (mMediaSaveListener != null) {
                    mMediaSaveListener.onConfig(msg.arg1, ex.str, getPlayHandle());
                }
                break;
            case 5508://媒体播放信息
                // Play info always reads window 0 rather than looking the window up by sender.
                PlayerAttribute attrs = (PlayerAttribute) mVideo.GetObject(0);
                if (attrs == null) {
                    break;
                }
                // For -11301, an ExtendedCallback decides the dialog's cancel behaviour;
                // every other listener passes true.
                if (msg.arg1 == -11301) {//用户名或密码错误
                    // Playback is paused before the credential dialog, and the dialog is passed
                    // this player as its repeat listener.
                    videoPause(0);
                    if (mPlayInfoListener instanceof ExtendedCallback) {
                        XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.getInstance().getDBDeviceInfo(mPlayerAttribute.devId), msg.what, this, (((ExtendedCallback) mPlayInfoListener).isReady()));
                    } else {
                        XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.getInstance().getDBDeviceInfo(mPlayerAttribute.devId), msg.what, this, true);
                    }
                } else {
                    System.out.println("ex.str:" + ex.str);
                    // Any other info message returns the sending window to state 0. For devices
                    // with a cached fish-eye frame, ex.str is also parsed as the channel time for
                    // the overlay, unless mIsShowChnTime is off.
                    index = getIndex(ex.sender);
                    if (index != -1) {
                        setPlayState(index, 0);
                    }
                    SDK_FishEyeFrame fishFrame = DeviceCacheManager.getInstance().getFishEyeFrame(attrs.devId);
                    if (fishFrame != null && mIsShowChnTime) {//鱼眼设置通道时间
                        mVideo.setChnTime(0, CalendarUtils.parseTime(ex.str));
                    }

                }
                break;
            case 5506://录像文件保存回调
                // A zero or positive arg1 means a recording was saved at ex.str.
                if (msg.arg1 >= 0) {
                    mFileUpdate.onUpdateVideoFile(1, ex.str);
                } else {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                }
                break;
            case 5516://视频缓冲
                // 5516 and 5517 bracket buffering: state 2 while buffering, back to 0 afterwards.
                // Only the end event reaches mBufferEndListener, which gets the raw content.
                index = getIndex(ex.sender);
                if (index != -1) {
                    System.out.println("re_buffer_begin-->");
                    setPlayState(index, 2);
                }
                break;
            case 5517://缓冲结束
                index = getIndex(ex.sender);
                if (index != -1) {
                    System.out.println("re_buffer_end-->");
                    setPlayState(index, 0);
                    if (mBufferEndListener != null) {
                        mBufferEndListener.onContent(ex);
                    }
                }
                break;
            case 5514:
            case 5520:
                // Both codes only return the sending window to state 0.
                index = getIndex(ex.sender);
                if (index != -1) {
                    setPlayState(index, 0);
                }
                break;
            case 5501:
                // A failure is handled only when the sender maps to a window, and it pauses window
                // 0 before branching on the code. Success, or a failure from an unknown sender,
                // falls through to setPlayState with the looked-up index and state 0.
                index = getIndex(ex.sender);
                if (msg.arg1 < 0 && index >= 0) {
                    videoPause(0);
                    //判断报错类型
                    if (msg.arg1 == -11301) {
                        try {
                            // The dialog appears once per start, and only when this player's
                            // context has the same class as the current activity. Any exception
                            // thrown here is swallowed.
                            if (!mHasShowErrorDialog && mContext.getClass().getName().equals(APP.CurActive().getClass().getName())) {
                                mHasShowErrorDialog = true;
                                if (mPlayInfoListener instanceof ExtendedCallback) {
                                    XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.getInstance().getDBDeviceInfo(mPlayerAttribute.devId), msg.what, this, (((ExtendedCallback) mPlayInfoListener).isReady()));
                                } else {
                                    XMPromptDlg.onShowPasswordErrorDialog(APP.CurActive(), DataCenter.getInstance().getDBDeviceInfo(mPlayerAttribute.devId), msg.what, this, true);
                                }
                            }

                        } catch (Exception e) {
                        }
                        break;
                    } else if (msg.arg1 == -70127) {
                        // The stream is stopped and listeners see 14.
                        stop(0);
                        setPlayState(index, 14);
                        break;
                    }

                    // Listed codes show an error and leave the window in state 1. Any other
                    // failure sets state 11 and returns -1. For example, -11301 never reaches this
                    // check because it breaks above.
                    if (isShowError(msg.arg1)) {
                        ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                        setPlayState(index, 1);
                        break;
                    } else {
                        setPlayState(index, 11);
                        return(-1);
                    }
                }
                setPlayState(index, 0);
                break;
            //视频帧
            case 5526:
                // pData carries the frame bytes and arg2 its kind. The frame listener gets arg2
                // even when the frame was not parsed.
                handleFishFrame(ex.pData, msg.arg2);
                if (frameListener != null) {
                    frameListener.onIndexChanged(msg.arg2);
                }
                break;
            case 5505:
                // Only failures are acted on, by showing the error.
                if (msg.arg1 < 0) {
                    ErrorManager.Instance().ShowError(msg.what, msg.arg1, ex.str, false);
                }
                break;
            case 5509:
                // 5509 closes window 0 through stop, which also ends any recording.
                stop(0);
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Only kinds 3 and 4 are parsed, and only when the buffer is longer than 8 bytes. The first 8
     * bytes are skipped and the rest filled into the struct by G.BytesToObj; for example, a
     * 40-byte frame yields a 32-byte body. Other kinds or short buffers leave fishFrame null, so
     * the method returns before touching any state.
     */
    protected void handleFishFrame(byte[] frame, int type) {
        SDK_FishEyeFrame fishFrame = null;

        if (frame != null && frame.length > 8) {
            if (type == 3) {
                dump(frame);

                fishFrame = new SDK_FishEyeFrameHW();
                byte[] bytes = new byte[frame.length - 8];
                System.arraycopy(frame, 8, bytes, 0, bytes.length);
                G.BytesToObj(fishFrame, bytes);
            } else if (type == 4) {
                dump(frame);

                fishFrame = new SDK_FishEyeFrameSW();
                byte[] bytes = new byte[frame.length - 8];
                System.arraycopy(frame, 8, bytes, 0, bytes.length);
                G.BytesToObj(fishFrame, bytes);
            }
        }
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(0);

        if (info == null || fishFrame == null) {
            return;
        }

        if (mVideo == null) {
            return;
        }


        SDBDeviceInfo mdevice = DataCenter.getInstance().getDBDeviceInfo(info.devId);

        // A device record whose st_7_nType is still 0 gets 17 for kind 4 or 10 for kind 3, and the
        // change is pushed back through SysChangeDevInfo. Records with any other type are left
        // alone.
        if (mdevice != null && mdevice.st_7_nType == 0) {
            if (type == 4) {
                mdevice.st_7_nType = 17;
            } else if (type == 3) {
                mdevice.st_7_nType = 10;
            }

            FunSDK.SysChangeDevInfo(0, G.ObjToBytes(mdevice), "", "", 0);
        }
        // The lens type sets the flags: 1 or 2 gives bFishSW360, 3 or 6 gives bFishSW180, and 6
        // also marks VR follow. Each flag lives on the attribute and in preferences keyed by a
        // name plus devId. This method only ever sets bSupportVRFollow to true, never false.
        if (fishFrame instanceof SDK_FishEyeFrameSW) {//鱼眼
            SDK_FishEyeFrameSW frame1 = (SDK_FishEyeFrameSW) fishFrame;
            info.bFishSW360 = (frame1.st_1_lensType == 1) || (frame1.st_1_lensType == 2);
            PreferenceHelper.getInstance(mContext).putBoolean("is_fish_sw_360" + info.devId, info.bFishSW360);
            info.bFishSW180 = (frame1.st_1_lensType == 3) || (frame1.st_1_lensType == 6);

            if (frame1.st_1_lensType == 6) {//支持vr跟随
                info.bSupportVRFollow = true;
                PreferenceHelper.getInstance(mContext).putBoolean("is_support_vr_follow" + info.devId, true);
            }
            PreferenceHelper.getInstance(mContext).putBoolean("is_fish_sw_180" + info.devId, info.bFishSW180);
            PreferenceHelper.getInstance(mContext).putBoolean("is_fish" + info.devId, true);

            // dealWith180VR depends on the bSupportVRFollow value set just above.
            dealWith180VR();//对180VR做特殊处理
        } else if (fishFrame instanceof SDK_FishEyeFrameHW) {//鱼眼
            PreferenceHelper.getInstance(mContext).putBoolean("is_fish_hw" + info.devId, true);
            PreferenceHelper.getInstance(mContext).putBoolean("is_fish" + info.devId, true);
        } else if (fishFrame instanceof SDK_FishEyeFrameCM) {
            PreferenceHelper.getInstance(mContext).putBoolean("is_distortion_cm" + info.devId, true);
        }

        //将鱼眼信息缓存到内存中
        SDK_FishEyeFrame frame2 = DeviceCacheManager.getInstance().getFishEyeFrame(info.devId);
        // The cache is replaced only when nothing is stored or the stored frame is not equal, so
        // capture and the 5508 handler read the latest frame.
        if (frame2 == null || !frame2.equals(fishFrame)) {
            DeviceCacheManager.getInstance().putFishEyeFrame(info.devId, fishFrame);
        }

        //记录该设备有鱼眼帧信息
        com.xm.device.idr.define.Log.preloadLog(info.devId + "_hasFishFrame");

        // When enabled, each parsed frame may rebuild the surface view through
        // updateFishEyeParams.
        if (isNeedCorrectFishEye()) {
            // 检测私有帧数据
            detectPrivateFrameData(fishFrame);
        }
    }

    /**
     * Logs the whole buffer as space-separated two-digit hex bytes; for example, bytes 0x0A and
     * 0xFF become "0a ff ".
     */
    private void dump(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            str += String.format("%02x ", bytes[i] & 0xFF);
        }
        Log.d("test", "--> Frame : " + str);
    }

    /**
     * Compares the sender against each window's play handle and returns that window's index,
     * or -1 when none matches.
     */
    protected int getIndex(int devId) {
        // Only windows 0 to mChnCount-1 are scanned. The parameter receives ex.sender and is
        // compared with lPlayHandle.
        for (int i = 0; i < mChnCount; i++) {
            PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(i);
            if (info != null && info.lPlayHandle == devId) {
                return i;
            }
        }
        return -1;
    }

    //对180VR进行特殊处理
    private void dealWith180VR() {
        // For VR-follow devices it sets attribute 10014 on the handle to the user id and switches
        // the shape to 5; other devices are left unchanged.
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(0);

        if (info == null) {
            return;
        }
        //处理180VR设备的特殊性
        if (info.bSupportVRFollow) {
            FunSDK.SetIntAttr(info.lPlayHandle, 10014, info._userId);
            setShape(5);
        }
    }

    public void setOnRecordTimeListener(OnRecordTimeListener lis) {
        mRecordTimeLs = lis;
    }

    public void setOnPlayStateListener(RecordCallback lis){
        this.mPlayStateLs = lis;
    }

    /**
     * Each report is tagged 7 for a RecordPlayer, 6 for a MonitorPlayer and -1 for any other
     * subclass, together with devId, index and state.
     */
    private void updateState(int index, int state){
        if(mPlayStateLs != null){
            if(this instanceof RecordPlayer){
                mPlayStateLs.onRecordInfo(getDevId(), 7, index, state);
            }else if(this instanceof  MonitorPlayer){
                mPlayStateLs.onRecordInfo(getDevId(), 6, index, state);
            }else{
                mPlayStateLs.onRecordInfo(getDevId(), -1, index, state);
            }
        }
    }

    /**
     * Skips the update when the window already holds the state, so listeners never hear the same
     * state twice in a row. For example, repeated 5517 messages produce a single state-0 report.
     */
    protected void setPlayState(int index, int state) {
        if (mVideo.getState(index) == state) {
            return;
        }
        mVideo.setState(index, state);
        updateState(index, state);
    }


    /**
     * Runs on the scheduler thread. It only increments the counter and posts to mHandler, so the
     * listener runs on the handler's thread instead.
     */
    final class CutCountdown implements Runnable {// 录像计时线程

        @Override
        public void run() {
            ++mCurTimeCount;
            mHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Exceptions from building or applying FishEyeParams are printed and dropped, so one bad frame
     * cannot break message handling.
     */
    protected void detectPrivateFrameData(SDK_FishEyeFrame fishFrame) {
        try {
            FishEyeParams fishEyeParams = new FishEyeParams(fishFrame);
            updateFishEyeParams(fishEyeParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before createPlayer. If the current view does not match, attribute 10015 is
     * set to 0, the view is destroyed, the parameters are applied, the new GetView(0) is bound
     * with MediaSetPlayView, and 10015 is set back to 1. Otherwise the parameters are applied in
     * place. In both cases the surface listener is asked to refresh.
     */
    protected boolean updateFishEyeParams(FishEyeParams fishEyeParams) {
        if (mPlayerAttribute != null) {

            if (!fishEyeParams.isSurfaceViewMatched(mVideo.GetView(0))) {
                FunSDK.SetIntAttr(mPlayerAttribute.lPlayHandle, 10015, 0);
                mVideo.DestroySurfaceView(0);
                mVideo.setFishEyeParams(-1, fishEyeParams);
                FunSDK.MediaSetPlayView(mPlayerAttribute.lPlayHandle, mVideo.GetView(0), 0);
                FunSDK.SetIntAttr(mPlayerAttribute.lPlayHandle, 10015, 1);
            } else {
                mVideo.setFishEyeParams(-1, fishEyeParams);
            }

            if (null != surfaceViewListener) {
                surfaceViewListener.onRefresh();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every child of both the old and the new parent, not only this window, so
     * setSurface's empty-parent check passes. It then rebuilds the play view and rebinds it with
     * the same 10015 bracketing as updateFishEyeParams.
     */
    public void reSetSurface(ViewGroup parent) {
        ViewGroup parentGroup = (ViewGroup) mVideo.getParent();

        if (null != parentGroup) {
            parentGroup.removeAllViews();
        }
        parent.removeAllViews();
        setSurface(parent);
        if (mPlayerAttribute != null) {
            FunSDK.SetIntAttr(mPlayerAttribute.lPlayHandle, 10015, 0);
            mVideo.DestroySurfaceView(0);
            mVideo.getPlayVideoWnd(0).createPlayView();
            FunSDK.MediaSetPlayView(mPlayerAttribute.lPlayHandle, mVideo.GetView(0), 0);
            FunSDK.SetIntAttr(mPlayerAttribute.lPlayHandle, 10015, 1);
        }
    }

    /**
     * Uses the looper of the thread that constructed the player. Each tick message delivers the
     * current second count to mRecordTimeLs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mRecordTimeLs != null) {
                mRecordTimeLs.onTime(mCurTimeCount);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Non-null only while a sensor listener is registered; isGSensorOpened tests exactly this.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Chooses the sensor by view type. GL2JNIView gets the gyroscope. VRSoftGLView gets the
     * accelerometer when shape and mount are both 0, and the orientation sensor when shape is 1.
     * The choice is made only when no manager exists yet, so a later shape change keeps the
     * earlier sensor until closeGSensor resets it.
     */
    public void openGSensor() {
        SurfaceView sf = mVideo.GetView(0);
        if (sf instanceof GL2JNIView) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
            GL2JNIView tmp = (GL2JNIView) sf;
            tmp.setAlwaysScroll(false);
            mSensorManager.registerListener(tmp, mSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (sf instanceof VRSoftGLView) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                int shape = ((VRSoftGLView) sf).getType();
                int mount = ((VRSoftGLView) sf).getCameraMount();
                if (shape == 0 && mount == 0) {
                    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速传感器
                } else if (shape == 1) {
                    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);//方向传感器
                }
            }
            mSensorManager.registerListener((VRSoftGLView) sf, mSensor, SensorManager.SENSOR_DELAY_UI);
        }

    }

    /**
     * Unregisters the current view and nulls the manager and sensor. A GL2JNIView also gets
     * always-scroll turned back on.
     */
    public void closeGSensor() {
        SurfaceView sf = mVideo.GetView(0);
        if (sf instanceof GL2JNIView) {
            if (mSensorManager != null) {
                GL2JNIView tmp = (GL2JNIView) sf;
                tmp.setAlwaysScroll(true);
                mSensorManager.unregisterListener(tmp);
                mSensorManager = null;
                mSensor = null;
            }
        } else if (sf instanceof VRSoftGLView) {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener((VRSoftGLView) sf);
                mSensorManager = null;
                mSensor = null;
            }
        }
    }

    public boolean isGSensorOpened() {
        return mSensorManager == null ? false : true;
    }

    public boolean isFishSW360(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.bFishSW360;
    }

    public boolean isFishSW180(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.bFishSW180;
    }

    public boolean isSupportVRFollow(int index) {
        PlayerAttribute info = (PlayerAttribute) mVideo.GetObject(index);
        if (info == null) {
            return false;
        }
        return info.bSupportVRFollow;
    }

    public void setShape(int shape) {
        mVideo.setShape(0, shape);
    }

    public void setMount(int mount) {
        mVideo.setCameraMount(0, mount);
    }

    public int getShape() {
        return mVideo.getShape(0);
    }

    public int getMount() {
        return mVideo.getCameraMount(0);
    }

    public void setOnZoomListener(int index, Object lis) {
        mVideo.setOnZoomListener(index, lis);
    }

    public VideoWndCtrl getmVideo() {
        return mVideo;
    }

    public boolean isNeedCorrectFishEye() {
        return isNeedCorrectFishEye;
    }

    public void setNeedCorrectFishEye(boolean isNeedCorrectFishEye) {
        this.isNeedCorrectFishEye = isNeedCorrectFishEye;
    }

    public void setWifiSignal(int nSignal) {
        mVideo.setWiFiSignalIco(0, nSignal);// WiFi信号图标
    }

    public void setDoorBellWallMode(boolean isWallMode) {
        mVideo.setDoorBellWallMode(0, isWallMode);
    }

    //子类实现
    @Override
    public void OnClickWnd(Object obj, boolean isSmall) {

    }

    @Override
    public void OnVisibility(Object obj, boolean isShow) {

    }

    @Override
    public int OnWndRoll(int value, int value2, int value3) {
        return 0;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Reads under the attribute's lock, the same lock stop holds while clearing the handle.
     * Returns 0 before createPlayer.
     */
    @Override
    public int getPlayHandle() {
        if (mPlayerAttribute != null) {
            synchronized (mPlayerAttribute) {
                return mPlayerAttribute.lPlayHandle;
            }

        } else {
            return 0;
        }
    }

    @Override
    public String getDevId() {
        // Null before createPlayer; capture builds its file name from this value.
        if(mPlayerAttribute != null){
            return mPlayerAttribute.devId;
        }
        return null;
    }

    @Override
    public int getDevType() {
        if(mPlayerAttribute != null){
            return  mPlayerAttribute.devType;
        }
        return 0;
    }

    @Override
    public int getChannelId() {
        if(mPlayerAttribute != null){
            return mPlayerAttribute.nChnnel;
        }
        return 0;
    }

    @Override
    public int getStreamType() {
        // Defaults to 1 before createPlayer, unlike getStreamType(int), which returns 0 for a
        // missing window.
        if(mPlayerAttribute != null){
            return mPlayerAttribute.nStreamType;
        }
        return 1;
    }

    /**
     * Unregisters the SDK user id and drops the state listener. It does not stop playback, which
     * destroy does.
     */
    public void onDestroy(){
        if(mPlayerAttribute != null){
            FunSDK.UnRegUser(mPlayerAttribute._userId);
        }

        mPlayStateLs = null;
    }

    public void setFrameCallBack(IndexCallback frameListener) {
        this.frameListener = frameListener;
    }

    public void setMediaSaveListener(ConfigListener mMediaSaveListener) {
        this.mMediaSaveListener = mMediaSaveListener;
    }

    public RefreshCallback getUpdateSurfaceViewListener() {
        return surfaceViewListener;
    }

    public void setUpdateSurfaceViewListener(RefreshCallback surfaceViewListener) {
        this.surfaceViewListener = surfaceViewListener;
    }

    public float getScale() {
        // Has no null check, so it may only be called after createPlayer.
        return mPlayerAttribute.videoScale;
    }

    public void setVideoBufferEndListener(MsgContentCallback mBufferEndListener) {
        this.mBufferEndListener = mBufferEndListener;
    }

    /**
     * 控制云台，用于180VR
     *
     * @param command
     * @param isPtzStop
     */
    public void ctrlPTZFor180VR(int command, boolean isPtzStop) {
        //用于控制初始化云台的信息，用于长按云台按键判定暂停键的值
        if (mIsPtzStop && !isPtzStop) {
            //非形状0时延迟500ms再确定是否初始化云台
            if (getShape() != 0) {
                // When a move starts outside shape 0, mInitPtz is decided 500 ms later: it becomes
                // true only if no stop arrived in the meantime, so a short tap never starts PTZ
                // control.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInitPtz = !mIsPtzStop;
                    }
                }, 500);
            } else {
                // In shape 0, control starts immediately.
                mInitPtz = true;
            }

        }
        // Every call records the latest stop flag. A stop clears mInitPtz, so later commands are
        // dropped until the next start.
        mIsPtzStop = isPtzStop;
        if (isPtzStop) {
            mInitPtz = false;
        }
        //切回形状0
        if (getShape() != 0) {
            setShape(0);
        }

        // Commands reach the view only after initialization. For example, a press in shape 5
        // switches to shape 0 and sends nothing at first; calls arriving after 500 ms are
        // forwarded until a stop.
        if (mInitPtz) {
            mVideo.ctrlPTZFor180VR(0, command);
        }

    }

    /**
     * 180VR设置双击跟随事件
     *
     * @param bEnable
     */
    public void setVRDoubleClickEnable(boolean bEnable) {
        // Does nothing when there is no controller.
        if (mVideo != null)
            mVideo.setVRDoubleClickEnable(0, bEnable, null);
    }

    public void setOnVRShapeChangeListener(final VRSoftGLView.VRSoftGLListener lis) {
        if (mVideo == null) {
            return;
        }
        // Installs the wrapper only for VR-follow devices, so a call made before the first
        // qualifying frame registers nothing. On gid 1 it tears down IAManager and restarts it on
        // this window only when the shape is 0 and PTZ is stopped; a non-null caller listener is
        // then notified.
        if (isSupportVRFollow(0)) {
            mVideo.setOnVRShapeChangeListener(0, new VRSoftGLView.VRSoftGLListener() {

                @Override
                public void onShapeChanged(int gid, int shape) {
                    if (gid == 1) {//关闭智能分析，形状为0且云台停止时重新开启
                        IAManager.getInstance().unInit();
                        if (shape == 0 && mIsPtzStop) {
                            IAManager.getInstance().init();
                            IAManager.getInstance().start(mVideo);
                        }
                    }
                    if (lis != null) {
                        lis.onShapeChanged(gid, shape);
                    }
                }
            });
        }
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
        // Ignores null listeners and devices without VR follow.
        if (listener == null) {
            return;
        }
        if (mVideo == null) {
            return;
        }
        if (isSupportVRFollow(0)) {
            mVideo.setOnGestureListener(0, listener);
        }
    }


    /**
     * Lists the codes that the 5501 handler shows as errors while leaving state 1. Any other
     * negative code sets state 11 and returns -1 there. -11301 is listed but is handled before
     * this check in that path.
     */
    public boolean isShowError(int error) {
        switch (error) {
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
