package app.player;

import android.graphics.Bitmap;
import android.view.ViewGroup;

/**
 * Operations a player exposes to its host. onSnapshotTaken reports the playing state as an int,
 * and setPlaybackSpeed's length is an allowed load duration.
 */
public interface PlayerControls {
    /**
     * 是否在录像
     * @return 录像状态
     */
    boolean isRecording();

    /**
     * 获取当前是否是全屏模式
     *
     * @return 是否是全屏模式
     */
    boolean isFullScreen();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 隐藏播放器
     */
    void hideControls();


    /**
     * 播放快照后的回调
     *
     * @param bNeedAlong  是否需要联动拍照
     * @param bitmap 快照bitmap
     * @param HavePlayed 是否正在播放状态
     * @param channelNum 当前通道号
     */
    void onSnapshotTaken(boolean bNeedAlong, Bitmap bitmap, int HavePlayed, int channelNum);

    /**
     * 播放完成的通知
     */
    void onPlaybackFinished();

    /**
     * 设置允许载入时长
     *
     * @param length 长度
     * @param isPlayBack 是否是回放
     */
    void setPlaybackSpeed(int length, boolean isPlayBack);

    /**
     * 是否正在播放
     *
     * @return 播放状态
     */
    boolean isPlaying();

    /**
     * 显示提示消息
     *
     * @param tip 消息内容
     */
    void showMessage(String tip);

    /**
     * 恢复播放状态
     */
    public void resumePlayback();

    /**
     * 关联视图到容器上
     *
     * @param parent  容器
     * @param isLogin 是否登录过了，方便需要登录后才能使用的功能做处理
     */
    void attachView(ViewGroup parent, boolean isLogin);
}
