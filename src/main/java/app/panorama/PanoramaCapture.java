/*
 * Moves a device's PTZ through nine horizontal positions, steps 0 to 8, and collects a string
 * result for each. register requests the device's GoToPosition config, and onSuccess derives the
 * step size and starts at step 0. gotoStep sends a GoToPosition command tagged with the step; on
 * its success onSdkMessage calls FunSDK.DevOption with a per-step file path. OnFunSDKResult then
 * records the returned string and calls gotoStep for the next step, until step 8 ends the run with
 * onComplete. The step field ties the three callbacks together: replies with any other sequence
 * are dropped.
 */
package app.panorama;

import app.account.ConfigManager;
import app.account.IntEventListener;
import app.callback2.ProtocolCallback;
import app.util.FileUtils2;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.GoToPositionBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPPPanoramaPTZControlBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.MyApplication;

import java.io.File;
import java.util.ArrayList;

import app.panoramaview.PanoramicView;

public class PanoramaCapture implements ProtocolCallback, IFunSDKResult, IntEventListener {
    
    /**
     * Filled in step order and handed to the listener on completion; cleared by resume, not by
     * register.
     */
    public ArrayList<String> results = new ArrayList<String>();
    public ConfigManager manager;
    public Context context;
    public String devId;
    /**
     * Sequence of the position currently requested, -1 when idle, so results carrying any other
     * seq are ignored.
     */
    public int step = -1;
    public PanoramicView listener;
    /**
     * 0 means not registered, and gotoStep then does nothing.
     */
    public int sdkHandle;
    public GoToPositionBean position;
    /**
     * HorSteps divided by 8 with integer division; e.g. 4000 gives 500.
     */
    public int horStepSize;
    /**
     * Blocks register from sending the config request twice; cleared by unregister and by a failed
     * PTZ command.
     */
    public boolean ReqFlag;
    public int horPosition;

    public PanoramaCapture(Context context, String devId, PanoramicView listener) {
        this.devId = devId;
        this.context = context;
        this.listener = listener;
        manager = ConfigManager.getInstance(context, getClass().getName(), devId, this);
        manager.setDialogListener(this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        System.out.println("stepPosition:" + step + " message.arg1:"
                + msgContent.seq);

        // Only this message id with a seq equal to the current step is handled, so late or
        // repeated replies for earlier steps are dropped.
        if (msg.what == 5122 && step == msgContent.seq) {
            if (msg.arg1 >= 0) {
                results.add(msgContent.str);
                // step 8 is the last position
                if (msgContent.seq == 8) {
                    // On the last step onComplete fires before the final onItemProgress.
                    if(listener != null) {
                        listener.onComplete(results);
                        listener.onItemProgress(msgContent.seq, msgContent.str);
                    }
                } else {
                    if(listener != null) {
                        listener.onItemProgress(msgContent.seq, msgContent.str);
                    }
                    gotoStep(msgContent.seq + 1);
                }
            } else {
            	// The run stops here: step is not advanced and ReqFlag stays set, so register will
            	// not restart it before unregister.
            	Toast.makeText(context, FunSDK.TS("Create_Panorama_Failed"), Toast.LENGTH_LONG).show();
                if(listener != null) {
                    listener.onItemProgress(msgContent.seq, null);
                }
            }
        }
        return 0;
    }
    
    @Override
    public void onEvent(int id) {
        // 1360 is the id register sends with its GoToPosition request; register does nothing while
        // ReqFlag is set.
        if(id == 1360) {
            register();
        }
    }
    
    public void gotoStep(int seq) {
        // Requires both a registered SDK handle and the config from onSuccess.
        if(sdkHandle == 0 || position == null) {
            return;
        }
        
        step = seq;
        // With horStepSize 500, step 3 moves to left 1500 and step 8 to 4000.
        horPosition = horStepSize * step;
        OPPPanoramaPTZControlBean opPTZCTlCommon = new OPPPanoramaPTZControlBean();
        opPTZCTlCommon.setCommand("GoToPosition");
        opPTZCTlCommon.getParameter().getPoint()
                .setLeft(horPosition);
        opPTZCTlCommon.getParameter().getPoint()
                .setTop(position.getVerStart());

        // The step is sent as the sequence so the reply returns it as msgContent.seq for
        // onSdkMessage.
        manager.sendCommandWithTimeout("OPPTZControl", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", opPTZCTlCommon), null, step, false, false, 10000);
        if(listener != null) {
            listener.onItemStart(step);
        }
    }

    @Override
    public void onError(String requestCommand, int errorId) {
    }

    @Override
    public void onSuccess(String jsonName, int mRequestSn) {
        if(mRequestSn == 2 && StringUtils.contrast(jsonName, "GoToPosition")) {
            position = (GoToPositionBean) manager.getCachedObject(jsonName);
            if(position != null) {
                // Integer division, so any remainder of HorSteps is not reached by step 8.
                horStepSize = position.getHorSteps() / 8;
                gotoStep(0);
            }
        }
    }
    
    public void register() {
        if(ReqFlag) {
            return;
        }
        // The handle is needed by gotoStep's guard and by DevOption so results reach
        // OnFunSDKResult.
        sdkHandle = FunSDK.GetId(sdkHandle, this);
        manager.sendCommandDefault("GoToPosition", 1360, null, GoToPositionBean.class, true);
        ReqFlag = true;
    }
    
    public void unregister() {
        // Resets handle, step and ReqFlag so a later register starts a fresh run.
        FunSDK.UnRegUser(sdkHandle);
        sdkHandle = 0;
        step = -1;
        ReqFlag = false;
        manager.removeListener(getClass().getName());
    }

    @Override
    public void onSdkMessage(Message msg, MsgContent msgContent) {
        if(msg == null || msgContent == null) {
            return;
        }
        if(msg.what == 5131 && StringUtils.contrast(msgContent.str, "OPPTZControl")) {
            if(msg.arg1 >= 0) {
                String path = MyApplication.PATH_PHOTO + File.separator
                        + devId + "_Panoramic_" + msgContent.seq + ".jpg";
                // A file left from an earlier run with the same step number is removed before the
                // new one is requested.
                if(FileUtils2.fileExists(path)) {
                    FileUtils2.deleteFile(path);
                }
                // The seq is passed through so OnFunSDKResult can match the result to the current
                // step.
                FunSDK.DevOption(sdkHandle, devId, 3, null, 0, 0, 15000, 0, path, msgContent.seq);
            } else {
                ReqFlag = false;
                Toast.makeText(context, FunSDK.TS("Create_Panorama_Failed"), Toast.LENGTH_LONG).show();
                if(listener != null) {
                    listener.onItemProgress(msgContent.seq, null);
                }
            }
        }
    }

    public void resume() {
        // Starting each resume with an empty list keeps earlier runs out of the next onComplete.
        if (results != null) {
            results.clear();
        }
        if (manager != null) {
            manager.addListener(getClass().getName(), this);
        }
    }

    public void pause() {
        if (manager != null) {
            manager.removeListener(getClass().getName());
        }
    }
}
