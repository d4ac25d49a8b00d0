/*
 * Lists received record files by name and size, with a swipe menu holding a delete button on each
 * row. Pressing delete reports the row's position to the SizeCallback set through setListener, as
 * onSize(0, position), and closes the menu. The adapter itself removes nothing from its list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback2.SizeCallback;
import com.lib.sdk.bean.RecelveFile;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;

public class RecordFileAdapter extends BaseAdapter {

	public Context context;
	public ArrayList items;

	public SizeCallback listener;

	public void setListener(SizeCallback listener) { this.listener = listener; }

	public RecordFileAdapter(Context context, ArrayList data) {
		this.context = context;
		// The caller's list is held by reference, so changes to it show after
		// notifyDataSetChanged.
		items = data;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_view_record_file,
					parent, false);
			holder = new ViewHolder();
			holder.container = ((ViewGroup) convertView.findViewById(R.id.container));
			holder.nameText = ((TextView) convertView.findViewById(R.id.tvFileName));
			holder.sizeText = ((TextView) convertView.findViewById(R.id.tvFileSize));
			holder.deleteButton = ((BtnColorBK) convertView.findViewById(R.id.btnDelete));
			holder.swipeLayout = ((SwipeMenuLayout) convertView.findViewById(R.id.swipeLayout));

			// The row's static texts are translated once, when the row is inflated; recycled rows
			// keep them.
			BaseActivity.translateViewTexts(holder.container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" converts the value to text, turning a null name or size into "null" rather
		// than throwing.
		holder.nameText.setText(((RecelveFile) items.get(position)).getFileName() + "");
		holder.sizeText.setText(((RecelveFile) items.get(position)).getFileSize() + "");
		// The listener is rebound on every bind, since a recycled row would otherwise report the
		// position it first showed.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the press does nothing and the menu stays open.
				if (null != getListener()) {
					getListener().onSize(0, position);
					holder.swipeLayout.closeMenu();
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ViewGroup container;
		public TextView nameText;
		public TextView sizeText;
		public BtnColorBK deleteButton;
		public SwipeMenuLayout swipeLayout;
	}

	public SizeCallback getListener() {
		return listener;
	}

}
