/*
 * Abstract adapter base for lists that use one layout. getView passes the recycled view, parent,
 * layout id and position to ViewHolder.get. It then hands the holder and item to the subclass's
 * bindView and returns the holder's root view, so subclasses only fill in bindView.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    public int layoutId;

    public Context context;
    public List items;
    public LayoutInflater inflater;

    public BaseListAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard and expects a position below this
        // count.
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
    public View getView(final int position, View cv, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, cv, parent, layoutId, position);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

    /**
     * Called on every getView, for new and recycled rows alike, so it must set every view it uses.
     */
    public abstract void bindView(ViewHolder holder, Object obj, int position);

}
