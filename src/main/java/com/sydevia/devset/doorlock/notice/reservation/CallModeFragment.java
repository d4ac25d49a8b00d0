/*
 * Shows four on/off rows for a call reservation's actions (bell, snapshot, push, record) and hands
 * the chosen states back to the host activity. The host sets the four flags through the setters,
 * usually right after committing the fragment. createContentView then inflates the layout, binds
 * the rows and copies the flags onto them with refreshItems. The title bar's right button reads
 * each row back, reports it through ReserveListener.onReserveStatus and pops the back stack.
 */
package com.sydevia.devset.doorlock.notice.reservation;

import app.reserve.ReserveListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.base.BaseFragment;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

public class CallModeFragment extends BaseFragment {

    public View rootView;

    public ListSelectItem snapItem;
    public ListSelectItem doorBellItem;
    public ListSelectItem recordItem;
    public ListSelectItem pushItem;

    /**
     * These flags only hold the state shown when the screen opens; changes made on screen live in
     * the rows and are read from there on confirm, not written back here.
     */
    public boolean doorBellEnabled;
    public boolean snapEnabled;
    public boolean pushEnabled;
    public boolean recordEnabled;

    private void initViews() {
        XTitleBar titleBar = rootView.findViewById(R.id.title);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // If the host is not a ReserveListener, nothing is reported and the fragment stays
                // open; a right value of 1 counts as enabled and any other value as disabled.
                if(activity instanceof ReserveListener) {
                    ((ReserveListener) activity).onReserveStatus(doorBellItem.getRightValue() == 1,
                            snapItem.getRightValue() == 1, pushItem.getRightValue() == 1,
                            recordItem.getRightValue() == 1);
                    getFragmentManager().popBackStack();
                }
            }
        });

        doorBellItem = rootView.findViewById(R.id.doorBell);
        snapItem = rootView.findViewById(R.id.snap);
        recordItem = rootView.findViewById(R.id.record);
        pushItem = rootView.findViewById(R.id.push);
    }

    public static CallModeFragment newInstance() {
        return new CallModeFragment();
    }

    public void setDoorBellEnabled(boolean doorBellEnabled) {
        this.doorBellEnabled = doorBellEnabled;
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    /**
     * Needs the rows bound by initViews, so createContentView calls it after initViews; a true
     * flag maps to 1 and a false flag to 0.
     */
    public final void refreshItems() {
        doorBellItem.setRightImage(doorBellEnabled ? 1 : 0);
        snapItem.setRightImage(snapEnabled ? 1 : 0);
        pushItem.setRightImage(pushEnabled ? 1 : 0);
        recordItem.setRightImage(recordEnabled ? 1 : 0);
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call_mode, container, false);
        initViews();
        refreshItems();
        return rootView;
    }
}
