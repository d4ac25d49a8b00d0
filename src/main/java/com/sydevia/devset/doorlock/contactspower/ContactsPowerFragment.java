/*
 * Edits one credential type's user list for a door lock. Tapping a row renames the user through a
 * RenameDialog, tapping a row's title removes it, and the title bar's right button hands the
 * pending changes to ContactsPowerActivity.saveAuthorities. The host must be
 * ContactsPowerActivity, which creates the fragment through newInstance and feeds it lists with
 * setUsers. Edits go into the fragment's own users list, which the adapter shares. changed,
 * deletedUsers and modifiedUsers track what is unsaved until setUsers or onCreate resets them, and
 * handleBackPress guards leaving while changes are unsaved.
 */
package com.sydevia.devset.doorlock.contactspower;

import alarm.dialog.RenameDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.lib.sdk.bean.doorlock.DoorLockAuthManageBean;
import com.mobile.base.BaseFragment;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsPowerFragment extends BaseFragment {

    public View contentView;

    /**
     * 0 is password, 1 fingerprint and 2 door card, read from the arguments. The value chooses the
     * titles and is passed back on save.
     */
    public int type;
    public ContactsPowerAdapter adapter;

    public RecyclerView recyclerView;
    public ImageView emptyImage;

    /**
     * The same list object the adapter holds. setUsers refills it in place, and the listener
     * mutates it and notifies the adapter each time.
     */
    public List users = new ArrayList();

    /**
     * Set by any rename or removal and cleared by resetChanges. handleBackPress reads it.
     */
    public boolean changed = false;
    public List deletedUsers = new ArrayList();
    public List modifiedUsers = new ArrayList();

    public RenameDialog inputDialog;

    public ContactsPowerAdapter.ItemActionListener itemListener = new ContactsPowerAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // The dialog starts with the tapped row's current NickName.
            inputDialog = new RenameDialog(activity, ((DoorLockAuthManageBean.UserListBean.UserBean)users.get(position)).NickName, FunSDK.TS("general_modify") + FunSDK.TS("Name"));
            inputDialog.setNameHint("");
            inputDialog.setResultCallback(new RenameDialog.NameCallback() {
                @Override
                public void onNameEntered(String nickName) {
                    // Empty input is ignored. Otherwise the name goes through
                    // StringUtils.getWholeText with a limit of 20 before it is stored.
                    if (!TextUtils.isEmpty(nickName)) {
                        nickName = StringUtils.getWholeText(nickName, 20);

                        changed = true;
                        ((DoorLockAuthManageBean.UserListBean.UserBean)users.get(position)).NickName = nickName;
                        adapter.notifyItemChanged(position);
                        // The same bean is added again on each rename, so renaming one row twice
                        // lists it twice in modifiedUsers.
                        modifiedUsers.add(users.get(position));
                    }
                }
            });
            inputDialog.showDialog();
        }

        @Override
        public void onTitleClick(View view, int position) {
            changed = true;
            // The bean is recorded before it is removed. A row that is renamed and then removed
            // appears in both modifiedUsers and deletedUsers.
            deletedUsers.add(users.get(position));
            users.remove(position);
            adapter.notifyItemRemoved(position);
            emptyImage.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built by newInstance or restored by the
        // framework.
        type = getArguments().getInt("type");
        resetChanges();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.io_pwd_manage_frag, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View root) {
        XTitleBar titleBar = root.findViewById(R.id.pwd_manage_title);
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                activity.onBackPressed();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnTitleRightClickListener() {
            @Override
            public void onRightClick() {
                saveChanges();
            }
        });

        recyclerView = root.findViewById(R.id.pwd_list);
        emptyImage = root.findViewById(R.id.empty_image);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactsPowerAdapter(users);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);

        // users may already hold a list here, because setUsers runs before the view is created
        // when the fragment is first shown.
        emptyImage.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        switch (type) {
            case 0:
                titleBar.setTitleText(FunSDK.TS("Door_Lock_PassWord_Manage"));
                adapter.setTitlePrefix(FunSDK.TS("password"));
                break;
            case 1:
                titleBar.setTitleText(FunSDK.TS("Fingerprint_Manage"));
                adapter.setTitlePrefix(FunSDK.TS("Fingerprint"));
                break;
            case 2:
                titleBar.setTitleText(FunSDK.TS("Door_Card_Manage"));
                adapter.setTitlePrefix(FunSDK.TS("Door_Card"));
                break;
            default:
        }

        // Row swiping is turned off for every type.
        adapter.setSwipeEnabled(false);
    }

    public static ContactsPowerFragment newInstance(int type) {
        ContactsPowerFragment fragment = new ContactsPowerFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The deleted and modified lists are passed as the live fields, not as copies.
     */
    private void saveChanges() {
        ((ContactsPowerActivity) activity).saveAuthorities(type, deletedUsers, modifiedUsers);
    }

    public final void resetChanges() {
        changed = false;
        modifiedUsers.clear();
        deletedUsers.clear();
    }

    public boolean handleBackPress() {
        if (changed) {
            // Confirming pops the fragment without saving, and null is passed as the second
            // listener. Returning true tells the activity that the back press was handled.
            DialogHelper.showTwoButtonDialog(activity, FunSDK.TS("save_tip"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStackImmediate();
                }
            }, null);
            return true;
        } else {
            return false;
        }

    }

    public void setUsers(List users) {
        // The existing list is cleared and refilled rather than replaced, so the adapter's
        // reference stays valid. Each element stored is the result of the bean's clone().
        this.users.clear();
        for (int i = 0; i < users.size(); i++) {
            this.users.add(((DoorLockAuthManageBean.UserListBean.UserBean)users.get(i)).clone());
        }
        // Incoming data resets the change tracking, so any pending edits are dropped.
        resetChanges();
        // adapter and emptyImage are null until the view is created, and initViews then picks up
        // the filled list.
        if (adapter != null)
            adapter.setUsers(this.users);
        if (emptyImage != null)
            emptyImage.setVisibility(this.users.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
