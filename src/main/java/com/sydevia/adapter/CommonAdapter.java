/*
 * Base class for list adapters that bind one item type to one layout. getView gets a ViewHolder
 * for the layout ID and position from ViewHolder.get, hands it with the item to the subclass's
 * convert, and returns the holder's root view.
 */
package com.sydevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.adapter.ViewHolder;

import java.util.List;

/**
 * 通用Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	private int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before its data arrives.
		if (mDatas == null)
			return 0;
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the given list instead of copying it, then refreshes the views.
	 */
	public void updateData(List<T> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId,
                position);

        convert(viewHolder, getItem(position), position);

        return viewHolder.getRootView();
	}

	/**
	 * Subclasses fill the holder's views for the item at this position.
	 */
	public abstract void convert(ViewHolder helper, T item, int position);

}
