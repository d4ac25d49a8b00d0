/*
 * Shows a list of key/label/value choices in a RecyclerView and reports the chosen one.
 * Construction inflates the layout and attaches a ScrollLayoutManager, and initData later fills an
 * adapter built from parallel arrays. When the adapter reports a selection, onItemSelected writes
 * the label into the optional row and then calls the registered listener. Selection queries and
 * setValue go to the adapter, so they return null or do nothing until initData has run once.
 */
package com.ui.controls.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.controls.ListSelectItem;
import com.ui.controls.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.ui.controls.listselectitem.extra.data.ItemData;
import com.ui.libs.R;

import java.util.ArrayList;
import java.util.List;

public class ExtraSpinner<T> extends RelativeLayout {

    public RecyclerView                       recyclerView;
    public ExtraSpinnerAdapter                adapter;
    public ExtraSpinnerAdapter.OnItemSelectedListener<T> listener;
    /** The row that holds this spinner, if any: it shows the label picked. */
    public ListSelectItem row;

    public ExtraSpinner(Context context) {
        this(context, null);
    }

    public ExtraSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Pairs keys and values by index, so keys {"A","B"} with values {1,2} give two items, A→1 and
     * B→2. Arrays of unequal length throw before anything changes, and empty arrays give an empty
     * list.
     */
    public void initData(String[] keys, Object[] values) {
        if (keys.length != values.length) {
            throw new RuntimeException("initData error: the length of keys is not same as the length of values");
        }
        List data = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            data.add(new ItemData(keys[i], values[i]));
        }
        // The adapter is built and wired only on the first call, so later calls keep the same
        // listener binding and just replace the items.
        if (adapter == null) {
            adapter = new ExtraSpinnerAdapter<>();
            adapter.setListener((key, label, value) -> {
                onItemSelected(key, label, value);
            });
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(data);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View           root     = inflater.inflate(R.layout.view_extraspinner, this, true);
        recyclerView = root.findViewById(R.id.rv_extraspinner);
        recyclerView.setLayoutManager(new ScrollLayoutManager(context));
    }

    /**
     * Reached through the adapter listener set in initData. The row is updated before the listener
     * runs, so the listener already sees the new label.
     */
    public final void onItemSelected(int key, String label, Object value) {
        if (row != null) {
            row.setRightText(label);
        }
        if (listener != null) {
            listener.onItemSelected(key, label, (T) value);
        }
    }

    /**
     * Returns null until initData has created the adapter.
     */
    public String getSelectedKey() {
        if (adapter != null) {
            return adapter.getSelectedKey();
        }
        return null;
    }

    public T getSelectedValue() {
        if (adapter != null) {
            return (T) adapter.getSelectedValue();
        }
        return null;
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setScrollEnable(boolean isEnable) {
        if (recyclerView != null) {
            // Installs a new manager in place of the current one, with the scroll flag set.
            ScrollLayoutManager layoutManager = new ScrollLayoutManager(recyclerView.getContext());
            layoutManager.setScrollable(isEnable);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Does nothing before initData, since there is no adapter yet.
     */
    public void setValue(T value) {
        if (adapter != null) {
            adapter.selectByValue(value);
        }
    }

    /**
     * Linear layout manager whose vertical scrolling can be switched off.
     */
    public class ScrollLayoutManager extends LinearLayoutManager {

        public boolean scrollable = true;

        public ScrollLayoutManager(Context context) {
            super(context);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean canScrollVertically() {
            // Vertical scrolling needs both the flag and the base manager's own check, so a
            // horizontal orientation stays non-scrolling even when the flag is true.
            return scrollable && super.canScrollVertically();
        }
    }

}
