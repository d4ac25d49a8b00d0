/*
 * Lists alarm messages as swipeable rows showing the time of day, a title, an event icon and a
 * picture button that is visible only when the alarm has a picture. Listed event names pick a
 * fixed icon and title color. Any other event restores the icon and colors captured from the
 * freshly inflated layout, so a reused row drops another event's look. Row, picture and delete
 * taps go to one OnItemActionListener with the holder's adapter position. Swiping follows
 * swipeEnabled, which each bind reapplies.
 */
package com.sydevia.adapter;

import app.account.PushLinkManager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.AlarmInfo;
import com.ui.swipemenulib.SwipeMenuLayout;
import com.sydevia.widget.SwipeMenuRecyclerView;

import java.util.List;

public class MessageNotificationAdapter extends RecyclerView.Adapter<MessageNotificationAdapter.ViewHolder> {
    /**
     * Entries are cast to AlarmInfo; a null list counts as empty, and a null entry is skipped in
     * bind.
     */
    public List alarms;
    
    public SwipeMenuRecyclerView recyclerView;

    public Context context;
    
    public LayoutInflater inflater;

    public boolean swipeEnabled = true; // 滑动开关
    
    public OnItemActionListener itemActionListener;

    /**
     * Takes effect as rows are created or bound, since this setter does not notify the adapter.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public MessageNotificationAdapter(SwipeMenuRecyclerView recyclerView, List alarms, Context context) {
        this.recyclerView = recyclerView;
        this.alarms = alarms;
        this.context = context;

        // A context is needed before any row is created, since onCreateViewHolder uses this
        // inflater.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when rows shift.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.message_notification_item, parent, false);
        ViewHolder holder = new ViewHolder(v);

        // The layout root must be a SwipeMenuLayout; the row borrows the list's open and close
        // interpolators.
        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
        swipeLayout.setOpenInterpolator(recyclerView.getOpenInterpolator());
        swipeLayout.setCloseInterpolator(recyclerView.getCloseInterpolator());
        swipeLayout.setSwipeEnable(swipeEnabled);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Swipe is reapplied on every bind, before the null check, so a reused holder picks up the
        // current swipeEnabled value.
        AlarmInfo alarm = (AlarmInfo) alarms.get(position);
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
        // After this check, the time text is getStartTime() with its first ten characters dropped,
        // so a shorter string throws StringIndexOutOfBoundsException.
        if (alarm == null) {
            return;
        }

        // 时间字符串(去除日期)
        holder.timeText.setText(                              // 将时间设置给Item中的时间文件显示出来
                alarm.getStartTime().substring(10));      // 通过截取获取所需的信息进行显示

        // The default title is the event name passed through FunSDK.TS. The listed events below
        // overwrite it with the PushLinkManager message.
        holder.titleText.setText(FunSDK.TS(alarm.getEvent()));

        holder.pictureButton.setText(FunSDK.TS("View_Picture"));
        holder.pictureButton.setTag(position);

        String result = PushLinkManager.getAlarmMessage(alarm.getEvent());

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (alarm.isHavePic()) { // 有图片
            holder.pictureButton.setVisibility(View.VISIBLE);
        } else {
            holder.pictureButton.setVisibility(View.INVISIBLE);
        }

        // A switch on a String compares with equals(), so a null event throws NullPointerException
        // here.
        switch (alarm.getEvent()) {
            case "TYPE_RECEIVED_CALL":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.doorbell_alarm);
                holder.titleText.setTextColor(Color.parseColor("#0db007"));
                break;
            case "LowBatteryAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.low_power_alarm);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                break;
            case "ForceDismantleAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.dismantle_alarm);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                break;
            case "PIRAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.pir_alarm);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                break;
            case "IntervalWakeAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.interval_alarm);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                break;
            case "ReserveWakeAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.time_alarm);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
                break;
            case "LocalAlarm":
                holder.titleText.setText(result);
                holder.iconView.setImageResource(R.drawable.local_alarm);
                holder.titleText.setTextColor(Color.parseColor("#da4a4a"));
                break;
            default:
                // Falls back to the drawable and color list saved in the holder's constructor,
                // undoing any event-specific look from the row's previous use.
                holder.iconView.setImageDrawable(holder.defaultIcon);
                holder.titleText.setTextColor(holder.defaultTitleColors);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (alarms == null) {
            return 0;
        } else {
            return alarms.size();
        }
    }

    /**
     * Non-static so its listeners can reach the adapter's listener at tap time; a listener set
     * after rows exist still receives their taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText; // 名称
        
        public TextView timeText; // 录像时间
        
        public ImageView iconView;
        
        // 右侧菜单
        public TextView pictureButton; // viewpicture

        public TextView deleteButton; // delete

        /**
         * Captured before any bind changes the view, for the default case in onBindViewHolder.
         */
        private Drawable defaultIcon;

        private ColorStateList defaultTitleColors;

        public ViewHolder(View itemView) {
            super(itemView);

            // Tapping the whole row asks for the record at the alarm's time; the menu's picture
            // button shows the picture. getAdapterPosition() can be NO_POSITION (-1) while a
            // layout is pending, and that value is passed on unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemActionListener() != null) {
                        getItemActionListener().onItemClick(getAdapterPosition());
                    }
                }
            });

            titleText = (TextView) itemView.findViewById(R.id.notify_title);

            timeText = (TextView) itemView.findViewById(R.id.notify_time);
            iconView = (ImageView) itemView.findViewById(R.id.notify_icon);
            defaultIcon = iconView.getDrawable();
            defaultTitleColors = titleText.getTextColors();

            pictureButton = (TextView) itemView.findViewById(R.id.menu_picture);
            pictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemActionListener() != null) {
                        getItemActionListener().onPictureClick(getAdapterPosition());
                    }
                }
            });

            deleteButton = itemView.findViewById(R.id.menu_delete);
            // The delete text is the same for every row, so it is set once per holder instead of
            // on each bind.
            deleteButton.setText(FunSDK.TS("Delete"));
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemActionListener() != null) {
                        getItemActionListener().onDeleteClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Read at tap time, so each tap reaches the listener set most recently.
     */
    private OnItemActionListener getItemActionListener() {
        return itemActionListener;
    }

    /**
     * Each callback receives the adapter position of the tapped row.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onPictureClick(int position);

        void onDeleteClick(int position);
    };
}
