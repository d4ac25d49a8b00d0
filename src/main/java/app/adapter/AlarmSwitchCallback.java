/*
 * Created by onAlarmClick. When the cellular-flow check reports ret true, it passes the adapter's
 * current actionType and the stored position to the adapter's listener.
 */
package app.adapter;

import app.account.FlowTipManager;

class AlarmSwitchCallback implements FlowTipManager.FlowCallback {
    private final int position;
    private final DeviceListAdapter2 adapter;

    AlarmSwitchCallback(DeviceListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResult(boolean ret, boolean isCellular) {
        if (ret) {
            adapter.listener.onValues(adapter.actionType,position);
        }
    }
}
