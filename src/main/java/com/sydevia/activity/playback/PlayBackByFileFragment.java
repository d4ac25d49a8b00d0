/*
 * Shows a gallery of recorded video files for one device and keeps it in step with a player
 * controller. Search results arrive through setFileList and onSearchResult, which fill
 * fileModel.fileList, the list the adapter is built over. Selecting an item asks the
 * ModeController to play from that file's start time. During playback, showPlaybackTime flips the
 * gallery over to a single thumbnail view and fetches one record image at a time through FunSDK,
 * whose completion arrives in OnFunSDKResult. A finger on the gallery sets touchLocked, so
 * programmatic selection leaves the position alone until two seconds after release, and a long
 * press toggles a multi-select mode for batched delete and download.
 */
package com.sydevia.activity.playback;

import app.adapter.PlaybackGalleryAdapter;

import common.CalendarUtils;
import common.CommonUtils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.base.BaseFragment;
import com.mobile.main.MyApplication;
import com.sydevia.widget.BadgeImageView;
import com.ui.controls.SquareProgressBar;
import com.sydevia.widget.FixedGallery;

import com.sydevia.manager.DeviceManager;

import common.AppContext;

import app.playback.PlaybackPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import record.FileSearchManager;

import app.callback2.ConfigListener;
import app.callback2.ModeController;

/**
 * Registered with FunSDK under funSdkId in initAdapter, so thumbnail and delete completions come
 * back through OnFunSDKResult; it also serves as the gallery's touch and long-click listener and
 * the adapter's item listener.
 */
public class PlayBackByFileFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemSelectedListener, PlaybackGalleryAdapter.ItemClickListener, PlaybackPanel.PlaybackCallback, AdapterView.OnItemLongClickListener, IFunSDKResult {

    // UI组件
    public View contentView;
    public FixedGallery gallery;

    // 适配器和数据源
    public PlaybackGalleryAdapter adapter;
    public FileSearchManager fileModel;

    // 动画集合
    public AnimatorSet showThumbAnim;      // 显示缩略图动画
    public AnimatorSet hideGalleryAnim;    // 隐藏画廊动画
    public AnimatorSet thumbFadeInAnim;    // 缩略图淡入动画
    public AnimatorSet galleryFadeInAnim;  // 画廊淡入动画

    // 缩略图相关
    public BadgeImageView thumbnailView;    // 缩略图显示控件
    /**
     * Zero means no thumbnail download is in flight. It is set from DownloadRecordBImage and
     * cleared by the 5535 result or by onDestroy, and downloadRecordImage starts a new download
     * only while it is zero.
     */
    public int thumbnailHandle;            // 缩略图下载句柄
    /**
     * Set when showPlaybackTime starts the flip away from the gallery and reset when
     * hideGalleryAnim ends, so repeated time updates during the flip do not restart it.
     */
    public boolean thumbnailFlipped;       // 缩略图翻转状态
    /**
     * Holds only the latest timestamp asked for while a download was busy: a later request
     * overwrites an earlier one, and 0 means nothing is waiting.
     */
    public int pendingThumbTime;           // 待下载缩略图时间

    // 状态标志
    public boolean hasRecords = true;      // 是否有录像文件
    /**
     * Read and written only while holding syncLock, from both the touch handler and the selection
     * methods.
     */
    public boolean touchLocked;            // 触摸锁定状态

    // 线程同步
    public byte[] syncLock = new byte[1];
    public int funSdkId;                   // FunSDK标识符

    // 回调监听器
    public ConfigListener listener;
    public ModeController playerCallback;

    // 文件删除相关
    public ArrayList deletePaths;

