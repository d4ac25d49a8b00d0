/*
 * Password and permission menu screen with two rows. The password row opens DevPsdManageActivity
 * and the contacts row opens ContactsActivity, whether the user taps the row or its right-hand
 * control. The contacts row is made visible only when the device manager reports a login and the
 * SUPPORT_CONTACTS switch is on. That check runs at layout time and again on every restart.
 */
package com.sydevia.devset.idr;

import com.sydevia.manager.DeviceManager;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import app.util.FeatureSwitch;

import com.lib.MsgContent;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.DevPsdManageActivity;
import com.sydevia.devset.IDRBaseActivity;
import com.sydevia.devset.idr.contacts.ContactsActivity;

public class PassAndPermActivity extends IDRBaseActivity {

    public XTitleBar titleBar;
    public ListSelectItem passwordItem;
    public ListSelectItem contactsItem;

    public ListSelectItem.OnItemRightClickListener itemClickListener = new ListSelectItem.OnItemRightClickListener() {
        @Override
        public void onItemRightClick(ListSelectItem listSelectItem, View rightView) {
            // A tap on the right-hand control is turned into a click on the whole row, so both tap
            // areas reach the same click handling.
            listSelectItem.performClick();
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.psd_permission_manage);
        // The views must be found first, because the two steps after it dereference the row
        // fields.
        findViews();
        updateContactsVisibility();
        bindListeners();
    }

    /**
     * Intentionally empty; this menu has no device config of its own to load.
     */
    @Override
    public void loadConfig(boolean dismiss) {

    }

    @Override
    public boolean handleDeviceState(boolean showDialog) {
        if (showDialog) {
            // Null check because this can run before findViews has assigned the row.
            if (contactsItem != null) {
                contactsItem.setVisibility(View.GONE);
            }
        }
        return super.handleDeviceState(showDialog);
    }

    private void updateContactsVisibility() {
        // This only ever shows the row and never hides it; hiding happens in handleDeviceState.
        if (DeviceManager.getInstance().isLoggedIn(this) && FeatureSwitch.isEnabled(this, "SUPPORT_CONTACTS")) {
            contactsItem.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        titleBar = (XTitleBar) findViewById(R.id.manager_title_bar);
        passwordItem = (ListSelectItem) findViewById(R.id.item_password);
        contactsItem = (ListSelectItem) findViewById(R.id.item_contacts);
    }

    private void bindListeners() {
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        passwordItem.setOnClickListener(this);
        contactsItem.setOnClickListener(this);

        contactsItem.setOnRightClick(itemClickListener);
        passwordItem.setOnRightClick(itemClickListener);
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.item_password:
                Intent intentPass = new Intent(this, DevPsdManageActivity.class);
                startActivity(intentPass);
                break;
            case R.id.item_contacts:
                Intent intentContacts = new Intent(this, ContactsActivity.class);
                startActivity(intentContacts);
                break;

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Re-checks login and the feature switch when the user comes back from another screen,
        // since either may have changed meanwhile.
        updateContactsVisibility();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // No SDK results are handled here; 0 is returned for every message.
        return 0;
    }
}
