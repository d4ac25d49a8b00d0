/*
 * Lists alarm time slots from a caller-supplied list of TimeItem. Each row shows a numbered slot
 * label, the time, the weekdays and a translated open or not-open status. update replaces one slot
 * and refreshes the list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.TimeItem;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {

	public class ViewHolder {
		public TextView slotText;
		public TextView timeText;
		public TextView weeksText;
		public TextView statusText;
	}

	public Context context;
	public LayoutInflater inflater;
	public List timeItems;
	public int selectedPosition = -1;

	public TimeSlotAdapter(Context context, ArrayList timeItems) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list is held by reference, so update's set writes into the caller's list as well.
		this.timeItems = timeItems;
	}

	@Override
	public int getCount() {
		return this.timeItems == null ? 0 : this.timeItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.timeItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = this.inflater.inflate(
					R.layout.alarm_group_time_slot, parent, false);
			mViewHolder.slotText = (TextView) convertView
					.findViewById(R.id.time_slot);
			mViewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tvTime);
			mViewHolder.weeksText = (TextView) convertView
					.findViewById(R.id.tvWeeks);
			mViewHolder.statusText = (TextView) convertView
					.findViewById(R.id.tvStatus);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Every element must be a TimeItem; the cast throws otherwise.
		TimeItem item = (TimeItem) this.timeItems.get(position);
		mViewHolder.timeText
		.setText(item.getTime());
		mViewHolder.weeksText.setText(item.getWeeks());
		// Slot numbers are 1-based: position 0 shows the translated "Time_Slot" text followed by
		// 1.
		mViewHolder.slotText.setText(FunSDK.TS("Time_Slot") + String.valueOf(position + 1));
		// Both branches set the status, so a recycled row never keeps the previous slot's status.
		if (item.isOpen())
		{
			mViewHolder.statusText.setText(FunSDK.TS("Already_Open"));
		} else
			{
			mViewHolder.statusText.setText(FunSDK.TS("Not_Open"));
		}
		return convertView;
	}

	public void update(int position, TimeItem time) {
		// position must lie within 0..size-1, since List.set throws otherwise; the slot count
		// stays the same.
		timeItems.set(position, time);
		notifyDataSetChanged();
	}

}
