/*
 * Offers a two-item single-choice list, with "Repeat" and "Only" translated through FunSDK.TS.
 * Tapping a row only marks it; the confirm button hands the marked text to the listener and closes
 * the dialog. The list adapter draws each row as marked or unmarked by comparing it with selected.
 * setSelected can preset the choice before or after the list exists.
 */
package com.sydevia.dialog;

import android.content.Context;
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
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseDialogFragment;

import java.util.ArrayList;

public class SingleSelectionDlg extends BaseDialogFragment implements View.OnClickListener {
    public ItemAdapter adapter;
    public ListView listView;
    public OnItemSelectListener listener;
    /**
     * Text of the marked row. It stays null until a row is tapped or setSelected is called, and
     * the confirm button passes it on as it stands.
     */
    public String selected;

    public interface OnItemSelectListener {
        void onSelected(String item);
    }

    private void initList() {
        ArrayList<String> data = new ArrayList<>();
        data.add(FunSDK.TS("Repeat"));
        data.add(FunSDK.TS("Only"));
        this.adapter = new ItemAdapter(getContext(), data);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SingleSelectionDlg.this.selected = (String) SingleSelectionDlg.this.adapter.getItem(position);
                // Redrawing the list moves the highlight to the tapped row; nothing is reported
                // until confirm.
                SingleSelectionDlg.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelected(String selected) {
        this.selected = selected;
        // Called before onCreateView, setSelected only stores the value, and the adapter uses it
        // once it is built.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The cancel view closes without calling the listener. The confirm view reports selected
        // first, then closes.
        if (vid == 2131233712) {
            dismiss();
        } else if (vid == 2131233784) {
            if (this.listener != null) {
                this.listener.onSelected(this.selected);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131886523);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(2131427556, container, false);
        this.listView = (ListView) this.contentView.findViewById(2131232993);
        this.contentView.findViewById(2131233712).setOnClickListener(this);
        this.contentView.findViewById(2131233784).setOnClickListener(this);
        initList();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public class ItemAdapter extends BaseAdapter {
        public ArrayList data;
        public LayoutInflater inflater;

        public ItemAdapter(Context context, ArrayList data) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            if (this.data == null) {
                return 0;
            }
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            if (this.data == null) {
                return null;
            }
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            View v = convertView;
            if (v == null) {
                holder = new ItemViewHolder();
                v = this.inflater.inflate(2131427685, parent, false);
                v.setTag(holder);
            } else {
                // The holder is taken from the recycled row. Its two views are still looked up
                // again on every call.
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.icon = (ImageView) v.findViewById(2131231843);
            holder.label = (TextView) v.findViewById(2131233772);
            String item = (String) getItem(position);
            holder.label.setText(item);
            // Rows for which StringUtils.contrast(item, selected) holds get the highlight color
            // and icon; all other rows get the plain pair.
            if (StringUtils.contrast(item, SingleSelectionDlg.this.selected)) {
                holder.label.setTextColor(SingleSelectionDlg.this.getResources().getColor(2131035020));
                holder.icon.setImageResource(2131165547);
            } else {
                holder.label.setTextColor(SingleSelectionDlg.this.getResources().getColor(2131034335));
                holder.icon.setImageResource(2131165546);
            }
            return v;
        }

        public class ItemViewHolder {
            public ImageView icon;
            public TextView label;
        }
    }
}
