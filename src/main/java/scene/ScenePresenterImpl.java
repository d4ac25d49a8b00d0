/*
 * Reads and writes the lock's scene config through FunSdkHandler. Each request first puts a
 * ViewCallback under NAME in getCallbacks or setCallbacks and then goes to the device.
 * OnFunSDKResult passes each SDK reply to handleConfigResult under that same name before the base
 * class sees it. The loading dialog is shown for every request and hidden on success and on
 * failure.
 */
package scene;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;

import base.FunSdkHandler;
import base.ResultCallback;

/**
 * Keeps the lock's scene in its "Consumer.SceneMode" config: {"Mode", "StartTime", "EndTime"}.
 */
public class ScenePresenterImpl extends FunSdkHandler implements ScenePresenter {
    private static final String NAME = "Consumer.SceneMode";
    private final SceneView view;

    public ScenePresenterImpl(SceneView view) {
        this.view = view;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        handleConfigResult(NAME, msg, ex);
        return super.OnFunSDKResult(msg, ex);
    }

    @Override
    public void loadScene(String devId) {
        view.showLoading(true, null);
        // The callback is put in place before the request is sent, because the reply is matched to
        // it by NAME.
        getCallbacks.put(NAME, new ViewCallback() {
            @Override
            public void onSuccess(Object result) {
                JSONObject scene = (JSONObject) result;
                view.hideLoading();
                // fastjson's getIntValue gives 0 when "Mode" is missing, while the two times come
                // back null.
                view.showScene(scene.getIntValue("Mode"), scene.getString("StartTime"), scene.getString("EndTime"));
            }
        });
        FunSDK.DevGetConfigByJson(handle, devId, NAME, 1024, -1, 8000, 0);
    }

    @Override
    public void saveScene(String devId, int mode, String startTime, String endTime) {
        view.showLoading(true, FunSDK.TS("Saving"));
        // The keys are the ones loadScene reads, so a saved scene loads back exactly as it was
        // written.
        JSONObject scene = new JSONObject().fluentPut("Mode", mode).fluentPut("StartTime", startTime).fluentPut("EndTime", endTime);
        setCallbacks.put(NAME, new ViewCallback() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                view.onSaveComplete();
            }
        });
        FunSDK.DevSetConfigByJson(handle, devId, NAME, HandleConfigData.getSendData(HandleConfigData.getFullName(NAME, -1), scene), -1, 8000, 0);
    }

    /** A failed read or save is shown on the screen. */
    private abstract class ViewCallback implements ResultCallback {
        /**
         * Load and save share this failure path: the dialog goes away and the SDK message is
         * shown.
         */
        @Override
        public void onFailed(Message msg, MsgContent ex, String errorMsg) {
            view.hideLoading();
            view.showError(msg, ex, errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        // The base class's release does the cleanup when the screen is destroyed.
        release();
    }
}
