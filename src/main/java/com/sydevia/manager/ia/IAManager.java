/*
 * Runs a target-tracking algorithm from TargetSDK on queued video frames and moves a VideoWndCtrl
 * to follow the main target. The calls must come in order: init creates the algorithm and reads
 * back its working image size, and start, which only works after a successful init, schedules a
 * single-thread task every 10 ms. That task takes one frame queued by inputData, runs the
 * algorithm under lock and posts the target rectangle to the main thread. stop ends the task and
 * empties the queue, and unInit also destroys the algorithm. When the target center stays the same
 * for more than 2000 ms, it tears everything down and starts again. Registered listeners hear each
 * state change.
 */
package com.sydevia.manager.ia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.basic.G;
import com.lib.TargetSDK;
import com.lib.sdk.struct.XM_IA_RECT_S;
import com.lib.sdk.struct.XM_IA_SC_INIT_S;
import com.lib.sdk.struct.XM_IA_SC_RESULTS_S;
import common.CommonUtils;
import com.ui.media.NV21ToBitmap;
import com.ui.media.TestView;
import com.ui.media.VideoWndCtrl;
import com.lib.sdk.bean.IAImgDataInfo;
import com.sydevia.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 智能目标跟踪的
 */

public class IAManager {

    private static IAManager instance;
    /**
     * Used only as a monitor; held around XMIARunV2 and XMIADestruction so the algorithm is not
     * destroyed during a run.
     */
    private byte[] lock = new byte[1];
    private boolean isInit; // 是否初始化
    private boolean isRunning; // 是否开始跑
    public enum IA_MANAGER_STATE {
        UN_INIT,
        INIT,
        START,
        STOP,
    }

    private int count = 0;

    private IA_MANAGER_STATE iaManagerState;
    private XM_IA_SC_INIT_S xmIaScInitS = new XM_IA_SC_INIT_S();

    /**
     * Capacity 10; inputData drops the oldest frame when it is full, so the queue keeps the newest
     * frames.
     */
    private Queue<IAImgDataInfo> i420DataQueue = new LinkedBlockingDeque<>(10);

    /**
     * start replaces it and stop shuts it down and sets it to null.
     */
    private static ScheduledExecutorService fixedThreadPool;

    /**
     * Milliseconds, compared against the difference of System.currentTimeMillis values.
     */
    private static final int SAME_TARGET_TIMES = 2000;

    private int devImgWidth;
    private int devImgHeight;

    private boolean isSaveImg;

    /**
     * Holds the time in ms when the target center last changed, not a count; 0 means no time
     * recorded since unInit.
     */
    private long sameTargetTimes;
    /**
     * Center from the previous result, including zero centers, compared with the next result.
     */
    private int oldTargetCenterX;
    private int oldTargetCenterY;

    private VideoWndCtrl videoWndCtrl;

    private List<OnIAManagerListener> onIAManagerListeners = new ArrayList<>();

    private IAManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized IAManager getInstance() {
        if (instance == null) {
            instance = new IAManager();
        }

        return instance;
    }

    /**
     * 初始化目标跟踪算法，设备图像尺寸为1920x1080
     */
    public void init() {
        xmIaScInitS.st_0_eImgType = 17;
        xmIaScInitS.st_1_iDevImgWid = 1920;
        xmIaScInitS.st_2_iDevImgHgt = 1080;

        // The struct is serialized, passed to XMIACreate, then the same buffer is read back into
        // it; start later uses its st_3/st_4 algorithm width and height.
        byte[] initInput = G.ObjToBytes(xmIaScInitS);
        long xmiaCreate = TargetSDK.XMIACreate(300, initInput);

        G.BytesToObj(xmIaScInitS, initInput);
        // Only a 0 return marks the manager initialized and notifies INIT; otherwise isInit keeps
        // its old value and listeners hear nothing.
        if (xmiaCreate == 0) {
            isInit = true;
            System.out.println("xmIaScInitS:" + xmIaScInitS.st_3_iAlgImgWid + " " + xmIaScInitS.st_4_iAlgImgHgt);

            dealWithIaManagerListener(IA_MANAGER_STATE.INIT);
        }
    }

    public void unInit() {
        // Stopping first ends the scheduled task and empties the queue before the algorithm is
        // destroyed.
        stop();

        synchronized (lock) {
            if (isInit) {
                TargetSDK.XMIADestruction();
                isInit = false;
            }
        }

        // Clearing the time means a restarted tracker will not restart again until the center has
        // changed once.
        oldTargetCenterX = 0;
        oldTargetCenterY = 0;
        sameTargetTimes = 0;

        dealWithIaManagerListener(IA_MANAGER_STATE.UN_INIT);
    }

