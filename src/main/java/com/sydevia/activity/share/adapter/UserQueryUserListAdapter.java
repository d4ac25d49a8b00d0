/*
 * Shows account search results, one row per account. Each row is titled with the account and given
 * a translated click-to-share right text. It reuses the swipeable share-user row layout with
 * swiping turned off. A tap sends the position and SearchUserInfoBean to the UserClickListener.
 * setItems and clearItems replace the whole list and redraw every row.
 */
package com.sydevia.activity.share.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.SearchUserInfoBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserQueryUserListAdapter extends RecyclerView.Adapter<UserQueryUserListAdapter.UserViewHolder> {

    /**
     * Raw list of SearchUserInfoBean; null means no results.
     */
    public List items ;
    public UserClickListener listener;

    public UserQueryUserListAdapter(UserClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // With a null list getItemCount returns 0, so every row is removed.
        this.items = null;
        notifyDataSetChanged();
    }

    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView supplies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_share_user_item,null);
        BaseActivity.translateViewTexts((ViewGroup) view);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        SearchUserInfoBean item = (SearchUserInfoBean) items.get(position);
        if(item != null) {
            holder.item.setTitle(item.getAccount());
            holder.item.setRightText(FunSDK.TS("TR_Click_To_Share"));
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder{

        public ListSelectItem item;

        public UserViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.user_item);
            // The whole row reports clicks. Swiping is switched off right after, so the button
            // hidden in the shared layout is never revealed.
            item.setOnClickListener(this::onItemClick);
            ((SwipeMenuLayout)itemView).setSwipeEnable(false);
        }

        private void onItemClick(View view) {
            if(listener != null) {
                int pos = getAdapterPosition();
                // The click is ignored while the row has no adapter position.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchUserInfoBean userInfoBean = (SearchUserInfoBean) items.get(pos);
                listener.onUserItemClick(pos,userInfoBean);
            }
        }
    }

    /**
     * Callback for a tapped search result, with its adapter position at click time.
     */
    public interface UserClickListener{
        void onUserItemClick(int pos, SearchUserInfoBean userInfoBean);
    }
}
