/*
 * Binds a list of time-slot maps to a horizontal RecyclerView, with one XMRecordView for each
 * slot. Taps and long taps go on to AdapterView-style listeners, with the adapter position as both
 * position and id and a null parent. updateData only swaps the list, the column count and the
 * interval; the RecyclerView shows the change only after it is notified.
 */
package com.sydevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.controls.XMRecordView;

import java.util.List;
import java.util.Map;

/**
 * 按时间回放的横向时间轴：每一项是一个时间片(intervalMinutes 分钟)，宽为屏宽的 1/rowCount，
 * 用 XMRecordView 画出该时间片的录像("data")和起始时间("time")；前后各有 rowCount/2 个空项。
 */
public class PlaybackAdapter extends RecyclerView.Adapter<PlaybackAdapter.TimeViewHolder> {
    private final Context context;
    private final int screenWidth;
    private List timeSlots;
    private int rowCount;
    private int intervalMinutes;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Both listeners are optional; rowCount and intervalMinutes are read again at each bind.
     */
    public PlaybackAdapter(Context context, List timeSlots, int screenWidth, int rowCount, int intervalMinutes) {
        this.context = context;
        this.timeSlots = timeSlots;
        this.screenWidth = screenWidth;
        this.rowCount = rowCount;
        this.intervalMinutes = intervalMinutes;
    }

    public void updateData(List timeSlots, int rowCount, int intervalMinutes) {
        this.timeSlots = timeSlots;
        this.rowCount = rowCount;
        this.intervalMinutes = intervalMinutes;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        XMRecordView recordView = new XMRecordView(context, null);
        return new TimeViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, int position) {
        XMRecordView recordView = holder.recordView;
        // Each item is screenWidth / rowCount wide, for example 1080 / 6 = 180 px, so rowCount
        // must be above zero.
        recordView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / rowCount,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each slot must be a Map with a String under "time" and a char[][] under "data"; other
        // types throw ClassCastException here.
        Map slot = (Map) timeSlots.get(position);
        String time = (String) slot.get("time");
        recordView.setData((char[][]) slot.get("data"));
        recordView.setShowTime(time);
        // The unit is in seconds: 10 minutes gives 600.
        recordView.setTimeUnit(intervalMinutes * 60);
        // 前后补的空项不画
        recordView.setShow(time != null);
        recordView.invalidate();
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not at bind time, so items moved after
                    // binding still report their current index.
                    int pos = holder.getAdapterPosition();
                    onItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
        recordView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // The long tap counts as consumed only when a listener is set and returns true.
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(null, v, pos, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return timeSlots == null ? 0 : timeSlots.size();
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        final XMRecordView recordView;

        TimeViewHolder(XMRecordView recordView) {
            super(recordView);
            this.recordView = recordView;
        }
    }
}
