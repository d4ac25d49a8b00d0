/*
 * Builds a full-screen dialog with two switch rows and cancel and OK buttons, both of which only
 * close it. Callers set the initial states with setSwitchStates, attach a SwitchListener to each
 * row, show the dialog, and read the rows back with isFirstSwitchOn and isSecondSwitchOn. Clicking
 * a row flips its state between 0 and 1 and then passes the new state to that row's listener.
 */
package com.sydevia.activity.monitor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.ui.controls.ListSelectItem;
import com.sydevia.dialog.WifiDialogBase;

public class SleepOptionDialog extends WifiDialogBase {

    public Context context;
    public View rootView;
    public TextView okButton;
    public ListSelectItem firstSwitch, secondSwitch;

    public SleepOptionDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // dialog is not declared in this class; it is assigned here in the constructor, before
        // show or dismiss can use it.
        dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sleep_option, null);
        firstSwitch = rootView.findViewById(R.id.first);
        secondSwitch = rootView.findViewById(R.id.second);
        okButton = rootView.findViewById(R.id.ok_btn);
        // Texts in the inflated layout are translated before the layout is placed in the dialog.
        BaseActivity.translateViewTexts(findContainer(rootView));
        dialog.setContentView(rootView);
        adjustDialog((ViewGroup) rootView);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onCancelClick(View v) {
        dismissDialog();
    }

    private void onOkClick(View v) {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isFirstSwitchOn() {
        // State 1 means on; any other value, or a row that was not found, reads as off.
        return firstSwitch != null && firstSwitch.getSwitchState() == 1;
    }

    public boolean isSecondSwitchOn() {
        return secondSwitch != null && secondSwitch.getSwitchState() == 1;
    }

    public final void onFirstSwitchClick(SwitchListener listener, View v) {
        // Flips 1 to 0 and any other value to 1, then reports the new state: a row at 0 becomes 1
        // and the listener receives true.
        firstSwitch.setSwitchState(firstSwitch.getSwitchState() == 1 ? 0 : 1);
        if (listener != null) {
            listener.onSwitchChanged(firstSwitch.getSwitchState() == 1);
        }
    }

    public final void onSecondSwitchClick(SwitchListener listener, View v) {
        secondSwitch.setSwitchState(secondSwitch.getSwitchState() == 1 ? 0 : 1);
        if (listener != null) {
            listener.onSwitchChanged(secondSwitch.getSwitchState() == 1);
        }
    }

    public void setFirstSwitchListener(SwitchListener listener) {
        // Replaces any earlier click listener on the row; with a null listener a click still flips
        // the switch but reports nothing.
        firstSwitch.setOnClickListener((v) -> onFirstSwitchClick(listener, v));
    }

    public void setSecondSwitchListener(SwitchListener listener) {
        secondSwitch.setOnClickListener((v) -> onSecondSwitchClick(listener, v));
    }

    public void showDialog() {
        dialog.show();
    }

    public void setSwitchStates(boolean firstSwitchState, boolean secondSwitchState) {
        // Sets both rows directly, without calling either row's listener.
        firstSwitch.setSwitchState(firstSwitchState ? 1 : 0);
        secondSwitch.setSwitchState(secondSwitchState ? 1 : 0);
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean isOn);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }
}
