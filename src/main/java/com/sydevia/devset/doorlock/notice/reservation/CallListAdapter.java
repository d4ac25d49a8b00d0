/*
 * Binds each ReserveWakeUp.Parameter to a ListSelectItem row, with the name as title and a tip
 * built from the time and the enabled actions. Rows report taps through OnItemActionListener: a
 * row tap calls onItemEdit and the delete button calls onItemClick. The list it holds is the same
 * object CallListActivity works on; the activity swaps it through setItems or removes an entry and
 * calls notifyItemRemoved.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.ReserveWakeUp;
import com.ui.controls.ListSelectItem;

import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ItemViewHolder> {
    /**
     * Raw list of ReserveWakeUp.Parameter, cast on each bind.
     */
    public List items;
    public CallListAdapter.OnItemActionListener clickListener;

    public CallListAdapter(List items) {
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427620, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ReserveWakeUp.Parameter item = (ReserveWakeUp.Parameter) items.get(position);
        holder.itemSelect.setTitle(item.Name);
        // Drops the last three characters. An 8-character value such as "12:30:45" becomes
        // "12:30". DateTime must have at least three characters, or substring throws.
        String time = item.DateTime.substring(0, item.DateTime.length() - 3);

        // Labels follow a fixed order (Bell, Capture, push, Records), and "/" goes only between
        // labels that are present. For example, with only snap and record on, the text is the
        // translated "Capture/Records". With none on, the tip is the time and a trailing space.
        StringBuffer sb = new StringBuffer();
        if (item.DoorBellEnable) {
            sb.append(FunSDK.TS("Bell"));
        }
        if (item.SnapEnable) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(FunSDK.TS("Capture"));
        }

        if (item.PushMsg) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(FunSDK.TS("Alarm_message_push"));
        }

        if (item.RecordEnable) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(FunSDK.TS("Records"));
        }
        time += " " + sb.toString();
        holder.itemSelect.setTip(time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemEdit(View view, int position);
    }

    public void setClickListener(CallListAdapter.OnItemActionListener listener) {
        this.clickListener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem itemSelect;
        public TextView deleteButton;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemSelect = itemView.findViewById(2131231788);
            deleteButton = itemView.findViewById(2131231380);
            deleteButton.setText(FunSDK.TS("Delete"));

            // A row tap means edit. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed; such a tap is ignored.
            itemSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemEdit(view, position);
                    }
                }
            });

            // Forwards a tap on the right part to the row's own click, so it also means edit.
            itemSelect.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
                @Override
                public void onItemRightClick(ListSelectItem item, View rightView) {
                    item.performClick();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
