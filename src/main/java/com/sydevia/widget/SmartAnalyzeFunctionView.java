/*
 * Shows function items in one horizontal RecyclerView centered in a RelativeLayout and keeps a
 * single selected position. The adapter reports clicks to this view, which records the position,
 * asks the adapter to mark it, and then passes the click to the outer listener if one is set.
 * setItemSelected and setItemUnSelected change the mark without calling any listener.
 */
package com.sydevia.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.csee.R;
import com.sydevia.adapter.FunctionViewAdapter;
import com.sydevia.devset.alert.view.AdaptiveLayoutManager;

import java.util.List;

import model.FunctionItem;

public class SmartAnalyzeFunctionView extends RelativeLayout implements FunctionViewAdapter.OnItemClickListener{
    public Context context;
    public RecyclerView recyclerView;
    public AdaptiveLayoutManager layoutManager;
    public FunctionViewAdapter adapter;
    public OnItemClickListener itemClickListener;
    /**
     * Selected position, or -1 for none; onItemClick, setItemSelected and setItemUnSelected write
     * it.
     */
    public int selectedItem = -1;

    public SmartAnalyzeFunctionView(Context context, List data) {
        super(context);
        this.context = context;
        initViews(data);
    }

    /**
     * Called from the constructor, so the adapter exists before setData or the selection methods
     * run; the list goes to the adapter as given.
     */
    public final void initViews(List data) {
        recyclerView = new RecyclerView(context);
        recyclerView.setBackground(context.getResources().getDrawable(R.drawable.smart_anaylze_function_view_bg));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        layoutManager = new AdaptiveLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FunctionViewAdapter(context, data);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    @Override
    public void onItemClick(View view, int position, String name) {
        // State and highlight are updated before the outer listener runs, so the listener already
        // sees the new selection.
        selectedItem = position;
        adapter.setSelected(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view,position,name);
        }
    }

    public void setData(List<FunctionItem> list) {
        adapter.setData(list);
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name);
    }

    public void setItemSelected(int position) {
        selectedItem = position;
        if (adapter != null) {
            adapter.setSelected(selectedItem);
        }
    }

    public void setItemUnSelected() {
        selectedItem = -1;
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
