/*
 * Edits the four mode switches of a call entry: bell, capture, record and push. The host sets the
 * flags first, through the setters or parseCallMode, and createContentView builds the rows and
 * applies the flags once. Later setter calls change only the fields, while setTitle also updates a
 * title bar that already exists. Confirming reports the switch values to the host activity when it
 * implements WakeUpCallback and pops the fragment. The back arrow pops without reporting, so any
 * toggles are discarded.
 */
package com.sydevia.devset.idr.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseFragment;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;

import device.reserve.WakeUpCallback;

public class CallModeFragment extends BaseFragment {

    public View contentView;
    public ListSelectItem bellItem;
    public ListSelectItem captureItem;
    public ListSelectItem recordItem;
    public ListSelectItem pushItem;
    public boolean bellEnabled;
    public boolean captureEnabled;
    public boolean recordEnabled;
    public boolean pushEnabled;
    public String title;

    public static CallModeFragment newInstance() {
        CallModeFragment fragment = new CallModeFragment();
        return fragment;
    }

    private void initViews() {
        // 标题
        XTitleBar titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Reports and closes only when the host implements WakeUpCallback. Otherwise
                // confirm does nothing.
                if (activity instanceof WakeUpCallback) {
                    WakeUpCallback callback = (WakeUpCallback) (activity);
                    // The argument order is bell, capture, push, record, which differs from the
                    // field order.
                    callback.onSettingsChanged(bellItem.getRightValue() == 1,
                            captureItem.getRightValue() == 1,
                            pushItem.getRightValue() == 1,
                            recordItem.getRightValue() == 1);
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Applies a title that was given before the view existed, unless isStringNULL flags it.
        if (!StringUtils.isStringNULL(title)) {
            titleBar.setTitleText(title);
        }
        bellItem = contentView.findViewById(R.id.id_bell);
        captureItem = contentView.findViewById(R.id.id_capture);
        recordItem = contentView.findViewById(R.id.id_record);
        pushItem = contentView.findViewById(R.id.id_push);
    }

    /**
     * Needs initViews to have bound the rows first, as createContentView does.
     */
    private void refreshItems() {
        bellItem.setRightImage(bellEnabled ? 1 : 0);
        captureItem.setRightImage(captureEnabled ? 1 : 0);
        pushItem.setRightImage(pushEnabled ? 1 : 0);
        recordItem.setRightImage(recordEnabled ? 1 : 0);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle instance) {
        contentView = inflater.inflate(R.layout.my_idr_call_mode_setting_fragment, container, false);
        initViews();
        refreshItems();
        return contentView;
    }

    /**
     * Stores the title and updates the bar at once if the view already exists. Otherwise initViews
     * applies it.
     */
    public void setTitle(String title) {
        this.title = title;
        if (contentView != null) {
            XTitleBar titleBar = contentView.findViewById(R.id.title_bar);
            if (titleBar != null) {
                titleBar.setTitleText(title);
            }
        }
    }

    public void setBellEnabled(boolean bellEnabled) {
        this.bellEnabled = bellEnabled;
    }

    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
    }

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * Clears all four flags, then sets each flag whose translated label appears anywhere in
     * callMode; these are the labels CallListAdapter joins with "/". A mode string built from bell
     * and records sets bellEnabled and recordEnabled. Order and separators do not matter. Call
     * this before createContentView so the rows show the result.
     */
    public void parseCallMode(String callMode) {
        pushEnabled = false;
        recordEnabled = false;
        captureEnabled = false;
        bellEnabled = false;
        if (!StringUtils.isStringNULL(callMode)) {
            if (callMode.contains(FunSDK.TS("Bell"))) {
                bellEnabled = true;
            }
            if (callMode.contains(FunSDK.TS("Capture"))) {
                captureEnabled = true;
            }
            if (callMode.contains(FunSDK.TS("Alarm_message_push"))) {
                pushEnabled = true;
            }
            if (callMode.contains(FunSDK.TS("Records"))) {
                recordEnabled = true;
            }
        }
    }
}
