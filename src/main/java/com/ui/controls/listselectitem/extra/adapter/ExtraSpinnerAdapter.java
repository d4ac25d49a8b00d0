/*
 * Lists ItemData rows in a RecyclerView, showing each key as a row title and marking the row at
 * selectedPosition with a different right image. A tap moves selectedPosition to that row, rebinds
 * every row so only one stays marked, and reports the position, key and value to the listener. The
 * raw items list is cast to ItemData on each access, so elements of any other type throw on the
 * cast.
 */
package com.ui.controls.listselectitem.extra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.controls.ListSelectItem;
import com.ui.controls.listselectitem.extra.data.ItemData;
import com.ui.libs.R;

import java.util.List;

public class ExtraSpinnerAdapter<T> extends RecyclerView.Adapter<ExtraSpinnerAdapter.ExtraSpinnerViewHolder> {

    public List items;
    /**
     * Holds 0, the first row, until a tap or selectByValue changes it. The getters return null
     * when it falls outside the list.
     */
    public int selectedPosition;
    public OnItemSelectedListener listener;

    public interface OnItemSelectedListener<V> {
        void onItemSelected(int position, String key, V value);
    }


    /**
     * 获取当前选中的Key
     *
     * @return Key
     */
    public String getSelectedKey() {
        if (null != items
                && selectedPosition >= 0
                && selectedPosition < items.size()) {
            ItemData itemData = (ItemData) items.get(selectedPosition);
            if (null != itemData) {
                return itemData.getKey();
            }
        }
        return null;
    }


    /**
     * 获取当前选中的Value
     *
     * @return Value
     */
    public Object getSelectedValue() {
        if (null != items
                && selectedPosition >= 0
                && selectedPosition < items.size()) {
            ItemData itemData = (ItemData) items.get(selectedPosition);
            if (null != itemData) {
                return itemData.getValue();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ExtraSpinnerAdapter.ExtraSpinnerViewHolder holder, int position) {
        // A null entry keeps whatever title the recycled view already had.
        ItemData itemData = (ItemData) items.get(position);
        if (null != itemData) {
            holder.listItem.setTitle(itemData.getKey());
        }
        // Right image 1 marks the selected row and 0 all others; each bind sets one of them
        // because row views are recycled.
        if (selectedPosition == position) {
            holder.listItem.setRightImage(1);
        } else {
            holder.listItem.setRightImage(0);
        }
    }

    @NonNull
    @Override
    public ExtraSpinnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_extraspinner, viewGroup, false);
        return new ExtraSpinnerViewHolder(view);
    }

    /**
     * An inner, non-static class, so a click can change the adapter's selection and rebind its
     * rows.
     */
    public class ExtraSpinnerViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem listItem;

        public ExtraSpinnerViewHolder(@NonNull View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.lsi_extra_spinner);
            listItem.setOnClickListener(v -> onItemClick(v));
        }

        /**
         * Item点击事件
         */
        public final void onItemClick(View v) {
            // Any exception here is printed and swallowed.
            try {
                // May be NO_POSITION (-1) while the row is not yet laid out; such a tap is ignored
                // and the current selection is kept.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = position;
                // A full rebind removes the mark from the previously selected row.
                notifyDataSetChanged();

                if (selectedPosition >= 0
                        && selectedPosition < items.size()) {
                    ItemData itemData = (ItemData) items.get(selectedPosition);
                    if (null != itemData
                            && null != listener) {
                        listener.onItemSelected(
                                selectedPosition,
                                itemData.getKey(),
                                itemData.getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * selectedPosition is kept as it was; the getters return null if it no longer fits the new
     * list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Selects the first row whose value equals the argument, using the argument's equals. Only the
     * field changes: rows are not rebound and the listener is not called. With no match, the
     * selection stays as it was.
     */
    public void selectByValue(Object value) {
        if (null != items
                && null != value) {
            for (int i = 0; i < items.size(); i++) {
                ItemData itemData = (ItemData) items.get(i);
                if (null != itemData
                        && value.equals(itemData.getValue())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }
}
