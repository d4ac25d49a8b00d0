/*
 * Binds a list of alarm records to rows that show a date, a time and a message. getView reuses a
 * recycled row through the holder kept in its tag. It splits each alarm's start time at spaces
 * into a date part and a time part. It shows only the text before the first comma of the alarm's
 * linked message.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.sdk.bean.AlarmInfo;
import com.lib.sdk.bean.StringUtils;

import java.util.List;

public class AlarmInfoAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list; getView casts every element to AlarmInfo, so it must hold only AlarmInfo objects.
     */
    public List alarms;

    public AlarmInfoAdapter(Context context, List alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        AlarmViewHolder holder;
        if (cv == null) {
            cv = LayoutInflater.from(context).inflate(2131427659, parent, false);
            holder = new AlarmViewHolder();
            holder.dateView = (TextView) cv.findViewById(2131231369);
            holder.timeView = (TextView) cv.findViewById(2131233609);
            holder.messageView = (TextView) cv.findViewById(2131231345);
            cv.setTag(holder);
        } else {
            holder = (AlarmViewHolder) cv.getTag();
        }
        // The start time must contain a space: a value such as "D T" shows D here and T on the
        // next line, and with no space the index 1 on the next line throws
        // ArrayIndexOutOfBoundsException.
        holder.dateView.setText(((AlarmInfo) alarms.get(position)).getStartTime().split(" ")[0]);
        holder.timeView.setText(((AlarmInfo) alarms.get(position)).getStartTime().split(" ")[1]);
        String msg = ((AlarmInfo) alarms.get(position)).getLinkCenterExt().getMsg();
        // For a message "A,B,C" only "A" is shown; the else branch clears the text so a recycled
        // row does not keep a previous alarm's message.
        if (!StringUtils.isStringNULL(msg)) {
            String[] mas = msg.split(",");
            if (mas != null) {
                holder.messageView.setText(mas[0]);
            }
        } else {
            holder.messageView.setText("");
        }

        return cv;
    }

    public class AlarmViewHolder {
        public TextView dateView;
        public TextView timeView;
        public TextView messageView;
    }
}
