/*
 * Keeps a flat display list in which each day's media items follow a header row, and drives a
 * RecyclerView grid from it. buildDisplayList copies the source list and sorts it newest day
 * first, then newest time first within a day. It then inserts a type-1 header before each new day
 * and refills dayCounts. addItem and removeItems change items, displayItems and dayCounts
 * together: a day's header is added with its first item and dropped when that day's count reaches
 * zero. Headers are bound here and span the full grid row; item rows go to the subclass through
 * createItemViewHolder and bindItemViewHolder.
 */
package com.sydevia.fragment.mediafragment.timeheaderrecycler;

import media.MediaItem;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class TimeHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The source list is held by reference, not copied; addItem and removeItems change it as well.
     */
    public List<MediaItem> items;
    /**
     * A sorted copy of items with header rows interleaved; adapter positions index into this list.
     */
    public List<MediaItem> displayItems;
    /**
     * Maps a day key to the number of type-0 items of that day in the display list.
     */
    public SparseIntArray dayCounts = new SparseIntArray(); // 记录每天的文件数量

    public TimeHeaderRecyclerAdapter(List<MediaItem> item) {
        // A null list leaves both lists null; the mutators then return early and getItemCount
        // reports zero.
        if (item != null) {
            this.items = item;
            displayItems = buildDisplayList(item);
        }
    }

    public static int compareByTimeDesc(MediaItem a, MediaItem b) {
        // Descending order: a later sort key gives a negative result, so that item sorts first.
        return b.getSortKey() - a.getSortKey(); // 降序
    }

    /**
     * 添加本地媒体项到列表中
     */
    public void addItem(MediaItem item) {
        if (items == null || displayItems == null) {
            return;
        }

        // 类型1为时间头
        if (item.getType() == 1) {
            // Header rows are created only inside this class, so callers may add media items only.
            throw new RuntimeException("外部不应该会调用添加时间头item，检查错误");
        }

        items.add(item);

        // 添加到display
        // 1.先看是否有当前日期的header
        int headerIndex = -1;
        // A linear scan for an existing header with the same day key; on a match the new item goes
        // directly below it rather than at its time position within the day.
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).getType() == 1) {
                if (displayItems.get(i).getDayKey() == item.getDayKey()) {
                    headerIndex = i;
                    break;
                }
            }
        }

        // 2. 如果当天的时间头不存在，则创建时间头item
        if (headerIndex == -1) {
            // A new day's header and item go above the first older day's header, or at the end,
            // which matches the two-item range notified below.
            int insertIndex = displayItems.size();
            // For example, with headers for day keys 20 and 10, an item with day key 15 stops at
            // the day-10 header and takes its index.
            for (int i = 0; i < displayItems.size(); i++) {
                if (displayItems.get(i).getType() == 1
                        && displayItems.get(i).getDayKey() < item.getDayKey()) {
                    insertIndex = i;
                    break;
                }
            }
            MediaItem timeHeadItem = new MediaItem();
            timeHeadItem.setType(1);
            timeHeadItem.setDate(item.getDate());

            // 将时间头加入到对应日期位置
            displayItems.add(insertIndex, timeHeadItem);

            // 再插入到时间头下面
            displayItems.add(insertIndex + 1, item);
            // SparseIntArray.get returns 0 for a missing key, so the first item of a day stores 1.
            dayCounts.put(item.getDayKey(), dayCounts.get(item.getDayKey()) + 1);
            // Two rows, the header and the item, were inserted starting at insertIndex.
            notifyItemRangeInserted(insertIndex, 2);
        } else {
            // 当天的时间头已经存在，则添加到时间头下面
            displayItems.add(headerIndex + 1, item);
            dayCounts.put(item.getDayKey(), dayCounts.get(item.getDayKey()) + 1);
            notifyItemInserted(headerIndex + 1);
        }
    }

    /**
     * 删除表格中的项
     */
    public void removeItems(List<MediaItem> dels) {
        if (items == null || displayItems == null) {
            return;
        }

        // 待删除的时间头
        List<MediaItem> removeHeaders = new ArrayList<>();

        // 1.删除数据实体
        for (int i = 0; i < dels.size(); i++) {
            MediaItem delItem = dels.get(i);
            // Throws before this entry is removed, but entries earlier in dels stay removed.
            if (delItem.getType() == 1) {
                throw new RuntimeException("i = " + i + ";该位置是时间头，不会由外部调用删除，检查代码");
            }
            items.remove(delItem);
            // List.remove(Object) drops only the first equal entry from each list.
            displayItems.remove(delItem);

            // 删除后
            // 1. 检查时间头数据是否还存在
            //    a.如果存在 do nothing
            //    b.如果不存在了，需要删除时间头
            int count = dayCounts.get(delItem.getDayKey());
            // A zero or missing count means dayCounts and displayItems disagree, so the method
            // fails at once.
            if (count <= 0) {
                throw new RuntimeException(delItem.toString() + ",该天内的文件数count = "
                        + count + ";正常情况下不可能<=0的，检查代码错误");
            }

            dayCounts.put(delItem.getDayKey(), --count);

            // When a day's last item goes, its header is queued and all queued headers are removed
            // together after the loop.
            if (count == 0) {
                // 需要删除该天的时间头
                for (int j = 0; j < displayItems.size(); j++) {
                    if (displayItems.get(j).getType() == 1) {
                        if (displayItems.get(j).getDayKey() == delItem.getDayKey()) {
                            removeHeaders.add(displayItems.get(j));
                            break;
                        }
                    }
                }
            }
        }

        // 2.删除空的时间头
        displayItems.removeAll(removeHeaders);
        // A full refresh, because the removed rows may be scattered; no per-position notifications
        // are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (displayItems == null) {
            return 0;
        } else {
            return displayItems.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (displayItems == null) {
            return 0;
        } else {
            // The item's type doubles as the view type: 1 marks a header, and any other value goes
            // to createItemViewHolder.
            return displayItems.get(position).getType();
        }
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
        // Rebuilds the display list and dayCounts from scratch; a null list sets both lists to
        // null.
        this.displayItems = items == null ? null : buildDisplayList(items);
        notifyDataSetChanged();
    }

    public void sortItems() {
        if (displayItems == null || displayItems.isEmpty()) {
            return;
        }

        // Sorts in place by sort key alone, headers included, and sends no change notification.
        Collections.sort(displayItems, (a, b) -> compareByTimeDesc(a, b));
    }

    /**
     * 根据原始列表生成按日期排序并插入时间头的显示列表
     */
    public List<MediaItem> buildDisplayList(List<MediaItem> originList) {
        // 创建副本且添加时间头的列表
        List<MediaItem> displayList = new ArrayList<>(originList);

        // 按日期降序（年月日时分秒）
        Collections.sort(displayList, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                // Comparing an item with itself returns equal at once.
                if (a == b) {
                    return 0;
                }

                // The day key decides first and the sort key only breaks ties within a day; for
                // example, day key 12 sorts before 11 whatever their sort keys are.
                int aSortKey = a.getSortKey();
                int aDayKey = a.getDayKey();

                int bSortKey = b.getSortKey();
                int bDayKey = b.getDayKey();

                // 先比较dayKey（日期）
                if (aDayKey > bDayKey) {
                    return -1; // 降序
                } else if (aDayKey < bDayKey) {
                    return 1;
                } else {
                    // dayKey相同时，再比较sortKey（时间）
                    if (aSortKey > bSortKey) {
                        return -1; // 降序
                    } else if (aSortKey < bSortKey) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }); // 降序

        // 添加日期标题项
        int lastDate = -1;
        // After sorting, each day forms one run, and a header goes before the first item of each
        // run; header entries already in the source are skipped by the type check.
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).getType() == 1) {
                continue;
            }
            int currentDate = displayList.get(i).getDayKey();
            if (currentDate != lastDate) {
                MediaItem header = new MediaItem();
                header.setType(1);
                header.setDate(displayList.get(i).getDate());
                // Inserting at i moves the current item to i+1; the next pass reaches it with
                // lastDate already equal to its day, so no second header is added.
                displayList.add(i, header);
            }
            lastDate = currentDate;
        }

        // Counts are rebuilt from scratch and include only type-0 entries.
        dayCounts.clear();
        // 只统计类型0的文件项
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).getType() == 0) {
                int dayCount = dayCounts.get(displayList.get(i).getDayKey());
                dayCounts.put(displayList.get(i).getDayKey(), dayCount + 1);
            }
        }
        return displayList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The span count is read once, on attach; headers take the whole row and every other
            // row takes one cell.
            final int spanCount = gridLayoutManager.getSpanCount();

            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 时间头占满整行
                    if (getItemViewType(position) == 1) {
                        return spanCount;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            int[] date = displayItems.get(position).getDate();
            // Indices 0 to 2 give year, month and day, zero-padded to 4, 2 and 2 digits.
            String timeStr = String.format("%04d-%02d-%02d",
                    date[0],
                    date[1],
                    date[2]);
            headerHolder.dateText.setText(timeStr);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the header type is handled here; every other type goes to the subclass.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(2131427617, parent, false);
            return new HeaderViewHolder(view);
        }

        return createItemViewHolder(parent, viewType);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(2131231697);
        }
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
