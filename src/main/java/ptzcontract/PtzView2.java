package ptzcontract;

import android.os.Message;

import com.lib.MsgContent;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.PTZTourBean;

/**
 * What the PTZ tour presenter shows.
 */
public interface PtzView2 {
    /** False once the view is gone; no answer is shown then. */
    boolean isViewReady();

    void showWaitDialog(boolean cancelable, String message);

    void dismissWaitDialog();

    void onError(Message msg, MsgContent ex, String jsonName);

    void onTourLoaded(PTZTourBean tourBean);

    void onTourAdded(int tourIndex);

    /** A preset of the tour was set to the current view. */
    void onTourReset(int tourIndex);

    void onTourDeleted(int tourIndex);

    void onTourCleared();

    void onTourStarted();

    void onTourStopped();

    void onDetectTrackLoaded(DetectTrackBean trackBean);

    /** Whether storing the watch position worked. */
    void onSetWatchResult(boolean result);

    /** Shown when the camera can turn all the way round. */
    void setView360TourVisible(boolean visible);
}
