/*
 * RecyclerView adapter that shows one row per door-lock user. Each row is titled with a prefix
 * plus its 1-based row number and shows the user's NickName on the right. Row taps, long presses
 * and title taps are forwarded with the adapter position to an ItemActionListener, and a tap on
 * the row's right side becomes a normal row tap. The users list is held by reference, so the owner
 * can change it and then call the matching notify method.
 */
package com.sydevia.devset.doorlock.contactspower;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * @Description: 联系人管理授权界面的adapter
 */

public class ContactsPowerAdapter extends RecyclerView.Adapter<ContactsPowerAdapter.ItemViewHolder> {

    /**
     * Callbacks from a row. The position is read when the event happens, not when the row was
     * bound.
     */
    public interface ItemActionListener {
        void onItemClick(View view, int position);

        void onTitleClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ContactsPowerAdapter(List users) {
        this.users = users;
    }

    /**
     * Elements must be DoorLockAuthManageBean.UserListBean.UserBean, because onBindViewHolder
     * casts each one.
     */
    public List users;
    public String titlePrefix = "";

    public ItemActionListener listener;

    /**
     * Applied to each row's SwipeMenuLayout at bind time. The setter rebinds all rows, so a change
     * also reaches rows already on screen.
     */
    public boolean swipeEnabled = true;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);

        DoorLockAuthManageBean.UserListBean.UserBean user = (DoorLockAuthManageBean.UserListBean.UserBean) users.get(position);

        // For example, prefix "P" at position 2 gives the title "P3".
        holder.selectItem.setTitle(titlePrefix + String.valueOf(position + 1));
        holder.selectItem.setRightText(user.NickName);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The row root must be a
        // SwipeMenuLayout for the cast in onBindViewHolder.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.io_password_manage_item, parent, false);
        BaseActivity.translateViewTexts((ViewGroup) root);
        return new ItemViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // users must be non-null, because it is used here without a check.
        return users.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setTitlePrefix(String title) {
        titlePrefix = title;
        notifyDataSetChanged();
    }

    public void setSwipeEnabled(boolean enable) {
        swipeEnabled = enable;
        notifyDataSetChanged();
    }

    public void setUsers(List users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem selectItem;
        public TextView titleText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectItem = (ListSelectItem) itemView.findViewById(R.id.item_root_layout);
            titleText = (TextView) itemView.findViewById(R.id.item_title_text);
            selectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // getAdapterPosition is taken at click time, so a row that shifted after a
                        // removal reports its current index.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            selectItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
                @Override
                public void onItemRightClick(ListSelectItem item, View view) {
                    item.performClick();
                }
            });
            selectItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener) {
                        listener.onItemLongClick(v, getAdapterPosition());
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onTitleClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