    // 消息处理器
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // 跳转到指定位置
                    gallery.setSelection(message.arg1);
                    adapter.selectPosition(message.arg1, true, checkPlaybackRunning());
                    break;
                case 1:
                    // 解锁触摸
                    synchronized (syncLock) {
                        touchLocked = false;
                    }
                    break;
            }
        }
    };

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // findViews must run before initAdapter and initAnimators, because both use gallery and
        // thumbnailView.
        contentView = layoutInflater.inflate(R.layout.activity_playback_to_end_list, viewGroup, false);
        findViews();
        initAdapter();
        initAnimators();
        return contentView;
    }

    /**
     * 初始化动画集合
     */
    private void initAnimators() {
        // 隐藏画廊动画
        hideGalleryAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.path_to_nopath);
        // 从画廊到缩略图动画
        showThumbAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.greetings_to_goodbyes);

        // 缩略图淡入/淡出动画
        thumbFadeInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.greeting_fade_in);
        galleryFadeInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.goodbye_fade_in);

        // 设置相机距离
        int scale = 16000;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float cameraDistance = (float) (scale * displayMetrics.density);
        thumbnailView.setCameraDistance(cameraDistance);
        gallery.setCameraDistance(cameraDistance);

        // 隐藏画廊动画监听器
        hideGalleryAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                gallery.setVisibility(View.INVISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);
                showThumbAnim.start();
                thumbnailFlipped = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 缩略图淡入动画监听器
        thumbFadeInAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                gallery.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.INVISIBLE);
                galleryFadeInAnim.start();
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // 获取FunSDK标识符
        funSdkId = FunSDK.GetId(funSdkId, this);

        // 初始化数据模型
        fileModel = new FileSearchManager(getActivity(), this);

        // 创建适配器
        adapter = new PlaybackGalleryAdapter(getActivity(), fileModel.fileList, gallery);
        // The adapter is built over fileModel.fileList, so list changes made here reach the screen
        // once notifyDataSetChanged or update is called.
        adapter.setViewportWidth(screenWidth);
        adapter.setItemClickListener(this);
        adapter.setExternalSelectListener(this);

        // 绑定适配器和监听器
        gallery.setOnItemLongClickListener(this);
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(0.5f);
        // Selection callbacks fire only for the item where a fling stops, not for every item
        // passed on the way.
        gallery.setCallbackDuringFling(false);

        // 初始为普通模式
        setEditMode(true);
    }

    /**
     * 查找视图组件
     */
    private void findViews() {
        (gallery = (FixedGallery) contentView.findViewById(R.id.previewGallery)).setOnTouchListener(this);
        thumbnailView = (BadgeImageView) contentView.findViewById(R.id.threeImageLayout);
    }

    /**
     * 检查回放是否正在运行
     */
    private boolean checkPlaybackRunning() {
        return playerCallback != null && playerCallback.isPlaying();
    }

    /**
     * 设置编辑模式
     * @param isNormalMode 是否为普通模式
     */
    private void setEditMode(boolean isNormalMode) {
        // isNormalMode true gives mode 0, where a tap plays the file; false gives mode 1, the
        // multi-select menu mode.
        fileModel.setSearchEnabled(isNormalMode);
        adapter.setMode(isNormalMode ? 0 : 1);
    }

    /**
     * 切换选择模式
     */
    public void toggleSelectMode() {
        // Only the adapter mode and the item alpha change here. In select mode every item is drawn
        // fully opaque, and back in normal mode items other than the selected one are dimmed to
        // half.
        if (adapter.getMode() == 0) {
            // 进入菜单模式
            gallery.setUnselectedAlpha(1.0f);
            adapter.setMode(1);
        } else {
            // 退出菜单模式
            gallery.setUnselectedAlpha(0.5f);
            adapter.setMode(0);
        }
    }

    /**
     * 删除选中的文件
     */
    public void deleteSelectedFiles() {
        // The queue is created once and reused across calls.
        if (this.deletePaths == null) {
            this.deletePaths = new ArrayList();
        }

        // 获取选中的文件位置
        List<Integer> selectedPositions = adapter.getCheckedPositions();
        StringBuffer fileNames = new StringBuffer();

        // Builds semicolon-terminated name lists. For 120 checked files, i=50 queues files 0–49
        // and i=100 queues files 50–99, and files 100–119 stay in fileNames to be sent first
        // below. A null entry that falls on i=50 skips that flush, so the batch grows larger.
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer position = selectedPositions.get(i);
            H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) fileModel.fileList.get(position);
            if (fileData != null) {
                // 每50个文件为一批
                if (i > 0 && i % 50 == 0) {
                    deletePaths.add(fileNames.toString());
                    fileNames = new StringBuffer();
                }
                fileNames.append(fileData.getFileName());
                fileNames.append(";");
            }
        }

        // Only the last, partial batch is sent here. Queued batches follow one at a time from the
        // 6012 result, and if no checked entry had data, no request is sent and no loading is
        // shown.
        if (fileNames.length() > 0) {
            // 调用删除接口
            MpsClient.DeleteMediaFile(funSdkId, fileModel.deviceId, "VIDEO",
                    fileNames.toString(), -1);
            // 显示等待
            AppContext.showLoading();
        }

        // 隐藏控制面板
        if (getActivity() instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).setControlVisible(false);
        } else if (getActivity() instanceof CloudPlayBackActivity) {
            ((CloudPlayBackActivity) getActivity()).setControlsVisible(false);
        }

        // Flips the adapter mode, which leaves select mode when called from it.
        toggleSelectMode();
    }

    /**
     * 保存选中的文件
     */
    public void saveSelectedFiles() {
        // Creates the shared download list when it is null before any download is queued.
        if (DeviceManager.getInstance().getDownloadList() == null) {
            DeviceManager.getInstance().setDownloadList(new ArrayList());
        }

        // 下载选中的文件
        int position = 0;
        List<Integer> selectedPositions = adapter.getCheckedPositions();
        for (Integer fileIndex : selectedPositions) {
            fileModel.downloadFile(position, (H264_DVR_FILE_DATA) fileModel.fileList.get(fileIndex));
            position++;
        }

        // 隐藏控制面板
        if (getActivity() instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).setControlVisible(false);
        } else if (getActivity() instanceof CloudPlayBackActivity) {
            ((CloudPlayBackActivity) getActivity()).setControlsVisible(false);
        }

        toggleSelectMode();
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch (message.what) {
            // Thumbnail download finished. The handle check drops results that arrive after the
            // handle was cleared. msgContent.str is loaded as a bitmap sized to 160×90 dp.
            case 5535:
                // 缩略图下载完成回调
                if (thumbnailView != null && this.thumbnailHandle != 0) {
                    thumbnailView.setImageBitmap(CommonUtils.loadBitmap(msgContent.str,
                            CommonUtils.dp2px(getContext(), 160.0f),
                            CommonUtils.dp2px(getContext(), 90.0f)));
                    this.thumbnailHandle = 0;

                    // 继续下载待下载的缩略图
                    if (pendingThumbTime != 0) {
                        downloadRecordImage(pendingThumbTime);
                        pendingThumbTime = 0;
                    }
                }
                break;

            case 6012:
                // 删除文件回调
                AppContext.hideLoading();

                // A negative arg1 marks a failed delete; the remaining batches are dropped so
                // nothing else is sent.
                if (message.arg1 < 0) {
                    // 删除失败
                    if (this.deletePaths != null) {
                        this.deletePaths.clear();
                    }
                    Toast.makeText(getContext(), FunSDK.TS("delete_f"), Toast.LENGTH_SHORT).show();
                } else {
                    // 继续删除剩余文件
                    if (deletePaths != null && !deletePaths.isEmpty()) {
                        MpsClient.DeleteMediaFile(funSdkId, fileModel.deviceId, "VIDEO",
                                deletePaths.get(0).toString(), -1);
                        deletePaths.remove(0);
                    } else {
                        // 所有文件删除完成
                        Toast.makeText(getContext(), FunSDK.TS("Delete_S"), Toast.LENGTH_LONG).show();
                        if (this.listener != null) {
                            listener.onEnabled(true);
                        }
                    }
                }
                break;

            default:
                break;
        }
        return 0;
    }

    /**
     * 下载录像缩略图
     * @param timestamp 时间戳
     * @return 是否成功发起下载
     */
    public final boolean downloadRecordImage(int timestamp) {
        // The image goes to PATH_PHOTO_TEMP/<timestamp>.jpg, so timestamp 3600 writes "3600.jpg".
        // The method returns true only when a download was started with a non-zero timestamp; a
        // queued request or timestamp 0 returns false.
        if (thumbnailHandle == 0) {
            String path = MyApplication.PATH_PHOTO_TEMP + File.separator + timestamp + ".jpg";
            thumbnailHandle = FunSDK.DownloadRecordBImage(funSdkId, fileModel.deviceId,
                    0, timestamp, path, 0, 0);
            if (timestamp != 0) {
                return true;
            }
        } else {
            // 保存待下载的时间戳
            pendingThumbTime = timestamp;
        }
        return false;
    }

    /**
     * 获取当前选中的文件数据
     */
    public H264_DVR_FILE_DATA getCurrentFileData() {
        return fileModel.getCurrentFile();
    }

    /**
     * 获取文件数据模型
     */
    public FileSearchManager getFileModel() {
        return fileModel;
    }

    /**
     * 显示缩略图
     */
    public void showThumbnail() {
        // The fade chain starts on the thumbnail, and the thumbFadeInAnim listener then swaps to
        // the gallery and fades it in, so the sequence ends with the gallery showing.
        if (hasRecords) {
            // 隐藏画廊，显示缩略图
            thumbnailView.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.INVISIBLE);

            // 设置动画目标并开始播放
            thumbFadeInAnim.setTarget(thumbnailView);
            galleryFadeInAnim.setTarget(gallery);
            thumbFadeInAnim.start();
        }
    }

    public void showNoRecord(){
        Log.d("dbg------","无录像显示");
        // Leaves the thumbnail view showing the no-record image and text until a later search
        // result sets hasRecords again.
        hasRecords = false;
        // 隐藏画廊，显示缩略图
        thumbnailView.setVisibility(View.VISIBLE);
        gallery.setVisibility(View.INVISIBLE);
        thumbnailView.setText(FunSDK.TS("NO_Record"));
        thumbnailView.setImageResource(R.drawable.img_monitor_no_video);
        thumbnailView.invalidate();
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空录像列表
     */
    public void clearRecords() {
        // Adapter downloads are cancelled before the list they index is emptied.
        adapter.cancelDownloads();
        fileModel.fileList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 滚动到指定时间
     * @param timestamp 时间戳
     */
    public void scrollToTime(int timestamp) {
        // Does nothing while the user is touching the gallery. The selection is posted to
        // messageHandler rather than applied here, so the view change runs on the handler's
        // thread.
        synchronized (syncLock) {
            if (!touchLocked) {
                int position = fileModel.findPosition(timestamp);
                if (position < gallery.getCount()) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = position;
                    messageHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 搜索录像文件
     */
    public void addFileInfo(String deviceId, Date date, int fileType) {
        fileModel.searchFiles(deviceId, date, 0, fileType);
    }

    /**
     * 搜索录像文件
     */
    public void addRecordFiles(String deviceId, Date date, int fileType, int... params) {
        fileModel.searchFilesByType(deviceId, date, 0, fileType, params);
    }

    /**
     * 根据时间部分选择文件
     * @param timeParts 时间部分数组
     */
    public void selectFileByParts(String[] timeParts) {
        // Unlike scrollToTime, the selection is applied directly on the calling thread.
        // findPositionByTime runs even for null timeParts; only the title update is skipped then.
        // timeParts[2] needs at least two characters for substring(0, 2).
        synchronized (syncLock) {
            if (!touchLocked) {
                int position = fileModel.findPositionByTime(timeParts);
                gallery.setSelection(position);
                adapter.selectPosition(position, true, checkPlaybackRunning());
                if (timeParts != null) {
                    adapter.setItemTitle(position,
                            CalendarUtils.buildTime(timeParts[0], timeParts[1], timeParts[2].substring(0, 2)));
                }
            }
        }
    }

    /**
     * 设置适配器状态
     */
    public void setAdapterLoading(boolean isLoading) {
        adapter.setAllChecked(isLoading);
    }

    /**
     * 设置文件列表
     */
    public void setFileList(List fileList) {
        // Sorts the caller's list in place by ascending begin time, so the last gallery position
        // is the latest file, which seekToLatestFile relies on.
        if (fileList != null && !fileList.isEmpty()) {
            // 按开始时间排序
            Collections.sort(fileList,
                    new Comparator<H264_DVR_FILE_DATA>() {
                        @Override
                        public int compare(H264_DVR_FILE_DATA fileData1, H264_DVR_FILE_DATA fileData2) {
                            return fileData1.st_3_beginTime.getTime().compareTo(
                                    fileData2.st_3_beginTime.getTime());
                        }
                    });
        }

        // The list stays locked through onSearchResult, so the clear, refill and UI update happen
        // together for other code that locks the same list. A null fileList leaves the list empty
        // and ends in showNoRecord.
        synchronized (fileModel.fileList) {
            // 更新文件列表
            fileModel.fileList.clear();
            if (fileList != null) {
                fileModel.fileList.addAll(fileList);
            }
            onSearchResult(fileList);
        }
    }

    /**
     * 设置设备源
     * @param deviceId 设备ID
     * @param sourceType 源类型
     */
    public void setDeviceSource(String deviceId, int sourceType) {
        // Set before anything else, because the queue size, thumbnail path and later SDK calls all
        // read fileModel.deviceId.
        fileModel.deviceId = deviceId;

        // 根据类型设置下载队列大小
        if (sourceType == 0) {
            FunSDK.SetDownRBImageQueueSize(deviceId, 20);
        } else if (sourceType == 1) {
            CloudDirectory.SetDownloadThumbnailMaxQueue(20);
        }

        // 设置适配器下载类型
        adapter.setDownloadType(sourceType);

        // 加载缩略图
        String path = MyApplication.PATH_PHOTO_TEMP + File.separator + fileModel.deviceId +
                "_" + DeviceManager.getInstance().getCurrentChannel() + ".jpg";
        thumbnailView.setImageBitmap(CommonUtils.loadBitmap(path,
                CommonUtils.dp2px(getContext(), 160.0f),
                CommonUtils.dp2px(getContext(), 90.0f)));
    }

    /**
     * 设置播放器暂停状态
     * @param isPaused 是否暂停
     */
    public final void setPlayerPaused(boolean isPaused) {
        // Pausing is passed to the controller as its locked state; without a controller the call
        // does nothing.
        if (playerCallback != null) {
            playerCallback.setLocked(isPaused);
        }
    }

    /**
     * 设置配置监听器
     */
    public void setListener(ConfigListener configListener) {
        listener = configListener;
    }

    /**
     * 设置模式回调
     */
    public void setPlayerCallback(ModeController callback) {
        playerCallback = callback;
    }

    /**
     * 设置进度监听器
     */
    public void setProgressListener(SquareProgressBar.ProgressListener progressListener) {
        adapter.setPlayBtnClickListener(progressListener);
    }

    /**
     * 设置视图可见性
     */
    public void setViewVisible(boolean isVisible) {
        contentView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 搜索结果回调
     */
    @Override
    public void onSearchResult(Object searchResult) {
        if (isUnavailable()) {
            return;
        }

        // With results, the gallery is shown, thumbnails are preloaded from position 0 and the
        // current file is reset. An active controller then either jumps to the latest file when
        // paused, or launches at time 0 when locked.
        if (searchResult != null && ((List) searchResult).size() > 0) {
            // 有录像文件
            hasRecords = true;
            thumbnailView.setVisibility(View.INVISIBLE);
            gallery.setVisibility(View.VISIBLE);
            adapter.update(fileModel.deviceId);
            adapter.preloadAround(0);
            this.fileModel.clearCurrentFile();

            if (playerCallback != null && playerCallback.isActive()) {
                if (playerCallback.isPaused()) {
                    seekToLatestFile();
                } else if (playerCallback.isLocked()) {
                    playerCallback.launchScreen(getClass(), 0);
                }
            }
        } else {
            // 没有录像文件
            showNoRecord();
        }
    }

    /**
     * Fragment销毁时的清理工作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending select and unlock messages are dropped so neither touches views after
        // destruction. The thumbnail download is cancelled and the adapter released before the SDK
        // id is unregistered.
        messageHandler.removeCallbacksAndMessages(null);

        // 取消下载操作
        if (thumbnailHandle != 0) {
            FunSDK.CancelDownloadRecordImage(fileModel.deviceId, thumbnailHandle);
            thumbnailHandle = 0;
        }

        // 释放适配器资源
        if (adapter != null) {
            adapter.releaseFunSdk();
        }
        FunSDK.UnRegUser(funSdkId);
    }

    /**
     * 选择事件回调
     */
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        // 未选择时的处理，当前为空
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // 切换选择模式
        boolean isSelectMode = adapter.getMode() == 0;

        // 显示控制面板
        if (activity instanceof PlayBackActivity) {
            ((PlayBackActivity) getActivity()).setControlVisible(isSelectMode);
        } else if (activity instanceof CloudPlayBackActivity) {
            ((CloudPlayBackActivity) getActivity()).setControlsVisible(isSelectMode);
        }

        toggleSelectMode();
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 处理触摸事件
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 锁定触摸
                messageHandler.removeMessages(1);
                synchronized (syncLock) {
                    touchLocked = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 延迟解锁触摸
                messageHandler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                messageHandler.sendMessageDelayed(message, 2000);
                break;
        }
        return false;
    }

    /**
     * 显示播放时间
     */
    public void showPlaybackTime(int timestamp) {
        if (hasRecords) {
            // 处理缩略图翻转动画
            if (gallery.getVisibility() == View.VISIBLE && !thumbnailFlipped) {
                gallery.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.INVISIBLE);
                hideGalleryAnim.setTarget(gallery);
                showThumbAnim.setTarget(thumbnailView);
                hideGalleryAnim.start();
                thumbnailFlipped = true;
            }

            // 显示时间戳
            int[] timeComponents = new int[6];
            // FunSDK.ToTime fills six fields, and entries 3–5 are shown as HH:MM:SS, so 9, 5, 7
            // gives "09:05:07". The same three fields give the seconds value checked against the
            // file list.
            FunSDK.ToTime(timestamp, timeComponents);
            long startTime = CalendarUtils.toSeconds(timeComponents[3], timeComponents[4], timeComponents[5]);

            if (fileModel.hasFileAt(startTime)) {
                thumbnailView.setText(String.format("%02d:%02d:%02d",
                        timeComponents[3], timeComponents[4], timeComponents[5]));
                // If an earlier thumbnail is still downloading, this timestamp waits in
                // pendingThumbTime.
                downloadRecordImage(timestamp); // 下载缩略图
            } else {
                thumbnailView.setText(FunSDK.TS("NO_Record"));
                thumbnailView.setImageResource(R.drawable.img_monitor_no_video);
            }
        }
    }

    /**
     * 定位到最新的文件
     */
    public final void seekToLatestFile() {
        synchronized (syncLock) {
            if (!touchLocked && playerCallback != null) {
                // The sort in setFileList puts the latest file last. When fileModel.addNullEntry
                // is set, only the selection moves and no playback starts.
                int lastPosition = gallery.getCount() - 1;
                if (lastPosition >= 0) {
                    gallery.setSelection(lastPosition);
                    adapter.selectPosition(lastPosition, true, checkPlaybackRunning());
                    if (!fileModel.addNullEntry) {
                        H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) fileModel.fileList.get(lastPosition);
                        int timestamp = (int) fileData.getLongStartTime();
                        playerCallback.launchScreen(getClass(), timestamp);
                    }
                }
            }
        }
    }

    /**
     * 选择项回调
     * @param view 视图
     * @param position 位置
     * @param isChecked 是否选中
     */
    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        // In mode 0, a null entry pauses the player. A checked entry launches playback at its
        // start time and unpauses, but only when a controller is set. An unchecked entry does
        // nothing, and positions past the list end are ignored in both modes.
        if (position < fileModel.fileList.size()) {
            if (adapter.getMode() == 0) {
                // 普通模式：播放选中的文件
                if (fileModel.fileList.get(position) == null) {
                    // 空记录
                    setPlayerPaused(true);
                    return;
                }
                if (isChecked) {
                    H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) fileModel.fileList.get(position);
                    int timestamp = (int) fileData.getLongStartTime();
                    if (playerCallback != null) {
                        playerCallback.launchScreen(getClass(), timestamp);
                        fileModel.findPosition(timestamp);
                        setPlayerPaused(false);
                        return;
                    }
                    return;
                }
                return;
            }
            // 菜单模式：切换该项状态

            adapter.togglePlayBtn(position);
        }
    }

    /**
     * 搜索消息回调
     */
    @Override
    public void onFunSDKError(Message message, MsgContent msgContent) {
        if (isUnavailable()) {
            return;
        }

        List fileList = fileModel.fileList;
        // && binds tighter than ||, so error code -400010 shows the empty view even when files are
        // already loaded; otherwise the gallery is shown again.
        if (fileList != null && fileList.size() == 0 || message.arg1 == -400010) {
            showNoRecord();
        } else {
            hasRecords = true;
            thumbnailView.setVisibility(View.INVISIBLE);
            gallery.setVisibility(View.VISIBLE);
        }
    }
}
