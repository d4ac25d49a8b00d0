/*
 * Generic row holder for list adapters: the constructor inflates the given layout and stores the
 * holder as the root view's tag, and get reuses that holder whenever the list supplies a recycled
 * view, only updating its position. Child views are found by id on first use and kept in a
 * SparseArray, and the setters return the holder so calls can be chained.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	public int layoutId;
	public SparseArray<View> views;
	public View convertView;
	public Context context;
	public int position;
	
	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.layoutId = layoutId;
		this.position = position;
		this.views = new SparseArray<View>();
		
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}
	
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		
		// A recycled view must carry the ViewHolder tag set by the constructor; the layoutId
		// passed here is not compared with the one the view was inflated from.
		ViewHolder holder = (ViewHolder)convertView.getTag();
		holder.position = position;
		return holder;
	}
	
	public View getRootView() {
		return convertView;
	}

	/**
	 * 通过viewId 找到 控件
	 * 懒加载
	 */
	public View findView(int viewId) {
		// Each id is looked up in the view tree once, and later calls return the cached view.
		View v = views.get(viewId);
		if (v == null) {
			v = convertView.findViewById(viewId);
			views.put(viewId, v);
		}
		return v;
	}
	
	/**
	 * 设置TextView的值
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView tv = (TextView) findView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * 设置ImageView的图片
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = (ImageView)findView(viewId);
		iv.setImageResource(resId);
		return this;
	}
	
	/**
	 * 添加标记数据
	 */
	public ViewHolder setTag(int viewId, Object obj) {
		View v = findView(viewId);
		v.setTag(obj);
		return this;
	}

}
