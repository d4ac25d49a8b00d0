/*
 * Lists the accounts a device has been shared with, one swipeable row per account. Each row is
 * titled with the account and tipped with a date and a translated share state. Swiping a row
 * reveals a button, and clicking that button sends the row's position and MyShareUserInfoBean to
 * the ShareUserActionListener. Tapping the row itself only closes an open swipe menu. setItems
 * swaps in the whole list and redraws every row.
 */
package com.sydevia.activity.share.adapter;

import common.CalendarUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyShareUserListAdapter extends RecyclerView.Adapter<MyShareUserListAdapter.ShareUserViewHolder> {

    public ShareUserActionListener listener;
    /**
     * Raw list of MyShareUserInfoBean; null is treated as empty.
     */
    public List items;

    public MyShareUserListAdapter(ShareUserActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ShareUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the RecyclerView supplies its layout params
        // rather than the layout's root attributes. The root view is cast to SwipeMenuLayout, so
        // the layout's root must be one.
        ShareUserViewHolder viewHolder = new ShareUserViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_share_user_item, null));
        //设置滑动有效
        ((SwipeMenuLayout) viewHolder.itemView).setSwipeEnable(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareUserViewHolder holder, int position) {
        MyShareUserInfoBean item = (MyShareUserInfoBean) items.get(position);
        // A null element leaves the recycled row as it was last bound.
        if (item != null) {
            holder.item.setTitle(item.getAccount());
            setShareStateTip(holder.item, item);
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public class ShareUserViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem item;
        public Button button;

        public ShareUserViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.user_item);
            button = itemView.findViewById(R.id.button);
            button.setOnClickListener(this::onActionClick);
            // The row body never reports to the listener; only the button revealed by swiping
            // does.
            item.setOnClickListener(v -> {
                // 关闭
                ((SwipeMenuLayout) itemView).closeMenu();
            });

            // Translation runs after the views are looked up, once per view holder, not on each
            // bind.
            BaseActivity.translateViewTexts((ViewGroup) itemView);
        }

        private void onActionClick(View view) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // A row that is being removed or is waiting for layout has no position, so the
                // click is ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                MyShareUserInfoBean userInfoBean = (MyShareUserInfoBean) items.get(pos);
                listener.onShareItemAction(pos, userInfoBean);
            }
        }
    }

    /**
     * Callback for the swipe-menu button; pos is the adapter position at the moment of the click.
     */
    public interface ShareUserActionListener {
        void onShareItemAction(int pos, MyShareUserInfoBean userInfoBean);
    }

    /**
     * Builds the tip as a formatted date, a space and a translated state label. States 1 and 2 use
     * the accept time and state 0 uses the share time. A missing time is formatted as 0L. For
     * example, state 0 with a null share time gives formatDate(0L) followed by " " and the
     * not-yet-accepted text.
     */
    public final void setShareStateTip(ListSelectItem item, MyShareUserInfoBean userInfoBean) {
        if (null == userInfoBean) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        // A null state returns before setTip, so the recycled row keeps its previous tip. Any
        // other unlisted state falls to default and sets an empty tip.
        if (userInfoBean.getShareState() == null) {
            return;
        }
        switch (userInfoBean.getShareState()) {
            case 2: {
                buffer.append(CalendarUtils.formatDate(userInfoBean.getAcceptTime() == null ? 0L : userInfoBean.getAcceptTime()));
                buffer.append(" " + FunSDK.TS("TR_Shared_Reject"));
            }
            break;
            case 1: {
                buffer.append(CalendarUtils.formatDate(userInfoBean.getAcceptTime() == null ? 0L : userInfoBean.getAcceptTime()));
                buffer.append(" " + FunSDK.TS("TR_Shared_Accpet"));
            }
            break;
            case 0: {
                //未接受分享
                buffer.append(CalendarUtils.formatDate(userInfoBean.getShareTime() == null ? 0L : userInfoBean.getShareTime()));
                buffer.append(" " + FunSDK.TS("TR_Shared_Not_Yet_Accept"));
            }
            break;
            default: {

            }
            break;
        }
        item.setTip(buffer.toString());
    }
}