    /**
     * 将图像数据加入待处理队列
     */
    public void inputData(int width, int height, byte[] i420Data) {
        // Frames arriving before start or after stop are dropped rather than queued.
        if (!isRunning) {
            return;
        }

        IAImgDataInfo iaImgDataInfo = new IAImgDataInfo();
        iaImgDataInfo.setI420Data(i420Data);
        iaImgDataInfo.setImgWidth(width);
        iaImgDataInfo.setImgHeight(height);
        // Example: with 10 frames queued, offer returns false, poll removes the oldest and the new
        // frame is added as the tenth.
        boolean isSuccess = i420DataQueue.offer(iaImgDataInfo);

        // 如果队列满了，删除最早的那个，再添加
        if (!isSuccess) {
            i420DataQueue.poll();
            i420DataQueue.offer(iaImgDataInfo);
        }
    }

    /**
     * Does nothing unless init succeeded and the task is not already running.
     */
    public void start(VideoWndCtrl videoWndCtrl) {
        if (!isInit) {
            return;
        }

        if (isRunning) {
            return;
        }

        isRunning = true;

        if (fixedThreadPool != null) {
            stop();
        }

        // 使用线程池，定时抽取数据
        fixedThreadPool = Executors.newScheduledThreadPool(1);
        // Each run takes at most one frame, so frames queued faster than one per 10 ms are
        // replaced by newer ones in the queue.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isRunning) {
                    stop();
                }

                // 获取图片
                IAImgDataInfo iaImgDataInfo = i420DataQueue.poll();
                if (iaImgDataInfo == null) {
                    return;
                }

                byte[] iaOutput = null;
                // The lock keeps unInit from calling XMIADestruction while this run is in
                // progress.
                synchronized (lock) {
                    // 输入图像数据及其宽高，输出尺寸为初始化得到的算法宽高
                    iaOutput = TargetSDK.XMIARunV2(iaImgDataInfo.getImgWidth(), iaImgDataInfo.getImgHeight(), xmIaScInitS.st_3_iAlgImgWid, xmIaScInitS.st_4_iAlgImgHgt, iaImgDataInfo.getI420Data());
                }

