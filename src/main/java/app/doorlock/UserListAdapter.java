/*
 * Turns a list of door lock user beans into rows, each titled with the user's nickname and, for
 * three known unlock types, given a translated label. Rows reuse inflated views through a
 * ViewHolder stored in the view's tag. setUsers swaps the list without calling
 * notifyDataSetChanged, so callers must trigger the redraw.
 */
package app.doorlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.ui.controls.ListSelectItem;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

    public List users;
    public LayoutInflater inflater;

    public UserListAdapter(Context context, List list) {
        this.inflater = LayoutInflater.from(context);
        this.users = list;
    }

    public void setUsers(List users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return users == null ? 0 : this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return users == null ? null : this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and has its child views looked up; a recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.doorlock_user_list_item, parent, false);
            holder.container = convertView.findViewById(R.id.container);
            holder.label = convertView.findViewById(R.id.label);
            holder.selectItem = convertView.findViewById(R.id.select_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Elements are cast to UserBean, so the list must hold only those; a null element leaves
        // the row's views untouched.
        DoorLockAuthManageBean.UserListBean.UserBean user = (DoorLockAuthManageBean.UserListBean.UserBean)users.get(position);
        if (user != null) {
            if (user.isDoorTpyeShow()) {
                switch (user.getOpenDoorType()) {
                    case "CardManger":
                        holder.container.setVisibility(View.VISIBLE);
                        holder.label.setText(FunSDK.TS("OpenDoorByCard"));
                        break;
                    case "PassWdManger":
                        holder.container.setVisibility(View.VISIBLE);
                        holder.label.setText(FunSDK.TS("OpenDoorByPassword"));
                        break;
                    case "FingerManger":
                        holder.container.setVisibility(View.VISIBLE);
                        holder.label.setText(FunSDK.TS("OpenDoorByFingerPrint"));
                        break;
                    // Any other type string hides the label row; setting GONE explicitly matters
                    // because a recycled view may still be VISIBLE from an earlier row.
                    default:
                        holder.container.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.container.setVisibility(View.GONE);
            }
            holder.selectItem.setTitle(user.NickName);
        }
        return convertView;
    }

    public class ViewHolder {
        public LinearLayout container;
        public TextView label;
        public ListSelectItem selectItem;
    }
}
