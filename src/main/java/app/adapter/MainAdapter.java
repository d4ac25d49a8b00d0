package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * The older alarm screen's list: its one row is the settings view it is handed, so the whole screen
 * scrolls as one list.
 */
public class MainAdapter extends BaseAdapter {

    public View row;

    public MainAdapter(View row) {
        this.row = row;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return row;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list may ask for its row again without handing it back (while measuring): it moves.
        if (convertView != row && row.getParent() instanceof ViewGroup
                && !(row.getParent() instanceof AdapterView)) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return row;
    }
}
