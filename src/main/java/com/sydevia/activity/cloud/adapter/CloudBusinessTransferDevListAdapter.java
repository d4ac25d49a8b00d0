/*
 * Lists SDBDeviceInfo entries, each titled with its st_1_Devname bytes and tipped with
 * st_0_Devmac. A tapped row's position and entry go to a CloudServerView listener. The list is
 * held as a raw List and cast per row, so every element must be an SDBDeviceInfo.
 */
package com.sydevia.activity.cloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cloud.CloudServerView;

import com.basic.BasicUtils;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;

import java.util.List;

public class CloudBusinessTransferDevListAdapter extends RecyclerView.Adapter<CloudBusinessTransferDevListAdapter.DeviceViewHolder> {

    /**
     * Raw list kept by reference. Null counts as empty in getItemCount.
     */
    public List devices;
    public CloudServerView listener;

    public CloudBusinessTransferDevListAdapter(CloudServerView listener) {
        this.listener = listener;
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem item;

        public DeviceViewHolder(View view) {
            super(view);
            this.item = view.findViewById(R.id.itemTransfer);
            item.setOnClickListener(v -> {
                handleClick(v);
            });
        }

        private void handleClick(View v) {
            if (null != listener) {
                int position = this.getAdapterPosition();
                // Drops taps on a row that RecyclerView reports as NO_POSITION, such as one being
                // removed.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SDBDeviceInfo transferData = (SDBDeviceInfo) devices.get(position);
                listener.onDeviceSelected(position, transferData);
            }
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        SDBDeviceInfo advice = (SDBDeviceInfo) devices.get(position);
        if (null != advice) {
            // The struct's byte arrays are turned into strings for the title and the tip.
            holder.item.setTitle(BasicUtils.bytesToString(advice.st_1_Devname));
            holder.item.setTip(BasicUtils.bytesToString(advice.st_0_Devmac));
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_transfer_device, parent, false);
        // Texts from the inflated layout are translated before the holder caches its views.
        BaseActivity.translateViewTexts((ViewGroup) root);
        return new DeviceViewHolder(root);
    }

    public void setDevices(List devices) {
        // The list is stored, not copied, and every row is rebound.
        this.devices = devices;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == this.devices) {
            return 0;
        }
        return this.devices.size();
    }
}
