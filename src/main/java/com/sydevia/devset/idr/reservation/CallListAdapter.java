/*
 * RecyclerView adapter that draws each scheduled call entry as a row with its name, a display time
 * and its enabled modes, and forwards row taps to an OnItemClickListener. The entry list is held
 * by reference, so changes the host makes to the same list appear after a notify call, and
 * setItems swaps in a new list and redraws every row. A row's main area and its right side both
 * lead to onEditClick, and the delete text leads to onDeleteClick, each with the holder's current
 * adapter position.
 */
package com.sydevia.devset.idr.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.ReserveWakeUp;
import com.ui.controls.ListSelectItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {

    /**
     * Raw list, cast to ReserveWakeUp.Parameter on bind. It must not be null, because getItemCount
     * reads its size.
     */
    public List items;
    public OnItemClickListener listener;

    public CallListAdapter(List items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建视图
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.my_idr_call_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Parses DateTime as "yyyy-MM-dd HH:mm" and compares it with now. A past entry that does not
     * repeat gets an "Invalid" suffix on its title. A past repeating entry keeps its hour and
     * minute but takes today's date, so one at 07:30 from an earlier day shows today at 07:30. If
     * parsing fails, c1 keeps the current time and timeInvalid stays false, so the row shows now
     * and no suffix.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 获取数据模型
        ReserveWakeUp.Parameter item = (ReserveWakeUp.Parameter) items.get(position);
        // 设置数据到视图
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c1 = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        boolean timeInvalid = false;
        try {
            c1.setTime(simpleDateFormat.parse(item.DateTime));
            if (c1.getTimeInMillis() < c.getTimeInMillis()) {
                timeInvalid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!item.Loop && timeInvalid) {
            holder.selectItem.setTitle(item.Name + "(" + FunSDK.TS("Invalid") + ")");
        } else {
            holder.selectItem.setTitle(item.Name);
        }
        // 时间处理
        if (item.Loop && timeInvalid) {
            c1.set(Calendar.YEAR,c.get(Calendar.YEAR));
            c1.set(Calendar.MONTH,c.get(Calendar.MONTH));
            c1.set(Calendar.DAY_OF_MONTH,c.get(Calendar.DAY_OF_MONTH));
        }
        String time = simpleDateFormat.format(c1.getTime());
        // Modes are joined with "/" in a fixed order: bell, capture, push, records. With bell and
        // records on, the tip reads the translated "Bell/Records". CallModeFragment.parseCallMode
        // matches these same translated labels. With no mode on, the tip is the time followed by a
        // trailing space.
        StringBuffer stringBuffer = new StringBuffer();
        // 模式
        if (item.DoorBellEnable) {
            stringBuffer.append(FunSDK.TS("Bell"));
        }
        if (item.SnapEnable) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Capture"));
        }
        if (item.PushMsg) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Alarm_message_push"));
        }
        if (item.RecordEnable) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("/");
            }
            stringBuffer.append(FunSDK.TS("Records"));
        }
        time = time + " " + stringBuffer.toString();
        holder.selectItem.setTip(time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the reference without copying and redraws every row.
     */
    public void setItems(List callList) {
        this.items = callList;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem selectItem;
        public TextView deleteText;

        public ViewHolder(View itemView) {
            super(itemView);
            // 初始化视图
            selectItem = itemView.findViewById(R.id.id_call_item);
            deleteText = itemView.findViewById(R.id.id_delete_text);
            deleteText.setText(FunSDK.TS("Delete"));
            // 设置点击事件
            selectItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 while the list is changing; such a tap is
                    // ignored.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onEditClick(v, position);
                    }
                }
            });
            // A right-side tap becomes a normal click, so it also opens the editor.
            selectItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
                @Override
                public void onItemRightClick(ListSelectItem item, View view) {
                    item.performClick();
                }
            });

            // Uses the same stale-position guard as the row click.
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onDeleteClick(v,position);
                    }
                }
            });


        }
    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener {
        void onDeleteClick(View v, int position);  // 删除

        void onEditClick(View v, int position);  // 编辑
    }
}
