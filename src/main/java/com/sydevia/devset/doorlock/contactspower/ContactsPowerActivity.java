/*
 * Hosts the door-lock credential screen with three entries for passwords, fingerprints and door
 * cards, each of which opens a ContactsPowerFragment in the io_door_lock_function container.
 * loadConfig asks the presenter for the device's users, and showUsers stores the three lists and
 * enables the entries. Clicking an entry creates or reuses the matching fragment (type 0, 1 or 2),
 * pushes it on the back stack and hands it its list. The fragment calls saveAuthorities with its
 * pending deletions and edits, and showSaveResult pops it after a toast. onBackPressed lets a
 * visible fragment intercept back first.
 */
package com.sydevia.devset.doorlock.contactspower;

import doorlock.ui.DoorLockUserListView;
import doorlock.ui.DoorLockUserPresenter;
import doorlock.ui.DoorLockUserView;
import com.sydevia.manager.DeviceManager;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.FunSDK;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 联系人权限管理页面
 */
public class ContactsPowerActivity extends MVPBaseActivity<DoorLockUserView> implements
        DoorLockUserListView {

    /**
     * Serial from getCurrentDeviceSn, set in initLayout and passed to both presenter calls,
     * loadUsers and saveUsers.
     */
    public String deviceId;
    public int userId;

    public ListSelectItem passwordItem;
    public ListSelectItem fingerprintItem;
    public ListSelectItem doorCardItem;

    /**
     * The last lists delivered to showUsers, one per credential type. They are empty until then
     * and are handed to the matching fragment each time its entry is opened.
     */
    public List passwordUsers = new ArrayList();
    public List fingerprintUsers = new ArrayList();
    public List doorCardUsers = new ArrayList();

    /**
     * Created lazily on first open and reused afterwards. After state restoration they are fetched
     * again by tag so the restored instances are used.
     */
    public ContactsPowerFragment passwordFragment;
    public ContactsPowerFragment fingerprintFragment;
    public ContactsPowerFragment doorCardFragment;

    @Override
    public DoorLockUserView createPresenter() {
        return new DoorLockUserPresenter(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The layout must be set before initViews looks up the title bar and the entries.
        setContentView(R.layout.io_contacts_authority_manage_fragment);
        deviceId = getCurrentDeviceSn();
        userId = DeviceManager.getInstance().getUserId();
        initViews();
    }

    @Override
    public void loadConfig(boolean initiative) {
        ((DoorLockUserView) presenter).loadUsers(deviceId);
    }


    @Override
    public void onStateChanged(boolean initiative) {
        super.onStateChanged(initiative);
    }

    private void initViews() {
        XTitleBar titleBar = findViewById(R.id.pwd_manage_title);
        titleBar.setLeftClick(new XTitleBar.OnTitleLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        passwordItem = findViewById(R.id.item_password);
        fingerprintItem = findViewById(R.id.item_fingerprint);
        doorCardItem = findViewById(R.id.item_door_card);

        // Entries stay disabled until showUsers enables them.
        passwordItem.setEnabled(false);
        fingerprintItem.setEnabled(false);
        doorCardItem.setEnabled(false);

        passwordItem.setOnClickListener(this);
        fingerprintItem.setOnClickListener(this);
        doorCardItem.setOnClickListener(this);

        passwordItem.setOnRightClick(rightClickListener);
        fingerprintItem.setOnRightClick(rightClickListener);
        doorCardItem.setOnRightClick(rightClickListener);
    }

    /**
     * Tapping an entry's right side calls performClick, so it goes through the same click handling
     * as a tap on the entry itself.
     */
    public ListSelectItem.OnItemRightClickListener rightClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem item, View view) {
            item.performClick();
        }
    };

    /**
     * Called from a fragment's save button with its type and pending changes. With nothing deleted
     * or edited, no request is sent and showSaveResult runs directly, so the user still sees
     * success and the fragment closes.
     */
    public void saveAuthorities(int type, List deletedUsers, List editedUsers) {
        if (deletedUsers.size() == 0 && editedUsers.size() == 0) {
            showSaveResult(type);
            return;
        }
        ((DoorLockUserView) presenter).saveUsers(deviceId, type, deletedUsers, editedUsers);
    }

    @Override
    public void onViewClicked(int id) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The same slide animations are used on enter, exit and back-stack pop. addToBackStack
        // lets back, or popBackStackImmediate, return to the entry list.
        transaction.setCustomAnimations(R.anim.xm_push_left_in, R.anim.xm_push_left_out,
                R.anim.xm_push_left_in, R.anim.xm_push_left_out).addToBackStack(null);
        switch (id) {
            case R.id.item_password:
                if (passwordFragment == null)
                    passwordFragment = ContactsPowerFragment.newInstance(0);
                transaction.replace(R.id.io_door_lock_function, passwordFragment, "LockPwd").commit();
                // setUsers runs after commit, which is asynchronous. A new fragment therefore gets
                // its list before its view exists and builds its adapter from it later, while a
                // reused fragment refreshes its adapter at once.
                passwordFragment.setUsers(passwordUsers);
                break;
            case R.id.item_fingerprint:
                if (fingerprintFragment == null)
                    fingerprintFragment = ContactsPowerFragment.newInstance(1);
                transaction.replace(R.id.io_door_lock_function, fingerprintFragment, "Finger").commit();
                fingerprintFragment.setUsers(fingerprintUsers);
                break;
            case R.id.item_door_card:
                if (doorCardFragment == null)
                    doorCardFragment = ContactsPowerFragment.newInstance(2);
                transaction.replace(R.id.io_door_lock_function, doorCardFragment, "DoorCard").commit();
                doorCardFragment.setUsers(doorCardUsers);
                break;
            // Any other id commits the transaction with no fragment change.
            default:
                transaction.commit();
        }
    }

    @Override
    public void showSaveResult(int type) {
        Toast.makeText(this, FunSDK.TS("Save_Success"), Toast.LENGTH_LONG).show();
        FragmentManager manager = getSupportFragmentManager();
        // Pops only when a fragment is shown in the container. A save result that arrives while
        // the entry list is showing leaves the back stack alone.
        Fragment fg = (ContactsPowerFragment) manager.findFragmentById(R.id.io_door_lock_function);
        if (null != fg && !fg.isHidden() && fg.isAdded()) {
            manager.popBackStackImmediate();
        }
    }


    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        ContactsPowerFragment fg = (ContactsPowerFragment) manager.findFragmentById(R.id.io_door_lock_function);
        if (null != fg && !fg.isHidden() && fg.isAdded()) {
            // handleBackPress returns true when it has shown its unsaved-changes dialog. Otherwise
            // the default back handling pops the fragment's back-stack entry.
            if (!fg.handleBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager holds the restored fragments. Fetching them by the
        // tags used in onViewClicked keeps the lazy fields pointing at them instead of creating
        // duplicates.
        if (savedInstanceState != null) {
            passwordFragment = (ContactsPowerFragment) manager.findFragmentByTag("LockPwd");
            fingerprintFragment = (ContactsPowerFragment) manager.findFragmentByTag("Finger");
            doorCardFragment = (ContactsPowerFragment) manager.findFragmentByTag("DoorCard");
        }
        // Whatever fragment was showing is removed, so a recreated activity comes back on the
        // entry list.
        if (manager.findFragmentById(R.id.io_door_lock_function) != null) {
            manager.beginTransaction().remove(manager.findFragmentById(R.id.io_door_lock_function)).commit();
        }
    }

    @Override
    public void showUsers(List pwd, List fin, List card) {
        passwordItem.setEnabled(true);
        fingerprintItem.setEnabled(true);
        doorCardItem.setEnabled(true);
        // A null list keeps the previous list for that type, so a partial result does not clear
        // the other types.
        if (null != pwd)
            passwordUsers = pwd;
        if (null != fin)
            fingerprintUsers = fin;
        if (null != card)
            doorCardUsers = card;
    }
}
