/*
 * Feeds a list of AlarmGroup entries to an Android list, with one row per group showing its date,
 * how many alarm infos it holds and a thumbnail. getView inflates the alarm_item layout only for a
 * fresh row and keeps its four child views in an AlarmViewHolder, so recycled rows skip the
 * lookups. The thumbnail is read from a saved push photo when that file exists on disk, and a
 * placeholder image is shown otherwise.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.AlarmGroup;
import com.lib.sdk.bean.AlarmInfo;
import com.mobile.main.MyApplication;
import com.mobile.main.R;

import java.io.File;
import java.util.List;

public class AlarmGroupAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List groups;

    public AlarmGroupAdapter(Context con, List groups) {
        this.context = con;
        this.inflater = LayoutInflater.from(con);
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AlarmViewHolder {
        public ViewGroup container;
        public ImageView thumbnail;
        public TextView dateText;
        public TextView countText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AlarmViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.alarm_item, parent, false);
            holder = new AlarmViewHolder();
            holder.container = view.findViewById(R.id.alarm_item_container);
            holder.thumbnail = view.findViewById(R.id.alarm_item_image);
            holder.dateText = view.findViewById(R.id.alarm_item_date);
            holder.countText = view.findViewById(R.id.alarm_item_count);
            // The holder is stored as the row's tag so the else branch can recover it when the
            // list hands back a recycled row.
            view.setTag(holder);
        } else {
            holder = (AlarmViewHolder) view.getTag();
        }
        // A null or empty list only hides the row's container instead of binding any data.
        if (groups == null || groups.isEmpty()) {
            holder.container.setVisibility(View.INVISIBLE);
        } else {
            AlarmGroup group = (AlarmGroup) groups.get(position);
            String time = group.getDate();
            holder.dateText.setText(time);
            // The count is the size of the group's info list followed by the localized msg_tip
            // text, so a group of 3 infos shows "3" plus that text.
            holder.countText.setText(group.getInfoList().size() + FunSDK.TS("msg_tip"));
            // The thumbnail file is named after the id of the first AlarmInfo in the group, as
            // <id>.jpg under the push photo directory.
            String thumbPath = MyApplication.PATH_PUSH_PHOTO + "/" + ((AlarmInfo) group.getInfoList().get(0)).getId() + ".jpg";
            File file = new File(thumbPath);
            // A missing file falls back to ic_img_bk, which also replaces any image a recycled row
            // still shows.
            if (file.exists()) {
                Drawable drawable = new BitmapDrawable(thumbPath);
                holder.thumbnail.setImageDrawable(drawable);
            } else {
                holder.thumbnail.setImageResource(R.drawable.ic_img_bk);
            }
        }
        return view;
    }

}
