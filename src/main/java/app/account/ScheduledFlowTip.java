/*
 * Runnable that FlowTipManager.scheduleFlowTip posts on the main thread. When it fires, it asks
 * the TipChecker again and, if allowed, shows a countdown dialog naming the device. The
 * ConfirmClick and CancelClick listeners read the checker and devId back from this object to
 * report the user's choice.
 */
package app.account;

import android.content.Context;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;

import com.sydevia.manager.DeviceManager;

import com.sydevia.dialog.DialogHelper;

// 定时器任务实现
public class ScheduledFlowTip implements Runnable {
    public final FlowTipManager manager;
    public final String devId;
    public final Context context;
    public final FlowTipManager.TipChecker checker;

    public ScheduledFlowTip(FlowTipManager manager, String devId, Context context, FlowTipManager.TipChecker checker) {
        this.manager = manager;
        this.devId = devId;
        this.context = context;
        this.checker = checker;
    }

    @Override
    public void run() {
        // The task clears its own map entries first, so the device can be scheduled again even if
        // the checker now refuses.
        manager.stopFlowTip(devId, context);
        if (!checker.canShowTip(devId)) {
            return;
        }

        checker.onTipStarted(devId);

        // Falls back to the raw device id when the device manager has no info for it.
        String devName = devId;
        SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(devId);
        if (deviceInfo != null) {
            devName = deviceInfo.getDevName();
        }
        String msg = String.format("[%s:%s]%s", FunSDK.TS("tab_dev"), devName, FunSDK.TS("TR_Play_Video_Use_Flow_Tips"));
        System.out.println("tips:" + msg);

        DialogHelper.showCountDownDialog(context, msg,
                FunSDK.TS("TR_Exist"),
                FunSDK.TS("TR_Continue"),
                15L,
                new ConfirmClick(this),
                new CancelClick(this));
    }

}
