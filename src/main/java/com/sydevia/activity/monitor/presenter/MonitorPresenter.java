/*
 * Drives a device's panoramic pan control. getPanoramicPTZ asks the device for its GoToPosition
 * data; the success callback caches it and gives the screen any saved panorama image plus the step
 * range. The slider callbacks then map a drag position to a slice image and send horizontal move
 * commands. Only one move is in flight at a time: newer targets wait in horStep and are sent when
 * the device's OPPTZControl reply arrives. The config lifecycle callbacks attach, detach and
 * unregister the listeners.
 */
package com.sydevia.activity.monitor.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.GoToPositionBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPPPanoramaPTZControlBean;
import com.lib.sdk.bean.StringUtils;
import com.mobile.main.MyApplication;
import com.ui.controls.PanoramaView;
import com.sydevia.activity.monitor.listener.MonitorContract;
import app.account.ConfigManager;
import com.sydevia.utils.FileUtils;
import com.sydevia.xinterface.OnConfigViewExListener;

import java.io.File;
import java.util.ArrayList;

public class MonitorPresenter implements OnConfigViewExListener, IFunSDKResult, PanoramaView.OnPanoramaViewListener {

    private MonitorContract.IMonitorView iMonitorView;
    private ConfigManager configManager;
    /**
     * Handle from FunSDK.GetId; it is set to 0 on destroy, which stops any further move commands
     * from being sent.
     */
    private int userId;
    private String devId;
    private GoToPositionBean goToPositionBean;
    private int horOffset;
    /**
     * -1 when no move command is in flight; otherwise the latest requested horizontal target,
     * which can be newer than the one actually sent.
     */
    private int horStep = -1;
    private ArrayList<String> imgList = new ArrayList<>();

    /**
     * Number of slice images the panorama is split into, so file indexes run from 0 to 8.
     */
    public static final int PIC_NUM = 9;

    public MonitorPresenter(Context context, MonitorContract.IMonitorView iMonitorView) {
        this.iMonitorView = iMonitorView;
        userId = FunSDK.GetId(userId, this);
        configManager = ConfigManager.getInstance(context, getClass().getName(), null, this);
    }

    public void getPanoramicPTZ(String devId) {
        this.devId = devId;
        configManager.setDeviceId(devId);
        // The reply comes back through onSuccess or onError, which decide whether the panorama is
        // shown.
        configManager.sendCommandDefault("GoToPosition", 1360, null, GoToPositionBean.class, true);
    }

    /**
     * 调用指令 横向移动
     *
     * @param horStep
     */
    private void commandPTZControl(int horStep) {
        // While a move is pending, only the newest target is stored, so fast drags do not flood
        // the device; onSdkMessage sends it later.
        if (userId == 0 || this.horStep >= 0) {
            this.horStep = horStep;
            return;
        }
        this.horStep = horStep;
        OPPPanoramaPTZControlBean controlBean = new OPPPanoramaPTZControlBean();
        controlBean.setCommand("GoToPosition");
        // This needs goToPositionBean, which onSeleted checks before calling in; the vertical
        // position stays at the device's verStart.
        controlBean.getParameter().getPoint().setLeft(horStep);
        controlBean.getParameter().getPoint().setTop(goToPositionBean.getVerStart());
        // horStep is passed with the command, and onSdkMessage compares the reply's seq with the
        // stored horStep to see whether a newer target is waiting.
        configManager.sendCommandGeneral("OPPTZControl", 1400, HandleConfigData.getSendData("OPPTZControl", "0x08", controlBean), null, horStep, true, false);


    }

    @Override
    public void onError(String jsonName, int msgId) {
        if (msgId == 2) {
            if (StringUtils.contrast(jsonName, "GoToPosition")) {
                if (iMonitorView != null) {//不支持全景
                    iMonitorView.onShowPanorama(false,null,0,0);
                }
            }

        }
    }

    @Override
    public void onSuccess(String jsonName, int msgId) {
        if (msgId == 2) {
            if (StringUtils.contrast(jsonName, "GoToPosition")) {
                // The config manager has already parsed the reply into its cache under the command
                // name.
                goToPositionBean = (GoToPositionBean) configManager.getCachedObject(jsonName);
                if (goToPositionBean != null) {
                    // One eighth of the horizontal range, e.g. 800 steps gives an offset of 100.
                    horOffset = goToPositionBean.getHorSteps() / 8;
                    if (iMonitorView != null) {
                        // The panorama is stored per device in the photo directory; if there is no
                        // file yet, the bitmap stays null.
                        String picPath = MyApplication.PATH_PHOTO + File.separator + devId + "_Panoramic.jpg";
                        Bitmap bitmap = null;
                        if (FileUtils.isFileExist(picPath)) {
                            bitmap = BitmapFactory.decodeFile(picPath);
                        }
                        iMonitorView.onShowPanorama(true,bitmap,goToPositionBean.getHorSteps(),goToPositionBean.getHorNow());
                    }
                }

            } else if (StringUtils.contrast(jsonName, "OPPTZControl")) {

            }

        }
    }

    @Override
    public void onSdkMessage(Message message, MsgContent msgContent) {
        if (StringUtils.contrast(msgContent.str, "OPPTZControl")) {
            // Example: 100 is sent, then a drag to 250 stores 250. The reply with seq 100 differs,
            // so 250 is sent next; its reply matches and clears the queue.
            if (this.horStep >= 0 && this.horStep != msgContent.seq) {
                //服务器上次的移动命令已经执行完成
                int lastHorSte = this.horStep;
                this.horStep = -1;
                commandPTZControl(lastHorSte);
            } else {
                // Either the reply matches the latest target or nothing was queued, so the device
                // counts as idle again.
                this.horStep = -1;
            }
        }

    }




    @Override
    public void onConfigViewReStart() {
        // Re-registers under the class name so config callbacks resume after onConfigViewStop
        // removed them.
        if (configManager != null) {
            configManager.addListener(this.getClass().getName(), this);
        }
    }

    @Override
    public void onConfigViewStop() {
        if (configManager != null) {
            configManager.removeListener(this.getClass().getName());
        }
    }

    @Override
    public void onConfigViewDestroy() {
        // With userId at 0, commandPTZControl only records targets and sends nothing.
        FunSDK.UnRegUser(userId);
        userId = 0;
        configManager.removeListener(this.getClass().getName());
    }

    @Override
    public void onStopTrackingTouch() {
        if (iMonitorView != null) {
            iMonitorView.onPanoramaPTZEnd();
        }
    }

    @Override
    public void onStartTrackingTouch() {
        if (iMonitorView != null) {
            iMonitorView.onPanoramaPTZStart();
        }
    }

    @Override
    public void onSeleted(int progress) {
        if (iMonitorView != null && goToPositionBean != null) {
            // This maps the slider position to a slice, e.g. 360 steps and progress 200 give
            // 9*200/360 = 5.
            int lastSelete = PIC_NUM * progress / goToPositionBean.getHorSteps();
            // At the far end, progress equal to horSteps gives 9, so it is clamped to the last
            // slice, 8.
            lastSelete = lastSelete >= PIC_NUM ? PIC_NUM - 1 : lastSelete;
            String picPath = MyApplication.PATH_PHOTO + File.separator + devId + "_Panoramic_" + lastSelete + ".jpg";
            iMonitorView.onPanoramaPTZMove(picPath);
            // The preview image updates at once, while the actual pan goes through the throttled
            // command path.
            commandPTZControl(progress);
        }
    }

    @Override
    public void onCreatePanorama(Bitmap bitmap) {
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }
}
