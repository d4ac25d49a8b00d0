/*
 * Lists devices that other accounts have shared with the current user, using the same row layout
 * as MyShareDevListAdapter. Each row is titled with the device name, looked up by id through
 * DeviceManager. Its tip names the sharing account, with a translated state in brackets. A tap
 * sends the position and OtherShareDevUserBean to the ShareDevUserView given to the constructor,
 * which decides what that state allows.
 */
package com.sydevia.activity.share.adapter;

import com.sydevia.manager.DeviceManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.share2.ShareDevUserView;

import com.lib.FunSDK;
import com.sydevia.activity.share.data.OtherShareDevUserBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OtherShareDevListAdapter extends RecyclerView.Adapter<OtherShareDevListAdapter.OtherShareDevViewHolder> {

    /**
     * Raw list whose elements are cast to OtherShareDevUserBean; null counts as empty.
     */
    public List items;
    public ShareDevUserView listener;

    public OtherShareDevListAdapter( ShareDevUserView listener) {
        this.listener = listener;
    }

    public void setItems(@Nullable List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OtherShareDevViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout resource as MyShareDevListAdapter, so the R.id.item lookup in the
        // view holder depends on that layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_share_dev_item, parent, false);
        BaseActivity.translateViewTexts((ViewGroup) view);
        return new OtherShareDevViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherShareDevViewHolder holder, int position) {
        OtherShareDevUserBean item = (OtherShareDevUserBean) items.get(position);
        // A null element leaves the recycled row as it was last bound.
        if(item != null) {
            holder.item.setTitle(DeviceManager.getInstance().getDeviceName(item.getDevId()));
            setShareStateTip(holder.item,item);
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public class OtherShareDevViewHolder extends RecyclerView.ViewHolder {

        public ListSelectItem item;

        public OtherShareDevViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            item.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if(listener != null) {
                int position = getAdapterPosition();
                // The click is ignored while the row has no adapter position.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                OtherShareDevUserBean userBean = (OtherShareDevUserBean) items.get(position);
                listener.onDevUserInfo(position,userBean);
            }
        }
    }

    /**
     * The tip is the TR_Come_From text filled with the account, followed by a label in
     * parentheses. State 0 gets the tap-to-accept label, 1 the accepted label and 2 the rejected
     * label. Any other value clears the tip. For example, account "a" in state 2 gives the
     * come-from text with "a", then "(", the rejected text and ")".
     */
    public final void setShareStateTip(ListSelectItem item, OtherShareDevUserBean devUserBean) {
        if(null == devUserBean) {
            return;
        }
        // Every branch calls setTip, so a recycled row never keeps a tip from an earlier item.
        switch (devUserBean.getShareState()) {
            case 0: {
                //未接受分享
                item.setTip(String.format(FunSDK.TS("TR_Come_From"),devUserBean.getAccount()) + "(" + FunSDK.TS("TR_Shared_Click_Accpet_Share") + ")");
            }break;
            case 1://已接收分享
            {
                item.setTip(String.format(FunSDK.TS("TR_Come_From"),devUserBean.getAccount()) + "(" + FunSDK.TS("TR_Shared_Accpet") + ")");
            }break;
            case 2:{
                item.setTip(String.format(FunSDK.TS("TR_Come_From"),devUserBean.getAccount()) + "(" + FunSDK.TS("TR_Shared_Reject") + ")");
            }break;
            default:{
                item.setTip("");
            }break;
        }
    }
}
