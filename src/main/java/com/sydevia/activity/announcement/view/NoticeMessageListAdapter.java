/*
 * Binds notice titles and creation times to RecyclerView rows and reports row taps by position. It
 * keeps the caller's list reference, so the activity refills that list and sets the adapter again
 * to update the rows. Each holder gets its click listener once, when it is created, and reads its
 * adapter position at click time. The reported position therefore follows the row's current
 * binding, not the position it had at creation.
 */
package com.sydevia.activity.announcement.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.csee.R;
import com.sydevia.activity.announcement.entity.NoticeMessageEntity;

import java.util.List;

/**
 * The type Notice message list adapter.
 */
public class NoticeMessageListAdapter extends RecyclerView.Adapter<NoticeMessageListAdapter.ViewHolder> {

    private List<NoticeMessageEntity> mNoticeMessageList;

    private OnNoticeMsgItemClickListener mOnItemClickListener;

    /**
     * Instantiates a new Notice message list adapter.
     *
     * @param noticeMessageEntityList the notice message entity list
     */
    public NoticeMessageListAdapter(List<NoticeMessageEntity> noticeMessageEntityList) {
        this.mNoticeMessageList = noticeMessageEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_message_list, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating, and
                // the value is passed through unchanged.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row text comes straight from the entity. The creation time is shown as received.
        if (mNoticeMessageList != null && mNoticeMessageList.size() > 0) {
            NoticeMessageEntity itemEntity = mNoticeMessageList.get(position);
            holder.mTxtNoticeTitle.setText(itemEntity.getTitle());
            holder.mTxtNoticeTime.setText(itemEntity.getCreateTime());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mNoticeMessageList == null ? 0 : mNoticeMessageList.size();
    }

    /***
     * 自定义布局控件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtNoticeTitle;

        TextView mTxtNoticeTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused for every bind.
            mTxtNoticeTime = itemView.findViewById(R.id.txtNoticeTime);
            mTxtNoticeTitle = itemView.findViewById(R.id.txtNoticeTitle);
        }
    }

    public void setOnNoticeMsgItemClickListener(OnNoticeMsgItemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    /**
     * The activity implements this with a method reference to showItemFragment.
     */
    public interface OnNoticeMsgItemClickListener {
        void onItemClick(int position);
    }
}
