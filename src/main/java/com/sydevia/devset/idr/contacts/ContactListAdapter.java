/*
 * RecyclerView adapter that lists device users by nickname and marks at most one row with the
 * right image. Row clicks go to the listener with the adapter position. The owning activity
 * decides the new selection and stores it through setSelectedPosition, which redraws the whole
 * list.
 */
package com.sydevia.devset.idr.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ui.controls.ListSelectItem;

import deviceuser.DeviceUserInfo;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ItemViewHolder> {

	/**
	 * -1 means no row is selected, and no bound position can equal it.
	 */
	public int selectedPosition = -1;
	
    public class ItemViewHolder extends RecyclerView.ViewHolder {

		public ListSelectItem contactItem;

        public ItemViewHolder(final View view)
        {
            super(view);
            contactItem = view.findViewById(R.id.contact_item);
            contactItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (clickListener != null) {
						// getAdapterPosition is taken at click time, so it tracks the row's
						// current place rather than the place it had when the holder was created.
						clickListener.onItemClick(view, getAdapterPosition());
					}
				}
			});
			contactItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
				@Override
				public void onItemRightClick(ListSelectItem listSelectItem, View view) {
					listSelectItem.performClick();
				}
			});		
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position) ;
    }

    /**
     * A raw list; onBindViewHolder casts each element to DeviceUserInfo, so an element of any
     * other type throws ClassCastException when its row is bound.
     */
    public List contacts;
    public ContactListAdapter.OnItemClickListener clickListener;

    public ContactListAdapter(List contacts) {
        this.contacts = contacts;
    }

    @Override
    public ContactListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.contact_list_item, 
			parent, false
		);

        ContactListAdapter.ItemViewHolder holder = new ContactListAdapter.ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactListAdapter.ItemViewHolder holder, int pos) {
        String name = ((DeviceUserInfo) contacts.get(pos)).nickName;
        holder.contactItem.setTitle(name);
        // The image state depends only on the stored position, so rebinding after
        // setSelectedPosition moves the mark.
        holder.contactItem.setRightImage(pos == selectedPosition ? 1 : 0);
    }

    public void setClickListener(ContactListAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
    
    public List getContacts() {
    	return contacts;
    }
    
    public int getSelectedPosition() {
    	return selectedPosition;
    }
    
    public void setSelectedPosition(int position) {
    	selectedPosition = position;
    	// A full refresh redraws both the old and the new selected row.
    	notifyDataSetChanged();
    }
}
