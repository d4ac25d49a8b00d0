/*
 * Click listener for the countdown dialog that reports a confirm to the tip's TipChecker, passing
 * the tip's device id as key.
 */
package app.account;

import android.view.View;

public class ConfirmClick implements View.OnClickListener {
    public final ScheduledFlowTip tip;

    public ConfirmClick(ScheduledFlowTip tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        tip.checker.onTipConfirmed(tip.devId); // 调用确认回调
    }
}
