package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lib.MsgContent;
import com.ui.media.PlayVideoWnd;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import app.briderio.ChannelInfo;
import app.callback2.ArrayCallback;
import app.callback2.MsgContentCallback;
import app.callback2.RecordCallback;
import fisheye.playback.FishEyePlayer;

/**
 * Plays a video file saved on the phone (a recording named &lt;device id&gt;_&lt;start millis&gt;.mp4)
 * in its video window. States go to the record listener (0 playing, 1 paused, 4 stopped), the
 * played time to the time listener every second, and the listener of the content hears once the
 * picture size is known.
 */
public class VideoPlayer extends FishEyePlayer {
    private static final long TICK_MS = 1000;

    /** The play data of a local file: title is the device id, path the file. */
    private static final class FileInfo extends ChannelInfo {
    }

    private final String filePath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private ArrayCallback timeListener;
    private MsgContentCallback contentListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                reportTime();
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public VideoPlayer(Context context, int count, String filePath) {
        super(context, count);
        this.filePath = filePath;
        FileInfo info = new FileInfo();
        info.path = filePath;
        info.title = devIdOf(filePath);
        startPlay(info);
    }

    private static String fileName(String path) {
        return new File(path).getName();
    }

    private static String devIdOf(String path) {
        String name = fileName(path);
        int cut = name.lastIndexOf('_');
        return cut > 0 ? name.substring(0, cut) : name;
    }

    public String getDevId() {
        return getDeviceId();
    }

    /** When the recording began, in seconds since 1970 (from the file name, else the file date). */
    public long getStartTime() {
        String name = fileName(filePath);
        int from = name.lastIndexOf('_');
        int to = name.lastIndexOf('.');
        if (from >= 0 && to > from + 1) {
            try {
                return Long.parseLong(name.substring(from + 1, to)) / 1000;
            } catch (NumberFormatException e) {
                // Not a recording name: the file date below.
            }
        }
        return new File(filePath).lastModified() / 1000 - getTotalTime();
    }

    public void setOnRecordListener(RecordCallback listener) {
        setStateListener(listener);
    }

    public void setOnTimeListener(ArrayCallback listener) {
        timeListener = listener;
    }

    public void setOnContentListener(MsgContentCallback listener) {
        contentListener = listener;
    }

    /** Width / height of the picture, 0 until the file is open. */
    public float getRatio() {
        if (mediaPlayer == null || !prepared || mediaPlayer.getVideoHeight() == 0) {
            return 0;
        }
        return (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
    }

    /** Length of the file in seconds, 0 until it is open. */
    public int getTotalTime() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    public void updateWindowSize(float ratio, int index, int width, int height) {
        setPanOffset(ratio, index, width, height);
    }

    /** Opens the file the first time, then plays on from where it stands. */
    public void startPlay(int index) {
        if (mediaPlayer == null) {
            open();
            return;
        }
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateState(index, 0);
            handler.post(tick);
        }
    }

    private void open() {
        SurfaceView view = videoWnd.GetView(0);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
        } catch (IOException | IllegalArgumentException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            updateState(0, 14);
            return;
        }
        if (view != null) {
            SurfaceHolder holder = view.getHolder();
            mediaPlayer.setDisplay(holder);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (contentListener != null) {
                MsgContent content = new MsgContent();
                content.str = filePath;
                contentListener.onContent(content);
            }
            mp.start();
            updateState(0, 0);
            handler.post(tick);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            reportTime();
            updateState(0, 4);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(tick);
            updateState(0, 14);
            return true;
        });
        updateState(0, 7);
        mediaPlayer.prepareAsync();
    }

    private void reportTime() {
        if (timeListener == null || mediaPlayer == null) {
            return;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(getStartTime() * 1000 + mediaPlayer.getCurrentPosition());
        String[] date = {String.valueOf(at.get(Calendar.YEAR)), String.valueOf(at.get(Calendar.MONTH) + 1),
                String.valueOf(at.get(Calendar.DAY_OF_MONTH))};
        String[] time = {String.valueOf(at.get(Calendar.HOUR_OF_DAY)), String.valueOf(at.get(Calendar.MINUTE)),
                String.format(Locale.ROOT, "%02d", at.get(Calendar.SECOND))};
        timeListener.onLists(date, time);
    }

    public void pausePlay() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(tick);
            updateState(0, 1);
        }
    }

    public void resumePlay() {
        startPlay(0);
    }

    /** Moves to the given second of the file. */
    public void seekTo(int seconds) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    public void closeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    @Override
    public void stopPlay(int index) {
        if (mediaPlayer != null && prepared) {
            handler.removeCallbacks(tick);
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            updateState(index, 4);
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        releasePlayer();
    }

    /** A file asks no password: nothing to retry. */
    @Override
    public void onEvent(int progress) {
    }

    /** A window error of a local file leaves nothing to switch. */
    @Override
    public void onVideoWndEvent(PlayVideoWnd wnd, int id) {
    }
}
