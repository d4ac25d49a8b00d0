/*
 * Shows function menu entries as icon-and-label cells, drawing each with its selected or normal
 * image and label color according to the FunctionItem's flag. Selection is single: setSelected
 * clears every flag before setting one, and resetSelection only clears them. Both then redraw the
 * whole list. A cell tap reports its position, read back from the Integer tag set at bind time,
 * and the entry's name to OnItemClickListener.
 */
package com.sydevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import model.FunctionItem;

public class FunctionViewAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public Context context;
    /**
     * Elements are cast to FunctionItem everywhere; null means no items.
     */
    public List items;
    public OnItemClickListener itemClickListener;
    public LayoutInflater inflater;

    public void clearSelection() {
        // Assumes items is non-null; setSelected and resetSelection check that before calling.
        for (FunctionItem item : (List<FunctionItem>) items) {
            item.setSelected(false);
        }
    }

    /**
     * Keeps the given list reference and redraws every cell.
     */
    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // A null list and negative or out-of-range positions are ignored, leaving the current
        // selection as it is. Example: with 5 items, setSelected(5) does nothing.
        if (items != null && position >= 0 && position < items.size()) {
            clearSelection();
            FunctionItem item = (FunctionItem) items.get(position);
            item.setSelected(true);
            this.notifyDataSetChanged();
        }
    }

    public void resetSelection() {
        if (items != null) {
            clearSelection();
            this.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FunctionViewAdapter(Context context, List items) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onClick reads this Integer tag back, so it is rewritten on every bind as holders are
        // reused.
        viewHolder.itemView.setTag(position);

        // Both branches set both the icon and the label color, so a reused holder carries nothing
        // over from its last item.
        if (((FunctionItem) items.get(position)).isSelected()) {
            ViewHolder.getIcon((ViewHolder) viewHolder).setImageResource(((FunctionItem) items.get(position)).getSelectedImageRes());
            ViewHolder.getLabel((ViewHolder) viewHolder).setTextColor(context.getResources().getColor(com.manager.device.R.color.search_btn_text_down));
        } else {
            ViewHolder.getIcon((ViewHolder) viewHolder).setImageResource(((FunctionItem) items.get(position)).getNormalImageRes());
            ViewHolder.getLabel((ViewHolder) viewHolder).setTextColor(context.getResources().getColor(com.manager.device.R.color.search_btn_text_up));
        }

        ViewHolder.getLabel((ViewHolder) viewHolder).setText(((FunctionItem) items.get(position)).getName());

        if (position < getItemCount())
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.function_bottom_bg_selector));
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Unboxes the tag set in onBindViewHolder and uses it to fetch the entry's name, so
            // the tag must be an Integer.
            this.itemClickListener.onItemClick(view, (int) view.getTag(), ((FunctionItem) items.get((int) view.getTag())).getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = this.inflater.inflate(R.layout.device_item_function_menu, null);
        // Attached once per created view; the position comes from the tag at tap time.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ImageView getIcon(ViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getLabel(ViewHolder holder) {
            return holder.labelView;
        }

        public ImageView iconView; // 图片
        public TextView labelView;// 文字

        public ViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.DM_ItemImage);
            labelView = (TextView) view.findViewById(R.id.DM_ItemText);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped view, its list position and the entry's name.
         */
        void onItemClick(View view, int position, String label);
    }
}
