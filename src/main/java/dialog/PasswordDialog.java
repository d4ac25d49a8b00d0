/*
 * Builds and immediately shows a password prompt with an optional device-user field, and callers
 * then fill it and attach its buttons through chained setters. When a user name is prefilled, the
 * field shows a masked form while the real name is kept aside, and getInputUser returns the real
 * name until the field is edited. Any change to the user field clears the password field, so
 * setInitialPassword has to follow setDevUser or its text is wiped. dismiss(result) records a
 * result that the DismissListener receives once it is registered through setDismissListener.
 */
package dialog;

import common.CommonUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.ui.libs.R;

public class PasswordDialog implements DialogInterface.OnDismissListener {
    public AlertDialog dialog = null;
    public EditText passwordEdit;
    public EditText userEdit;
    public Button okButton;
    public Button cancelButton;
    public TextView deviceIdText;
    public TextView passwordErrorTip;
    public TextView titleText;

    public DismissListener dismissListener;
    public String initialPassword;
    public String devUser;
    public String displayUser;
    /**
     * True while the user field still shows the masked prefill; the first edit made with the field
     * focused clears it.
     */
    public boolean userPrefilled;
    /**
     * Set by dismiss(result) before closing; a dialog closed any other way passes on the last
     * value, which starts as false.
     */
    public boolean dismissResult;
    public final View dialogView;

    public PasswordDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dlg_pass_err, null);
        dialog.setView(dialogView);
        // show runs the AlertDialog's own content setup, so the layout set on the window
        // afterwards replaces it, and initViews finds its views in that replacement.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_pass_err);
        window.setBackgroundDrawableResource(R.color.transparent);
        initViews();
    }

    public void dismiss(boolean result) {
        this.dismissResult = result;
        dialog.dismiss();
    }

    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public String getInputUser() {
        String user = userEdit.getText().toString();
        // While the masked prefill is untouched, the stored name is returned instead of the masked
        // text; after an edit, or with no stored name, the typed text is returned.
        return userPrefilled && !TextUtils.isEmpty(devUser) ? devUser : user;
    }

    public final void initViews() {
        cancelButton = dialog.findViewById(R.id.btnDigCancel);
        okButton = dialog.findViewById(R.id.btnDigOk);
        passwordEdit = dialog.findViewById(R.id.editInputPass);
        deviceIdText = dialog.findViewById(R.id.devId);
        titleText = dialog.findViewById(R.id.txtDigTitle);
        passwordErrorTip = dialog.findViewById(R.id.password_error_tip);
        passwordErrorTip.setText(FunSDK.TS("Password_Error_Tip"));
        userEdit = dialog.findViewById(R.id.et_dev_user);
        passwordEdit.requestFocus();
        this.userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("PassDlg", "beforeTextChanged  s:" + s.toString() + " start:" + start + " after:" + after + " count:" + count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("PassDlg", "onTextChanged  s:" + s.toString() + " start:" + start + " before:" + before + " count:" + count);
                // Only the first edit made while the user field has focus is handled; clearing
                // userPrefilled first lets the setText calls below re-enter this watcher without
                // repeating the cleanup, and a setText without focus, as in setDevUser, is ignored
                // here.
                if (PasswordDialog.this.userPrefilled && PasswordDialog.this.userEdit.hasFocus()) {
                    PasswordDialog.this.userPrefilled = false;
                    if (before > 0 && count == 0) {//如果等于0 说明是删除操作
                        PasswordDialog.this.userEdit.setText("");
                        return;
                    }
                    if (PasswordDialog.this.displayUser != null) {
                        // Strips the masked text so only newly typed characters stay: if the field
                        // showed M and x was typed after it, Mx becomes x.
                        String deleteDeviceUser = s.toString().replace(PasswordDialog.this.displayUser, "");
                        PasswordDialog.this.userEdit.setText(deleteDeviceUser);
                        PasswordDialog.this.userEdit.setSelection(deleteDeviceUser.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("PassDlg", "afterTextChanged s:" + s.toString());
                // Every change to the user field, including the prefill and the cleanup above,
                // empties the password.
                PasswordDialog.this.passwordEdit.setText("");
            }
        });
    }

    public boolean isShowing() {
        try {
            // Any exception from isShowing is logged and treated as not showing.
            return dialog != null && dialog.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public PasswordDialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }

    public void setDevId(String devId) {
        this.deviceIdText.setText(devId);
    }

    public void setFocusTarget(int target) {
        switch (target) {
            // 1 focuses the user field, 2 the password field, and any other value falls back to
            // the password field.
            case 1:
                userEdit.requestFocus();
                passwordEdit.clearFocus();
                return;
            case 2:
                passwordEdit.requestFocus();
                userEdit.clearFocus();
                return;
            default:
                userEdit.clearFocus();
                passwordEdit.requestFocus();
        }
    }

    public void setUserVisible(boolean visible) {
        userEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPassword(String msg) {
        this.passwordEdit.setText(msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog, dismissResult);
        }
    }

    //取消的时候点击
    public PasswordDialog setCancelListener(View.OnClickListener cancelListener) {
        cancelButton.setOnClickListener(cancelListener);
        return this;
    }

    public PasswordDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        // Registers this object as the dialog's dismiss listener so onDismiss can forward
        // dismissResult.
        dialog.setOnDismissListener(this);
        return this;
    }

    //確定的時候點擊
    public PasswordDialog setOkListener(View.OnClickListener okListener) {
        this.okButton.setOnClickListener(okListener);
        return this;
    }

    public void setInitialPassword(String password) {
        // A null or empty password leaves the field text and initialPassword unchanged and only
        // sets a hint.
        if (TextUtils.isEmpty(password)) {
            this.passwordEdit.setHint(FunSDK.TS("TR_Enter_Pwd"));
            return;
        }
        this.initialPassword = password;
        this.passwordEdit.setText(password);
    }

    public void setTitle(String title) {
        this.titleText.setText(title);
    }

    public void setDevUser(String user) {
        // Nothing happens while the user field is hidden, so setUserVisible(true) has to come
        // first.
        if (this.userEdit.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(user)) {
                this.userEdit.setHint(FunSDK.TS("TR_Dev_User_Input_Tip"));
                return;
            }
            this.userPrefilled = true;
            this.devUser = user;
            // Only the masked form is shown; the plain name stays in devUser for getInputUser.
            this.displayUser = CommonUtils.maskString(user);
            this.userEdit.setText(this.displayUser);
        }
    }

    public void show() {
        try {
            // Skips showing when the dialog is already visible; failures are logged and swallowed.
            if (!isShowing()) {
                this.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog, boolean isOK);
    }
}
