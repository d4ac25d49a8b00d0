/*
 * Plays one notification ringtone through a lazily created shared instance, using the URI saved
 * under "RingTongUri" or the default notification sound. loadRingtone replaces the current
 * Ringtone. play starts it and schedules an automatic stop after 45 seconds on stopHandler, and
 * stop cancels that timer and halts playback. loadRingtone, play and stop are synchronized on the
 * instance.
 */
package app.account;

import android.content.ContentResolver;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;

import common.PreferenceHelper;

public class RingtonePlayer {

    public Context context;
    public Ringtone ringtone;
    public Handler stopHandler;
    
    public static RingtonePlayer sInstance = null;
    public static Ringtone getRingtone(RingtonePlayer player){
        return player.ringtone;
    }
    /**
     * The first caller's Context is kept for the rest of the process; Contexts passed by later
     * callers are ignored.
     */
    public static synchronized RingtonePlayer getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new RingtonePlayer(context);
        }
        return sInstance;
    }
    
    public RingtonePlayer(Context context) {
        this.context = context;
        loadRingtone(PreferenceHelper.getInstance(context).getString("RingTongUri", null));
        // Created after loadRingtone and bound to the constructing thread's Looper, where the
        // automatic stop runs.
        stopHandler = new Handler();
    }
    
    /**
     * A null uri uses the default notification URI, and a uri that throws while parsing falls back
     * to a packaged resource URI. A ringtone that is still playing is stopped before it is
     * replaced. Returns null when context or the chosen URI is null, keeping the old ringtone.
     */
    public synchronized Ringtone loadRingtone(final String uri){
        String toneuri = uri;
        Uri _uri = getDefaultRingtoneUri();
        if(toneuri != null){
            try {
                _uri = Uri.parse(toneuri);
                if(_uri == null){
                    _uri = getDefaultRingtoneUri();
                }
            } catch (Exception e) {
                _uri = Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131755008");
            }
        }
        if(context != null && _uri != null){
            if(ringtone != null && ringtone.isPlaying()){
                ringtone.stop();
            }
            ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), _uri);
            return ringtone;
        }
        return null;
    }
    
    public final Uri getDefaultRingtoneUri(){
        if(context != null){
            Uri _uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            return _uri;
        }
        return null;
    }
    
    /**
     * Loads a default ringtone if none exists. Returns false when nothing could be loaded or it is
     * already playing, so a repeat call neither restarts playback nor adds another timer.
     */
    public synchronized boolean play(){
        if(ringtone == null){
            loadRingtone(null);
        }
        if(ringtone != null && !ringtone.isPlaying()){
            ringtone.play();
            if(stopHandler != null){
                /**
                 * 45秒自动停止
                 */
                stopHandler.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Reads the field when the timer runs, so it stops whichever ringtone is
                        // current at that moment.
                        Ringtone current = getRingtone(RingtonePlayer.this);
                        if(current != null){
                            current.stop();
                        }
                    }
                }, 45000);
            }
            return true;
        } else {
            return false;
        }
    }
    
    public synchronized void stop(){
        if(stopHandler != null){
            // Cancels any pending automatic stop so it cannot cut off a later play.
            stopHandler.removeCallbacksAndMessages(null);
        }
        if(ringtone != null){
            if(ringtone.isPlaying()){
                ringtone.stop();
            }
        }
    }
}
