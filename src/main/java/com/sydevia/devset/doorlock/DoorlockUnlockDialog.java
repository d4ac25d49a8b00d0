/*
 * Dialog fragment where the user types a door-lock password to unlock the device remotely. The
 * caller supplies the device id and user name through update. The confirm button becomes enabled
 * once the password has at least 6 characters, and unlock runs either from that button or when
 * input completes with at least 6 characters. unlock sends the password through DataManager, maps
 * each result code to a toast, and closes the dialog on success. DataManager is released when the
 * view is destroyed.
 */
package com.sydevia.devset.doorlock;

import app.doorlock.ui.DataManager;

import error.ErrorReporter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseDialogFragment;
import com.ui.controls.BtnColorBK;
import com.ui.controls.XTitleBar;
import com.ui.controls.dialog.LoadingDialog;
import com.sydevia.R;
import com.sydevia.widget.PasswordView;

import base.ResultCallback;

public class DoorlockUnlockDialog extends BaseDialogFragment {

    public BtnColorBK unlockButton;
    public PasswordView passwordView;
    /**
     * Set only through update. unlock returns at once while deviceId is null or empty.
     */
    public String deviceId;
    public String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.basedialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contentView belongs to the base class and is filled in before super.onCreateView's
        // result is returned.
        contentView = inflater.inflate(R.layout.layout_doorlock_unlock_dialog_edit, container, false);
        XTitleBar titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }
        });
        passwordView = contentView.findViewById(R.id.layout_doorlock_unlock_dialog_select_user_tv);
        unlockButton = contentView.findViewById(R.id.id_button_confirm);
        // Stays disabled until onChanged sees at least 6 characters.
        unlockButton.setEnabled(false);

        //Clear the password input
        passwordView.setPassword("");
        passwordView.setPasswordListener(passwordListener);
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Close keypad
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the request starts.
                imm.hideSoftInputFromWindow(passwordView.getApplicationWindowToken(), 0);
                unlock();
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the shared DataManager instance each time this dialog's view goes away.
        DataManager.getInstance().release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The focus request and the keyboard are deferred through the view's message queue instead
        // of running inside onResume.
        this.passwordView.post(new Runnable() {
            @Override
            public void run() {
                passwordView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordView, 0);
            }
        });
    }

    public PasswordView.PasswordListener passwordListener = new PasswordView.PasswordListener() {
        @Override
        public void onInput(String pwd) {

        }

        @Override
        public void onChanged(String pwd, boolean isSecure) {
            // Reads the view's current password, not the pwd argument. For example, 5 characters
            // disables the button and 6 enables it.
            unlockButton.setEnabled(passwordView.getPassword().length() >= 6);

        }

        @Override
        public void onComplete(String pwd, boolean isSecure) {
            // Completing the input with at least 6 characters unlocks without a tap, so both this
            // path and the button lead to unlock.
            if (pwd.length() >= 6) {
                unlock();
            }
        }

        @Override
        public void onClear() {

        }
    };

    public void update(String deviceId, String userName) {
        this.deviceId = deviceId;
        this.userName = userName;
        // passwordView is null if update runs before onCreateView. The id and name are still
        // stored for the next unlock.
        if (passwordView != null) {
            passwordView.setPassword("");
        }
    }

    public final void unlock() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Both callbacks dismiss this dialog only while the fragment is still attached to an
        // activity.
        LoadingDialog.getInstance(getActivity()).show();
        DataManager.getInstance().remoteUnlock(deviceId, userName, passwordView.getPassword(),
                new ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        handleUnlockResult(msg);
                    }

                    public void handleUnlockResult(Integer msg) {
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        // 100 shows success and closes the dialog. 103, 108 and 120 show
                        // "Unlock_Failed", and 116 shows "EE_DVR_ARSP_NO_DEVICE". Any other code
                        // only dismisses the loading dialog and keeps the password dialog open.
                        switch (msg) {
                            case 100:
                                Toast.makeText(getActivity(), FunSDK.TS("Unlock_Succeed"), Toast.LENGTH_LONG).show();
                                dismiss();
                                break;
                            case 103:
                            case 108:
                            case 120:
                                Toast.makeText(getActivity(), FunSDK.TS("Unlock_Failed"), Toast.LENGTH_LONG).show();
                                break;
                            case 116:
                                Toast.makeText(getActivity(), FunSDK.TS("EE_DVR_ARSP_NO_DEVICE"), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }

                    @Override
                    public void onFailed(Message msg, MsgContent ex, String errorMessage) {
                        if (getActivity() != null) {
                            LoadingDialog.getInstance(getActivity()).dismiss();
                            // The error is shown with false and no retry listener, so the user
                            // must try the unlock again by hand.
                            ErrorReporter.getInstance().showError(msg.what, msg.arg1, ex.str, false);
                        }
                    }
                });
    }
}
