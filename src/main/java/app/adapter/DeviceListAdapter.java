/*
 * Shows a swipeable list of devices, each row with a type-dependent icon and message badge, a
 * name, an optional tip, a relation button and a delete action. getView reuses the row's holder
 * from its tag, sets the icon through updateItem and loadIcons, then configures the relation
 * button from the device type and its status. Button taps change the device bean's status in place
 * before the DeviceActionListener is told, so the list and the listener share the same beans.
 * setLinked changes one bean's linked flag and re-binds the list.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.GetAllDevListBean;
import com.ui.controls.RelationButton;
import com.ui.swipemenulib.SwipeMenuLayout;
import com.sydevia.widget.BadgeView;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    public Context context;
    public List devices;
    public LayoutInflater inflater;
    /**
     * Scratch array that loadIcons rebuilds for each bound row; it holds the icons of the last
     * bean loaded, not of any fixed row.
     */
    public int[] iconIds;

    public DeviceActionListener listener;
    public boolean enabled = true;

    public DeviceListAdapter(Context context, List devices) {
        this.context = context;
        this.devices = devices;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    public void setLinked(boolean linked, int position) {
        // Positions at or past the end are ignored without a re-bind; the position must not be
        // negative.
        if (position < devices.size()) {
            ((GetAllDevListBean) devices.get(position)).isLinked = linked;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        final DeviceViewHolder holder;
        if (cv == null) {
            holder = new DeviceViewHolder();
            cv = inflater.inflate(2131427981, parent, false);

            holder.swipeLayout = (SwipeMenuLayout) cv.findViewById(2131233535);
            holder.contentLayout = (LinearLayout) cv.findViewById(2131231795);

            holder.icon = (ImageView) cv.findViewById(2131231792);
            holder.nameView = (TextView) cv.findViewById(2131231794);
            holder.tipView = (TextView) cv.findViewById(2131231793);
            holder.relationButton = (RelationButton) cv.findViewById(2131231796);
            holder.deleteButton = (LinearLayout) cv.findViewById(2131233438);

            // The badge is created once per inflated row and attached to its icon, so recycled
            // rows reuse it and updateItem only changes its count.
            holder.badge = new BadgeView(context);
            holder.badge.setTargetView(holder.icon);

            cv.setTag(holder);
        } else {
            holder = (DeviceViewHolder) cv.getTag();
        }

        // Elements must be GetAllDevListBean.
        final GetAllDevListBean bean = (GetAllDevListBean) devices.get(position);
        updateItem(holder, bean);
        // A null or empty tip hides the line with GONE, which removes its space; a recycled row
        // needs this reset because it may still show the previous device's tip.
        if (!TextUtils.isEmpty(bean.tips)) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(bean.tips + "");
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        holder.nameView.setText(bean.DevName);
        holder.relationButton.setVisibility(View.VISIBLE);
        // Type 105 gets a single image pair that is always on, type 103 a three-way choice, type
        // 102 three independent toggles, and any other type a single alarm toggle.
        if (bean.DevType == 105) {
            holder.relationButton.setButtonLayout(2131427972);
            holder.relationButton.setAllowAllClose(true);
            holder.relationButton.setImageResource(0, new int[][]{{2131165948, 2131165948}}, true);
        } else if (bean.DevType == 103) {
            holder.relationButton.setButtonLayout(2131427971);
            holder.relationButton.setRelationType(0);
            holder.relationButton.setAllowAllClose(false);

            int[][] policeAlarmres = new int[][]{
                    {2131165548, 2131165551},
                    {2131165550, 2131165553},
                    {2131165549, 2131165552}
            };
            // Status values map to button indexes with 1 and 2 swapped: status 1 shows index 2 and
            // status 2 shows index 1; any other status sets no image here.
            if (bean.getFunctionStatus() == 0) {
                holder.relationButton.setImageResource(0, policeAlarmres, true);
            } else if (bean.getFunctionStatus() == 1) {
                holder.relationButton.setImageResource(2, policeAlarmres, true);
            } else if (bean.getFunctionStatus() == 2) {
                holder.relationButton.setImageResource(1, policeAlarmres, true);
            }
        } else if (bean.DevType == 102) {
            holder.relationButton.setButtonLayout(2131427971);
            holder.relationButton.setRelationType(1);
            holder.relationButton.setAllowAllClose(true);

            int[][] colorRes = new int[][]{
                    {2131166835, 2131166836},
                    {2131166835, 2131166836},
                    {2131166835, 2131166836}
            };
            // Each bit of the status drives one button: status 5, binary 101, turns on buttons 0
            // and 2 and leaves button 1 off.
            holder.relationButton.setImageResource(0, colorRes, (bean.getFunctionStatus() & (1 << 0)) > 0);
            holder.relationButton.setImageResource(1, colorRes, (bean.getFunctionStatus() & (1 << 1)) > 0);
            holder.relationButton.setImageResource(2, colorRes, (bean.getFunctionStatus() & (1 << 2)) > 0);
           

        } else {
            holder.relationButton.setAllowAllClose(true);
            holder.relationButton.setButtonLayout(2131427972);
            if (bean.getAlarmStatus() == 1) {
                holder.relationButton.setImageResource(0, new int[][]{{2131165949, 2131165952}}, true);
            } else {
                holder.relationButton.setImageResource(0, new int[][]{{2131165949, 2131165952}}, false);
            }
        }
        // Rows of type 0 cannot be swiped open, so their delete action is out of reach.
        if (bean.DevType == 0) {
            holder.swipeLayout.setSwipeEnable(false);
        } else {
            holder.swipeLayout.setSwipeEnable(true);
        }

        ((TextView) holder.deleteButton.findViewById(2131233439))
                .setText(FunSDK.TS("Delete"));
        // The listener is told before the menu closes; the handler is set again on every bind so
        // it carries this row's position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(DeviceListAdapter.this) != null) {
                    getListener(DeviceListAdapter.this).onDeleteClick(v, position);
                }
                holder.swipeLayout.closeMenu();
            }
        });

        // Type 105 rows get no click handler; setting null clears a handler that an earlier device
        // left on a recycled row.
        if (holder.relationButton.getVisibility() == View.VISIBLE && bean.DevType != 105) {
            holder.relationButton.setOnRelationButtonClickListener(new RelationButton.OnRelationButtonClickListener() {
                @Override
                public void onRelationButtonClick(View v, int index, boolean isClosed) {
                    if (getListener(DeviceListAdapter.this) != null) {
                        if (bean.DevType == 103) {
                            // indexes 1 and 2 map to swapped status values
                            if (index == 1) {
                                // Click indexes map back with the same swap as the display: index
                                // 1 stores status 2, index 2 stores 1, and index 0 stores 0.
                                bean.setFunctionStatus(2);
                            } else if (index == 2) {
                                bean.setFunctionStatus(1);
                            } else {
                                bean.setFunctionStatus(index);
                            }
                            // The status passed on is the value just stored on the bean.
                            getListener(DeviceListAdapter.this).onFunctionChanged(v, position, index, bean.getFunctionStatus());
                        } else if (bean.DevType == 102) {
                            // each button toggles its own status bit
                            if (isClosed) {
                                // With status 5, closing button 1 gives 5 | 2 = 7; opening button
                                // 0 from 7 then gives 7 & ~1 = 6.
                                bean.setFunctionStatus(bean.getFunctionStatus() | (1 << index));
                            } else {
                                bean.setFunctionStatus(bean.getFunctionStatus() & ~(1 << index));
                            }
                            getListener(DeviceListAdapter.this).onFunctionChanged(v, position, index, bean.getFunctionStatus());
                        } else {
                            // isClosed true stores 1, which the display branch for other types
                            // shows as on.
                            bean.setAlarmStatus(isClosed ? 1 : 0);
                            getListener(DeviceListAdapter.this).onAlarmChanged(v, position, bean.getAlarmStatus());
                        }
                    }
                }
            });
        } else {
            holder.relationButton.setOnRelationButtonClickListener(null);
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(DeviceListAdapter.this) != null) {
                    getListener(DeviceListAdapter.this).onDeviceClick(view, position);
                }
            }
        });
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (getListener(DeviceListAdapter.this) != null) {
                    getListener(DeviceListAdapter.this).onDeviceLongClick(v, position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still follow.
                return false;
            }
        });

        return cv;
    }

    // picks the unlinked [0] and linked [1] icons for the device type
    public final void loadIcons(GetAllDevListBean bean) {
        // A fresh array on each call: device types not listed in the switch keep both entries 0,
        // and updateItem then passes 0 to setImageResource.
        iconIds = new int[2];
        switch (bean.DevType) {
            case 0:
                iconIds[0] = 2131165582;
                iconIds[1] = 2131165582;
                break;
            case 5:
                iconIds[0] = 2131165564;
                iconIds[1] = 2131165565;
                break;
            case 7:
                iconIds[0] = 2131165581;
                iconIds[1] = 2131165582;
                break;
            case 11:
                iconIds[0] = 2131165593;
                iconIds[1] = 2131165594;
                break;
            case 110:
                iconIds[0] = 2131165570;
                iconIds[1] = 2131165571;
                break;
            case 111:
                iconIds[0] = 2131165576;
                iconIds[1] = 2131165577;
                break;
            case 112:
                iconIds[0] = 2131165578;
                iconIds[1] = 2131165579;
                break;
            case 113:
                iconIds[0] = 2131165572;
                iconIds[1] = 2131165573;
                break;
            case 114:
                iconIds[0] = 2131165574;
                iconIds[1] = 2131165575;
                break;
            case 115:
                iconIds[0] = 2131165589;
                iconIds[1] = 2131165590;
                break;
            case 102:
                iconIds[0] = 2131165591;
                iconIds[1] = 2131165592;
                break;
            case 103:
                iconIds[0] = 2131165568;
                iconIds[1] = 2131165569;
                break;
            case 105:
                iconIds[0] = 2131165567;
                iconIds[1] = 2131165567;
                break;
        }

    }

    public final void updateItem(DeviceViewHolder holder, GetAllDevListBean bean) {
        loadIcons(bean);
        // Index 1 is chosen when linked and 0 otherwise; types 0 and 105 have equal entries, so
        // the link state does not change their icon.
        if (bean.isLinked) {
            holder.icon.setImageResource(iconIds[1]);
        } else {
            holder.icon.setImageResource(iconIds[0]);
        }
        // The count is set on every bind, so a recycled row's badge never keeps the previous
        // device's count.
        holder.badge.setBadgeCount(bean.msgCount);
    }

    public class DeviceViewHolder {
        public SwipeMenuLayout swipeLayout;
        public LinearLayout contentLayout;
        public LinearLayout deleteButton;

        public ImageView icon;
        public TextView nameView;
        public TextView tipView;
        public RelationButton relationButton;

        public BadgeView badge;
    }

    public interface DeviceActionListener {
        void onDeleteClick(View v, int position);

        void onAlarmChanged(View v, int position, int mode);

        void onFunctionChanged(View v, int position, int id, int mode);

        void onDeviceClick(View v, int position);

        void onDeviceLongClick(View v, int position);
    }

    /**
     * Click handlers read this at click time, so replacing the listener through setListener
     * affects rows already bound.
     */
    public static DeviceActionListener getListener(DeviceListAdapter adapter) {
        return adapter.listener;
    }
}
