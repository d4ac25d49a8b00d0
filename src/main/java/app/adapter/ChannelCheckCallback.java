/*
 * Created by onChannelClick. It reports the adapter's actionType, read at answer time, and the
 * stored row position to the listener only when isCellular is false.
 */
package app.adapter;

import app.account.FlowTipManager;

class ChannelCheckCallback implements FlowTipManager.FlowCallback {
    private final int position;
    private final DeviceListAdapter2 adapter;

    ChannelCheckCallback(DeviceListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onResult(boolean ret, boolean isCellular) {
        if(!isCellular){
            adapter.listener.onValues(adapter.actionType,position);
        }
    }
}