                // A null output skips the frame; only the main target's rectangle from the parsed
                // results is used.
                if (iaOutput != null) {
                    XM_IA_SC_RESULTS_S xmIaScResultsS = new XM_IA_SC_RESULTS_S();
                    G.BytesToObj(xmIaScResultsS, iaOutput);
                    dealWithIaResult(xmIaScResultsS.st_4_stMainTarget.st_1_stRect, iaImgDataInfo.getI420Data());
                }
            }
        };
        // First run after 10 ms, then every 10 ms; with one thread, runs of the task never
        // overlap.
        fixedThreadPool.scheduleAtFixedRate(runnable, 10, 10, TimeUnit.MILLISECONDS);

        // Stored after scheduling; until it is set dealWithIaResult returns early. restart reuses
        // it.
        this.videoWndCtrl = videoWndCtrl;

        dealWithIaManagerListener(IA_MANAGER_STATE.START);
    }

    /**
     * Also works when not running: it still clears the queue and notifies STOP each time.
     */
    public void stop() {
        if (IAManager.fixedThreadPool != null) {
            IAManager.fixedThreadPool.shutdownNow();
            IAManager.fixedThreadPool = null;
        }

        if (i420DataQueue != null) {
            i420DataQueue.clear();
        }

        isRunning = false;
        dealWithIaManagerListener(IA_MANAGER_STATE.STOP);
    }

    /**
     * Only works once start has stored a VideoWndCtrl; unInit does not clear it, so a stale-target
     * restart reuses the same window.
     */
    public void restart() {
        if (videoWndCtrl == null) {
            return;
        }

        init();
        start(videoWndCtrl);
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The work is posted to the main looper, so the center, time comparison and display calls all
     * run on the main thread.
     */
    private void dealWithIaResult(XM_IA_RECT_S xm_ia_rect_s, byte[] i420Data) {
        if (videoWndCtrl == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The center is the midpoint of the corners; for example X1=100 and X2=300 give
                // centerX=200.
                int centerX = (int) ((xm_ia_rect_s.st_2_s16X2 + xm_ia_rect_s.st_0_s16X1) / 2f);
                int centerY = (int) ((xm_ia_rect_s.st_1_s16Y1 + xm_ia_rect_s.st_3_s16Y2) / 2f);

                // A zero coordinate counts as no target: it is remembered but not displayed, and
                // the change time is left as it was.
                if (centerX == 0 || centerY == 0) {
                    oldTargetCenterX = centerX;
                    oldTargetCenterY = centerY;
                    return;
                }

                // Example: last change at time t and an identical center at t+2500 gives 2500 >
                // 2000, so the tracker restarts. While sameTargetTimes is 0 an unchanged center
                // never triggers a restart.
                if (centerX == oldTargetCenterX && centerY == oldTargetCenterY) {
                    // 目标位置超过2秒未变化，重启目标跟踪
                    if (sameTargetTimes != 0) {
                        if (System.currentTimeMillis() - sameTargetTimes > SAME_TARGET_TIMES) {
                            unInit();
                            restart();
                            return;
                        }
                    }
                } else {
                    // A moved center resets the 2000 ms window and is sent to the display with the
                    // arguments in the order (0, centerY, centerX).
                    sameTargetTimes = System.currentTimeMillis();
                    videoWndCtrl.displayTarget(0, centerY, centerX);
                }

                oldTargetCenterX = centerX;
                oldTargetCenterY = centerY;
            }
        });
    }

    /**
     * Reinitializes the algorithm, then on a background thread replays files 0.yuv to 410.yuv from
     * the media yuv folder, each 384x216, through XMIARun every 40 ms and draws results on the
     * given TestView. A missing or unreadable file is printed and the loop moves on to the next
     * number.
     */
    public void test(Context context, TestView testIaView) {
        unInit();
        init();

        final int width = 384;
        final int height = 216;

        String filePath = CommonUtils.getMediaPath(context) + File.separator + "yuv";
        File file = new File(filePath);

        NV21ToBitmap nv21ToBitmap = new NV21ToBitmap(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 411; i++) {
                    try {
                        String number = i + ".yuv";
                        System.out.println("TargetTrackSDK:" + i);

                        String fileName = filePath + File.separator + number;
                        byte[] data = FileUtils.readSDFile(fileName);
                        byte[] fakeData_x = TargetSDK.XMIARun(width, height, data);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (fakeData_x != null) {
                                    XM_IA_SC_RESULTS_S res_xm = new XM_IA_SC_RESULTS_S();
                                    G.BytesToObj(res_xm, fakeData_x);

                                    XM_IA_RECT_S xm_ia_rect_s = res_xm.st_4_stMainTarget.st_1_stRect;

                                    // The corner sum is scaled by width/16384; for example
                                    // X1+X2=8192 gives 8192*384/16384=192.
                                    int resized_x = (int) ((xm_ia_rect_s.st_2_s16X2 + xm_ia_rect_s.st_0_s16X1) * width / 16384.0f);
                                    int resized_y = (int) ((xm_ia_rect_s.st_1_s16Y1 + xm_ia_rect_s.st_3_s16Y2) * height / 16384.0f);

                                    testIaView.setPoints(resized_x, resized_y, resized_x + 10, resized_y + 10);
                                } else {
                                    testIaView.setPoints(0, 0, 0, 0);
                                }

                                // The same bytes given to XMIARun are converted as NV21 for
                                // display.
                                Bitmap bitmap = nv21ToBitmap.nv21ToBitmap(data, width, height);
                                if (bitmap != null) {
                                    testIaView.setImageBitmap(bitmap);
                                }
                            }
                        });
                        SystemClock.sleep(40);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Each call resets count to 0, whatever the new flag value.
     */
    public void setSaveImg(boolean saveImg) {
        isSaveImg = saveImg;
        count = 0;
    }

    /**
     * Listeners run on the thread that changed the state, which is the main thread for a
     * stale-target restart.
     */
    private void dealWithIaManagerListener(IA_MANAGER_STATE state) {
        if (onIAManagerListeners == null) {
            return;
        }

        for (OnIAManagerListener listener : onIAManagerListeners) {
            if (listener != null) {
                listener.onIAManagerState(state);
            }
        }
    }

    /**
     * Null listeners and listeners already registered are ignored.
     */
    public void addIAManagerListener(OnIAManagerListener listener) {
        if (onIAManagerListeners == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (!onIAManagerListeners.contains(listener)) {
            onIAManagerListeners.add(listener);
        }
    }

    /**
     * Removes the listener only if it is registered; null is ignored.
     */
    public void removeIAManagerListener(OnIAManagerListener listener) {
        if (onIAManagerListeners == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (onIAManagerListeners.contains(listener)) {
            onIAManagerListeners.remove(listener);
        }
    }

    /**
     * Receives each state change: UN_INIT, INIT, START or STOP.
     */
    public interface OnIAManagerListener {
        void onIAManagerState(IA_MANAGER_STATE state);
    }

}
