/*
 * Shows a password prompt with two fields in an AlertDialog whose window content is replaced with
 * dialog_change_pwd_window. The constructor shows the dialog at once, then binds the views, hiding
 * both buttons and the divider until callers add them with the chained setters. getPassword and
 * getConfirmPassword read the two fields. onShow picks the positive button's background depending
 * on whether the negative button is present.
 */
package alarm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.MsgContent;
import com.ui.controls.XMPwdEditText;
import com.sydevia.dialog.WifiDialogBase;

public class PasswordInputDialog extends WifiDialogBase implements DialogInterface.OnShowListener {
    public Context context;
    public TextView titleText, negativeText, positiveText, messageText;
    public RelativeLayout negativeButton, positiveButton;
    public View view;
    public XMPwdEditText pwdInput, pwdTwiceInput;

    public PasswordInputDialog(Context context) {
        this.context = context;

        dialog = new AlertDialog.Builder(context).create();
        // onShow uses the button fields, and its null check covers a call that comes before
        // bindViews.
        dialog.setOnShowListener(this);
        // show comes before setContentView because AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_change_pwd_window);
        window.setBackgroundDrawableResource(R.color.frame_background);
        // Clearing this flag lets the soft keyboard open for the password fields inside an
        // AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        bindViews(window);
    }

    public final void bindViews(Window window) {
        titleText = window.findViewById(R.id.tv_title);
        messageText = window.findViewById(R.id.tv_message);
        pwdInput = window.findViewById(R.id.et_pwd);
        pwdTwiceInput = window.findViewById(R.id.et_pwd_twice);
        positiveButton = window.findViewById(R.id.btn_yes);
        negativeButton = window.findViewById(R.id.btn_no);
        positiveText = window.findViewById(R.id.tv_yes);
        negativeText = window.findViewById(R.id.tv_no);
        view = window.findViewById(R.id.v_divider_line);

        // Both buttons and the divider stay hidden until setNegativeButton or setPositiveButton
        // makes them visible.
        view.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        pwdInput.setParent(pwdTwiceInput);
        pwdTwiceInput.setParent(pwdInput);

    }

    /**
     * 设置对话框是否可取消
     *
     * @param cancelable 是否可取消
     */
    public PasswordInputDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PasswordInputDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * 消息描述
     *
     * @param message 要显示的消息内容
     */
    public PasswordInputDialog setMessage(String message) {
        // A null or empty message leaves the text view's visibility and text unchanged.
        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }
        return this;
    }

    public PasswordInputDialog setNegativeButton(String negative, final View.OnClickListener negativeListen) {
        negativeButton.setVisibility(View.VISIBLE);
        // The divider appears only once both buttons are visible; calling setNegativeButton and
        // then setPositiveButton shows it on the second call.
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        negativeText.setText(negative);
        negativeButton.setOnClickListener(negativeListen);
        return this;
    }

    public PasswordInputDialog setPositiveButton(String positive, final View.OnClickListener positiveListen) {
        positiveButton.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        positiveText.setText(positive);
        positiveButton.setOnClickListener(positiveListen);
        return this;
    }

    public String getPassword() {
        return pwdInput.getEditText();
    }

    public String getConfirmPassword() {
        return pwdTwiceInput.getEditText();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        // Skips show while the dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * This dialog makes no SDK calls, so there are no results to handle.
     */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        if (negativeButton == null || positiveButton == null) {
            return;
        }
        // When only the positive button is shown it gets the card background, otherwise the
        // left-side one; this is chosen each time the dialog is shown.
        if (negativeButton.getVisibility() == View.GONE && positiveButton.getVisibility() == View.VISIBLE) {
            positiveButton.setBackgroundResource(R.drawable.card_button_background);
        } else {
            positiveButton.setBackgroundResource(R.drawable.left_button_background);
        }

    }
}
