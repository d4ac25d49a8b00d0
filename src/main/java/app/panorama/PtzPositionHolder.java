/*
 * Requests a device's GoToPosition config and keeps the reply together with a horizontal step size
 * of HorSteps divided by 8. It sends no movement commands, and its SDK result callback does
 * nothing.
 */
package app.panorama;

import app.account.ConfigManager;
import app.callback2.ProtocolCallback;

import android.content.Context;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.GoToPositionBean;
import com.lib.sdk.bean.StringUtils;

import java.util.ArrayList;

public class PtzPositionHolder implements ProtocolCallback, IFunSDKResult {
    
    public ArrayList<String> results = new ArrayList<String>();
    public ConfigManager manager;
    public String devId;
    public int sdkHandle;
    public GoToPositionBean position;
    public int horStepSize;

    public PtzPositionHolder(Context context, String devId) {
        this.devId = devId;
        // Registration happens in the constructor, so unregister must be called to release the
        // handle.
        sdkHandle = FunSDK.GetId(sdkHandle, this);
        manager = ConfigManager.getInstance(context, getClass().getName(), devId, this);
        // The reply arrives through onSuccess, which fills position.
        manager.sendCommandDefault("GoToPosition", 1360, null, GoToPositionBean.class, true);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // SDK results are ignored.
        return 0;
    }
    
    public void unregister() {
        FunSDK.UnRegUser(sdkHandle);
        sdkHandle = 0;
        manager.removeListener(getClass().getName());
    }

    @Override
    public void onError(String requestCommand, int errorId) {
    }

    @Override
    public void onSuccess(String jsonName, int mRequestSn) {
        // Only this GoToPosition reply updates the stored config.
        if(mRequestSn == 2 && StringUtils.contrast(jsonName, "GoToPosition")) {
            position = (GoToPositionBean) manager.getCachedObject(jsonName);
            if(position != null) {
                // Integer division, e.g. 4000 gives 500; a null position leaves the previous step
                // size.
                horStepSize = position.getHorSteps() / 8;
            }
        }
    }

    @Override
    public void onSdkMessage(Message msg, MsgContent msgContent) {
    }

    /**
     * Attaches under the class name; pause and unregister both detach it.
     */
    public void resume() {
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
