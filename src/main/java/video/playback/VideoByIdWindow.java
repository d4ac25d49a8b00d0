/*
 * Plays a stream chosen by video id in window 0 through FunSDK.MediaByVideoId, keeping the id in
 * the VideoIdPlayInfo set up by the constructor. playByVideoId opens the stream at once. A -5
 * video window error goes through softDecodeHandler, which rebuilds that window's surface and
 * reopens by id through startPlayDelayedById, about one second after the error.
 */
package video.playback;

import common.CommonUtils;

import com.lib.FunSDK;
import com.ui.media.PlayVideoWnd;

import fisheye.playback.FishEyePlayer;

import app.briderio.ChannelInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Plays a stream chosen by video id. onEvent is empty, so progress messages never
 * restart playback here.
 */
public class VideoByIdWindow extends FishEyePlayer {

    /**
     * Kept for the context check before a delayed reopen and for the toast.
     */
    public Context hostContext;

    public VideoByIdWindow(Context context, int count, String videoId, ViewGroup group) {
        super(context, count, group);
        hostContext = context;
        startPlay(new VideoIdPlayInfo());
        // The VideoIdPlayInfo casts rely on playInfo being the object passed to startPlay just
        // above.
        playInfo.index = FunSDK.RegUser(this);
        ((VideoIdPlayInfo) playInfo).videoId = videoId;
    }

    @Override
    public void onEvent(int progress) {

    }

    /**
     * 延迟处理
     */
    private void startPlayDelayedById() {
        // After 500 ms, and only with a valid context, rotation and quality are reset and the
        // stream reopens by id under the playInfo lock.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ChannelInfo info = playInfo;
                if (info == null) {
                    return;
                }
                synchronized (playInfo) {
                    if (CommonUtils.isContextValid(hostContext)) {
                        playInfo.rotation = 0;
                        playInfo.quality = 0;
                        playInfo.mode = FunSDK.MediaByVideoId(playInfo.index, ((VideoIdPlayInfo) playInfo).videoId, videoWnd.GetView(0), 0);
                        playInfo.quality = 0;
                        resetPasswordPrompt(0);
                    }
                }
            }
        }, 500);
    }


    public void playByVideoId() {
        ChannelInfo info = playInfo;
        if (info == null) {
            return;
        }
        synchronized (info) {
            // Re-read inside the lock. The base onPlayStopped runs after the new handle is stored
            // in mode.
            info = playInfo;
            info.rotation = 0;
            info.quality = 0;
            info.mode = FunSDK.MediaByVideoId(info.index, ((VideoIdPlayInfo) info).videoId, videoWnd.GetView(0), 0);
            playInfo.quality = 0;
            super.onPlayStopped(0);
        }
    }

    public Handler softDecodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(hostContext, "很抱歉，您的手机不支持硬解码该分辨率视频，为您切换到软解码", Toast.LENGTH_SHORT).show();
            stopPlay(msg.arg1);
            videoWnd.DestroySurfaceView(msg.arg1);
            videoWnd.resetSurface(msg.arg1, VideoByIdWindow.this, 0);
            startPlayDelayedById();
        }
    };

    @Override
    public void onVideoWndEvent(PlayVideoWnd player, int error) {
        if (error == -5) {
            int index = (Integer) (player.getTag());
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = index;
            // The 500 ms delay here adds to the 500 ms inside startPlayDelayedById.
            softDecodeHandler.sendMessageDelayed(msg, 500L);
        }
    }
}
