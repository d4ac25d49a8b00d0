/*
 * Backs a swipeable device list with DoorLockBean items and forwards user actions to an optional
 * DeviceActionListener. getView reuses rows through a ViewHolder tag and sets the icons and name
 * from each bean. It then rebinds the click, long-click, delete and enable-icon listeners with the
 * row's current position. No listener is required: each handler checks for null before calling it.
 * The delete handler always closes the swipe menu.
 */
package app.doorlock.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.doorlock.DoorLockBean;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.List;

import app.adapter.DeviceListAdapter.DeviceActionListener;

public class DoorLockListAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, so changes to it show only after the adapter is told to
     * redraw.
     */
    public List<DoorLockBean> items;
    //设备列表动作监听
    public DeviceActionListener listener;

    public DoorLockListAdapter(List<DoorLockBean> items) {
        this.items = items;
    }

    /**
     * Read on every click instead of being captured, so a listener set after the rows are bound
     * still receives events.
     */
    public static DeviceActionListener getListener(DoorLockListAdapter adapter) {
        return adapter.listener;
    }

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a ViewHolder tag; recycled rows reuse
        // that holder.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list2, parent, false);
            holder.menuLayout = convertView.findViewById(R.id.swipe);
            holder.statusIcon = convertView.findViewById(R.id.device_status_icon);
            holder.enableIcon = convertView.findViewById(R.id.device_alarm_icon);
            holder.nameText = convertView.findViewById(R.id.device_name);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
            holder.deleteLayout = convertView.findViewById(R.id.delete_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoorLockBean bean = items.get(position);
        // DevType 0 rows get the plain device icon with swipe disabled. Other rows allow swipe and
        // show the open icon only when LockStatus is 1.
        if (bean.DevType == 0) {
            holder.menuLayout.setSwipeEnable(false);
            holder.statusIcon.setImageResource(R.drawable.icon_ag_device);
        } else {
            holder.statusIcon.setImageResource(bean.LockStatus == 1 ?
                    R.drawable.icon_lock_open_selector : R.drawable.icon_lock_close_selector);
            // Swipe is set on both branches, because a recycled row keeps the setting of the item
            // it last showed.
            holder.menuLayout.setSwipeEnable(true);
        }
        // Appending "" turns a null name into the text "null" instead of failing.
        holder.nameText.setText(bean.DoorLockName + "");
        holder.enableIcon.setImageResource(bean.Enable ? R.drawable.icon_face_door_lock_on :
                R.drawable.icon_face_door_lock_off);
        ((TextView) holder.deleteLayout.findViewById(R.id.alarm_text)).setText(FunSDK.TS("Delete"));
        // Listeners are rebound on every bind so they carry this row's position rather than that
        // of the item the recycled view showed before.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getListener(DoorLockListAdapter.this)) {
                    getListener(DoorLockListAdapter.this).onDeviceClick(v, position);
                }
            }
        });

        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != getListener(DoorLockListAdapter.this)) {
                    getListener(DoorLockListAdapter.this).onDeviceLongClick(v, position);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getListener(DoorLockListAdapter.this)) {
                    getListener(DoorLockListAdapter.this).onDeleteClick(v, position);
                }
                // The swipe menu closes after a delete tap even when no listener is set.
                holder.menuLayout.closeMenu();
            }
        });
        holder.enableIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getListener(DoorLockListAdapter.this)) {
                    // Passes the bean's Enable value at bind time as 1 or 0, not a toggled value.
                    getListener(DoorLockListAdapter.this).onAlarmChanged(v, position, bean.Enable ? 1 : 0);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row does not look them up again.
     */
    public class ViewHolder {
        public SwipeMenuLayout menuLayout;
        public ImageView statusIcon;
        public ImageView enableIcon;
        public TextView nameText;
        public LinearLayout contentLayout;
        public LinearLayout deleteLayout;
    }
}
