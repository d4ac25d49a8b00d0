/*
 * Lets the user pick one device user as the contact and save it. loadConfig asks the presenter for
 * the device's users, and showUsers reshapes that list, sets the account title and attaches a new
 * adapter. Tapping a row toggles the selection and updates the title; save sends the selected user
 * through presenter.saveUser, or finishes at once when no row is selected. onFinish clears the
 * modified flag, shows a toast and closes.
 */
package com.sydevia.devset.idr.contacts;

import com.sydevia.manager.DeviceManager;

import common.PreferenceHelper;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;
import com.sydevia.dialog.DialogHelper;

import deviceuser.DevicePresenter;
import deviceuser.DevicePresenterImpl;
import deviceuser.DeviceUserView;
import deviceuser.DeviceUserInfo;

import java.util.List;

public class ContactsActivity
    extends MVPBaseActivity<DevicePresenter>
	implements DeviceUserView
{
	public BtnColorBK saveButton;
	public ListSelectItem accountItem;
	public RecyclerView contactsRecycler;
    
	public ContactListAdapter contactsAdapter;
    
    public boolean modified = false;
    
	public String currentUsername;
    
    @Override
    public DevicePresenter createPresenter() {
    	return new DevicePresenterImpl(this, this);
    }
    
    @Override
    public void loadConfig(boolean bSuccess) {
    	// The presenter delivers the loaded users through the DeviceUserView callbacks, and
    	// showUsers builds the list from them.
    	presenter.loadDeviceUsers(getCurrentDeviceSn());
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.contacts_activity);
        initViews();
    }

    @Override
    public void onStateChanged(boolean bSuccess) {
        super.onStateChanged(bSuccess);
    }

    @Override
    public void onFinish() {
    	modified = false;
    	Toast.makeText(ContactsActivity.this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
    	finish();
    }
    
	@Override
	public void onBackPressed()
	{
		if (modified) {
			DialogHelper.showTwoButtonDialog(this, FunSDK.TS("save_tip"), v -> ContactsActivity.this.finish(), null);
		} else {
			super.onBackPressed();
		}
	}
	
	public ContactListAdapter.OnItemClickListener itemClickListener = new ContactListAdapter.OnItemClickListener() {
		
		@Override
		public void onItemClick(View view, int position) {
			if (contactsAdapter == null)
				return;
			modified = true;
			// Tapping the selected row clears the selection. For example, with row 2 selected, a
			// tap on row 2 gives -1 and the title goes back to currentUsername.
			position = (position == contactsAdapter.getSelectedPosition() ? -1 : position);
			contactsAdapter.setSelectedPosition(position);
			if (position != -1) {
				accountItem.setTitle(((DeviceUserInfo) contactsAdapter.getContacts().get(position)).nickName);
			} else {
				accountItem.setTitle(currentUsername);
			}
		}
		
	};
	
	@Override
	public void showUsers(List list)
	{
		// For an account that is not the master, an entry for the current user is put at index 0,
		// then the first master entry sets currentUsername and the title and is removed. For
		// example, [A(master), B] becomes [me, A, B], the master is found at index 1, and the list
		// ends as [me, B]. If no entry is a master, the list keeps every entry.
		if (!presenter.isMasterAccount(getCurrentDeviceSn())) {
			DeviceUserInfo tmp = new DeviceUserInfo();
			tmp.nickName = currentUsername;
			tmp.userId = FunSDK.GetFunStrAttr(12);
			tmp.master = false;
			list.add(0, tmp);
			
			int masterIndex = -1;
			for (int i = 0; i < list.size(); i++) {
				DeviceUserInfo u = (DeviceUserInfo) list.get(i);
				if (u.master) {
					masterIndex = i;
					currentUsername = u.nickName;
					accountItem.setTitle(currentUsername);
					break;
				}
			}
			if (masterIndex == -1) {
				Log.e("jdoe", "更改联系人-->当前门铃没有主账号！sn = " + getCurrentDeviceSn());
			} else {
				list.remove(masterIndex);
			}
		} else {
			accountItem.setTitle(currentUsername);
		}
		// A new adapter is made on each call, so any earlier selection is reset to -1.
		contactsAdapter = new ContactListAdapter(list);
		contactsAdapter.setClickListener(itemClickListener);
		contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
		contactsRecycler.setAdapter(contactsAdapter);
	}
	
	private void initViews()
	{
		XTitleBar title = findViewById(R.id.xtitlebar);
		title.setLeftClick(() -> onBackClicked());
		saveButton = findViewById(R.id.save);
		accountItem = findViewById(R.id.contact_master_account);
		contactsRecycler = findViewById(R.id.contact_list);

		// Login types 5, 6 and 7 read the username from a different preference key; either key
		// falls back to an empty string.
		if (DeviceManager.getInstance().getLoginType(this) == 5 || DeviceManager.getInstance().getLoginType(this) == 6
			|| DeviceManager.getInstance().getLoginType(this) == 7) {
			currentUsername = PreferenceHelper.getInstance(this).getString("user_sys_username_wechat", "");
		}else {
			currentUsername = PreferenceHelper.getInstance(this).getString("user_username", "");
		}
		saveButton.setOnClickListener(view -> ContactsActivity.this.onSaveClick(view));
	}
	
	private void onBackClicked()
	{
		onBackPressed();
	}

	private void saveContact()
	{
		if (contactsAdapter != null) {
			// With no row selected, nothing is sent and the screen closes as a successful save.
			if (contactsAdapter.getSelectedPosition() == -1) {
				// 直接结束
				onFinish();
			} else {
				DeviceUserInfo selectedUser = (DeviceUserInfo) contactsAdapter.getContacts().get(contactsAdapter.getSelectedPosition());
				presenter.saveUser(getCurrentDeviceSn(), selectedUser);
			}
		} else {
			// The adapter is null until showUsers has run, so saving before the users load reports
			// a failure.
			showError(null, null, FunSDK.TS("Save_Failed"));
		}
	}
    
    public final void onSaveClick(View v)
    {
    	saveContact();
    }
}
