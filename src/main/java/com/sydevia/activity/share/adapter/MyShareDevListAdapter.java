/*
 * Shows one row per shared device in a RecyclerView. Each row is titled with the device name,
 * looked up by id through DeviceManager. Its tip is a translated format string filled with the
 * number of users sharing that device. setItems replaces the whole list and redraws every row. A
 * tap on a row sends its position and MyShareUserInfoBean back through the ShareUserListView given
 * to the constructor.
 */
package com.sydevia.activity.share.adapter;

import com.sydevia.manager.DeviceManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.share2.ShareUserListView;

import com.lib.FunSDK;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyShareDevListAdapter extends RecyclerView.Adapter<MyShareDevListAdapter.ShareDevViewHolder> {

    /**
     * Raw list whose elements are cast to MyShareUserInfoBean on bind and on click; null counts as
     * an empty list.
     */
    public List items;
    public ShareUserListView listener;

    public MyShareDevListAdapter(ShareUserListView listener) {
        this.listener = listener;
    }

    public void setItems(@Nullable List items) {
        this.items = items;
        // Every row is redrawn, since the new list is never compared with the old one.
        notifyDataSetChanged();
    }

    @Override
    public ShareDevViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_share_dev_item, parent, false);
        // Row texts are translated once, when the view is created, not on each bind.
        BaseActivity.translateViewTexts((ViewGroup) view);
        return new ShareDevViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareDevViewHolder holder, int position) {
        MyShareUserInfoBean item = (MyShareUserInfoBean) items.get(position);
        // A null element leaves the recycled row showing whatever it was last bound to.
        if (item != null) {
            holder.item.setTitle(DeviceManager.getInstance().getDeviceName(item.getDevId()));
            holder.item.setTip(String.format(FunSDK.TS("TR_Share_User_Count"), item.getSameDevUserCount()));
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached before any data arrives.
        return null == items ? 0 : items.size();
    }

    public class ShareDevViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem item;

        public ShareDevViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            item.setLeftImgRadius(itemView.getContext().getResources().getDimension(R.dimen.rect_corner));
            item.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // The click is dropped while the row is being removed or a layout is pending,
                // instead of indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                MyShareUserInfoBean userInfoBean = (MyShareUserInfoBean) items.get(position);
                listener.onUserInfo(position, userInfoBean);
            }
        }
    }
}
