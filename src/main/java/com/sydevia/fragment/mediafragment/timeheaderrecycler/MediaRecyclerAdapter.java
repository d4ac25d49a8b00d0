/*
 * Binds the media rows of the time-headed grid and tracks a multi-select edit mode.
 * TimeHeaderRecyclerAdapter routes non-header positions to createItemViewHolder and
 * bindItemViewHolder here. Binding formats the item's time, shows flag and check icons for PicItem
 * entries and then asks the subclass to load the thumbnail through loadImage. The editMode flag
 * and each PicItem's checked field are shared by binding, the click listeners, setAllChecked,
 * getSelectedItems and setEditMode. Leaving edit mode clears the checked flags, so selections do
 * not carry over into the next edit session.
 */
package com.sydevia.fragment.mediafragment.timeheaderrecycler;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import media.MediaItem;
import media.PicItem;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaRecyclerAdapter extends TimeHeaderRecyclerAdapter {
    public Activity activity;

    /**
     * When true, cells show check icons and taps toggle selection; the holders read it through
     * isAdapterInEditMode.
     */
    public boolean editMode = false;

    /**
     * Width supplied by the caller; cell height is resized only when this is above zero.
     */
    public int itemWidth = 0;

    public MediaRecyclerAdapter(Activity context, List<MediaItem> item, int itemWidth) {
        super(item);
        this.activity = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;

            // 设置时间文本
            MediaItem item = displayItems.get(position);
            // Indices 3 to 5 of the date array fill hour, minute and second, so hour 9, minute 7
            // and second 3 show as 09:07:03.
            String timeStr = String.format("%02d:%02d:%02d",
                    item.getDate()[3], item.getDate()[4], item.getDate()[5]);
            mediaHolder.timeText.setText(timeStr);

            if (item instanceof PicItem) {
                PicItem picItem = (PicItem) item;

                // 设置标记
                mediaHolder.flagIcon.setVisibility(picItem.flagged ? View.VISIBLE : View.GONE);

                if (editMode) {
                    mediaHolder.checkIcon.setVisibility(View.VISIBLE);
                    // The icon follows the item's checked flag, so rebinding after a toggle or
                    // setAllChecked shows the current selection.
                    mediaHolder.checkIcon.setImageResource(picItem.checked
                            ? 2131165547
                            : 2131165546);
                } else {
                    mediaHolder.checkIcon.setVisibility(View.GONE);
                    // Outside edit mode the bind itself clears the flag, so a recycled cell cannot
                    // carry an old selection into the next edit session.
                    picItem.checked = false;
                }
            } else {
                // Non-PicItem entries hide every icon, because flag and checked state exist only
                // on PicItem.
                mediaHolder.flagIcon.setVisibility(View.GONE);
                mediaHolder.typeIcon.setVisibility(View.GONE);
                mediaHolder.checkIcon.setVisibility(View.GONE);
            }

            loadImage(mediaHolder.thumbnail, position);

            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                if (itemWidth > 0) {
                    // Height is width times 0.618, truncated by the int cast; for example, a width
                    // of 300 gives 185.4, stored as 185.
                    layoutParams.height = (int) (itemWidth * 0.618f);
                }
            }
        }
    }

    /**
     * 加载缩略图
     */
    public abstract void loadImage(ImageView imageView, int position);

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every non-header view type gets this same layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427616, parent, false);
        return new MediaViewHolder(view);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;      // 列表缩略图

        public ImageView typeIcon;       // 视频标记(如果是视频的话)

        public ImageView flagIcon;       // 文件标记(如果收藏/或者为异常文件)

        public TextView timeText;        // 文件时间

        public ImageView checkIcon;      // 勾选图标

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(2131231791);
            typeIcon = itemView.findViewById(2131231615);
            flagIcon = itemView.findViewById(2131231733);
            timeText = itemView.findViewById(2131233688);
            checkIcon = itemView.findViewById(2131231803);

            // 设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION appears when the holder is detached or its data is pending an
                    // update, and the tap is then ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // In edit mode the tap flips the checked flag and updates this cell's icon
                    // directly, without notifying the adapter.
                    if (isAdapterInEditMode(MediaRecyclerAdapter.this)) {
                        boolean itemChecked = ((PicItem) displayItems.get(position)).checked;
                        ((PicItem) displayItems.get(position)).checked = !itemChecked;
                        checkIcon.setImageResource(itemChecked
                                ? 2131165546
                                : 2131165547);
                    }

                    // The listener runs after the toggle, so in edit mode it sees the new checked
                    // state; the mode flag is passed along so that one listener can handle both
                    // modes.
                    if (getItemListener(MediaRecyclerAdapter.this) != null) {
                        getItemListener(MediaRecyclerAdapter.this).onItemClick(
                                v, displayItems.get(position), position, isAdapterInEditMode(MediaRecyclerAdapter.this));
                    }
                }
            });
            // 设置长按事件
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        // Returning true consumes the long press even with no listener or no
                        // position, so no ordinary click follows it.
                        return true;
                    }
                    if (getItemListener(MediaRecyclerAdapter.this) != null) {
                        getItemListener(MediaRecyclerAdapter.this).onItemLongClick(
                                v, displayItems.get(position), position, isAdapterInEditMode(MediaRecyclerAdapter.this));
                    }
                    return true;
                }
            });
        }
    }

    public void setAllChecked(boolean allChecked) {
        // This works only in edit mode; otherwise it logs and changes nothing.
        if (!editMode) {
            Log.e("ccy", "当前不是编辑模式，不应该会调用到改方法");
            return;
        }
        // Walks items rather than displayItems; both lists hold the same item objects, so the
        // display shows the change after notifyDataSetChanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PicItem) {
                ((PicItem) items.get(i)).checked = allChecked;
            }
        }
        notifyDataSetChanged();
    }

    public List<MediaItem> getSelectedItems() {
        // Unlike setAllChecked, it only logs outside edit mode and still collects whatever flags
        // are set.
        if (!editMode) {
            Log.e("ccy", "当前不是编辑模式，不应该会调用到改方法");
        }
        List<MediaItem> selectedList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PicItem) {
                if (((PicItem) items.get(i)).checked) {
                    // The result follows the order of items, not the on-screen date grouping.
                    selectedList.add(items.get(i));
                }
            }
        }
        return selectedList;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Together with the clearing in bindItemViewHolder, this keeps each PicItem unchecked
        // while edit mode is off.
        if (!editMode) {
            // 此处退出编辑模式时，把所有图片的选中状态都重置为false
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof PicItem) {
                    ((PicItem) items.get(i)).checked = false;
                }
            }
        }
        // A full refresh in both directions, so every visible cell shows or hides its check icon.
        notifyDataSetChanged();
    }

    public MediaRecyclerAdapter.ItemClickListener itemListener;

    public void setItemListener(MediaRecyclerAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemClickListener {

        /**
         * @param isInEditMode 是否处于编辑模式
         */
        void onItemClick(View view, MediaItem item, int position, boolean isInEditMode);

        /**
         * @param isInEditMode 是否处于编辑模式
         */
        void onItemLongClick(View view, MediaItem item, int position, boolean isInEditMode);
    }

    /**
     * 访问editMode
     */
    public static boolean isAdapterInEditMode(MediaRecyclerAdapter adapter) {
        // A static accessor that the holder's listeners call with MediaRecyclerAdapter.this; it
        // reads the field at tap time, so a mode change takes effect on the next tap.
        return adapter.editMode;
    }

    public static MediaRecyclerAdapter.ItemClickListener getItemListener(MediaRecyclerAdapter adapter) {
        return adapter.itemListener;
    }
}
