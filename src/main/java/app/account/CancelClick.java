/*
 * Click listener for the countdown dialog that reports a cancel to the tip's TipChecker, passing
 * the tip's device id as key.
 */
package app.account;

import android.view.View;

public class CancelClick implements View.OnClickListener {
    public final ScheduledFlowTip tip;

    public CancelClick(ScheduledFlowTip tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        tip.checker.onTipCancelled(tip.devId); // 调用取消回调
    }
}
