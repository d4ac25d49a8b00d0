/*
 * Asks for a new name in a dialog built from dialog_name_modify, prefilled with initialName. The
 * title is titleText if given, otherwise the translated default. A click on the confirm text
 * reaches onClick, which takes the typed text with double quotes and backslashes removed, or the
 * hint when the field is empty. It then passes that name to NameCallback and closes the dialog.
 */
package alarm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.base.BaseActivity;
import com.sydevia.dialog.WifiDialogBase;

public class RenameDialog extends WifiDialogBase {
    public String initialName, titleText, inputText;
    public TextView titleView;
    public TextView confirmButton;
    public Context context;
    public EditText nameInput;
    public View contentView;
    public NameCallback resultCallback;

    public RenameDialog(Context context, String initialName) {
        this.context = context;
        this.initialName = initialName;
        buildDialog();
    }

    /**
     * If titleText is null, buildDialog falls back to the translated modify_dev_name title.
     */
    public RenameDialog(Context context, String initialName, String titleText) {
        this.context = context;
        this.initialName = initialName;
        this.titleText = titleText;
        buildDialog();
    }

    private void buildDialog() {
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_name_modify, null);

        BaseActivity.translateViewTexts(findContainer(contentView));

        dialog.setContentView(contentView);
        adjustDialog((ViewGroup) contentView);

        titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText((titleText == null ? FunSDK.TS("modify_dev_name") : titleText));
        nameInput = contentView.findViewById(R.id.et_device_name);
        nameInput.setText(initialName);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        // The click goes to this object's onClick, which acts only on the tv_confirm id.
        confirmButton.setOnClickListener(this);

    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }

    public void setNameHint(String hint) {
        // Guards the case where nameInput was not found in the layout.
        if (null != nameInput) {
            nameInput.setHint(hint);
        }
    }

    public void setResultCallback(NameCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public interface NameCallback {
        void onNameEntered(String name);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // For example, typed text My "Cam"\1 becomes My Cam1, and an empty field yields the
            // hint text. Text made only of quotes becomes an empty name rather than the hint.
            if (nameInput.getText().toString().isEmpty()) {
                inputText = nameInput.getHint().toString();
            } else {
                inputText = nameInput.getText().toString();
                inputText = inputText.replace("\"", "");
                inputText = inputText.replace("\\", "");
            }

            // setResultCallback must have been called before the user confirms.
            resultCallback.onNameEntered(inputText);
            dialog.dismiss();
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
