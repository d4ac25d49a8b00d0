/*
 * List adapter that renders door-lock open-count rows. Each element of the untyped list is cast to
 * DoorLockOpenCountBean.MsgUserInfo and shown as an optional open-method line plus a user row with
 * nickname and count. Row views are inflated once and cached in a ViewHolder stored as the view's
 * tag, so recycled views skip the findViewById lookups. The list reference is held rather than
 * copied, so a caller that changes it must notify the adapter itself.
 */
package app.doorlock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.doorlock.DoorLockOpenCountBean;
import com.mobile.main.R;
import com.ui.controls.ListSelectItem;

import java.util.List;

public class OpenDoorRecordAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Elements must be DoorLockOpenCountBean.MsgUserInfo or null, because getView casts each one
     * without checking.
     */
    public List items;

    public OpenDoorRecordAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;

    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Always returns null, and getItemId always returns 0; getView reads items directly instead.
     */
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
        ViewHolder holder;
        // First use of a row view: inflate it without attaching it to parent (the list attaches
        // it), then cache its child views in the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = this.inflater.inflate(R.layout.listitem_open_door_record, parent, false);
            holder.openTypeLayout = (LinearLayout) convertView.findViewById(R.id.open_door_type_ll);
            holder.openTypeText = (TextView)  convertView.findViewById(R.id.open_type_text);
            holder.userItem = (ListSelectItem) convertView.findViewById(R.id.user_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DoorLockOpenCountBean.MsgUserInfo info=(DoorLockOpenCountBean.MsgUserInfo)items.get(position);

        if(info!=null){

            // Maps the open-method string to a label. For example, "Card" shows the layout with
            // the OpenDoorByCard text, while any unmatched value hides the layout. Visibility is
            // set in every branch because a recycled view keeps the previous row's state.
            switch (info.getOpenDoorType()){
                case "FingerPrint":
                    holder.openTypeLayout.setVisibility(View.VISIBLE);
                    holder.openTypeText.setText(FunSDK.TS("OpenDoorByFingerPrint"));
                    break;
                case "Card":
                    holder.openTypeLayout.setVisibility(View.VISIBLE);
                    holder.openTypeText.setText(FunSDK.TS("OpenDoorByCard"));
                    break;
                case "Passwd":
                    holder.openTypeLayout.setVisibility(View.VISIBLE);
                    holder.openTypeText.setText(FunSDK.TS("OpenDoorByPassword"));
                    break;
                default:
                    holder.openTypeLayout.setVisibility(View.GONE);
                    break;

            }
            holder.userItem.setTitle(info.getUserNickName());
            // The count is concatenated with the sCount text, so an open count of 3 becomes "3"
            // followed by that text.
            holder.userItem.setRightText(info.getOpenCount()+FunSDK.TS("sCount"));
        }
        return convertView;
    }

    /**
     * Holds one row's child views so recycled rows are refilled without new lookups.
     */
    public class ViewHolder{
        public LinearLayout openTypeLayout;
        public TextView openTypeText;
        public ListSelectItem userItem;

    }
}
