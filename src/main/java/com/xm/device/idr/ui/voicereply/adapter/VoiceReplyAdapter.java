/*
 * Feeds a RecyclerView with voice reply entries, one row per element of a raw list whose elements
 * are cast to VoiceReplyBean. Each row shows a name plus a send button and an edit button whose
 * label and visibility depend on whether the entry is custom and already has a file. Both buttons
 * carry the row position set at bind time and hand it to the shared VoiceReplyActionListener,
 * which decides what send and edit do.
 */
package com.xm.device.idr.ui.voicereply.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.ui.controls.ButtonTouch;
import com.xm.device.idr.R;
import com.xm.device.idr.entity.VoiceReplyBean;

import java.util.List;

import contract.VoiceReplyActionListener;

public class VoiceReplyAdapter extends RecyclerView.Adapter<VoiceReplyAdapter.VoiceReplyViewHolder> {

    /**
     * Kept by reference, not copied; a null list shows zero rows, and any element that is not a
     * VoiceReplyBean makes the cast in onBindViewHolder throw.
     */
    public List items;

    public VoiceReplyActionListener listener;

    public VoiceReplyAdapter(VoiceReplyActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public VoiceReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idr_voice_reply, null);
        return new VoiceReplyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceReplyViewHolder holder, int position) {
        VoiceReplyBean bean = (VoiceReplyBean) items.get(position);
        // A null element skips the text and visibility updates, so the reused holder keeps what it
        // showed for its previous row.
        if(bean != null){
            holder.nameView.setText(bean.getFileName());
            holder.sendButton.setText(FunSDK.TS("TR_Voice_Reply_Send"));
            // Three cases: a fixed entry hides edit and shows send; a custom entry with a file
            // shows Edit and send; a custom entry without a file shows Add and hides send.
            if(bean.isCustomizeVoice()){
                holder.editButton.setVisibility(View.VISIBLE);
                if(bean.isCustomizeHaveFile()){
                    holder.editButton.setText(FunSDK.TS("TR_Voice_Reply_Edit"));
                    holder.sendButton.setVisibility(View.VISIBLE);
                }else{
                    holder.editButton.setText(FunSDK.TS("TR_Voice_Reply_Add"));
                    holder.sendButton.setVisibility(View.GONE);
                }
            }else{
                holder.editButton.setVisibility(View.GONE);
                holder.sendButton.setVisibility(View.VISIBLE);
            }
        }
        // Set on every bind, null rows included, so a recycled holder's buttons report the row
        // they now show.
        holder.sendButton.setPosition(position);
        holder.editButton.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List items) {
        this.items = items;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public class VoiceReplyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ButtonTouch sendButton;

        public ButtonTouch editButton;

        public VoiceReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_voice_reply_item_name);
            editButton = itemView.findViewById(R.id.btn_voice_reply_edit);
            sendButton = itemView.findViewById(R.id.btn_voice_reply_send);
            // Handlers are attached once per holder and read the adapter's listener at click time,
            // so while it is null a click is dropped.
            sendButton.setOnClick(new ButtonTouch.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if(listener != null){
                        listener.onSendClick(position);
                    }

                }
            });

            editButton.setOnClick(new ButtonTouch.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if(listener != null){
                        listener.onEditClick(position);
                    }
                }
            });

        }
    }
}
