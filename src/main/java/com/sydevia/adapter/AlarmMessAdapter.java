/*
 * Backs a list of alarm groups with one row per group, showing the group's date, how many alarms
 * it holds and a thumbnail. Rows reuse inflated views through a ViewHolder stored as the view's
 * tag. The thumbnail is looked up on disk from the first alarm's ID, and a placeholder is shown
 * when no such file exists.
 */
package com.sydevia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.main.MyApplication;
import com.xm.csee.R;
import com.lib.sdk.bean.AlarmGroup;
import com.lib.sdk.bean.AlarmInfo;

import java.io.File;
import java.util.List;

public class AlarmMessAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<AlarmGroup> mList;
    private Bitmap bitmap;

    public AlarmMessAdapter(Context context, List<AlarmGroup> mList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @SuppressWarnings("null")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new view is inflated and has its child views cached in the tag; a recycled view
        // gets its holder back from the tag, which avoids repeating the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_alarm_mess, parent, false);

            holder = new ViewHolder();
            holder.baseLayout = convertView.findViewById(R.id.rl_push_result_layout);
            holder.image = convertView.findViewById(R.id.iv_alarm_mess_pic);
            holder.time = convertView.findViewById(R.id.tv_alarm_mess_time);
            holder.num = convertView.findViewById(R.id.tv_alarm_mess_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (mList != null && !mList.isEmpty()) { // 判断数据是否为空
            AlarmGroup alarmGroup = mList.get(position);
            String time = alarmGroup.getDate();
            holder.time.setText(time);
            // The row shows the count followed by the translated suffix, so a group with 3 alarms
            // shows "3" and then the text for msg_tip.
            int count = alarmGroup.getInfoList().size();
            holder.num.setText(count+ FunSDK.TS("msg_tip"));

            // Only the first alarm of the group is read, so each group's info list must hold at
            // least one entry; an alarm with ID abc maps to abc.jpg in the push photo folder.
            String path = MyApplication.PATH_PUSH_PHOTO + "/" + ((AlarmInfo) alarmGroup.getInfoList().get(0)).getId() + ".jpg";
            // The picture is loaded from the path only when the file exists; otherwise the
            // placeholder resource is set, which also clears any picture left on a recycled view.
            if (new File(path).exists()) {
                Drawable drawable = new BitmapDrawable(path);
                holder.image.setImageDrawable(drawable);
            } else {
                holder.image.setImageResource(R.drawable.alarm_pic_bg);
            }
        } else {
            // Without data the row is made invisible but still takes up its space.
            holder.baseLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        RelativeLayout baseLayout;
        ImageView image;
        TextView time;
        TextView num;
    }
}
