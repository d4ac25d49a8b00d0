/*
 * Holds the mutable playback state of one video channel: its source path, window and channel
 * numbers, picture size, rotation, mirroring and aspect ratio, plus flags for pausing, muting,
 * recording and loading. The class is abstract and declares no methods, so code reads and writes
 * the public fields directly.
 */
package app.briderio;

public abstract class ChannelInfo {
    /**
     * 通道索引
     */
    public int index;
    /**
     * 通道宽度
     */
    public int width;
    /**
     * 通道高度
     */
    public int height;
    /**
     * 播放地址
     */
    public String path;
    /**
     * 播放模式
     */
    public int mode = 0;
    /**
     * 播放画面旋转角度
     */
    public int rotation = 0;
    /**
     * 画面是否镜像
     */
    public boolean mirrored = false;
    /**
     * 播放是否暂停
     */
    public boolean paused = false;
    /**
     * 是否在播放中
     */
    public boolean loading;
    /**
     * 视频画质
     */
    public int quality = 0;
    /**
     * 视频比例
     */
    public float aspectRatio = 16F / 9F;
    /**
     * 是否是静音播放
     */
    public boolean muted;
    /**
     * 名称
     */
    public String title;
    /**
     * 是否正在录像
     */
    public boolean recording;
    /**
     * 所在窗口索引
     */
    public int wndIndex;
    /**
     * 通道号
     */
    public int channel;
    /**
     * 播放速度
     */
    public float speed;
    /**
     * 窗口播放模式
     */
    public int playMode;
    /**
     * 预览句柄
     */
    public int chnIndex;
}
