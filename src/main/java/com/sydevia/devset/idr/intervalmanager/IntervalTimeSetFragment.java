/*
 * Shows a fixed list of wake-up intervals from 1 minute to 48 hours and lets the user pick one.
 * Each option is a map holding a display label and a value in minutes. Tapping a row only records
 * selectedValue and redraws the list, so the row with that value gets the highlight colour and
 * check icon. The confirm button passes selectedValue to the host activity if it implements
 * IntervalSelectionListener and then pops the back stack. The back button pops without reporting.
 * The host seeds selectedValue through setSelectedValue before the list is shown.
 */
package com.sydevia.devset.idr.intervalmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.base.BaseFragment;
import com.ui.controls.XTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.wakeup.IntervalSelectionListener;

public class IntervalTimeSetFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public View contentView;
    public ListView listView;
    /**
     * HashMaps with "itemName" (label) and "itemValue" (minutes as an Integer), in display order.
     */
    public List items;
    public TimeOptionAdapter optionAdapter;
    /**
     * Interval in minutes; a value matching no option, such as 0, leaves every row unchecked.
     */
    public int selectedValue;

    public static IntervalTimeSetFragment newInstance() {
        IntervalTimeSetFragment intervalTimeSetFragment = new IntervalTimeSetFragment();
        return intervalTimeSetFragment;
    }

    /**
     * Rows read this field when drawn, so the option with this value is shown as checked.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_interval_set, container, false);
        listView = (ListView) contentView.findViewById(R.id.lv_call_mode);
        XTitleBar titleBar=contentView.findViewById(R.id.interval_choose_xtb);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The choice is reported only when the host implements the listener, but the
                // fragment is popped either way.
                if (getActivity() instanceof IntervalSelectionListener){
                    ((IntervalSelectionListener) getActivity()).onIntervalSelected(selectedValue);
                }
                getFragmentManager().popBackStack();
            }
        });

        initList();
        return contentView;
    }

    /**
     * Hour options are stored as minutes (2 hours is 120, 48 hours is 2880), matching the
     * conversion the activity applies to the row text.
     */
    private void initList(){
        items = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        item.put("itemName", "1" + FunSDK.TS("minute"));
        item.put("itemValue", 1);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "10" + FunSDK.TS("minute"));
        item.put("itemValue", 10);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "30" + FunSDK.TS("minute"));
        item.put("itemValue", 30);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "1" + FunSDK.TS("hour"));
        item.put("itemValue", 60);
        items.add(item);

        item = new HashMap();
        item.put("itemName", "2" + FunSDK.TS("hour"));
        item.put("itemValue", 120);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "4" + FunSDK.TS("hour"));
        item.put("itemValue", 240);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "8" + FunSDK.TS("hour"));
        item.put("itemValue", 480);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "12" + FunSDK.TS("hour"));
        item.put("itemValue", 720);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "24" + FunSDK.TS("hour"));
        item.put("itemValue", 1440);
        items.add(item);

        item = new HashMap<>();
        item.put("itemName", "48" + FunSDK.TS("hour"));
        item.put("itemValue", 2880);
        items.add(item);
        optionAdapter = new TimeOptionAdapter();
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is only remembered and the list redrawn; nothing reaches the activity until
        // confirm.
        int selectedValue = (int) ((HashMap) items.get(position)).get("itemValue");
        this.selectedValue = selectedValue;
        optionAdapter.notifyDataSetChanged();
    }

    public class TimeOptionAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public TimeOptionAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            // Rows are drawn straight from items by position, not through getItem or getItemId.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder optionViewHolder;
            View v;
            // Inflated rows keep their holder in the tag so recycled views skip the findViewById
            // lookups.
            if (convertView == null) {
                optionViewHolder = new OptionViewHolder();
                v = inflater.inflate(R.layout.view_call_mode_item, parent, false);
                optionViewHolder.titleText = (TextView) v.findViewById(R.id.tv_mode_title);
                optionViewHolder.checkIcon = (ImageView) v.findViewById(R.id.iv_mode_ischeck);
                v.setTag(optionViewHolder);
            } else {
                optionViewHolder = (OptionViewHolder) convertView.getTag();
                v = convertView;
            }
            final int itemValue = (int) ((HashMap) items.get(position)).get("itemValue");
            final String itemName = (String) ((HashMap) items.get(position)).get("itemName");
            optionViewHolder.titleText.setText(itemName);


            // Exactly one row is highlighted when selectedValue equals one option's minutes, and
            // none otherwise.
            if (itemValue == selectedValue ) {
                optionViewHolder.titleText.setTextColor(getResources().getColor(R.color
                    .dev_bg_color_btn));
                optionViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                optionViewHolder.titleText.setTextColor(getResources().getColor(R.color
                    .col_333333));
                optionViewHolder.checkIcon.setVisibility(View.GONE);
            }
            return v;
        }
    }

    public class OptionViewHolder {
        public TextView titleText;
        public ImageView checkIcon;
    }
}
